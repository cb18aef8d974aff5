/*
 * Flashes a speed icon centered on the virtual screen. The actor is invisible until blink runs its
 * alpha actions, and act copies the actor's alpha onto the sprite each frame.
 */
package com.renteren.UI.GameScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.renteren.Assets;
import com.renteren.GameData;

public class SpeedBoost extends Actor {

    private Sprite sprite;

    public SpeedBoost (){
        sprite = Assets.gameAtlas.createSprite("game_btn_speed-p");
        sprite.setSize(150, 138);
        sprite.setPosition(GameData.vWidth/2f - sprite.getWidth()/2, GameData.vHeight/2f - sprite.getHeight()/2);
        setColor(getColor().r, getColor().g, getColor().b,0);
    }

    public void blink(){
        // Four 0.3 s steps give two flashes over 1.2 s and end fully transparent.
        addAction(Actions.sequence(Actions.alpha(1,0.3f),Actions.alpha(0,0.3f),Actions.alpha(1,0.3f),Actions.alpha(0,0.3f)));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        sprite.setAlpha(getColor().a);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);

        sprite.draw(batch);
    }
}
