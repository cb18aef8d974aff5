/*
 * Plays levels end to end through the UI of one shared running game. openLevel taps a menu tile
 * and waits for aiming, launch and shoot perform the aim gesture and wait out a turn, and lowestTo
 * and hitAllTo set up wins and losses by changing blocks directly on the render thread. The tests
 * then check GameData, the saved user, the result windows and the platform events the Recorder
 * logged. GameData's statics carry over from test to test, so each test sets the gems, items and
 * levels it relies on.
 */
package com.renteren;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renteren.Objects.Ball;
import com.renteren.Objects.Blocks.Block;
import com.renteren.Objects.Blocks.DestructibleBlock;
import com.renteren.Objects.Blocks.SolidBlock;
import com.renteren.Screens.BaseGameScreen;
import com.renteren.Screens.GameScreen;
import com.renteren.Screens.MenuScreen;
import com.renteren.UI.AlertDialogNoYes;
import com.renteren.UI.GameScreen.GameMenu;
import com.renteren.UI.GameScreen.ScoreBarStar;
import com.renteren.UI.GameScreen.UsableBonusButton;
import com.renteren.UI.HelpWindow.HelpWindow;
import com.renteren.UI.MenuScreen.Level;
import com.renteren.UI.ResultWindow.ResultWindow;
import com.renteren.UI.ResultWindow.Star;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import static com.renteren.GameHarness.*;
import static org.junit.Assert.*;

public class LevelJobsTest {

    static GameScreen game() {
        return (GameScreen) ScreenManager.getScreen("GameScreen");
    }

    static BaseGameScreen current() {
        return (BaseGameScreen) ScreenManager.getCurrentScreen();
    }

    static ArrayList<Block> blocks() {
        return field(MapManager.getCurrentMap(), "blocks");
    }

    /** Taps a level tile of the menu and waits for the level's preview to end. */
    static void openLevel(final int number) {
        unlock(number);
        showMenu();
        // Level tiles are in level order, so level n is at index n - 1; unlock first marks levels
        // up to n as open in the save.
        ArrayList<Level> tiles = field(ScreenManager.getScreen("MenuScreen"), "levelList");
        tap(tiles.get(number - 1));
        waitForAim();
    }

    static void waitForAim() {
        // Only the GameScreen has a preview to wait out; another BaseGameScreen just needs PAUSE.
        waitUntil(10, () -> ScreenManager.getCurrentScreen() instanceof BaseGameScreen
                && GameData.gameState == GameState.PAUSE
                && (ScreenManager.getCurrentScreen() != game() || !part(game(), "preview").isVisible()));
    }

    /** Aims from a touch in the field and releases. */
    static void launch(float x, float y) {
        touch("down", x, y);
        touch("drag", x, y);
        touch("up", x, y);
    }

    /** Launches, then waits until the turn is over and the rows have moved. */
    static void shoot(float x, float y) {
        launch(x, y);
        // The turn is over once the state leaves READY, PLAY and BALLS_RETURNING. The extra 400 ms
        // lets the rows finish moving down before the checks.
        waitUntil(120, () -> GameData.gameState != GameState.READY && GameData.gameState != GameState.PLAY
                && GameData.gameState != GameState.BALLS_RETURNING);
        sleep(400);
    }

    /** Moves the lowest movable block of the map to the given row. */
    static void lowestTo(int row) {
        run(() -> {
            // Takes the first live, movable destructible block in list order and moves only that
            // one.
            for (Block b : blocks())
                if (b instanceof DestructibleBlock && !b.isDead() && !MapManager.getCurrentMap().isNotMovable(b)) {
                    b.setRow(row);
                    return;
                }
        });
    }

    /** Leaves every destructible block but the solid ones with the given health. */
    static void hitAllTo(int health) {
        run(() -> {
            // hit(health - target) leaves each block at the target: a block at health 7 with
            // target 0 gets hit(7). The win tests use target 0 and then shoot.
            for (Block b : blocks())
                if (b instanceof DestructibleBlock && !(b instanceof SolidBlock))
                    b.hit(((DestructibleBlock) b).getHealth() - health);
        });
    }

