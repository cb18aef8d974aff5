/*
 * Destructible block that also draws four bolt sprites in its corners and the health count over
 * its face, but only while health is above 0. The bolt alpha follows the actor alpha on each act,
 * so the bolts fade with the block.
 */
package com.renteren.Objects.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renteren.Assets;

public class BoltedBlock extends DestructibleBlock {
    private Sprite bolt;

    public BoltedBlock(int blockId, int col, int row, int health, Stage stage) {
        super(blockId, col, row, health, stage);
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
        super.draw(batch, alpha);

        // One 10 by 10 bolt sprite is moved and drawn four times, inset 4 px from each corner; the
        // right and top ones also subtract the bolt size, e.g. x = getX() + width - 14.
        if (health > 0){
            bolt.setPosition(getX() + 4, getY() + 4);
            bolt.draw(batch);

            bolt.setPosition(getX() + getWidth() - 4 - bolt.getWidth(), getY() + 4);
            bolt.draw(batch);

            bolt.setPosition(getX() + 4, getY() + getHeight() - 4 - bolt.getHeight());
            bolt.draw(batch);

            bolt.setPosition(getX() + getWidth() - 4 - bolt.getWidth(), getY() + getHeight() - 4 - bolt.getHeight());
            bolt.draw(batch);

            Assets.blocksCountFont.draw(batch, layout, getX() + getWidth() / 2 - textWidth / 2, getY() + getHeight() / 2 + textHeight / 2);
        }

    }
}
