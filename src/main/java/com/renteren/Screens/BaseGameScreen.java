/*
 * Shared logic for a ball-launching game screen. The constructor builds a zero-gravity Box2D world
 * whose static wall boxes outline the play field between a top and bottom pane, and lays out the
 * UI widgets; show() and startMap() then create the balls at the launch point and reset GameData.
 * Each frame, render draws the aim preview while the state is TOUCHED, then, unless the pause menu
 * is open, runs map collision checks, stage actions and the subclass turn logic. Balls are
 * launched one per run of sendBallsTimer, and runs of speedBoostTimer double GameData.speed.
 * Timers, listeners and methods coordinate only through the static GameData.gameState.
 */
package com.renteren.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.renteren.Assets;
import com.renteren.Effects.Explosion;
import com.renteren.GameData;
import com.renteren.GameMode;
import com.renteren.GameState;
import com.renteren.Main;
import com.renteren.MapManager;
import com.renteren.Objects.Ball;
import com.renteren.Objects.Blocks.Block;
import com.renteren.ScreenManager;
import com.renteren.SoundManager;
import com.renteren.UI.AlertDialogNoYes;
import com.renteren.UI.GameScreen.BallChangeButton;
import com.renteren.UI.GameScreen.BallReturnButton;
import com.renteren.UI.GameScreen.BottomGamePane;
import com.renteren.UI.GameScreen.GameMenu;
import com.renteren.UI.GameScreen.PauseButton;
import com.renteren.UI.GameScreen.SpeedBoost;
import com.renteren.UI.GameScreen.SplitBonusButton;
import com.renteren.UI.GameScreen.SwitchModeButton;
import com.renteren.UI.GameScreen.TopGamePane;
import com.renteren.UI.GameScreen.TrapBonusButton;
import com.renteren.UI.ResultWindow.ResultWindow;
import com.renteren.UI.Window;

import java.util.ArrayList;

