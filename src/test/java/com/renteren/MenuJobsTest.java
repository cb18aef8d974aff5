/*
 * Drives the menu screen through GameHarness and checks its jobs: startup loading, the level
 * grid's layout and scrolling, the daily reward, the video gem button, the side panel's sound
 * switch and links, the exit dialog, and saving the user. Each test taps or drags at screen
 * coordinates, then reads private members by name through field and part, so a renamed field or
 * moved button breaks the test. Several taps aimed at overlays land over open level tiles, as the
 * inline notes say, so the checks also show that the overlay takes the touch and no level opens.
 */
package com.renteren;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renteren.Screens.ClassicModeScreen;
import com.renteren.Screens.GameScreen;
import com.renteren.Screens.MenuScreen;
import com.renteren.Screens.Mode100Balls;
import com.renteren.UI.AlertDialogNoMoreYes;
import com.renteren.UI.DayRewardWindow.DayRewardWindow;
import com.renteren.UI.MenuScreen.ContextMenu.ContextMenu;
import com.renteren.UI.MenuScreen.Level;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import static com.renteren.GameHarness.*;
import static org.junit.Assert.*;

public class MenuJobsTest {

    /**
     * Casts the screen registered under "MenuScreen", so the cast fails if another type is stored
     * under that key.
     */
    static MenuScreen menu() {
        return (MenuScreen) ScreenManager.getScreen("MenuScreen");
    }

    /** A release in the left two thirds also closes the side panel, so its buttons are tapped right of it. */
    static void tapRight(Actor button) {
        // The point sits 200 px right of and 35 px above the button's lower-left corner.
        tap(button.getX() + 200, button.getY() + 35);
    }

    @Test
    public void startLoadsEverythingAndShowsTheMenu() {
        start();
        run(() -> {
            assertNotNull(Assets.loadingAtlas.findRegion("logo"));
            // Progress must be exactly 1, with zero tolerance, so every queued asset has finished
            // loading before the menu appears.
            assertEquals(1f, Assets.getInstance().manager.getProgress(), 0f);
            assertTrue(Assets.getInstance().manager.isLoaded("sound/lose.mp3"));
            assertNotNull(Assets.blocksCountFont);
            // A fresh start must already hold an entry for level 1.
            assertTrue(GameData.user.levels.containsKey(1));
            assertTrue(ScreenManager.getScreen("GameScreen") instanceof GameScreen);
            assertTrue(ScreenManager.getScreen("Mode100BallsScreen") instanceof Mode100Balls);
            assertTrue(ScreenManager.getScreen("ClassicModeScreen") instanceof ClassicModeScreen);
            assertTrue(ScreenManager.getCurrentScreen() instanceof MenuScreen);
        });
    }

    @Test
    public void levelGridScrollsWithinItsBounds() {
        unlock(15);
        showMenu();
        final ArrayList<Level> tiles = field(menu(), "levelList");
        final Group levels = field(menu(), "levels");
        final int locked = call(() -> {
            // The grid holds 500 tiles; tiles 0 and 4 share a row, tile 5 sits above 4, and tile 9
            // lines up with 0, so rows of five alternate direction as they climb.
            assertEquals(500, levels.getChildren().size);
            assertEquals(tiles.get(0).getY(), tiles.get(4).getY(), 0);
            assertTrue(tiles.get(0).getX() < tiles.get(4).getX());
            assertEquals(tiles.get(4).getX(), tiles.get(5).getX(), 0);
            assertTrue(tiles.get(5).getY() > tiles.get(4).getY());
            assertEquals(tiles.get(0).getX(), tiles.get(9).getX(), 0);
            assertTrue((Boolean) field(tiles.get(0), "opened"));
            assertNotNull(field(tiles.get(0), "layout"));
            // Counts stored levels from 1 upward; if levels 1 to 15 are stored, i ends at 15, and
            // tile 15, which holds level 16, must be closed.
            int i = 0;
            while (GameData.user.levels.containsKey(i + 1)) i++;
            assertFalse((Boolean) field(tiles.get(i), "opened"));
            return i;
        });
        // Tapping a closed tile must leave the menu current.
        tap(tiles.get(locked));
        assertTrue(call(() -> ScreenManager.getCurrentScreen() instanceof MenuScreen));

        touch("down", 270, 300);
        touch("drag", 270, 295);
        // A 5 px drag moves the group by exactly -5, so the grid follows the finger one to one.
        assertEquals(-5f, call(levels::getY), 0);
        touch("up", 270, 295);
        // After release the fling keeps moving for a second; it must pass -5 yet stay within the
        // -12288 bound.
        sleep(1000);
        float flung = call(levels::getY);
        assertTrue(flung < -5 && flung >= -12288);

        touch("down", 270, 700);
        touch("drag", 270, 130);
        touch("up", 270, 130);
        sleep(500);
        // A long drag in each direction clamps the scroll range to -12288 at the bottom and 0 at
        // the top.
        assertEquals(-12288f, call(levels::getY), 0);
        touch("down", 270, 130);
        touch("drag", 270, 700);
        touch("up", 270, 700);
        sleep(500);
        assertEquals(0f, call(levels::getY), 0);

        // A drag that starts on open level 3 scrolls and opens no level.
        touch("down", 270, 166);
        // Two drag events at the same point make the 40 px move register as a scroll.
        touch("drag", 270, 126);
        touch("drag", 270, 126);
        touch("up", 270, 126);
        frames(1);
        assertTrue(call(() -> ScreenManager.getCurrentScreen() instanceof MenuScreen));
        assertEquals(-40f, call(levels::getY), 0);
        // Puts the grid back at the top so it is not left scrolled.
        run(() -> levels.setY(0));
    }

