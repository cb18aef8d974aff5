/*
 * Base for 26 px pickups that test a ball by circle distance instead of rectangles and never
 * bounce it. die hides the block and stops further collisions.
 */
package com.renteren.Objects.Blocks;

import com.badlogic.gdx.math.Vector2;
import com.renteren.Objects.Ball;

public abstract class BonusBlock extends Block {
    public BonusBlock(int blockId, int col, int row) {
        super(blockId, col, row);

        sprite.setSize(26, 26);
        setSize(26, 26);
    }

    @Override
    public void setX(float x) {
        // The actor is shifted by 5.5 px and the sprite sits half its width left of that until act
        // puts it back on the actor position, e.g. setX(100) gives actor X 105.5 and sprite X
        // 92.5.
        x += 5.5f;
        super.setX(x);
        sprite.setX(x - sprite.getWidth()/2);

    }

    @Override
    public void setY(float y) {
        y += 5.5f;
        super.setY(y);
        sprite.setY(y - sprite.getHeight()/2);
    }

    @Override
    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        sprite.setX(getX());
        sprite.setY(getY());
    }

    public void die(){
        setVisible(false);
        setCollision(false);
        dead = true;
        setCollision(false);
    }

    public void checkCollision(Ball ball){
        // lastCollision stops the same ball from triggering this pickup again while it still
        // points here; a hit needs centers closer than the two radii, e.g. 21 px for a 16 px ball
        // against this 26 px sprite.
        if(ball.lastCollision != this){
            Vector2 ballCircleCenter = new Vector2(ball.getX() + ball.getWidth()/2, ball.getY() + ball.getHeight()/2);
            Vector2 bonusBlockCenter = new Vector2(sprite.getX() + sprite.getWidth()/2, sprite.getY() + sprite.getHeight()/2);

            float distanceBetweenCenters = ballCircleCenter.dst(bonusBlockCenter);

            if (distanceBetweenCenters < sprite.getWidth()/2 + ball.getWidth()/2){
                hit(1);
                ball.lastCollision = this;
            }
        }
    }
}
