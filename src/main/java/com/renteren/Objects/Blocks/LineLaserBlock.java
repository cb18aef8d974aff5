/*
 * Pickup that, when hit, flashes a full-field line along its row or column and passes its damage
 * to the current map's hitRow or hitCol. The line texture is built once in the constructor and its
 * scale follows the actor's scale, which the actions in hit open and close. hit never calls die,
 * so the block can fire again once the flash ends.
 */
package com.renteren.Objects.Blocks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.renteren.GameData;
import com.renteren.MapManager;
import com.renteren.ScreenManager;
import com.renteren.Screens.BaseGameScreen;
import com.renteren.SoundManager;

public class LineLaserBlock extends BonusBlock {
    private Sprite line;
    private boolean lineShown = false;
    private boolean vertical;

    public LineLaserBlock(int blockId, int col, int row){
        super(blockId, col, row);

        // Id 8 makes a vertical laser; any other id makes a horizontal one.
        vertical = (blockId == 8);

        if (vertical){
            // The vertical line is 26 px wide and as tall as the field, starting collapsed on X;
            // the horizontal one is field-wide and 26 px tall, collapsed on Y.
            initLine(26, (int)GameData.gameFieldBounds.height);
            setScale(0, 1);
        } else {
            initLine((int)GameData.gameFieldBounds.width, 26);
            setScale(1, 0);
        }
    }

    private void initLine(int horizontalSize, int verticalSize){
        Pixmap pixmap = new Pixmap(horizontalSize, verticalSize, Pixmap.Format.RGBA8888);
        pixmap.setBlending(Pixmap.Blending.None);

        pixmap.setColor(Color.rgba8888(179/255f, 232/255f, 140/255f, 1f));
        pixmap.fill();

        line = new Sprite(new Texture(pixmap));

        pixmap.dispose();
    }

    @Override
    public void setX(float x) {
        super.setX(x);

        if (vertical){
            // The vertical line is pinned to the field bottom at the block's X; the horizontal one
            // starts at X 0 at the block's Y.
            line.setPosition(getX(), GameData.gameFieldBounds.y);
        } else {
            line.setPosition(0, getY());
        }
    }

    @Override
    public void setY(float y) {
        super.setY(y);

        if (vertical){
            line.setPosition(getX(), GameData.gameFieldBounds.y);
        } else {
            line.setPosition(0, getY());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Only the horizontal line follows the block's Y; the vertical one spans the whole field.
        if (!vertical){
            line.setY(getY());
        }
    }

    @Override
    public void hit(final int damage) {
        // lineShown blocks re-triggering until the flash animation ends.
        if (!lineShown) {
            SoundManager.getInstance().play("laser");

            ((BaseGameScreen) ScreenManager.getCurrentScreen()).orderToDelete.add(this);

            // Cancels any running flash before starting a new one.
            clearActions();
            // Set before hitCol or hitRow, so if that call reaches this block again it returns at
            // once.
            lineShown = true;
            if (vertical) {
                // Opens in 0.07 s, closes in 0.04 s, then clears lineShown, about 0.11 s in all.
                addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.07f),
                        Actions.scaleTo(0, 1, 0.04f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                lineShown = false;
                            }
                        })
                    )
                );

                MapManager.getCurrentMap().hitCol(col, damage);
            } else {
                addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.07f),
                        Actions.scaleTo(1, 0, 0.04f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                lineShown = false;
                            }
                        }))
                );

                MapManager.getCurrentMap().hitRow(row, damage, false);
            }
        }

    }

    @Override
    public void dispose() {
        line.getTexture().dispose();
    }

    public void draw(Batch batch, float alpha){
        super.draw(batch, alpha);

        line.setScale(getScaleX(), getScaleY());
        line.draw(batch);
    }
}
