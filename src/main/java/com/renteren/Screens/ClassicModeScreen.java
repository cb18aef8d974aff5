/*
 * Runs the endless classic mode on top of BaseGameScreen: an empty map gets a new block line after
 * every turn, and the score counts finished turns. Touch input drives a cycle through
 * GameData.gameState. touchDown in PAUSE aims and sets TOUCHED, touchDragged clamps the aim, and
 * touchUp sets READY and starts the ball and speed timers. Once every ball has stopped,
 * checkTurnRestart ends the turn and returns to PAUSE. Ending a turn can open a help window on a
 * loss or a result window on a win, where the record is saved, and render draws the trophy, record
 * and current score over the base screen.
 */
package com.renteren.Screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.GameMode;
import com.renteren.GameState;
import com.renteren.MapManager;
import com.renteren.Objects.Ball;
import com.renteren.Objects.Blocks.Block;
import com.renteren.SoundManager;
import com.renteren.UI.ClassicModeResultWindow;
import com.renteren.UI.GameScreen.WarningBlink;
import com.renteren.UI.HelpWindow.HelpWindow;
import com.renteren.UI.StartPreview;

public class ClassicModeScreen extends BaseGameScreen implements InputProcessor {
    private GlyphLayout currentScoreLayout;
    private  Sprite cup;
    /**
     * This class only ever resets this flag. If it is true when a turn ends, checkTurnRestart
     * shows the blinking warning, and touchUp hides it again.
     */
    public boolean warning = false;
    /**
     * Counts the turns finished since startMap. checkTurnRestart increments it and copies it into
     * GameData.currentScore, and createResultWindow compares it with the stored record.
     */
    private int score = 0;
    private WarningBlink warningBlink = new WarningBlink();
    private GlyphLayout recordScore = new GlyphLayout();
    /**
     * startMap replaces this with a fresh instance after removing the old one from the stage and
     * disposing it.
     */
    private StartPreview preview = new StartPreview();
    @Override
    protected void progressBarInit() {

    }

    @Override
    public void show() {
        super.show();
        GameData.mode = GameMode.CLASSIC;
        // Registering with the multiplexer routes touch and key events to the handlers below.
        inputMultiplexer.addProcessor(this);
        warningBlink.setVisible(false);
        warning=false;
        stage.addActor(warningBlink);

        // The trophy sits 10 units inside the top pane's left edge, and render places both score
        // texts relative to it.
        cup = Assets.gameAtlas.createSprite("game_img_classictrophy");
        cup.setPosition(10, topGamePane.getY()+10);
        recordScore.setText(Assets.bigScoreFnt, Integer.toString(GameData.user.classicRecord));
        currentScoreLayout = new GlyphLayout();
        currentScoreLayout.setText(Assets.bigScoreFnt, Integer.toString(GameData.currentScore));
        stage.addActor(preview);
    }

    @Override
    public void startMap(int mapNumber,int ballsCount) {
        super.startMap(mapNumber,ballsCount);
        // The turn counter restarts for the new game, so the first finished turn scores 1 again.
        score = 0;
        warningBlink.setVisible(false);
        warning=false;
        currentScoreLayout.setText(Assets.bigScoreFnt, Integer.toString(GameData.currentScore));
        recordScore.setText(Assets.bigScoreFnt, Integer.toString(GameData.user.classicRecord));

        // A window left over from the last game is removed from the stage with its sub-components
        // and dropped before the new map appears.
        if(resultWindow!=null){
            stage.getActors().removeValue(resultWindow,true);
            resultWindow.deleteSubComponentsFromStage(stage);
            resultWindow = null;
        }
        // The old map is cleared before an empty one is created on the stage, and one generated
        // line gives the first blocks to aim at.
        if(MapManager.getCurrentMap()!=null){
            MapManager.getCurrentMap().clear();
        }
        MapManager.initEmptyMap(stage);
        MapManager.getCurrentMap().generateLine();
        // The old preview is removed and disposed, and a new one is added so it plays again for
        // this game.
        stage.getActors().removeValue(preview,true);
        preview.dispose();
        preview = new StartPreview();
        stage.addActor(preview);
    }

