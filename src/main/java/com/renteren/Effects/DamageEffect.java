/*
 * A block-sized sprite actor that flashes when blink is called. Scene2d actions animate the
 * actor's color alpha, and act copies that alpha onto the sprite each frame, so draw shows the
 * fade. The setX and setY overrides keep the sprite's position in step with the actor.
 */
package com.renteren.Effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.renteren.Assets;
import com.renteren.GameData;

public class DamageEffect extends Actor {
    public Sprite sprite;

    public boolean endAction = true;

    public DamageEffect(int count) {

        // Counts 3 to 6 pick a numbered atlas region, and any other count, including zero or
        // negatives, uses the plain region.
        if (count == 3 || count == 4 || count == 5 || count == 6) {
            sprite = Assets.gameAtlas.createSprite("effect_img_damageblock" + count);
        } else {
            sprite = Assets.gameAtlas.createSprite("effect_img_damageblock");
        }

        setBounds(0, 0, GameData.blockSize, GameData.blockSize);
        sprite.setBounds(0, 0, getWidth(), getHeight());
        // The effect lies above the buttons on the stage, so it lets touches through to them.
        setTouchable(Touchable.disabled);

        // Actor and sprite both start fully transparent, so nothing shows until blink runs.
        setColor(getColor().r, getColor().g, getColor().b, 0);
        sprite.setAlpha(0);
    }

    public void blink() {
        // endAction keeps blinks from stacking: a blink called while one is running is ignored.
        // The sequence jumps to alpha 0.8, fades to 0 over 0.1 seconds, then sets the flag again.
        if (endAction) {
            endAction = false;
            addAction(
                    Actions.sequence(
                            Actions.alpha(0.8f),
                            Actions.alpha(0, 0.1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    endAction = true;
                                }
                            })
                    )
            );
        }
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        sprite.setX(x);
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        sprite.setY(y);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The sprite is drawn with its own alpha, so without this copy the action's fade would
        // never show.
        sprite.setAlpha(getColor().a);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        sprite.draw(batch);
    }
}
