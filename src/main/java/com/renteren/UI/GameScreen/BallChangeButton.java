/*
 * Shows one of two sprites as a themed button, chosen by theme number. setSize and setPosition
 * apply to both sprites, so switching themes needs no new layout.
 */
package com.renteren.UI.GameScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renteren.Assets;
import com.renteren.UI.ThemedUI;

public class BallChangeButton extends Actor implements ThemedUI{
    /**
     * sprite always points to light or dark and is the one drawn.
     */
    private Sprite light,dark,sprite;

    public BallChangeButton() {
        light = Assets.gameAtlas.createSprite("game_btn_ballchange0");
        dark = Assets.gameAtlas.createSprite("game_btn_ballchange0");
        sprite = dark;

        // Sizes the actor and both sprites to the image's own size; sprite must already be set,
        // since setSize uses it.
        setSize(sprite.getWidth(), sprite.getHeight());
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        light.setSize(width,height);
        dark.setSize(width,height);
        sprite.setSize(width,height);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        light.setPosition(x, y);
        dark.setPosition(x, y);
        sprite.setPosition(x, y);
    }

    @Override
    public void enableTheme(int number) {
        // Theme 0 picks dark; any other number picks light.
        if(number == 0)
            sprite = dark;
        else
            sprite = light;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        sprite.draw(batch);
    }
}