    /**
     * Ends the game as a loss. State LOSE stops the touch handlers, which act only in PAUSE or
     * TOUCHED, and a help window opens with the end-game sound.
     */
    public void createHelpWindow() {
        GameData.gameState = GameState.LOSE;
        resultWindow = new HelpWindow();
        stage.addActor(resultWindow);
        resultWindow.addSubComponentsToStage(stage);
        SoundManager.getInstance().play("end_game");
    }
    @Override
    public void createResultWindow() {
        GameData.gameState = GameState.WIN;
        resultWindow = new ClassicModeResultWindow(stage);
        stage.addActor(resultWindow);
        resultWindow.addSubComponentsToStage(stage);
        ((ClassicModeResultWindow)resultWindow).updateScore(GameData.currentScore);
        SoundManager.getInstance().play("win");
        // The record uses score, the number of turns, and is saved only when it is beaten: a
        // record of 12 with a score of 15 stores 15, while a score of 12 changes nothing.
        if( GameData.user.classicRecord<score){
            GameData.user.classicRecord = score;
            GameData.save();
        }
    }

    /**
     * Hides the open window and stops its actions, removes three lines from the map, and sets
     * PAUSE so the player can aim again. resultWindow must be non-null here.
     */
    public void delete3Lines() {
        resultWindow.setVisible(false);
        resultWindow.clearActions();
        MapManager.getCurrentMap().delete3Lines();
        GameData.gameState = GameState.PAUSE;
    }

    @Override
    public void render(float delta) {
        // The base screen is drawn first so the trophy and scores appear above it.
        super.render(delta);
        if(!topBarHidden){
            batch.begin();
            cup.draw(batch);
            // The record text sits 10 units to the right of the trophy and is centred vertically
            // on it using the record text's height.
            Assets.bigScoreFnt.draw(batch, recordScore, cup.getX()+cup.getWidth()+10, cup.getY() + cup.getHeight() / 2 + recordScore.height / 2);
            // The current score is centred horizontally: with a virtual width of 720 and a text
            // width of 60, x is 360 - 30 = 330. It uses the record's height, so both texts share
            // one baseline.
            Assets.bigScoreFnt.draw(batch, currentScoreLayout, GameData.vWidth / 2.0F - currentScoreLayout.width / 2, cup.getY() + cup.getHeight() / 2 + recordScore.height/2);
            batch.end();
        }
    }

