/*
 * Plays an 11-frame atlas animation once and hides itself when it ends. start resets the clock and
 * shows the actor, and act advances stateTime only while not stopped. When the animation finishes,
 * act sets the same hidden and stopped state that stop sets.
 */
package com.renteren.Effects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renteren.Assets;
import com.renteren.GameData;

public class Explosion extends Actor {
    private Animation<TextureRegion> animation;
    private TextureRegion currentRegion;
    private float stateTime = 0f;
    private TextureRegion[] regions;

    boolean stop = false;

    public Explosion() {

        regions = new TextureRegion[11];

        for (int i = 0; i < 11; i++)
            regions[i] = Assets.gameAtlas.findRegion("effect_img_item1-" + i);

        // Each frame lasts 0.045 seconds, so a full run takes 11 × 0.045 = 0.495 seconds.
        animation = new Animation<>(0.045f, regions);

        setX(0);
        // The y is chosen so that a vWidth-tall square starting here is centered on the middle of
        // the game field.
        setY(GameData.gameFieldBounds.y + GameData.gameFieldBounds.height / 2f - GameData.vWidth / 2f);
    }

    public void start() {
        stop = false;
        setVisible(true);
        stateTime = 0f;
        animation.setPlayMode(Animation.PlayMode.NORMAL);
    }

    public void stop() {
        setVisible(false);
        stop = true;
    }

    @Override
    public void act(float delta) {
        if (!stop) {
            stateTime += delta;
            currentRegion = animation.getKeyFrame(stateTime, false);

            if (animation.isAnimationFinished(stateTime)) {
                setVisible(false);
                stop = true;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The frame is drawn 300 units larger than vWidth and shifted back by 150, so it spills
        // over the square equally on every side.
        batch.draw(currentRegion, getX() - 150, getY() - 150, GameData.vWidth + 300, GameData.vWidth + 300);
    }
}
