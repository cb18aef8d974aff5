/*
 * Runs the level mode. show and startMap load a stored map, shift it below the top pane and play a
 * preview of its first 11 lines, while a score bar tracks the score against the map's maximum.
 * touchDown in PAUSE aims and sets TOUCHED, touchDragged clamps the aim, and touchUp sets READY
 * and schedules the ball and speed-boost timers. Once every ball has stopped, checkTurnRestart
 * ends the turn. A loss opens a help window. A win stores the stars earned for the level, unlocks
 * the next one and saves GameData.
 */
package com.renteren.Screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.renteren.GameData;
import com.renteren.GameMode;
import com.renteren.GameState;
import com.renteren.MapManager;
import com.renteren.Objects.Ball;
import com.renteren.Objects.Blocks.Block;
import com.renteren.SoundManager;
import com.renteren.UI.GameScreen.Preview;
import com.renteren.UI.GameScreen.ScoreBar;
import com.renteren.UI.GameScreen.WarningBlink;
import com.renteren.UI.HelpWindow.HelpWindow;
import com.renteren.UI.ResultWindow.ResultWindow;

public class GameScreen extends BaseGameScreen implements InputProcessor {
    public ScoreBar scoreBar;
    protected Preview preview;
    public boolean warning = false;
    private WarningBlink warningBlink = new WarningBlink();

    @Override
    protected void progressBarInit() {
        // The score bar is placed at x 0 on the top edge of the game field bounds.
        scoreBar = new ScoreBar(0, GameData.gameFieldBounds.y + GameData.gameFieldBounds.height, stage);
    }

    @Override
    public void show() {
        super.show();
        // Registering with the multiplexer routes touch and key events to the handlers below.
        inputMultiplexer.addProcessor(this);
        warningBlink.setVisible(false);
        warning=false;
        stage.addActor(warningBlink);
        GameData.mode = GameMode.BRICKS;
        // The map left behind by the last game is released before the new one is loaded.
        if(MapManager.getCurrentMap()!=null)
            MapManager.getCurrentMap().clear();
        MapManager.loadCurrentMap(stage);
        // Every block shifts down by the top pane's height plus 64. startMap applies the same
        // shift after loading, so both paths place the map alike.
        MapManager.getCurrentMap().move(new Vector2(0, -topGamePane.getHeight() - 64));
        // The preview shows only the map's first 11 lines.
        preview = new Preview(MapManager.getCurrentMap().getFirst11Lines());
        stage.addActor(preview);
        preview.start();
        // The maximum is set before the current score is zeroed, so the bar starts empty against
        // this map's total.
        scoreBar.setMaxScore(MapManager.getCurrentMap().getMaxScore());
        stage.addActor(scoreBar);
        scoreBar.setCurrentScore(0);
        scoreBar.addSubElementsToStage(stage);
    }

    @Override
    public void startMap(int mapNumber,int ballsCount) {
        super.startMap(mapNumber,ballsCount);
        GameData.mode = GameMode.BRICKS;
        // A window from the previous game is removed from the stage with its sub-components before
        // the new map loads.
        if(resultWindow!=null){
            stage.getActors().removeValue(resultWindow,true);
            resultWindow.deleteSubComponentsFromStage(stage);
            resultWindow = null;
        }
        warningBlink.setVisible(false);
        warning=false;
        // Stars are switched off and the score is zeroed, so no progress carries over from the
        // last level.
        scoreBar.disableStars();
        scoreBar.setCurrentScore(0);
        // Unlike show, this clears the current map without a null check, so a map must already be
        // loaded here.
        MapManager.getCurrentMap().clear();
        MapManager.loadMap(mapNumber, stage);
        scoreBar.setMaxScore(MapManager.getCurrentMap().getMaxScore());
        MapManager.getCurrentMap().move(new Vector2(0, -topGamePane.getHeight() - 64));
        // PREVIEW blocks aiming, because touchDown acts only in PAUSE.
        GameData.gameState = GameState.PREVIEW;
        preview.setVisible(true);
        preview.setBlocks(MapManager.getCurrentMap().getFirst11Lines());
        // The callback given to the preview switches on the score bar's first star.
        preview.start(new Runnable() {
            @Override
            public void run() {
                scoreBar.enableFirstStar();
            }
        });
    }

    /**
     * Ends the game as a loss, with the result window showing the score and playing the lose
     * sound.
     */
    public void createFailWindow() {
        GameData.gameState = GameState.LOSE;
        resultWindow = new ResultWindow();
        stage.addActor(resultWindow);
        resultWindow.addSubComponentsToStage(stage);
        ((ResultWindow) resultWindow).updateScore();
        SoundManager.getInstance().play("lose");
    }

    /**
     * Opens the help window in state LOSE with the end-game sound; touch handlers stay idle until
     * the state returns to PAUSE.
     */
    public void createHelpWindow() {
        GameData.gameState = GameState.LOSE;
        resultWindow = new HelpWindow();
        stage.addActor(resultWindow);
        resultWindow.addSubComponentsToStage(stage);
        SoundManager.getInstance().play("end_game");
    }

