/*
 * Plays the 100-balls and classic modes end to end with the shooting helpers of LevelJobsTest. The
 * 100-balls test fires one volley, checks the win, the score that wraps at 100 with its trap
 * reward and the progress bar, then continues with an interstitial and a reset round and finally
 * exits to the menu. The classic test checks that each shot scores and pushes a new, tougher row,
 * that a loss shows a HelpWindow before the result window, that the record is saved, and that
 * continuing restarts the score. countedScore reads a result window's final number once its
 * count-up is done.
 */
package com.renteren;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.renteren.Objects.Blocks.Block;
import com.renteren.Objects.Blocks.DestructibleBlock;
import com.renteren.Objects.Blocks.IncreaseBallsCountBonusBlock;
import com.renteren.Objects.Blocks.LineLaserBlock;
import com.renteren.Objects.Blocks.RectangleBlock;
import com.renteren.Objects.Blocks.TriangleBlock;
import com.renteren.Screens.ClassicModeScreen;
import com.renteren.Screens.MenuScreen;
import com.renteren.Screens.Mode100Balls;
import com.renteren.UI.ClassicModeResultWindow;
import com.renteren.UI.HelpWindow.HelpWindow;
import com.renteren.UI.Result100BallsWindow.Result100BallWindow;

import org.junit.Test;

import static com.renteren.GameHarness.*;
import static com.renteren.LevelJobsTest.*;
import static org.junit.Assert.*;

public class ModesTest {

    /** Waits for the count-up of a result window and returns the text it ends on. */
    static String countedScore() {
        // 1500 ms lets the count-up finish so the text holds its final value.
        sleep(1500);
        return call(() -> text((GlyphLayout) field(current().resultWindow, "layout")));
    }

    @Test
    public void hundredBallsIsOneShotWithAResult() {
        showMenu();
        tap(part(MenuJobsTest.menu(), "button100Ball"));
        final Mode100Balls mode = (Mode100Balls) ScreenManager.getScreen("Mode100BallsScreen");
        run(() -> {
            assertSame(mode, current());
            assertEquals(100, mode.balls.size());
            assertFalse(blocks().isEmpty());
        });
        waitForAim();
        final int[] before = call(() -> {
            // A score of 95 plus the 5 this shot adds wraps to 0, and crossing 100 must pay the
            // trap set as second reward.
            GameData.user.score = 95;
            GameData.user.secondReward = GameRewards.TRAP;
            return new int[] {GameData.user.score, GameData.user.traps};
        });
        touch("down", 270, 600);
        touch("drag", 500, 50);
        // The drag toward the lower right must give an aim of 5 degrees, within 0.01.
        run(() -> assertEquals(5, ((Vector2) field(mode, "direction")).angle(), 0.01));
        shoot(270, 600);
        run(() -> {
            assertEquals(GameState.WIN, GameData.gameState);
            assertTrue(mode.resultWindow instanceof Result100BallWindow);
            assertEquals((before[0] + 5) % 100, GameData.user.score);
            assertEquals(before[1] + 1, GameData.user.traps);
            TextureRegion bar = field(field(mode.resultWindow, "progressBar"), "fullBar");
            // The bar's region width is the score's share of its texture width; with the score at
            // 0 the width is 0.
            assertEquals((int) (GameData.user.score / 100f * bar.getTexture().getWidth()), bar.getRegionWidth());
        });
        assertEquals(Integer.toString(GameData.currentScore), countedScore());
        // Launching again while the result window is up must leave the state at WIN.
        launch(270, 600);
        assertEquals(GameState.WIN, GameData.gameState);

        // Keeps the preview background's texture; after continue its handle must read 0, meaning
        // the GL texture was deleted.
        final Texture dim = call(() -> ((Sprite) field(field(mode, "preview"), "background")).getTexture());
        clearEvents();
        tap(part(mode.resultWindow, "continueButton"));
        assertEquals("interstitial", events().get(0));
        waitForAim();
        run(() -> {
            assertNull(mode.resultWindow);
            assertEquals(0, dim.getTextureObjectHandle());
            assertEquals(100, mode.balls.size());
            assertEquals(0, GameData.currentScore);
            // A new round shows both bonus buttons and hides ball return.
            assertTrue(part(mode, "splitBonusButton").isVisible() && part(mode, "trapBonusButton").isVisible());
            assertFalse(part(mode, "ballReturnButton").isVisible());
        });
        shoot(270, 600);
        clearEvents();
        tap(part(mode.resultWindow, "exitButton"));
        // Exiting logs only an interstitial before the menu returns.
        assertEquals("[interstitial]", events().toString());
        assertTrue(call(() -> ScreenManager.getCurrentScreen() instanceof MenuScreen));
    }

    @Test
    public void classicAddsLinesUntilLostAndKeepsTheRecord() throws Exception {
        showMenu();
        // A record of 0 means the record after the loss equals this run's score.
        run(() -> GameData.user.classicRecord = 0);
        tap(part(MenuJobsTest.menu(), "classic"));
        final ClassicModeScreen classic = (ClassicModeScreen) ScreenManager.getScreen("ClassicModeScreen");
        run(() -> {
            assertSame(classic, current());
            assertEquals(1, classic.balls.size());
            // The first line puts at most six blocks in row 10, each destructible one at health 1.
            assertTrue(blocks().size() <= 6);
            for (Block b : blocks()) {
                assertEquals(10, b.getRow());
                assertTrue(b instanceof RectangleBlock || b instanceof TriangleBlock
                        || b instanceof IncreaseBallsCountBonusBlock || b instanceof LineLaserBlock);
                if (b instanceof DestructibleBlock) assertEquals(1, ((DestructibleBlock) b).getHealth());
            }
        });
        waitForAim();
        shoot(270, 600);
        run(() -> {
            assertEquals(1, GameData.currentScore);
            for (Block b : blocks()) {
                // A shot moves the old row down to 9 and adds a new row 10 with health 2.
                assertTrue(b.getRow() == 9 || b.getRow() == 10);
                if (b.getRow() == 10 && b instanceof DestructibleBlock)
                    assertEquals(2, ((DestructibleBlock) b).getHealth());
            }
        });

        lowestTo(0);
        shoot(270, 600);
        // Losing first shows a HelpWindow; only its exit button opens the result window with the
        // saved record of 2.
        run(() -> assertTrue(classic.resultWindow instanceof HelpWindow));
        tap(part(classic.resultWindow, "exitButton"));
        run(() -> {
            assertTrue(classic.resultWindow instanceof ClassicModeResultWindow);
            assertEquals(2, GameData.user.classicRecord);
            assertEquals(2, savedUser().classicRecord);
        });
        assertEquals("2", countedScore());

        tap(part(classic.resultWindow, "continueButton"));
        waitForAim();
        shoot(270, 600);
        run(() -> {
            // Continuing restarts the score, so one shot reads 1 both in memory and on the label.
            assertEquals(1, GameData.currentScore);
            assertEquals("1", text((GlyphLayout) field(classic, "currentScoreLayout")));
        });
    }
}
