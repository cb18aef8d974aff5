/*
 * Bomb block with two effects beyond a normal block: a field-wide strip at its row and a ring
 * drawn with its own ShapeRenderer. The actor's Y scale drives the strip through the actions
 * queued in hit, and radius drives the ring, grown in act once health is spent.
 */
package com.renteren.Objects.Blocks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.MapManager;
import com.renteren.SoundManager;

/**
 * When its health drops to exactly 0, it flashes a field-wide line, shows an expanding ring and
 * hits its whole row.
 */
public class Bomb extends DestructibleBlock {
    private Sprite line;
    private float radius = 0;

    private ShapeRenderer renderer;
    private boolean drawCircle = false;

    public Bomb(int blockId, int col, int row, int health, Stage stage){
        super(blockId, col, row, health, stage);

        // The strip is as wide as the game field and 32 px tall, filled with one colour; the
        // Pixmap is freed once the texture is made.
        Pixmap pixmap = new Pixmap((int) GameData.gameFieldBounds.width, 32, Pixmap.Format.RGBA8888);
        pixmap.setBlending(Pixmap.Blending.None);

        pixmap.setColor(Color.rgba8888(231/255f, 74/255f, 19/255f, 1f));
        pixmap.fill();

        line = new Sprite(new Texture(pixmap));

        // Only the strip reads the actor scale; Block's draw ignores it, so the block sprite stays
        // visible.
        setScale(1, 0);

        pixmap.dispose();

        renderer = new ShapeRenderer();
        renderer.setColor(231/255f, 74/255f, 19/255f, 1f);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        line.setPosition(0, getY());
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        line.setPosition(0, getY());
    }

    @Override
    public void hit(int damage) {
        super.hit(damage);

        if (health == 0){
            die();


            // Setting -1 keeps the health == 0 test from firing again on later hits.
            health = -1;

            drawCircle = true;

            // The line opens in 0.08 s, then the row is hit, then the line closes instantly.
            addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.08f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    MapManager.getCurrentMap().hitRow(row, 1000, true);
                }
            }),
            Actions.scaleTo(1, 0)));
        }
    }

    @Override
    public void die() {
        // Plays the boom sound once; unlike the parent it does not start the particle burst.
        if (!dead){
            dead = true;

            SoundManager.getInstance().play("boom");
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (health <= 0){
            // The radius grows at 500 px per second, so it reaches 100 after about 0.2 s and the
            // ring then stops being drawn.
            if (radius < 100){
                radius += delta * 500;
            } else {
                drawCircle = false;
            }
        }
    }

    @Override
    public void dispose() {
        line.getTexture().dispose();
        renderer.dispose();
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);

        line.setScale(getScaleX(), getScaleY());
        line.draw(batch);

        if (drawCircle) {

            // The batch and the ShapeRenderer cannot draw at once, so the batch is ended here and
            // begun again after the rings.
            batch.end();

            // Ten circles with radii from radius down to radius - 4.5 in 0.5 steps form a ring
            // about 5 px thick.
            for (float r = 0f; r < 5f; r += 0.5f) {

                renderer.begin(ShapeRenderer.ShapeType.Line);
                renderer.circle(getX() + getWidth()/2, getY() + getHeight()/2, radius - r);
                renderer.end();
            }

            batch.begin();

        }

        if (health > 0) {
            Assets.blocksCountFont.draw(batch, layout, getX() + getWidth() / 2 - textWidth / 2, getY() + getHeight() / 2 + textHeight / 2);
        }
    }
}
