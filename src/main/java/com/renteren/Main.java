/*
 * Entry point of the libGDX game. It stores the platform services passed in as static fields, then
 * opens the loading screen through ScreenManager. On exit it disposes the named screens and all
 * assets.
 */
package com.renteren;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.renteren.Interfaces.AdsManager;
import com.renteren.Interfaces.Logger;
import com.renteren.Interfaces.Share;
import com.renteren.Interfaces.URLOpener;
import com.renteren.Screens.LoadingScreen;

public class Main extends Game {
    public static URLOpener urlOpener;
    public static Share share;
    public static AdsManager adsManager;
    public static Logger logger;

    public Main(URLOpener urlOpener, Share share, AdsManager adsManager, Logger logger){
        Main.urlOpener = urlOpener;
        Main.share = share;
        Main.adsManager = adsManager;
        Main.logger = logger;
    }

    @Override
    public void create () {
        // The back key is caught so the app handles it instead of the system.
        Gdx.input.setCatchBackKey(true);
        // init must come first, because setScreen uses the Game stored here.
        ScreenManager.init(this);
        ScreenManager.addScreen(new LoadingScreen(), "LoadingScreen");
        ScreenManager.setScreen("LoadingScreen");
    }

    @Override
    public void dispose () {
        // deleteScreen only prints a message for a name that was never added.
        ScreenManager.deleteScreen("LoadingScreen");
        ScreenManager.deleteScreen("GameScreen");
        ScreenManager.deleteScreen("MenuScreen");
        ScreenManager.deleteScreen("Mode100BallsScreen");
        Assets.getInstance().dispose();
    }
}
