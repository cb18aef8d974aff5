/*
 * Base for the bonus buttons: a 161x60 item slot at the given x and y 20, with an icon, an x-mark,
 * a gem, a count label and a cooldown overlay. The sprites are placed once in the constructor from
 * the actor's position, so moving the actor later does not move them. Subclasses fill layout,
 * handle clicks and animate scale x. act turns that scale into the overlay's width, and
 * enableTheme swaps the background.
 */
package com.renteren.UI.GameScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renteren.Assets;
import com.renteren.UI.ThemedUI;

public class UsableBonusButton extends Actor implements ThemedUI {

    /**
     * Subclasses use this for both the scale animation and the timer that clears the cooldown, so
     * the two last equally long.
     */
    protected int cooldownms = 1500;
    protected boolean clicked = false;
    protected Sprite darkBackground;
    protected Sprite lightBackground;
    protected Sprite gem;
    protected Sprite background;
    protected Sprite cdBackground;
    protected Sprite image;
    protected Sprite xmark;
    protected GlyphLayout layout;

    public UsableBonusButton(float x, String imageName){
        darkBackground = Assets.gameAtlas.createSprite("game_btn_itembg-1");
        lightBackground = Assets.gameAtlas.createSprite("game_btn_itembg-0");

        gem = Assets.gameAtlas.createSprite("gem");
        background = darkBackground;
        cdBackground = Assets.gameAtlas.createSprite("game_btn_itembg-1");

        setBounds(x, 20, 161, 60);

        image = Assets.gameAtlas.createSprite(imageName);
        xmark = Assets.gameAtlas.createSprite("game_img_xmark");
        // A relative scale of -0.3 leaves the x-mark at 0.7 of its size.
        xmark.scale(-0.3f);
        xmark.setPosition(getX()+getWidth()/2-xmark.getWidth()/2, getY()+getHeight()/2-xmark.getHeight()/2);

        gem.setSize(50,50);
        gem.setPosition(getX()+getWidth()/2-gem.getWidth()/2, getY()+getHeight()/2-gem.getHeight()/2);

        image.setPosition(getX()+17, getY()+16);
        lightBackground.setPosition(getX(), getY());
        darkBackground.setPosition(getX(), getY());
        cdBackground.setPosition(getX(), getY());
        darkBackground.setSize(getWidth(), getHeight());
        lightBackground.setSize(getWidth(), getHeight());
        cdBackground.setSize(0, getHeight());
        cdBackground.setAlpha(0.7f);
        layout = new GlyphLayout();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Overlay width is background width times scale x; halfway through the cooldown, at scale
        // 0.5, it covers 80.5 of 161.
        cdBackground.setSize(background.getWidth()* getScaleX(), cdBackground.getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        background.draw(batch);
        image.draw(batch);
        xmark.draw(batch);
        Assets.bigFnt.draw(batch, layout, getX()+110, getY()+ getHeight()/2 + layout.height/2);
        if (clicked) {
            cdBackground.draw(batch);
        }
    }

    @Override
    public void enableTheme(int theme) {
        // Theme 1 selects the dark background, and any other value selects the light one.
        if (theme == 1) {
            this.background = this.darkBackground;
        } else {
            this.background = this.lightBackground;
        }
    }
}
