/*
 * Block with health that shows its remaining count, blinks a DamageEffect actor on each hit, fades
 * a mask overlay for some ids and plays a particle burst when destroyed. checkCollision detects
 * overlap with a ball, applies one damage through hit and pushes the ball out along the shallower
 * axis. Once health is spent, hit adds score, queues the block on the current screen's deletion
 * list and calls die.
 */
package com.renteren.Objects.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renteren.Assets;
import com.renteren.Effects.DamageEffect;
import com.renteren.GameData;
import com.renteren.Objects.Ball;
import com.renteren.ScreenManager;
import com.renteren.Screens.BaseGameScreen;
import com.renteren.SoundManager;

public class DestructibleBlock extends Block {
    protected int health;
    protected int maxHealth;
    /**
     * Hold the health text measured with blocksCountFont so subclasses can center the number on
     * the block.
     */
    protected GlyphLayout layout;
    protected float textWidth;
    protected float textHeight;

    /*For destruction effects*/
    protected boolean masked = false;
    protected Stage stage;
    protected DamageEffect damageEffect;
    protected ParticleEffect destroy;

    private Sprite mask;

    public DestructibleBlock(int blockId, int col, int row, int health, Stage stage) {
        super(blockId, col, row);

        this.stage = stage;
        this.health = health;
        this.maxHealth = health;

        layout = new GlyphLayout();
        layout.setText(Assets.blocksCountFont, Integer.toString(health));

        textWidth = layout.width;
        textHeight = layout.height;

        // The DamageEffect is a separate actor on the stage, brought to the front so its blink
        // shows; setX, setY and act move it with the block.
        damageEffect = new DamageEffect(blockId);
        stage.addActor(damageEffect);
        damageEffect.toFront();

        if (blockId == 1 || (blockId >= 3 && blockId <= 6)){
            masked = true;
            mask = Assets.gameAtlas.createSprite("mask" + blockId);
            mask.setSize(GameData.blockSize, GameData.blockSize);

            // Alpha is (health - 30) / maxHealth, clamped at 0. For health 100 that gives 0.7, and
            // any health of 30 or less gives 0.
            float alpha = ((float) (health - 30))/maxHealth;

            mask.setAlpha(alpha < 0 ? 0 : alpha);
        }

        // Ids 3 to 6 use the triangle burst, the rest use the rectangle one. Each block copies the
        // burst that Assets loaded once, sharing its images.
        if (blockId == 3 || blockId == 4 || blockId == 5 || blockId == 6){
            destroy = new ParticleEffect(Assets.triangleBlockDestroy);
        } else {
            destroy = new ParticleEffect(Assets.rectangleBlockDestroy);
        }



    }

    public void hit(int damage){
        // A fully transparent block ignores hits, even with health left.
        if (health > 0 && getColor().a > 0){
            SoundManager.getInstance().play("block_hit");

            if (masked){
                // The mask alpha uses health before damage is subtracted, e.g. maxHealth 100 and
                // health 80 give 0.5 while health drops to 79.
                float alpha = ((float) (health - 30))/maxHealth;

                alpha = alpha < 0 ? 0 : alpha;

                mask.setAlpha(alpha);
            }

            damageEffect.blink();

            health -= damage;
            if (health <= 0){
                setCollision(false);
                // Each kill adds currentScoreIncrease to the score, then raises the increase by 10
                // unless it is already 190 or more, e.g. 10, 20, 30 up to 190.
                GameData.currentScore += GameData.currentScoreIncrease;

                if (GameData.currentScoreIncrease < 190){
                    GameData.currentScoreIncrease += 10;
                }

                ((BaseGameScreen)ScreenManager.getCurrentScreen()).orderToDelete.add(this);

                die();
            }
            layout.setText(Assets.blocksCountFont, Integer.toString(health));
            textWidth = layout.width;
            textHeight = layout.height;
        }else if (health <= 0){
            setCollision(false);
            GameData.currentScore += GameData.currentScoreIncrease;

            if (GameData.currentScoreIncrease < 190){
                GameData.currentScoreIncrease += 10;
            }

            ((BaseGameScreen)ScreenManager.getCurrentScreen()).orderToDelete.add(this);
            die();
        }

    }

    @Override
    public void setX(float x) {
        super.setX(x);
        damageEffect.setX(x);


    }

    @Override
    public void setY(float y) {
        super.setY(y);
        damageEffect.setY(y);
    }

    @Override
    public void checkCollision(Ball ball) {
        if (bounds.overlaps(ball.getBounds())){

            ball.lastCollision = this;

            hit(1);

            Rectangle intersection = new Rectangle();

            Intersector.intersectRectangles(getBounds(), ball.getBounds(), intersection);

            // An overlap narrower than tall means a side hit, so X is inverted, otherwise Y; the
            // ball is then moved just outside the touched face, e.g. an overlap starting at a
            // block's x 100 puts the ball at 100 minus its width.
            if (intersection.width < intersection.height){
                ball.invertDirection(true, false);

                if (intersection.x == getX()){
                    ball.setX(getX() - ball.getWidth());
                } else {
                    ball.setX(getX() + getWidth());
                }
            } else {
                ball.invertDirection(false, true);

                if (intersection.y == getY()){
                    ball.setY(getY() - ball.getHeight());
                } else {
                    ball.setY(getY() + getHeight());
                }
            }


        }
    }

    @Override
    public void die() {
        if (!dead){
            dead = true;

            destroy.start();

            SoundManager.getInstance().play("block_destroyed");
        }
    }

    public void act(float delta){
        super.act(delta);

        damageEffect.setY(getY());

        destroy.setPosition(getX(), getY());
        destroy.update(delta);

        if (masked){
            mask.setPosition(getX(), getY());
        }
    }

    public void draw(Batch batch, float alpha){
        if (health > 0){
            sprite.draw(batch);

            if (masked && getColor().a > 0){
                mask.draw(batch);
            }
        }

        // The burst is drawn whatever the health, so it keeps playing after the block sprite is
        // gone.
        destroy.draw(batch);


    }

    public int getHealth(){ return health; }
}
