/*
 * A 48 by 48 pause icon whose drawn sprite and hit area move together.
 */
package com.renteren.UI.GameScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renteren.Assets;

public class PauseButton extends Actor{
    private Sprite sprite;

    public PauseButton() {
        sprite = Assets.gameAtlas.createSprite("game_btn_pause-1");
        sprite.setSize(48,48);
        setBounds(0,0,48,48);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        sprite.setPosition(x, y);
        // Re-applies the fixed 48 size with the new position, since draw uses the sprite's own
        // coordinates.
        setBounds(x,y,48,48);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        sprite.draw(batch);
    }
}
