/*
 * Draws one progress star as a grey sprite with a lit sprite over it, whose visibility and size
 * follow the actor's own alpha and scale. enable and disable only change those actor values and a
 * flag; act and draw copy them onto the lit sprite each frame.
 */
package com.renteren.UI.GameScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.renteren.Assets;

public class ScoreBarStar extends Actor {

    private boolean enabled = false;
    private Sprite disableSprite;
    private Sprite enableSprite;

    public ScoreBarStar(){
        enabled = false;
        disableSprite = Assets.gameAtlas.createSprite("game_img_stardisable");
        enableSprite = Assets.gameAtlas.createSprite("game_img_starenable");
        // Actor alpha starts at 0, and draw copies it onto the lit sprite, so only the grey star
        // shows until enable.
        setColor(getColor().r, getColor().g, getColor().b, 0);
        enableSprite.setAlpha(this.getColor().a);
        enableSprite.setSize(24, 24);
        disableSprite.setSize(20, 20);
        enableSprite.setOrigin(12,12);
        setBounds(0, 0, 20,20);
    }

    public void enable(){
        // Fades in and shrinks from scale 1 to 0.83 over 0.5 s. scaleBy is relative, so each
        // further call shrinks the star by another 0.17.
        addAction(Actions.parallel(Actions.alpha(1,0.5f), Actions.scaleBy(-0.17f ,-0.17f ,0.5f)));
        enabled = true;
    }

    public void disable(){
        // A fade still running is dropped and the scale restored, so the next enable starts anew.
        clearActions();
        setScale(1);
        setColor(getColor().r, getColor().g, getColor().b, 0);
        enabled = false;
    }

    public boolean isEnabled(){
        return enabled;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // The 24-unit lit sprite is offset by 2 so it sits centered over the 20-unit grey one.
        enableSprite.setPosition(x-2,y-2);
        disableSprite.setPosition(x, y);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        enableSprite.setScale(getScaleX(), getScaleY());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);

        enableSprite.setAlpha(this.getColor().a);

        disableSprite.draw(batch);
        enableSprite.draw(batch);
    }
}