    @Test
    public void playALevel() {
        // Uses level 2, unless the open map is level 2, in which case it uses level 1.
        final int number = MapManager.getCurrentMapNumber() == 2 ? 1 : 2;
        openLevel(number);
        final HashMap<Block, Integer> rows = new HashMap<Block, Integer>();
        final int[] before = new int[1];
        run(() -> {
            assertEquals(number, MapManager.getCurrentMapNumber());
            assertEquals((int) GameData.ballsCount.get(number - 1), game().totalBallsCount);
            assertEquals(game().totalBallsCount, game().balls.size());
            for (Block b : blocks()) {
                rows.put(b, b.getRow());
                if (b instanceof DestructibleBlock) before[0]++;
            }
        });
        // A press at (60,600) dragged to (500,50) is expected to aim at 5°, with Vector2.angle in
        // degrees.
        touch("down", 60, 600);
        touch("drag", 500, 50);
        run(() -> assertEquals(5, ((Vector2) field(game(), "direction")).angle(), 0.01));
        launch(60, 600);
        run(() -> assertEquals(GameState.READY, GameData.gameState));
        sleep(300);
        // 300 ms after the launch, more than one ball and fewer than all of them are in play, as
        // the balls leave one by one.
        run(() -> assertTrue(game().ballsInPlay > 1 && game().ballsInPlay < game().balls.size()));
        shoot(60, 600);
        run(() -> {
            // Destroyed blocks leave the blocks list, so the missing ones count as destroyed. Each
            // survivor must be one row lower, and the score must be at least 10 per destroyed
            // block and shown on the score bar.
            int destroyed = before[0];
            for (Block b : blocks()) {
                assertEquals(rows.get(b) - 1, b.getRow());
                if (b instanceof DestructibleBlock) destroyed--;
            }
            assertTrue(destroyed > 0);
            assertTrue(GameData.currentScore >= 10 * destroyed);
            assertEquals(GameData.currentScore, game().scoreBar.getCurrentScore());
        });
    }

    @Test
    public void winningPaysStarsUnlocksAndGoesOn() throws Exception {
        openLevel(4);
        // Level 5 is locked again and level 4 is reset, so this win unlocks and pays anew; a
        // user.score of 45 sits just below 50.
        final int[] before = call(() -> {
            GameData.user.levels.remove(5);
            GameData.user.levels.put(4, 0);
            GameData.user.score = 45;
            GameData.user.firstRewardReceived = false;
            return new int[] {GameData.user.stars, GameData.user.gems};
        });
        hitAllTo(0);
        shoot(270, 600);
        run(() -> {
            assertEquals(GameState.WIN, GameData.gameState);
            assertTrue(game().resultWindow instanceof ResultWindow);
            // The stars lit in the result window's progress bar must equal the stars saved for
            // level 4 and the stars added to user.stars.
            int stars = 0;
            for (Star star : (Star[]) field(field(game().resultWindow, "progressBar"), "stars"))
                if (star.isEnabled()) stars++;
            assertEquals(stars, (int) GameData.user.levels.get(4));
            assertEquals(before[0] + stars, GameData.user.stars);
            assertTrue(GameData.user.levels.containsKey(5));
            // The win raises user.score from 45 to 50, where the first reward of 5 gems is
            // expected, already written to user.dat.
            assertEquals(50, GameData.user.score);
            assertEquals(before[1] + 5, GameData.user.gems);
            assertTrue(GameData.user.firstRewardReceived);
            assertEquals(before[1] + 5, savedUser().gems);
        });
        assertTrue(events().contains("finish Level 4"));

        // Taken before continuing: level 4's maximum score, and the result window's background
        // texture, which must be disposed (handle 0) once the window is gone.
        final int oldMax = call(() -> game().scoreBar.getMaxScore());
        final Texture dim = call(() -> ((Sprite) field(game().resultWindow, "background")).getTexture());
        clearEvents();
        tap(part(game().resultWindow, "continueButton"));
        // Continuing shows exactly one interstitial, whose continuation the Recorder runs at once.
        assertEquals("[interstitial]", events().toString());
        waitForAim();
        run(() -> {
            assertEquals(5, MapManager.getCurrentMapNumber());
            assertNull(game().resultWindow);
            assertEquals(0, dim.getTextureObjectHandle());
            assertEquals((int) GameData.ballsCount.get(4), game().balls.size());
            int max = MapManager.getCurrentMap().getMaxScore();
            assertEquals(max, game().scoreBar.getMaxScore());
            ScoreBarStar[] stars = field(game().scoreBar, "stars");
            // On level 5's bar, level 4's full score must light the second star but not the third,
            // which the new maximum lights.
            game().scoreBar.setCurrentScore(oldMax);
            assertTrue(oldMax < max && stars[1].isEnabled() && !stars[2].isEnabled());
            game().scoreBar.setCurrentScore(max);
            assertTrue(stars[2].isEnabled());
            // From 95 the next win reaches 100. There the test expects the second reward (a split,
            // as set here), user.score back at 0 and firstRewardReceived cleared.
            GameData.user.score = 95;
            GameData.user.secondReward = GameRewards.SPLIT;
        });
        final int splits = call(() -> GameData.user.splits);
        hitAllTo(0);
        shoot(270, 600);
        run(() -> {
            assertEquals(GameState.WIN, GameData.gameState);
            assertEquals(0, GameData.user.score);
            assertEquals(splits + 1, GameData.user.splits);
            assertFalse(GameData.user.firstRewardReceived);
        });
        clearEvents();
        tap(part(game().resultWindow, "exitButton"));
        assertEquals("[interstitial]", events().toString());
        assertTrue(call(() -> ScreenManager.getCurrentScreen() instanceof MenuScreen));
    }