    @Override
    protected void checkTurnRestart() {
        // allStopped turns false at the first moving ball and stays false. With no balls at all it
        // stays true.
        boolean allStopped = true;
        for (Ball b : balls) {
            if (!allStopped || !b.isStop())
                allStopped = false;
        }

        // Only the states with balls in motion can end a turn, so a stopped field in PAUSE or LOSE
        // does nothing here.
        if (allStopped && (GameData.gameState == GameState.PLAY ||
                GameData.gameState == GameState.BALLS_RETURNING || GameData.gameState == GameState.WIN_WITH_EXPLOSION)) {
            // Both timers are cancelled first, so no more balls are sent and no speed boost fires
            // while the player aims next.
            speedBoostTimer.cancel();
            sendBallsTimer.cancel();

            // Pre-increment, so the first finished turn makes both score and GameData.currentScore
            // 1.
            GameData.currentScore = ++score;
            GameData.gameState = GameState.PAUSE;
            currentBallsCount = 0;
            GameData.firstTouch = false;
            for (Block block : orderToDelete) {
                stage.getActors().removeValue(block, false);
            }
            MapManager.getCurrentMap().deleteBlocks(orderToDelete);
            orderToDelete.clear();
            // As many balls as the split bonus added are removed from the front of the list and
            // from the stage, and the total is reduced to match: 3 added balls out of 13 leave 10.
            int ballCount = splitBonusButton.getAddedBallsCount();
            for (int i = 0; i < ballCount; i++) {
                Ball ball = balls.remove(0);
                stage.getActors().removeValue(ball, false);
            }
            totalBallsCount -= ballCount;
            orderToDelete.clear();
            // Existing rows move down before a new top line is generated, so the lose check sees
            // the shifted field.
            MapManager.getCurrentMap().moveDown();
            MapManager.getCurrentMap().generateLine();
            currentBallsCount = 0;
            if (MapManager.getCurrentMap().isLose()) {
                createHelpWindow();
            }
            if (MapManager.getCurrentMap().isWin()) {
                GameData.user.score+=5;
                createResultWindow();
                GameData.save();
            }

            // Resets the turn for the next aim: bonus buttons shown, return button hidden, split
            // unused, speed and score increase back to their defaults, and no added balls.
            splitBonusButton.setVisible(true);
            trapBonusButton.setVisible(true);
            ballReturnButton.setVisible(false);
            GameData.splitUsed = false;
            GameData.speed = GameData.defaultSpeed;
            ballsInPlay = 0;
            GameData.currentScoreIncrease = 10;
            splitBonusButton.setAddedBallsCount(0);
            if(warning){
                warningBlink.setVisible(true);
                warningBlink.toFront();
            }
            currentScoreLayout.setText(Assets.bigScoreFnt, Integer.toString(GameData.currentScore));
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A touch only starts aiming in PAUSE. Screen coordinates are scaled to the virtual size,
        // and y is flipped because screen y grows downward. A touch on the top or bottom pane is
        // ignored.
        if (GameData.gameState == GameState.PAUSE) {
            int x = (int) (GameData.vWidth / GameData.sourceWidth * screenX);
            float y = (int) (GameData.vHeight - GameData.vHeight / GameData.sourceHeight * screenY);
            if (y >= bottomGamePane.getHeight() && y <=(GameData.vHeight-topGamePane.getHeight()) && x >= 0 && x <= GameData.vWidth) {
                // The aim vector runs from the first ball to the touch point.
                direction = new Vector2(x - balls.get(0).getX(), y - balls.get(0).getY());
                GameData.gameState = GameState.TOUCHED;
            }

        }
        // Returning false lets the other processors in the multiplexer handle the same event.
        return false;
    }



    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (GameData.gameState == GameState.TOUCHED) {
            GameData.gameState = GameState.READY;
            splitBonusButton.setVisible(false);
            trapBonusButton.setVisible(false);
            ballReturnButton.setVisible(true);
            currentBallsCount = 0;
            warning=false;
            warningBlink.setVisible(false);
            Timer t = Timer.instance();
            // A libGDX Timer repeats a task with a negative repeatCount until it is cancelled. Balls
            // are sent at once, then every period/1000 seconds, with period in milliseconds.
            t.scheduleTask(sendBallsTimer, 0, GameData.period / 1000.0F, -1);
            // The speed boost fires at 12, 17 and 22 seconds unless checkTurnRestart cancels it
            // first.
            t.scheduleTask(speedBoostTimer, 12, 5, 2);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (GameData.gameState == GameState.TOUCHED) {
            // Uses the same conversion as touchDown but has no bounds check, so dragging over a
            // pane still changes the aim.
            int x = (int) (GameData.vWidth / GameData.sourceWidth * screenX);
            int y = (int) (GameData.vHeight - GameData.vHeight / GameData.sourceHeight * screenY);
            direction = new Vector2(x - balls.get(0).getX(), y - balls.get(0).getY());
            // Keeps the aim between 5 and 175 degrees so the ball always leaves upward. An aim below
            // the ball goes to the nearer limit: 5 on the right, 175 on the left.
            if (direction.angle() < 5 || direction.angle() > 270)
                direction.setAngle(5);
            else if (direction.angle() > 175)
                direction.setAngle(175);
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // BACK pauses the game, and returning false leaves the key to the other processors as
        // well.
        if (keycode == Input.Keys.BACK) {
            setPause(true);
        }
        return false;
    }
    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public boolean keyDown(int keycode) {
        return false;
    }

    public boolean keyTyped(char character) {
        return false;
    }

    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

}
