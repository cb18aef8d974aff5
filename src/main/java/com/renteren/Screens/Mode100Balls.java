/*
 * Runs the 100-balls mode on top of BaseGameScreen. startMap always asks for 100 balls, loads the
 * 100-balls map through MapManager and resets the result window and the start preview. The touch
 * handlers turn a press, a drag and a release into an aimed launch: aiming is only accepted in
 * PAUSE, and the release moves to READY and schedules the ball-sending and speed-boost timers.
 * checkTurnRestart ends the round once every ball has stopped, and render draws the mode title and
 * score over the base frame.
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
import com.renteren.UI.Result100BallsWindow.Result100BallWindow;
import com.renteren.UI.StartPreview;

public class Mode100Balls extends BaseGameScreen implements InputProcessor{

	private Sprite balls100text;
	private GlyphLayout score;
	private StartPreview preview;
	
	public Mode100Balls(){
		score = new GlyphLayout();
		preview = new StartPreview();
	}

	@Override
	public void show() {
		super.show();
		// Added after whatever super.show registered, so those processors see input first.
		inputMultiplexer.addProcessor(this);

		GameData.mode = GameMode.BALLS100;
		
		balls100text = Assets.gameAtlas.createSprite("resutl_text_100ball");
		balls100text.setPosition(GameData.vWidth/2 - balls100text.getWidth()/2, topGamePane.getY() + 15);
		
		score.setText(Assets.bigFnt, Integer.toString(GameData.currentScore));

		stage.addActor(preview);
	}

	@Override
	public void createResultWindow() {
		GameData.gameState = GameState.WIN;
		resultWindow = new Result100BallWindow(stage);
		stage.addActor(resultWindow);
		resultWindow.addSubComponentsToStage(stage);
		((Result100BallWindow)resultWindow).updateScore(GameData.currentScore);
		SoundManager.getInstance().play("win");
	}

	@Override
	protected void checkTurnRestart(){
		// needToRestart stays true only while every ball reports isStop; the first moving ball
		// clears it for good.
		boolean needToRestart = true;

		for(Ball ball: balls){
			if(needToRestart && ball.isStop())
				continue;
			needToRestart = false;
		}

		// The round only ends from an active state, so once PAUSE is set, later calls do nothing.
		if (needToRestart && (GameData.gameState == GameState.PLAY || GameData.gameState == GameState.BALLS_RETURNING || GameData.gameState == GameState.WIN_WITH_EXPLOSION)) {
			speedBoostTimer.cancel();
			sendBallsTimer.cancel();
			GameData.gameState = GameState.PAUSE;
			// Blocks waiting for deletion leave both the stage and the map before the list is
			// cleared.
			for (Block block : orderToDelete) {
				stage.getActors().removeValue(block, false);
			}

			MapManager.getCurrentMap().deleteBlocks(orderToDelete);
			orderToDelete.clear();

			//remove bonus balls
			int ballsCount = splitBonusButton.getAddedBallsCount();

			// Removes the first getAddedBallsCount balls, so the split-bonus balls must be at the
			// front of the list.
			for (int i = 0; i < ballsCount; i++) {
				Ball ball = balls.remove(0);
				stage.getActors().removeValue(ball, false);
			}
			totalBallsCount -= ballsCount;
			currentBallsCount = 0;

			// Each finished round adds 5 to the saved user score.
			GameData.user.score += 5;

			createResultWindow();
			GameData.save();
			score.setText(Assets.bigFnt, Integer.toString(GameData.currentScore));
		}
	}
	
	@Override
	public void startMap(int mapNumber, int ballsCount) {
		// The ballsCount argument is ignored, and 100 is always passed.
		super.startMap(mapNumber, 100);
		GameData.mode = GameMode.BALLS100;
		if(MapManager.getCurrentMap() != null)
			MapManager.getCurrentMap().clear();
		MapManager.open100Balls(stage);
		splitBonusButton.setVisible(true);
		trapBonusButton.setVisible(true);
		ballReturnButton.setVisible(false);
		// The map is shifted down by the top pane height plus 64, so it starts below the top bar.
		MapManager.getCurrentMap().move(new Vector2(0f, -topGamePane.getHeight() - 64));

		// Any earlier result window is hidden and removed, so a new start can follow a finished
		// round.
		if(resultWindow != null){
			resultWindow.setVisible(false);
			stage.getActors().removeValue(resultWindow, true);
			resultWindow.deleteSubComponentsFromStage(stage);
			resultWindow = null;
		}
		score.setText(Assets.bigFnt, Integer.toString(GameData.currentScore));

		stage.getActors().removeValue(preview, true);
		preview.dispose();
		preview = new StartPreview();
		stage.addActor(preview);
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		if(!topBarHidden){
			batch.begin();
			balls100text.draw(batch);
			Assets.bigFnt.draw(batch, score, balls100text.getX()/2 - score.width/2, balls100text.getY() + balls100text.getHeight()/2 + score.height/2);
			batch.end();
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		if(keycode == Input.Keys.BACK){
			// The back key pauses the game; returning false passes the key on.
			setPause(true);
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// A press only aims while waiting to launch and inside the play area between the panes;
		// coordinates are scaled to virtual units and Y is flipped to bottom-up.
		if(GameData.gameState == GameState.PAUSE){
			screenX = (int)((GameData.vWidth / GameData.sourceWidth) * screenX);
			screenY = (int)( GameData.vHeight - ((GameData.vHeight / GameData.sourceHeight) * screenY));

			if(screenY >= bottomGamePane.getHeight()){
				if(screenY <= GameData.vHeight - topGamePane.getHeight() && screenX >= 0){
					if(screenX <= GameData.vWidth){
						// The aim points from the first ball to the touch.
						direction = new Vector2(screenX - balls.get(0).getX(), screenY - balls.get(0).getY());
						System.out.println(direction.nor());
						GameData.gameState = GameState.TOUCHED;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if(GameData.gameState == GameState.TOUCHED){
			// The release fires: sendBallsTimer runs now and then every GameData.period ms with no
			// end, and speedBoostTimer runs after 12 s and then twice more, 5 s apart.
			GameData.gameState = GameState.READY;
			splitBonusButton.setVisible(false);
			trapBonusButton.setVisible(false);
			ballReturnButton.setVisible(true);
			currentBallsCount = 0;
			Timer timer = Timer.instance();
			timer.scheduleTask(sendBallsTimer, 0, GameData.period / 1000f, -1);
			timer.scheduleTask(speedBoostTimer, 12, 5f, 2);
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if(GameData.gameState == GameState.TOUCHED){
			int tempScreenX = (int)((GameData.vWidth / GameData.sourceWidth) * screenX);
			int tempScreenY = (int)((GameData.vHeight - (GameData.vHeight / GameData.sourceHeight) * screenY));
			direction = new Vector2(tempScreenX - balls.get(0).getX(), tempScreenY - balls.get(0).getY());
			// The aim is kept between 5° and 175°. A downward aim ends at the nearer limit: 175°
			// from 180° to 270°, 5° from 270° to 360°.
			if(direction.angle() < 5f || direction.angle() > 270f) direction.setAngle(5f);
			else if (direction.angle() > 175f) direction.setAngle(175f);
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	protected void progressBarInit() {

	}
}