    /**
     * Hides the open window and stops its actions, removes three lines from the map, and sets
     * PAUSE so aiming resumes. resultWindow must be non-null.
     */
    public void delete3Lines() {
        resultWindow.setVisible(false);
        resultWindow.clearActions();
        MapManager.getCurrentMap().delete3Lines();
        GameData.gameState = GameState.PAUSE;
    }
    @Override
    protected void checkTurnRestart(){
        // The scan stops at the first moving ball. With no balls, stopped stays true.
        boolean stopped=true;
        for(Ball b:balls){
            if(!b.isStop()) {
                stopped = false;
                break;
            }
        }
        // A turn ends only from a state with balls in motion. Cancelling both timers first stops
        // further launches and speed boosts.
        if(stopped&&(GameData.gameState==GameState.PLAY||
                GameData.gameState==GameState.BALLS_RETURNING || GameData.gameState==GameState.WIN_WITH_EXPLOSION)){
            speedBoostTimer.cancel();
            sendBallsTimer.cancel();

            GameData.gameState = GameState.PAUSE;
            currentBallsCount=0;
            GameData.firstTouch=false;

            for(Block block:orderToDelete){
                stage.getActors().removeValue(block,false);
            }
            // As many balls as the split bonus added are removed from the front of the list and
            // from the stage, and the total drops by the same number.
            int ballCount=splitBonusButton.getAddedBallsCount();
            for(int i=0;i<ballCount;i++){
                Ball ball=balls.remove(0);
                stage.getActors().removeValue(ball,false);
            }


            MapManager.getCurrentMap().deleteBlocks(orderToDelete);
            orderToDelete.clear();

            totalBallsCount-=ballCount;

            // The level's own rows move down, and no new line is generated, so the map only
            // empties.
            MapManager.getCurrentMap().moveDown();

            if (MapManager.getCurrentMap().isLose()) {
                createHelpWindow();
            }
            if (MapManager.getCurrentMap().isWin()) {
                GameData.user.score+=5;
                createResultWindow();
                // Stars are only added for an improvement. A new level won with 2 stars adds 2. A
                // level stored with 1 and won with 3 adds 2 and stores 3. A level stored with 3
                // and won with 2 changes nothing.
                int starsCount = scoreBar.getEnabledStarsCount();
                if(!GameData.user.levels.containsKey(MapManager.getCurrentMapNumber())||
                        GameData.user.levels.get(MapManager.getCurrentMapNumber())<starsCount){
                    if(!GameData.user.levels.containsKey(MapManager.getCurrentMapNumber())){
                        GameData.user.stars+=starsCount;
                    }
                    else{
                        int wasStarsCount=GameData.user.levels.get(MapManager.getCurrentMapNumber());
                        if(starsCount>wasStarsCount){
                            GameData.user.stars+=(starsCount-wasStarsCount);
                        }
                    }
                    GameData.user.levels.put(MapManager.getCurrentMapNumber(),starsCount);
                }
                // unlock the next level
                if(!GameData.user.levels.containsKey(MapManager.getCurrentMapNumber()+1)){
                    // The next level is stored with 0 stars only when it is absent, so an already
                    // played level keeps its count.
                    GameData.user.levels.put(MapManager.getCurrentMapNumber()+1,0);
                }
                GameData.save();
            }

            splitBonusButton.setVisible(true);
            trapBonusButton.setVisible(true);
            ballReturnButton.setVisible(false);
            GameData.splitUsed=false;
            GameData.speed = GameData.defaultSpeed;
            ballsInPlay=0;
            GameData.currentScoreIncrease=10;
            // The bar shows GameData.currentScore, which this method reads but does not change.
            scoreBar.setCurrentScore(GameData.currentScore);
            splitBonusButton.setAddedBallsCount(0);
            // The warning blinks again only if the flag was set during the turn, and toFront keeps
            // it above the blocks.
            if(warning){
                warningBlink.setVisible(true);
                warningBlink.toFront();
            }

        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (GameData.gameState == GameState.PAUSE) {
            int x = (int) (GameData.vWidth / GameData.sourceWidth * screenX);
            // Screen coordinates are scaled to the virtual size, and y is flipped. Only touches
            // between the two panes start aiming.
            float y = (int) (GameData.vHeight - GameData.vHeight / GameData.sourceHeight * screenY);
            if (y >= bottomGamePane.getHeight() && y <=(GameData.vHeight-topGamePane.getHeight()) && x >= 0 && x <= GameData.vWidth) {
                // The aim vector runs from the first ball to the touch point.
                direction = new Vector2(x - balls.get(0).getX(), y - balls.get(0).getY());
                GameData.gameState = GameState.TOUCHED;
            }

        }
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
            // Balls are sent at once, then every period/1000 seconds until the last has left. The
            // speed boost fires at 12, 17 and 22 seconds.
            t.scheduleTask(sendBallsTimer, 0, GameData.period / 1000.0F, -1);
            t.scheduleTask(speedBoostTimer, 12, 5, 2);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (GameData.gameState == GameState.TOUCHED) {
            int x = (int) (GameData.vWidth / GameData.sourceWidth * screenX);
            int y = (int) (GameData.vHeight - GameData.vHeight / GameData.sourceHeight * screenY);
            direction = new Vector2(x - balls.get(0).getX(), y - balls.get(0).getY());
            // Aim is clamped to 5 to 175 degrees, so the ball always leaves upward. An aim below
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
        if (keycode == Input.Keys.BACK) {
            // BACK pauses the game, and returning false leaves the key to the other processors.
            setPause(true);
        }
        return false;
    }

    public boolean scrolled(float amountX, float amountY) {
        // Each scroll lowers the speed by amountY plus 30: amountY 1 subtracts 31, and amountY -1
        // subtracts 29.
        GameData.speed -= (amountY + 30);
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