    @Test
    public void dailyRewardIsGrantedWhenDue() throws Exception {
        start();
        final int[] items = call(() -> {
            // A next-day time at the epoch makes the reward due now, and day 6 selects the reward
            // that pays one trap and one split.
            GameData.user.nextDay = new Date(0);
            GameData.user.currentDay = 6;
            return new int[] {GameData.user.traps, GameData.user.splits, GameData.user.gems};
        });
        showMenu();
        final DayRewardWindow window = field(menu(), "dayRewardWindow");
        run(() -> {
            assertEquals(items[0] + 1, GameData.user.traps);
            assertEquals(items[1] + 1, GameData.user.splits);
            assertEquals(6, (int) field(window, "currentDay"));
            assertTrue(window.isVisible() && window.getStage() != null);
            assertEquals(7, GameData.user.currentDay);
            // After the grant nextDay lies 24 hours (86400000 ms) ahead; the 10 s slack covers the
            // time the test itself takes.
            long ahead = GameData.user.nextDay.getTime() - System.currentTimeMillis();
            assertTrue(ahead > 86390000 && ahead <= 86400000);
            assertEquals(7, savedUser().currentDay);
        });
        tap(part(window, "okButton"));
        assertFalse(call(window::isVisible));

        // Making it due again pays the day-7 reward, 300 gems, and wraps currentDay back to 1.
        run(() -> GameData.user.nextDay = new Date(0));
        showMenu();
        run(() -> {
            assertEquals(items[2] + 300, GameData.user.gems);
            assertEquals(1, GameData.user.currentDay);
        });

        // A third visit without resetting nextDay must grant nothing and must put no reward window
        // on the UI stage.
        showMenu();
        run(() -> {
            assertEquals(items[2] + 300, GameData.user.gems);
            assertEquals(1, GameData.user.currentDay);
            for (Actor actor : ((Stage) field(menu(), "uiStage")).getActors())
                assertFalse(actor instanceof DayRewardWindow);
        });
    }

    @Test
    public void rewardButtonPaysTenGemsAfterTheVideo() throws Exception {
        showMenu();
        final int gems = call(() -> GameData.user.gems);
        // The tap must log a "rewarded" event, and the 10 gems must reach memory, the save and the
        // gem label.
        tap(part(menu(), "rewardButton"));
        assertTrue(events().contains("rewarded"));
        run(() -> {
            assertEquals(gems + 10, GameData.user.gems);
            assertEquals(gems + 10, savedUser().gems);
            assertEquals(Integer.toString(gems + 10), text((GlyphLayout) field(menu(), "gemsLayout")));
        });
    }