    @Test
    public void theLastLevelIsReplayedAndItsWinKeepsTheMenu() {
        openLevel(1);
        run(() -> {
            // MapManager.next at level 500 stays at 500, so the last level is played again.
            MapManager.setCurrentMapNumber(500);
            MapManager.next();
            assertEquals(500, MapManager.getCurrentMapNumber());
            User user = GameData.user;
            // A throwaway user, with 501 open levels and nextDay set to the latest Date, must let
            // a new MenuScreen show without throwing. The finally block puts the real user back,
            // so later tests see their save.
            GameData.user = new User();
            GameData.user.nextDay = new Date(Long.MAX_VALUE);
            for (int i = 1; i <= 501; i++) GameData.user.levels.put(i, 0);
            try {
                new MenuScreen().show();
            } finally {
                GameData.user = user;
            }
        });
        showMenu();
    }

    @Test
    public void losingOffersThreeLinesThenFails() throws Exception {
        // 1000 gems cover the first price, and moving a block to row 0 makes the next turn a loss.
        openLevel(1);
        run(() -> GameData.user.gems = 1000);
        lowestTo(0);
        shoot(270, 600);
        run(() -> {
            assertEquals(GameState.LOSE, GameData.gameState);
            assertTrue(game().resultWindow instanceof HelpWindow);
        });
        // Deleting lines costs 200 here, from 1000 to 800, and the save happens at once. The next
        // price is 300, play returns to PAUSE, and every block in rows 0 to 2 is dead while all
        // the others live.
        tap(part(game().resultWindow, "deleteLinesButton"));
        run(() -> {
            assertEquals(800, GameData.user.gems);
            assertEquals(800, savedUser().gems);
            assertEquals(300, GameData.currentPriceForDeleting);
            assertEquals(GameState.PAUSE, GameData.gameState);
            assertFalse(game().resultWindow.isVisible());
            for (Block b : blocks()) assertEquals(b.getRow() <= 2, b.isDead());
        });

        // With 300 gems, the second offer spends nothing and the game stays lost.
        run(() -> GameData.user.gems = 300);
        lowestTo(0);
        shoot(270, 600);
        tap(part(game().resultWindow, "deleteLinesButton"));
        run(() -> {
            assertEquals(300, GameData.user.gems);
            assertEquals(GameState.LOSE, GameData.gameState);
        });
        // Within 10.5 s the help window gives way to a ResultWindow, and continuing replays level
        // 1.
        sleep(10500);
        run(() -> assertTrue(game().resultWindow instanceof ResultWindow));
        tap(part(game().resultWindow, "continueButton"));
        waitForAim();
        run(() -> {
            assertEquals(1, MapManager.getCurrentMapNumber());
            assertNull(game().resultWindow);
        });

        // After a third loss, the exitButton of the window then shown must leave a ResultWindow,
        // with the game still lost.
        lowestTo(0);
        shoot(270, 600);
        tap(part(game().resultWindow, "exitButton"));
        run(() -> {
            assertTrue(game().resultWindow instanceof ResultWindow);
            assertEquals(GameState.LOSE, GameData.gameState);
        });
    }

