/*
 * A star with a 69×69 dim image under an 83×83 lit image. Each frame, draw copies the actor's
 * alpha, size, rotation and scale onto the lit sprite, so Scene2D actions on the actor animate it.
 * enable starts the star at double size turned 180° and, over one second, fades it in, shrinks it
 * to normal size and turns it upright. A given action runs after that. disable sets alpha back to
 * 0 at once.
 */
package com.renteren.UI.ResultWindow;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.renteren.Assets;

public class Star extends Actor {

    private Sprite disableSprite;
    private Sprite enableSprite;

    private boolean enabled = false;

    public Star() {
        this.disableSprite = Assets.gameAtlas.createSprite("result_img_gaugedisstar");
        this.enableSprite = Assets.gameAtlas.createSprite("result_img_gaugeenstar");

        this.enableSprite.setSize(83 , 83);

        this.disableSprite.setSize(69 , 69);

        // 41 is about the centre of the 83 px sprite, so scaling and rotation happen around the
        // middle.
        this.enableSprite.setOrigin(41 , 41);
        // Alpha starts at 0, so only the dim star shows until enable.
        this.setColor(this.getColor().r , this.getColor().g , this.getColor().b , 0);

        // draw copies this size, with the scale and rotation, onto the lit sprite every frame.
        this.setBounds(0 , 0 , 83 , 83);
    }

    public void enable(RunnableAction action) {
        this.setScale(2,2);
        this.setRotation(180);
        if(action != null) {
            // The caller's action is put after the parallel block, so it starts once the
            // one-second animation ends.
            this.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1, 1), Actions.scaleTo(1, 1, 1), Actions.rotateBy(-180, 1)), action));
        } else {
            this.addAction(Actions.parallel(Actions.alpha(1, 1), Actions.scaleTo(1, 1, 1), Actions.rotateBy(-180, 1)));
        }
        this.enabled = true;
    }

    public void disable() {
        this.setColor(this.getColor().r , this.getColor().g , this.getColor().b , 0);
        this.enabled = false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        this.enableSprite.setPosition(x , y);
        // The 7 px offset centres the dim star under the lit one: (83 − 69) / 2 = 7.
        this.disableSprite.setPosition(x + 7, y + 7);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        System.out.println(getColor().a);

        this.enableSprite.setAlpha(this.getColor().a);

        this.enableSprite.setSize(this.getWidth() , this.getHeight());

        this.enableSprite.setRotation(this.getRotation());

        this.enableSprite.setScale(this.getScaleX(), this.getScaleY());

        // The dim star is drawn first, so the lit star covers it as it fades in.
        this.disableSprite.draw(batch);
        this.enableSprite.draw(batch);
    }
}
