/*
 * Bolted variant of a traffic block: it draws the block sprite, four corner bolts, the health
 * count, then the inherited wall and traffic sprites, and last the destruction burst. The bolts
 * copy the actor's alpha on each act so they fade with it.
 */
package com.renteren.Objects.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renteren.Assets;

public class BoltedTrafficBlock extends TrafficBlock {
    private Sprite bolt;

    public BoltedTrafficBlock(int blockId, int col, int row, int health, boolean open, Stage stage){
        super(blockId, col, row, health, open, stage);

        bolt = Assets.gameAtlas.createSprite("game_img_bolt-0");
        bolt.setSize(10, 10);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        bolt.setAlpha(getColor().a);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Once health is spent only the destruction burst is drawn, not the walls and traffic
        // sprites.
        if (health > 0) {
            // The block sprite is drawn directly in place of the parent's draw, so the bolts and
            // text can be layered between the sprite and the walls.
            sprite.draw(batch);

            bolt.setPosition(getX() + 4, getY() + 4);
            bolt.draw(batch);

            bolt.setPosition(getX() + getWidth() - 4 - bolt.getWidth(), getY() + 4);
            bolt.draw(batch);

            bolt.setPosition(getX() + 4, getY() + getHeight() - 4 - bolt.getHeight());
            bolt.draw(batch);

            bolt.setPosition(getX() + getWidth() - 4 - bolt.getWidth(), getY() + getHeight() - 4 - bolt.getHeight());
            bolt.draw(batch);

            Assets.blocksCountFont.draw(batch, layout, getX() + getWidth() / 2 - textWidth / 2, getY() + getHeight() / 2 + textHeight / 2);

            leftWall.draw(batch);
            rightWall.draw(batch);

            leftTraffic.draw(batch);
            rightTraffic.draw(batch);

            // These X positions are set after the traffic sprites are drawn, so the next frame's
            // draw uses them: the left traffic sits just past the left wall, the right one flush
            // against the right wall's left edge.
            leftTraffic.setX(getX() + leftWall.getWidth());
            rightTraffic.setX(rightWall.getX() - rightTraffic.getWidth());
        }

        destroy.draw(batch);
    }
}