    @Test
    public void pauseMenuFreezesAndLeads() {
        openLevel(1);
        // Pausing one second into a turn must freeze the balls: a ball's y is unchanged 200 ms
        // later.
        launch(270, 600);
        sleep(1000);
        tap(part(game(), "pauseButton"));
        final GameMenu menu = game().gameMenu;
        final float[] y = call(() -> {
            assertEquals(GameState.GAME_MENU, GameData.gameState);
            assertTrue(menu.isVisible());
            return new float[] {game().balls.get(0).getY()};
        });
        sleep(200);
        assertEquals(y[0], call(() -> game().balls.get(0).getY()), 0);
        tap(part(menu, "continueButton"));
        run(() -> assertEquals(GameState.PLAY, GameData.gameState));
        shoot(270, 600);

        key(4);
        run(() -> assertEquals(GameState.GAME_MENU, GameData.gameState));
        tap(part(menu, "soundButton"));
        assertFalse(GameData.soundOn);
        tap(part(menu, "soundButton"));
        assertTrue(GameData.soundOn);
        // Retry starts the level over from its preview and hides the menu.
        tap(part(menu, "retryButton"));
        run(() -> {
            assertEquals(GameState.PREVIEW, GameData.gameState);
            assertFalse(menu.isVisible());
        });
        waitForAim();

        tap(part(game(), "pauseButton"));
        final AlertDialogNoYes dialog = field(game(), "alertDialogNoYes");
        // The menu button asks first: negative only hides the dialog, and positive shows one
        // interstitial and returns to the menu.
        tap(part(menu, "menuButton"));
        assertTrue(call(dialog::isVisible));
        tap(part(dialog, "negative"));
        assertFalse(call(dialog::isVisible));
        tap(part(menu, "menuButton"));
        clearEvents();
        tap(part(dialog, "positive"));
        assertEquals("[interstitial]", events().toString());
        assertTrue(call(() -> ScreenManager.getCurrentScreen() instanceof MenuScreen));
    }

    @Test
    public void aDamageEffectLetsATapThroughToThePauseMenu() {
        openLevel(1);
        tap(part(game(), "pauseButton"));
        // The first block's damageEffect actor is centered on the continue button, and the tap
        // must still reach the button.
        final Actor button = part(game().gameMenu, "continueButton");
        run(() -> {
            Actor effect = field(blocks().get(0), "damageEffect");
            Vector2 p = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
            effect.setX(p.x - effect.getWidth() / 2);
            effect.setY(p.y - effect.getHeight() / 2);
        });
        tap(button);
        run(() -> {
            assertFalse(game().gameMenu.isVisible());
            // The menu was opened before any launch, so closing it is expected to return to PAUSE.
            assertEquals(GameState.PAUSE, GameData.gameState);
        });
    }

    @Test
    public void trapExplodesForAnItemOrGems() throws Exception {
        openLevel(2);
        run(() -> {
            // One item and 50 gems: the first tap uses the item and saves. The second tap finds
            // neither an item nor the 100 gems, so it changes nothing.
            GameData.user.traps = 1;
            GameData.user.gems = 50;
        });
        final Actor trap = part(game(), "trapBonusButton");
        tap(trap);
        run(() -> {
            assertEquals(0, GameData.user.traps);
            assertEquals(0, savedUser().traps);
            assertTrue(part(game(), "explosion").isVisible());
        });
        // Block 0's health is read after 1600 ms, once the first explosion has had time to act, to
        // show that the second tap does not hit it.
        sleep(1600);
        final int[] health = call(() -> new int[] {((DestructibleBlock) blocks().get(0)).getHealth()});
        tap(trap);
        run(() -> {
            assertEquals(50, GameData.user.gems);
            assertEquals(health[0], ((DestructibleBlock) blocks().get(0)).getHealth());
            GameData.user.gems = 1000;
        });
        clearEvents();
        // With every block at 1, a paid explosion logs spend 100 first, leaves 900 gems and brings
        // the win within 5 s.
        hitAllTo(1);
        tap(trap);
        assertEquals("[spend 100]", events().subList(0, 1).toString());
        run(() -> assertEquals(900, GameData.user.gems));
        waitUntil(5, () -> GameData.gameState == GameState.WIN);
        run(() -> assertTrue(game().resultWindow instanceof ResultWindow));
    }

