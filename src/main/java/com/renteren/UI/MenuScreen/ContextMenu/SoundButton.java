/*
 * Toggle button that flips the global GameData.soundOn on each click and draws the matching on or
 * off atlas sprite at the actor's position.
 */
package com.renteren.UI.MenuScreen.ContextMenu;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.Assets;
import com.renteren.GameData;

public class SoundButton extends Actor {
    private Sprite sprite;
    private Sprite on;
    private Sprite off;

    public SoundButton(String onSpriteName, String offSpriteName){
        on = Assets.menuAtlas.createSprite(onSpriteName);
        off = Assets.menuAtlas.createSprite(offSpriteName);
        sprite = on;
        setSize(244, 71);
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The flag is flipped first and the sprite is then chosen from its new value, so
                // after a click the picture matches the stored setting.
                GameData.soundOn = !GameData.soundOn;
                if (GameData.soundOn){
                    sprite = on;
                } else {
                    sprite = off;
                }
            }
        });
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Both sprites are resized, not only the current one, so swapping on click keeps the 244
        // by 71 size.
        sprite.setSize(width, height);
        on.setSize(width, height);
        off.setSize(width, height);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Position is copied on every draw, so moves made by the owning menu's act carry over
        // without extra calls.
        sprite.setPosition(getX(), getY());
        sprite.draw(batch);
    }
}
