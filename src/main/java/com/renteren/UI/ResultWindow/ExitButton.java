/*
 * A 51×51 exit icon actor. Each move of the actor is copied onto the sprite, and draw paints that
 * sprite. Its click listener only runs ClickListener's own handling.
 */
package com.renteren.UI.ResultWindow;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.Assets;

public class ExitButton extends Actor {

    private Sprite sprite = Assets.gameAtlas.createSprite("result_btn_exit");

    public ExitButton() {
        // The actor's size sets the hit area, so it is kept equal to the icon.
        sprite.setSize(51, 51);
        this.setSize(51 , 51);

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // The sprite draws at its own coordinates, so it follows the actor here.
        sprite.setPosition(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        sprite.draw(batch);
    }
}
