/*
 * hit runs once, guarded by activated: it raises the screen's ball total and queues the pickup for
 * deletion at once, while the balls only appear when the action chain reaches its runnable. act
 * keeps the ball icon on the pickup and can call hit itself; draw stops once the runnable sets
 * fallen.
 */
package com.renteren.Objects.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.ScreenManager;
import com.renteren.Screens.BaseGameScreen;
import com.renteren.SoundManager;

/**
 * Pickup that adds bonusBalls to the total. It falls to the bottom, fades, slides to the start X
 * and then spawns that many balls.
 */
public class IncreaseBallsCountBonusBlock extends BonusBlock {

    private Sprite ball;
    private boolean activated = false;
    private int bonusBalls;

    private boolean fallen = false;

    public IncreaseBallsCountBonusBlock(int blockId, int col, int row, int bonusBalls) {
        super(blockId, col, row);

        this.bonusBalls = bonusBalls;

        ball = Assets.gameAtlas.createSprite("game_img_ball-0");
        ball.setSize(16, 16);
    }

    public void hit(int damage){
        if (!activated){
            die();

            SequenceAction sequenceAction= new SequenceAction();

            MoveToAction moveToAction = new MoveToAction();
            // The two moves and the fade last 0.5, 0.3 and 0.2 s, so the balls appear about 1 s
            // after the hit.
            moveToAction.setPosition(getX(), GameData.gameFieldBounds.y);
            moveToAction.setDuration(0.5f);

            AlphaAction alphaAction = new AlphaAction();
            alphaAction.setAlpha(0);
            alphaAction.setDuration(0.3f);

            MoveToAction moveToAction2 = new MoveToAction();
            moveToAction2.setPosition(GameData.newStartPosition.x, GameData.gameFieldBounds.y);
            moveToAction2.setDuration(0.2f);

            RunnableAction runnableAction = new RunnableAction();
            runnableAction.setRunnable(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < bonusBalls; i++)
                        ((BaseGameScreen)ScreenManager.getCurrentScreen()).createBall(GameData.newStartPosition.x);
                    GameData.firstTouch = true;

                    // Only the Y of the start position is reset to the field bottom; its X is
                    // kept.
                    GameData.newStartPosition.set(GameData.newStartPosition.x, GameData.gameFieldBounds.y);

                    fallen = true;
                }
            });

            sequenceAction.addAction(moveToAction);
            sequenceAction.addAction(alphaAction);
            sequenceAction.addAction(moveToAction2);
            sequenceAction.addAction(runnableAction);
            addAction(sequenceAction);

            ((BaseGameScreen)ScreenManager.getCurrentScreen()).totalBallsCount += bonusBalls;

            ((BaseGameScreen)ScreenManager.getCurrentScreen()).orderToDelete.add(this);

            activated = true;
        }
    }

    public void die(){
        if (!dead){
            dead = true;
            SoundManager.getInstance().play("block_destroyed");
        }
    }

    @Override
    public void act(float delta) {
        // The icon is placed before super.act moves the sprite, so it uses the sprite Y from the
        // previous frame.
        ball.setPosition(getX() + getWidth()/2 - ball.getWidth()/2, sprite.getY());

        super.act(delta);

        // Collected automatically once it reaches the bottom rows
        if ((int)(sprite.getY()/GameData.blockSize) - 3 == 0){
            hit(1);
        }
    }

    public void draw(Batch batch, float alpha){
        if (!fallen){
            // Both sprites copy the actor alpha here, which is how the fade action shows.
            ball.setAlpha(getColor().a);
            sprite.setAlpha(getColor().a);
            ball.draw(batch);
            sprite.draw(batch);
        }

    }
}
