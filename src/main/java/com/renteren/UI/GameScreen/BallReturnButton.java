/*
 * A fixed-size clickable button at the bottom centre of the game screen that plays a click sound
 * and tells the current game screen to return its balls.
 */
package com.renteren.UI.GameScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.ScreenManager;
import com.renteren.Screens.BaseGameScreen;
import com.renteren.SoundManager;

public class BallReturnButton extends Actor {
    private Sprite sprite;

    public BallReturnButton() {
        sprite = Assets.gameAtlas.createSprite("game_btn_ballreturndis-1");
        sprite.setSize(161,60);
        // Sets the hit area to the sprite's 161 by 60 size.
        setBounds(0,0,sprite.getWidth(),sprite.getHeight());

        // Horizontally centred: x is half the virtual width minus 80.5, and y is 20.
        setPosition(GameData.vWidth/2 - sprite.getWidth()/2,20);

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The current screen must be a BaseGameScreen when clicked, or the cast fails.
                SoundManager.getInstance().play("button_click");
                ((BaseGameScreen)ScreenManager.getCurrentScreen()).returnBalls();
            }
        });
    }

    @Override
    public void setPosition(float x, float y) {
        // Keeps the sprite and the hit area together, since draw uses the sprite's own position.
        super.setPosition(x, y);
        sprite.setPosition(x, y);
        setBounds(x, y, sprite.getWidth(), sprite.getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        sprite.draw(batch);
    }
}
