/*
 * Menu button built from one atlas sprite. It takes its initial size from the sprite and keeps the
 * sprite's size and position in step through the setSize and setPosition overrides, then draws the
 * sprite each frame. Subclasses such as Button100Ball add their own click listeners.
 */
package com.renteren.UI.MenuScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renteren.Assets;

public class Button extends Actor {
    public Sprite sprite;

    public Button(String spriteName) {
        sprite = Assets.menuAtlas.createSprite(spriteName);
        // Origin at the bottom-left, so any scale or rotation pivots on the corner that
        // setPosition places.
        sprite.setOrigin(0, 0);
        // This runs the setSize override, which only works because sprite was assigned on the line
        // above.
        setSize(sprite.getWidth(), sprite.getHeight());
    }

    public Button(String spriteName, TextureAtlas atlas) {
        sprite = atlas.createSprite(spriteName);
        sprite.setOrigin(0, 0);
        setSize(sprite.getWidth(), sprite.getHeight());
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        sprite.setSize(width, height);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        sprite.setPosition(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        sprite.draw(batch);
    }
}