    @Test
    public void sideMenuTogglesSoundAndOpensLinks() {
        unlock(15);
        showMenu();
        tap(part(menu(), "settingsButton"));
        // The state changes at once, but the panel needs the 500 ms wait to slide 366 px left of
        // its closed x of 540.
        assertEquals(MenuScreen.MenuState.SIDE_MENU_OPEN, menu().menuState);
        sleep(500);
        final ContextMenu panel = field(menu(), "contextMenu");
        assertEquals(540f - 366f, call(panel::getX), 0);

        final HashMap<String, Music> sounds = field(SoundManager.getInstance(), "sounds");
        final Music click = sounds.get("button_click");
        final int[] plays = new int[1];
        // Swaps the click sound for a proxy that only counts play calls, so the sound switch can
        // be checked without audio.
        sounds.put("button_click", (Music) Proxy.newProxyInstance(Music.class.getClassLoader(),
                new Class[] {Music.class}, (proxy, method, args) -> {
                    if (method.getName().equals("play")) plays[0]++;
                    return null;
                }));
        try {
            tapRight(field(panel, "soundButton"));
            run(() -> {
                assertFalse(GameData.soundOn);
                SoundManager.getInstance().play("button_click");
            });
            // With sound off, play must not reach the Music object.
            assertEquals(0, plays[0]);
            tapRight(field(panel, "soundButton"));
            run(() -> {
                assertTrue(GameData.soundOn);
                SoundManager.getInstance().play("button_click");
            });
            assertEquals(1, plays[0]);
        } finally {
            // Restores the real click sound even if an assertion fails.
            sounds.put("button_click", click);
        }

        tapRight(field(panel, "reviewButton"));
        tap(400, 390); // share, over open level 14
        // Review opens the app link and share fires; the menu must stay current though the share
        // tap lies over a level.
        assertTrue(events().contains("open app-link"));
        assertTrue(events().contains("share"));
        assertTrue(call(() -> ScreenManager.getCurrentScreen() instanceof MenuScreen));

        // A tap at x 100, in the left part of the screen, closes the panel, which slides back to x
        // 540.
        tap(100, 500);
        assertEquals(MenuScreen.MenuState.SIDE_MENU_CLOSE, menu().menuState);
        sleep(500);
        assertEquals(540f, call(panel::getX), 0);
    }

    @Test
    public void moreButtonOpensTheCompanyLink() {
        showMenu();
        tap(part(menu(), "moreButton"));
        // The event log must hold exactly this one entry.
        assertEquals("[open company-link]", events().toString());
    }

    @Test
    public void exitDialogClosesOrExits() {
        unlock(15);
        showMenu();
        final AlertDialogNoMoreYes dialog = field(menu(), "alertDialogNoMoreYes");
        tap(part(menu(), "quitButton"));
        assertTrue(call(dialog::isVisible));
        assertEquals(MenuScreen.MenuState.EXIT_MENU_OPEN, menu().menuState);
        // No hides the dialog and returns the state to SIDE_MENU_CLOSE, not to the open side
        // panel.
        tap(145, 190); // No, over open level 2
        assertFalse(call(dialog::isVisible));
        assertEquals(MenuScreen.MenuState.SIDE_MENU_CLOSE, menu().menuState);

        // Key code 4 is the libGDX BACK key; it reopens the exit dialog.
        key(4);
        assertTrue(call(dialog::isVisible));
        tap(270, 190); // More, over open level 3
        assertEquals("[open company-link]", events().toString());
        // More opens the company link but must not request exit; only Yes does.
        assertFalse(exitRequested);
        tap(390, 190); // Yes, over open level 4
        assertTrue(exitRequested);
    }

    @Test
    public void userChangesSurviveARestart() {
        start();
        run(() -> {
            User user = GameData.user;
            user.gems = 777;
            user.stars = 5;
            user.levels.put(2, 3);
            user.traps = 3;
            user.splits = 4;
            user.classicRecord = 9;
            user.currentDay = 5;
            GameData.save();
            // A fresh User makes every following check read the values back from storage rather
            // than from the old object.
            GameData.user = new User();
            GameData.load();
            assertEquals(777, GameData.user.gems);
            assertEquals(5, GameData.user.stars);
            assertEquals(3, (int) GameData.user.levels.get(2));
            assertEquals(3, GameData.user.traps);
            assertEquals(4, GameData.user.splits);
            assertEquals(9, GameData.user.classicRecord);
            assertEquals(5, GameData.user.currentDay);
            assertEquals(user.nextDay, GameData.user.nextDay);
        });
    }
}
