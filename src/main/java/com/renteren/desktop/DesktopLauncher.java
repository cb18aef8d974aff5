package com.renteren.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.renteren.Main;

/**
 * Desktop start: a portrait window whose width matches GameData's 540-wide virtual screen.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        new Lwjgl3Application(new Main(new DesktopURLOpener(), new DesktopShare(), new DesktopAdsManager(),
                new DesktopLogger()), createConfiguration());
        // The program is ended here once the game's loop has ended, so no thread left behind can
        // keep it alive.
        System.exit(0);
    }

    public static Lwjgl3ApplicationConfiguration createConfiguration() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Bricks");
        config.setWindowedMode(540, 960);
        // Balls move a fixed step per frame, so the frame rate is held at a phone's 60.
        config.setForegroundFPS(60);
        return config;
    }
}
