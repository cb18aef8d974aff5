/*
 * Moves a ball across the game field at GameData.speed units per frame along its direction and
 * bounces it off the left, right and top edges. When the first ball reaches the bottom, it records
 * the shared start position for the next turn and stops. Each later ball glides to that spot over
 * 0.2 seconds, then stops and decrements the current screen's ballsInPlay. The setX and setY
 * overrides keep the sprite, the bounds and the actor position in step.
 */
package com.renteren.Objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.GameState;
import com.renteren.Objects.Blocks.Block;
import com.renteren.ScreenManager;
import com.renteren.Screens.BaseGameScreen;

import java.util.Random;

public class Ball extends Actor {

    private Sprite sprite;
    private Rectangle bounds;

    private static Random random = new Random();

    private boolean stop = false;
    private boolean onGround = false;

    private Vector2 direction = new Vector2();

    public Block lastCollision = null;

    public Ball() {
        this.sprite = Assets.gameAtlas.createSprite("game_img_ball-1");
        sprite.setOrigin(0, 0);

        bounds = new Rectangle(0, 0, sprite.getWidth(), sprite.getHeight());

        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        sprite.setX(x);
        bounds.setX(x);
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        sprite.setY(y);
        bounds.setY(y);
    }

    /**
     * Returns 0 for the left wall, 1 for the right, 2 for the top, 3 for the bottom of the game
     * field, or -1 when inside. The checks run in that order, so a corner contact reports the side
     * wall.
     */
    private int checkScreenIntersection() {

        Rectangle r = GameData.gameFieldBounds;

        if (getX() <= 0) return 0;

        if (getX() + getWidth() >= GameData.vWidth) return 1;

        if (getY() + getWidth() >= r.y + r.height) return 2;

        if (getY() < r.y) return 3;

        return -1;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // While paused the ball neither bounces nor moves, but its actions still run through
        // super.act above.
        if (GameData.gameState != GameState.PAUSE) {
            switch (checkScreenIntersection()) {
                case 0:
                    // Each wall case snaps the ball back onto the edge before reflecting it, so it
                    // does not stay past the edge and trigger the same case again on the next
                    // frame.
                    setX(0);
                    lastCollision = null;
                    direction.set(-direction.x, direction.y);
                    // A purely horizontal heading (angle 0 or 180) would never reach the top or
                    // bottom, so it is rotated by 0 to 4 degrees. nextInt(5) can return 0, which
                    // leaves it unchanged for this bounce.
                    if (direction.angle() % 180 == 0) direction.rotate(random.nextInt(5));
                    break;
                case 1:
                    setX(GameData.vWidth - getWidth());
                    lastCollision = null;
                    direction.set(-direction.x, direction.y);
                    if (direction.angle() % 180 == 0) direction.rotate(random.nextInt(5));
                    break;
                case 2:
                    setY(GameData.gameFieldBounds.y + GameData.gameFieldBounds.height - getHeight());
                    lastCollision = null;
                    direction.set(direction.x, -direction.y);
                    if (direction.angle() % 180 == 0) direction.rotate(random.nextInt(5));
                    break;
                case 3:
                    setY(GameData.gameFieldBounds.y);
                    lastCollision = null;
                    // firstTouch is shared game state: only the first ball down fixes
                    // newStartPosition at its landing point.
                    if (!GameData.firstTouch) {
                        GameData.firstTouch = true;
                        GameData.newStartPosition = new Vector2(getX(), getY());
                        stop = true;
                    } else {
                        addAction(Actions.sequence(Actions.moveTo(GameData.newStartPosition.x, GameData.newStartPosition.y, 0.2f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Ball.this.stop = true;
                                // The guard keeps ballsInPlay from dropping below zero. The cast
                                // expects the current screen to be a BaseGameScreen.
                                if (((BaseGameScreen) ScreenManager.getCurrentScreen()).ballsInPlay > 0)
                                    ((BaseGameScreen) ScreenManager.getCurrentScreen()).ballsInPlay--;
                            }
                        })));
                    }
                    // onGround is set at once, so the movement below stops while the moveTo action
                    // carries the ball to the start point.
                    onGround = true;
                    break;
            }

            if (!stop && !onGround) {
                // nor() normalizes direction in place, so each frame moves exactly speed units
                // along it. A zero direction stays zero, and the ball then does not move.
                setX(this.getX() + direction.nor().x * GameData.speed);
                setY(this.getY() + direction.nor().y * GameData.speed);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Position and bounds are synced again here because the moveTo action moves the actor
        // through setPosition, which does not go through the setX and setY overrides.
        sprite.setPosition(this.getX(), this.getY());
        bounds.setX(getX());
        bounds.setY(getY());
        sprite.draw(batch);
    }

    public void setDirection(Vector2 direction) {
        // A copy is stored, so later changes to the caller's vector do not steer the ball.
        this.direction = direction.cpy();
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    /**
     * Both flags must be cleared after a landing, since onGround is reset only here.
     */
    public void start() {
        stop = false;
        onGround = false;
    }

    public Rectangle getBounds() {
        return this.bounds;
    }

    public void invertDirection(boolean invertX, boolean invertY) {

        int factorX = 1, factorY = 1;

        if (invertX) factorX = -1;
        if (invertY) factorY = -1;

        // A new vector is built rather than the old one changed, so a vector obtained earlier from
        // getDirection keeps its value.
        this.direction = new Vector2(direction.x * factorX, direction.y * factorY);
    }

    public Vector2 getDirection() {
        // Returns the live vector, so changing it changes the ball's heading.
        return direction;
    }
}
