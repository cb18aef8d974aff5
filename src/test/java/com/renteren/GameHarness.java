/*
 * Runs the real game inside the JUnit process and lets tests drive it. start boots Main once in a
 * desktop window on a daemon thread, with a Recorder as each of the four platform services, and
 * waits for the menu. call and run post work to the render thread and block until it has run, so
 * assertions and game changes happen between frames. touch, tap and key feed input to the current
 * input processor, and field reads private state by reflection. The events list is written on the
 * render thread and read on the test thread under its own lock.
 */
package com.renteren;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renteren.Interfaces.AdsManager;
import com.renteren.Interfaces.Logger;
import com.renteren.Interfaces.Share;
import com.renteren.Interfaces.URLOpener;
import com.renteren.Screens.MenuScreen;
import com.renteren.desktop.DesktopLauncher;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;

/**
 * Boots the real Main once per test run in an Lwjgl3Application, with recording platform services,
 * and drives it from the test thread: steps run on the render thread, taps and keys go through
 * Gdx.input.getInputProcessor() in window coordinates.
 */
public final class GameHarness {
    /** Everything that reached the platform services, in order. */
    public static final List<String> events = new ArrayList<String>();
    /**
     * Set when the game calls exit, which here no longer ends the app. It is volatile so that a
     * test thread sees the write from the render thread.
     */
    public static volatile boolean exitRequested;
    /**
     * Guarded by start's lock, so concurrent callers boot the game once.
     */
    private static boolean started;

    /**
     * Works like Runnable but may throw checked exceptions, which call passes back as failures.
     */
    public interface Step {
        void run() throws Exception;
    }

    public static synchronized void start() {
        if (started) return;
        started = true;
        // Deleting user.dat first lets the game start from a fresh save.
        new File("user.dat").delete();
        // The Lwjgl3Application constructor runs the game loop until the app ends, so it gets its
        // own thread. As a daemon, that thread does not keep the JVM alive after the tests.
        Thread thread = new Thread(() -> new Lwjgl3Application(new Main(new Recorder(), new Recorder(),
                new Recorder(), new Recorder()), DesktopLauncher.createConfiguration()) {
            @Override
            public void exit() {
                exitRequested = true;
            }
        });
        thread.setDaemon(true);
        thread.start();
        long end = System.currentTimeMillis() + 60000;
        // Gdx.app and Gdx.input are set as the app starts; polling for up to 60 s avoids posting
        // runnables before there is an app.
        while (Gdx.app == null || Gdx.input == null) {
            if (System.currentTimeMillis() > end) fail("the game did not start");
            sleep(50);
        }
        waitUntil(60, () -> ScreenManager.getCurrentScreen() instanceof MenuScreen);
    }

    /** Opens levels 1..count in the save, as won levels are. */
    public static void unlock(final int count) {
        start();
        run(() -> {
            for (int i = 1; i <= count; i++) if (!GameData.user.levels.containsKey(i)) GameData.user.levels.put(i, 0);
        });
    }

    /** Shows the menu with a clean slate of events. */
    public static void showMenu() {
        start();
        run(() -> ScreenManager.setScreen("MenuScreen"));
        frames(2);
        clearEvents();
    }