public abstract class BaseGameScreen extends BaseScreen {
    //snapping
    protected float startX = 0.0f;
    protected float startY = 0.0f;
    /**
     * Radius of each preview dot and spacing between consecutive dots, in world units.
     */
    protected float whiteCircleRadius = 3.0f;
    protected float distanceBetween = 20.0f;
    //ball stuff
    public int totalBallsCount = 50;
    /**
     * Index of the next ball sendBallsTimer launches; reset to 0 by reset() and startMap().
     */
    protected int currentBallsCount = 0;
    //number of balls already launched
    public int ballsInPlay = 0;
    //array to delete blocks in right order
    public ArrayList<Block> orderToDelete = new ArrayList<Block>();
    //boost count 0 by default
    protected int speedBoostsCount = 0;
    //box2d stuff
    public ArrayList<Ball> balls = new ArrayList<Ball>();
    /**
     * Holds only the wall bodies made by createBox; it is used for the preview ray cast.
     */
    protected World world;
    /**
     * Aim direction; drawCirclesLine normalizes it in place, and sendBallsTimer hands this same
     * vector to each launched ball.
     */
    protected Vector2 direction = new Vector2();
    protected ShapeRenderer sr = new ShapeRenderer();
    //top pane
    protected TopGamePane topGamePane = new TopGamePane(166);
    //control buttons
    protected BallChangeButton ballChangeButton;
    protected BallReturnButton ballReturnButton;
    //bonus buttons
    protected SplitBonusButton splitBonusButton;
    protected TrapBonusButton trapBonusButton;
    //pane at the bottom
    protected BottomGamePane bottomGamePane;
    //buttons
    protected SwitchModeButton switchModeButton;
    protected PauseButton pauseButton;
    protected SpeedBoost speedBoost;
    //explosion
    protected Explosion explosion;
    //windows
    public GameMenu gameMenu;   //pause menu
    public Window resultWindow; //result window with score
    /**
     * Saved by setPause(true) and restored by setPause(false), so the two calls must come in that
     * order.
     */
    private GameState previousState;
    //input multiplexer for the stage
    protected InputMultiplexer inputMultiplexer;
    //callback for ray casting (preview)
    protected RayCastCallback callback;
    //hides the ball count label when set
    protected boolean topBarHidden;
    //alertDialogNoYes window
    protected AlertDialogNoYes alertDialogNoYes;
    //timers
    protected Timer.Task sendBallsTimer;
    protected Timer.Task speedBoostTimer;
    public BaseGameScreen() {
        // Zero gravity; the second argument lets idle bodies sleep.
        this.world = new World(new Vector2(0, 0), true);
        topGamePane.setX(0);
        // Pins the 166-high top pane to the upper edge of the virtual screen.
        topGamePane.setY(GameData.vHeight - 166);
        ballReturnButton = new BallReturnButton();
        ballReturnButton.setVisible(false);
        splitBonusButton = new SplitBonusButton(GameData.vWidth - 224);
        trapBonusButton = new TrapBonusButton(63);
        bottomGamePane = new BottomGamePane(104);
        bottomGamePane.setX(0);
        bottomGamePane.setY(0);
        // The play area runs from the top of the bottom pane up to the bottom of the top pane, so
        // bottomGamePane must exist before this line.
        GameData.gameFieldBounds = new Rectangle(0, bottomGamePane.getHeight(),
                GameData.vWidth, GameData.vHeight - topGamePane.getHeight() - bottomGamePane.getHeight());
        switchModeButton = new SwitchModeButton();
        switchModeButton.setPosition(400,
                GameData.gameFieldBounds.y + GameData.gameFieldBounds.height + 20);
        pauseButton = new PauseButton();
        pauseButton.setPosition(468, switchModeButton.getY());
        speedBoost = new SpeedBoost();
        explosion = new Explosion();
        // Kept stopped until showExplosion starts it.
        explosion.stop();
        inputMultiplexer = new InputMultiplexer();
        //box2d borders
        //left
        createBox("left", 0, bottomGamePane.getHeight(), 1,
                GameData.vHeight - topGamePane.getHeight() - bottomGamePane.getHeight());
        //right
        createBox("right", GameData.vWidth, bottomGamePane.getHeight(), 1,
                GameData.vHeight - topGamePane.getHeight() - bottomGamePane.getHeight());
        //top
        createBox("top", 0, GameData.vHeight - topGamePane.getHeight(), GameData.vHeight, 1);
        // Every wall body carries a String tag that the ray-cast callback uses to tell the walls
        // apart.
        createBox("bottom", 0, bottomGamePane.getHeight(), GameData.vHeight, 1);
        gameMenu = new GameMenu();
        // Called by world.rayCast in drawCirclesLine. It reads the wall tag of the hit body and
        // draws ten more dots leading away from the hit point, mirroring the aim off that wall.
        callback = new RayCastCallback() {

            @Override
            public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
                //1 when the ray hit the top border, 0 otherwise
                int rayType = 0;
                float auxCircleX = 0;
                float auxCircleY = point.y;
                // Bodies made by createBox carry String user data, so the cast holds for them.
                String fixtureUserData = (String) fixture.getBody().getUserData();
                // On a side wall, x is pinned to the wall and y starts at the hit point; rayType 0
                // flips the x motion.
                if (fixtureUserData.equals("left")) {
                    auxCircleX = 0;
                    rayType = 0;
                } else if (fixtureUserData.equals("right")) {
                    auxCircleX = GameData.vWidth;
                    rayType = 0;
                } else if (fixtureUserData.equals("top")) {
                    auxCircleX = point.x;
                    auxCircleY = GameData.vHeight - topGamePane.getHeight();
                    rayType = 1;
                }
                // Example: with direction (0.6, 0.8) and a hit on the right wall, each step moves
                // x by -12 and y by +16, so the dots run back down-left of the wall.
                for (int i = 0; i < 10; i++) {
                    if (rayType == 0) {
                        auxCircleX = auxCircleX - (direction.x * distanceBetween);
                    } else {
                        auxCircleX = auxCircleX + (direction.x * distanceBetween);
                    }
                    if (rayType != 0) {
                        auxCircleY = auxCircleY - (direction.y * distanceBetween);
                    } else {
                        auxCircleY = auxCircleY + (direction.y * distanceBetween);
                    }
                    sr.circle(auxCircleX, auxCircleY, whiteCircleRadius);
                }
                // Returning 0 ends the ray cast at the first fixture reported.
                return 0;
            }
        };
        // enableTheme later switches this between black and white.
        sr.setColor(Color.WHITE);
        //alertDialog init
        alertDialogNoYes = new AlertDialogNoYes("Do you want to go to menu?");
        alertDialogNoYes.addOnNegative(new Runnable() {
            @Override
            public void run() {
                alertDialogNoYes.setVisible(false);
            }
        });
        // When a connection is available, it hides the large banner and changes screen only once
        // the interstitial ad finishes; otherwise it goes to the menu at once.
        alertDialogNoYes.addOnPositive(new Runnable() {
            @Override
            public void run() {
                alertDialogNoYes.setVisible(false);
                if (Main.adsManager.CheckInternetConnection()) {
                    Main.adsManager.hideBannerXLAd();
                    Main.adsManager.showInterstitialAd(new Runnable() {

                        @Override
                        public void run() {
                            ScreenManager.setScreen("MenuScreen");
                        }
                    });
                } else {
                    ScreenManager.setScreen("MenuScreen");
                }
            }
        });
        alertDialogNoYes.setVisible(false);
        // Clicks are ignored during PREVIEW and while the menu is already open.
        pauseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (GameData.gameState == GameState.PREVIEW) {
                } else if (GameData.gameState == GameState.GAME_MENU) {
                } else {
                    Main.adsManager.hideBannerAd();
                    Main.adsManager.showBannerXLAd();
                    SoundManager.getInstance().play("button_click");
                    setPause(true);
                }
            }
        });
        // The subclass hook runs during base construction, so subclass fields set by initializers
        // are not yet assigned when it runs.
        progressBarInit();
        // Each run launches the next unlaunched ball while READY, bonus balls added meanwhile
        // included; the run after the last ball switches to PLAY and ends the runs.
        sendBallsTimer = new Timer.Task() {

            @Override
            public void run() {
                if (GameData.gameState == GameState.READY) {
                    if (currentBallsCount < balls.size()) {
                        balls.get(currentBallsCount).setDirection(direction);
                        balls.get(currentBallsCount).start();
                        currentBallsCount++;
                        ballsInPlay++;
                    } else {
                        // Once every ball has launched, switching to PLAY and cancelling ends the
                        // runs. Runs outside READY do nothing but leave the task scheduled.
                        GameData.gameState = GameState.PLAY;
                        cancel();
                    }
                }
            }
        };
        speedBoostTimer = new Timer.Task() {

            @Override
            public void run() {
                if (GameData.gameState == GameState.READY || GameData.gameState == GameState.PLAY) {
                    // Each qualifying run doubles the speed, so a speed of 1 becomes 4 after two
                    // runs.
                    GameData.speed *= 2;
                    speedBoost.blink();
                }
            }
        };
    }

    @Override
    public void show() {
        // BaseScreen.show creates a fresh stage, so it must run before createBall adds actors to
        // it.
        super.show();
        Main.adsManager.showBannerAd();
        for (int i = 0; i < totalBallsCount; i++) {
            // Horizontal center minus 8; y 104 matches the bottom pane height.
            createBall(GameData.vWidth / 2 - 8);
        }
        this.startX = GameData.vWidth / 2 - 8;
        this.startY = 104;
        //shared start position
        GameData.newStartPosition = new Vector2(startX, startY);
        stage.addActor(topGamePane);
        stage.addActor(switchModeButton);
        stage.addActor(pauseButton);
        stage.addActor(bottomGamePane);
        stage.addActor(ballReturnButton);
        stage.addActor(splitBonusButton);
        stage.addActor(trapBonusButton);
        stage.addActor(speedBoost);
        stage.addActor(explosion);
        stage.addActor(gameMenu);
        stage.addActor(gameMenu);
        gameMenu.addSubElementsToStage(stage);
        gameMenu.setVisible(false);
        stage.addActor(alertDialogNoYes);
        alertDialogNoYes.addSubElementsToStage(stage);
        // Clearing first means only the current stage receives input after a repeat show().
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(inputMultiplexer);
        //override theme here
        enableTheme(1);
        // Cancelling here stops any timer left over from an earlier launch.
        GameData.reset();
        if (speedBoostTimer != null) {
            speedBoostTimer.cancel();
        }
        if (sendBallsTimer != null) {
            sendBallsTimer.cancel();
        }
    }

    /**
     * In non-classic modes, a win caused by the explosion stops every ball and sets
     * WIN_WITH_EXPLOSION instead of waiting for the turn to end.
     */
    public void showExplosion() {
        explosion.start();
        MapManager.getCurrentMap().explosion();
        if (GameData.mode != GameMode.CLASSIC) {
            if (MapManager.getCurrentMap().isWin()) {
                GameData.gameState = GameState.WIN_WITH_EXPLOSION;
                for (Ball b : balls) {
                    b.setStop(true);
                }
            }
        }
    }

    public void showAlertDialog() {
        alertDialogNoYes.setVisible(true);
    }

    /**
     * ballsCount is indexed from 0, so map 1 uses entry 0. stage.clear() removes every actor, so
     * the widgets must be added again, as show() does.
     */
    public void reset() {
        this.totalBallsCount = GameData.ballsCount.get(MapManager.getCurrentMapNumber()-1);
        currentBallsCount = 0;
        ballsInPlay = 0;
        balls.clear();
        stage.clear();
    }

    public void setPause(boolean pause) {
        if (pause) {
            gameMenu.setVisible(true);
            for (Ball b : balls) {
                // Moves each ball below the menu in draw order.
                b.toBack();
            }
            previousState = GameData.gameState;
            GameData.gameState = GameState.GAME_MENU;
        } else {
            GameData.gameState = previousState;
            gameMenu.setVisible(false);
        }
    }

    /**
     * Starting at (startX, startY), it steps distanceBetween along the normalized aim and draws a
     * dot at each step until the point leaves the field. It then casts a ray from ball 0 to the
     * last dot so the callback can draw the bounce, and resets the start to ball 0's center.
     * Example: from y 104 aiming straight up, dots fall at 124, 144 and so on. balls must not be
     * empty here.
     */
    public void drawCirclesLine() {
        if (GameData.gameState == GameState.TOUCHED) {
            sr.begin(ShapeRenderer.ShapeType.Filled);
            // The bound check comes before the step, so the last dot drawn can lie just past the
            // field edge.
            while (startX >= 0) {
                if (startX > GameData.vWidth || startY < bottomGamePane.getHeight() || startY > GameData.vHeight - topGamePane.getHeight()) {
                    break;
                }
                // nor() changes direction itself to unit length.
                startX = startX + (direction.nor().x * distanceBetween);
                startY = startY + (direction.nor().y * distanceBetween);
                sr.circle(startX, startY, whiteCircleRadius);
            }
            // The ray starts at ball 0's corner position (getX, getY), not at its center.
            world.rayCast(callback, new Vector2(balls.get(0).getX(), balls.get(0).getY()), new Vector2(startX, startY));
            // The next frame starts from ball 0's center; the first frame uses the values set in
            // show() or startMap().
            startX = balls.get(0).getX() + (balls.get(0).getWidth() / 2);
            startY = balls.get(0).getY() + (balls.get(0).getHeight() / 2);
            sr.end();
        }
    }

    /**
     * Called every frame from render while the menu is closed.
     */
    protected abstract void checkTurnRestart();

    /**
     * Called once, from the constructor.
     */
    protected abstract void progressBarInit();

    @Override
    public void render(float delta) {
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        sr.setProjectionMatrix(camera.combined);
        // Theme 1 clears to near-black; any other theme clears to a light yellow.
        if (GameData.currentTheme == 1) {
            Gdx.gl.glClearColor(13f / 255f, 13f / 255f, 13f / 255f, 1f);
        } else {
            Gdx.gl.glClearColor(239f / 255f, 239f / 255f, 190f / 255f, 1f);
        }
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        drawCirclesLine();
        // While the pause menu is open the game is frozen but still drawn.
        if (GameData.gameState != GameState.GAME_MENU) {
            MapManager.getCurrentMap().checkBallsIntersection(balls);
            stage.act();
            checkTurnRestart();
        }
        if (!topBarHidden) {
            batch.begin();
            // Shows how many balls have not been launched yet, as balls.size() - ballsInPlay; the
            // label disappears once every ball is in play.
            if (ballsInPlay != totalBallsCount) {
                // The label sits 20 units to the right of the launch point unless x + 40 would
                // reach the screen width, in which case it sits 25 units to the left.
                float x = GameData.newStartPosition.x + 40 < GameData.vWidth ? GameData.newStartPosition.x + 20 : GameData.newStartPosition.x - 25;
                Assets.smallFnt.draw(batch, "x" + Integer.toString(balls.size() - ballsInPlay), x,
                        GameData.newStartPosition.y + 25);
            }
            batch.end();
        }
        stage.draw();
    }


    @Override
    public void hide() {
        super.hide();
        // Only the launch timer is cancelled here. The font is set back to white because theme 0
        // turns it black.
        sendBallsTimer.cancel();
        Assets.smallFnt.setColor(Color.WHITE);
    }

    /**
     * setAsBox takes half-extents centered on the body, so a width of 1 gives a wall 2 units
     * thick, centered on (x, y) by setTransform.
     */
    private void createBox(String userData, float x, float y, float width, float height) {
        BodyDef bDef = new BodyDef();
        bDef.type = BodyDef.BodyType.StaticBody;
        Body body = world.createBody(bDef);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width, height);
        FixtureDef fDef = new FixtureDef();
        fDef.shape = shape;
        body.setUserData(userData);
        body.createFixture(fDef);
        // The fixture keeps its own copy of the shape.
        shape.dispose();
        body.setTransform(x, y, 0);
    }

    /**
     * Each ball starts stopped at y 104 and is added both to balls and to the current stage.
     */
    public Ball createBall(float x) {
        Ball ball = new Ball();
        ball.setX(x);
        ball.setY(104);
        ball.setStop(true);
        balls.add(ball);
        stage.addActor(ball);
        return ball;
    }

    /**
     * Theme 0 uses black dots and text over render's light background; any other value uses white
     * over the dark one. GameData.currentTheme selects render's clear color.
     */
    public void enableTheme(int state) {
        bottomGamePane.enableTheme(state);
        topGamePane.enableTheme(state);
        trapBonusButton.enableTheme(state);
        splitBonusButton.enableTheme(state);
        //main flag
        GameData.currentTheme = state;
        if (state == 0) {
            sr.setColor(Color.BLACK);
            Assets.smallFnt.setColor(Color.BLACK);
        } else {
            sr.setColor(Color.WHITE);
            Assets.smallFnt.setColor(Color.WHITE);
        }
    }

    /**
     * Each call builds a new result window and adds it to the stage.
     */
    public void createResultWindow() {
        GameData.gameState = GameState.WIN;
        resultWindow = new ResultWindow();
        stage.addActor(resultWindow);
        resultWindow.addSubComponentsToStage(stage);
        ((ResultWindow) resultWindow).updateScore();
        SoundManager.getInstance().play("win");
    }

    /**
     * Rebuilds the ball set for a new map: it enters PAUSE, removes the old balls from the stage,
     * recreates ballsCount stopped balls at the launch point and cancels both timers.
     */
    public void startMap(int mapNumber, int ballsCount) {
        GameData.gameState = GameState.PAUSE;
        speedBoost.clearActions();
        currentBallsCount = 0;
        // A fresh zero vector, so the new balls do not share the previous aim vector.
        direction = new Vector2();
        totalBallsCount = ballsCount;
        ballsInPlay = 0;
        for (Ball b : balls) {
            // false compares with equals rather than by identity.
            stage.getActors().removeValue(b, false);
        }
        balls.clear();
        this.startX = GameData.vWidth / 2 - 8;
        this.startY = 104;
        GameData.newStartPosition = new Vector2(startX, startY);
        GameData.reset();
        for (int i = 0; i < totalBallsCount; i++) {
            createBall(GameData.vWidth / 2 - 8);
        }
        gameMenu.setVisible(false);
        if (speedBoostTimer != null) {
            speedBoostTimer.cancel();
        }
        if (sendBallsTimer != null) {
            sendBallsTimer.cancel();
        }
    }

    /**
     * The state guard makes repeated calls harmless. Each ball's motion is zeroed and it glides
     * over 0.5 seconds to the launch x, one unit below the field's bottom edge.
     */
    public void returnBalls() {
        if (GameData.gameState != GameState.BALLS_RETURNING) {
            GameData.firstTouch = true;
            for (Ball ball : balls) {
                ball.getDirection().set(0, 0);
                ball.addAction(Actions.moveTo(GameData.newStartPosition.x, GameData.gameFieldBounds.y - 1, 0.5f));
            }
            GameData.gameState = GameState.BALLS_RETURNING;
        }
    }
}