    @Test
    public void splitAddsBallsForOneTurn() {
        openLevel(1);
        run(() -> {
            GameData.user.splits = 1;
            // 17 balls, as after a +2 bonus, so that 60 % of them is no whole number.
            game().createBall(GameData.newStartPosition.x);
            game().createBall(GameData.newStartPosition.x);
            game().totalBallsCount += 2;
        });
        final Actor split = part(game(), "splitBonusButton");
        // With 17 balls, 17 × 0.6 = 10.2 adds 10 balls and 17 × 1.6 = 27.2 stores 27, so the count
        // and the list agree at 27.
        tap(split);
        run(() -> {
            assertEquals(0, GameData.user.splits);
            assertEquals(27, game().totalBallsCount);
            assertEquals(27, game().balls.size());
            GameData.user.gems = 1000;
        });
        // splitUsed stays set for the turn, so a second tap spends no gems and adds no balls.
        tap(split);
        run(() -> {
            assertEquals(1000, GameData.user.gems);
            assertEquals(27, game().balls.size());
        });
        shoot(270, 600);
        run(() -> {
            assertEquals(17, game().totalBallsCount);
            assertEquals(17, game().balls.size());
            assertFalse(GameData.splitUsed);
        });
    }

    @Test
    public void returnButtonEndsTheTurn() {
        openLevel(1);
        final HashMap<Block, Integer> rows = new HashMap<Block, Integer>();
        run(() -> {
            for (Block b : blocks()) rows.put(b, b.getRow());
        });
        // The return button is tapped 300 ms into the turn. Afterwards every ball must be stopped
        // at newStartPosition.x and every block must be one row lower, as after a normal turn.
        launch(60, 600);
        sleep(300);
        tap(part(game(), "ballReturnButton"));
        run(() -> assertEquals(GameState.BALLS_RETURNING, GameData.gameState));
        waitUntil(10, () -> GameData.gameState == GameState.PAUSE);
        sleep(400);
        run(() -> {
            for (Ball ball : game().balls) {
                assertTrue(ball.isStop());
                assertEquals(GameData.newStartPosition.x, ball.getX(), 0.01);
            }
            for (Block b : blocks()) assertEquals(rows.get(b) - 1, b.getRow());
        });
    }

    @Test
    public void themeSwitchTogglesTheLook() {
        openLevel(1);
        final Actor button = part(game(), "switchModeButton");
        final UsableBonusButton trap = field(game(), "trapBonusButton");
        // The first tap switches to theme 0, with light backgrounds and black fonts and shapes. A
        // tap right after it is ignored, and one 2.1 s later switches to theme 1.
        tap(button);
        run(() -> {
            assertEquals(0, GameData.currentTheme);
            assertSame(field(trap, "lightBackground"), field(trap, "background"));
            assertEquals(Color.BLACK, Assets.smallFnt.getColor());
            assertEquals(Color.BLACK, ((ShapeRenderer) field(game(), "sr")).getColor());
        });
        tap(button);
        assertEquals(0, GameData.currentTheme);
        sleep(2100);
        tap(button);
        run(() -> {
            assertEquals(1, GameData.currentTheme);
            assertSame(field(trap, "darkBackground"), field(trap, "background"));
            assertEquals(Color.WHITE, Assets.smallFnt.getColor());
        });
    }

    @Test
    public void speedDoublesWhileTheBallsAreOut() {
        openLevel(1);
        launch(60, 600);
        // The speed, set to 0.25 after launch, must be 0.5 with the speedBoost actor animating
        // after 12.3 s, and 1 after 5 s more. Ending the turn restores defaultSpeed.
        run(() -> GameData.speed = 0.25f);
        sleep(12300);
        run(() -> {
            assertEquals(0.5f, GameData.speed, 0);
            assertTrue(part(game(), "speedBoost").getActions().size > 0);
        });
        sleep(5000);
        assertEquals(1f, GameData.speed, 0);
        tap(part(game(), "ballReturnButton"));
        waitUntil(10, () -> GameData.gameState == GameState.PAUSE);
        assertEquals(GameData.defaultSpeed, GameData.speed, 0);
    }

    @Test
    public void warningBlinksUntilTheNextLaunch() {
        openLevel(1);
        // A block moved to row 1 is expected to raise the warning after one turn, and the blink
        // hides on the next launch.
        lowestTo(1);
        shoot(270, 600);
        final Actor blink = part(game(), "warningBlink");
        run(() -> assertTrue(game().warning && blink.isVisible()));
        launch(270, 600);
        run(() -> assertFalse(blink.isVisible()));
    }
}