    /**
     * Must be called from the test thread: from the render thread, the posted runnable could not
     * run during the wait, which would fail after 30 s. The latch ends the wait and also makes the
     * result written on the render thread visible here. countDown follows the catch, so a failing
     * step still releases it, and its Throwable comes back wrapped in an AssertionError.
     */
    public static <T> T call(final Callable<T> callable) {
        final Object[] result = new Object[1];
        final Throwable[] error = new Throwable[1];
        final CountDownLatch latch = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = callable.call();
            } catch (Throwable t) {
                error[0] = t;
            }
            latch.countDown();
        });
        try {
            if (!latch.await(30, TimeUnit.SECONDS)) fail("the render thread did not answer");
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (error[0] != null) throw new AssertionError(error[0]);
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    public static void run(final Step step) {
        call(() -> {
            step.run();
            return null;
        });
    }

    /** Polls the condition on the render thread until it holds. */
    public static void waitUntil(double seconds, Callable<Boolean> condition) {
        // Each poll is a call, so the condition is read on the render thread, with 30 ms between
        // polls.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!call(condition)) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            sleep(30);
        }
    }

    public static void frames(int count) {
        // Posted runnables run once per frame, so each empty call waits for at least one frame.
        for (int i = 0; i < count; i++) call(() -> null);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Window coordinates of a point of the 540-wide virtual screen (y up). */
    public static Vector2 window(float x, float y) {
        // Scales to the window and flips y, since window y grows downward. With vWidth 540, x =
        // 270 maps to the middle of the window's width.
        return new Vector2(x * Gdx.graphics.getWidth() / GameData.vWidth,
                (GameData.vHeight - y) * Gdx.graphics.getHeight() / GameData.vHeight);
    }

    public static void touch(final String kind, final float x, final float y) {
        run(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            Vector2 w = window(x, y);
            // Coordinates are cut to ints, and pointer 0 and button 0 are used for every touch.
            if (kind.equals("down")) input.touchDown((int) w.x, (int) w.y, 0, 0);
            else if (kind.equals("drag")) input.touchDragged((int) w.x, (int) w.y, 0);
            else input.touchUp((int) w.x, (int) w.y, 0, 0);
        });
    }

    /** A touch down and up at a point of the virtual screen. */
    public static void tap(float x, float y) {
        touch("down", x, y);
        touch("up", x, y);
        // One more frame passes, so the game gets a frame to act on the tap before the test
        // checks.
        frames(1);
    }

    /** Taps the middle of an actor that lies on a stage of the virtual screen. */
    public static void tap(final Actor actor) {
        // Correct only when the actor's stage uses virtual-screen coordinates.
        Vector2 p = call(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        tap(p.x, p.y);
    }

    public static void key(final int keycode) {
        run(() -> {
            Gdx.input.getInputProcessor().keyDown(keycode);
            Gdx.input.getInputProcessor().keyUp(keycode);
        });
        frames(1);
    }

    /** The text a layout was last set to. */
    public static String text(GlyphLayout layout) {
        // Rebuilds the string from each glyph's id, which BitmapFont sets to its character code.
        StringBuilder text = new StringBuilder();
        for (GlyphLayout.GlyphRun run : layout.runs)
            for (BitmapFont.Glyph glyph : run.glyphs) text.append((char) glyph.id);
        return text.toString();
    }

    /** The user as user.dat holds it. */
    public static User savedUser() throws Exception {
        // Reads the save file, so tests can check that GameData.save ran.
        return (User) GameData.deserialize(Gdx.files.local("user.dat").readBytes());
    }

    /** An actor kept in a private field. */
    public static Actor part(Object owner, String name) {
        return field(owner, name);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // For a Class, the static field is read with a null owner. Otherwise the search walks
            // up the superclasses until one declares the name, and a missing field ends as a
            // RuntimeException.
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            while (true) {
                try {
                    Field f = type.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(owner instanceof Class ? null : owner);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                    if (type == null) throw e;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void clearEvents() {
        synchronized (events) {
            events.clear();
        }
    }

    public static List<String> events() {
        synchronized (events) {
            return new ArrayList<String>(events);
        }
    }

    private static void record(String event) {
        synchronized (events) {
            events.add(event);
        }
    }

    /** Records every call; ads report a connection and run their continuation at once. */
    static class Recorder implements AdsManager, URLOpener, Share, Logger {
        /**
         * then.run() is called on the caller's thread before this returns, so the game's step
         * after an ad happens inside the show call.
         */
        public void showInterstitialAd(Runnable then) {
            record("interstitial");
            then.run();
        }

        public void showRewardedVideoAd(Runnable then) {
            record("rewarded");
            then.run();
        }

        public void showBannerAd() {
            record("banner");
        }

        public void hideBannerAd() {
        }

        public void showBannerXLAd() {
        }

        public void hideBannerXLAd() {
        }

        public boolean CheckInternetConnection() {
            return true;
        }

        public void openUrl(String url) {
            record("open " + url);
        }

        public String getAppLink() {
            return "app-link";
        }

        public String getCompLink() {
            return "company-link";
        }

        public void share() {
            record("share");
        }

        public void logLevelFinish(String levelName) {
            record("finish " + levelName);
        }

        public void logDiamondSpending(int count) {
            record("spend " + count);
        }
    }
}
