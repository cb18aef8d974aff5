/*
 * Shows a centred logo on a white screen while the game assets load, then builds the game screens
 * and switches to the menu. show loads the logo assets and saved GameData and queues the game
 * assets. render calls manager.update() each frame until it reports completion, then runs
 * initAssets, and registers the four screens on the following frame.
 */
package com.renteren.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.ScreenManager;

public class LoadingScreen extends BaseScreen {
    private Sprite logo;
    private boolean loadingFinished = false;

    public void show() {
        super.show();
        // The camera covers the virtual size and is centred on it.
        camera = new OrthographicCamera(GameData.vWidth, GameData.vHeight);
        camera.position.set(new Vector2(GameData.vWidth / 2.0F, GameData.vHeight / 2.0F), 0);
        Assets.getInstance().loadLoadingScreenAssets();
        logo = Assets.loadingAtlas.createSprite("logo");
        // Sets the logo to 380 by 93; the next line centres it on the screen.
        logo.setBounds(0, 0, 380, 93);
        logo.setPosition(GameData.vWidth / 2.0F - logo.getWidth() / 2, GameData.vHeight / 2.0F - logo.getHeight() / 2);
        GameData.load();
        Assets.getInstance().loadGameAssets();
    }


    public void render(float delta) {
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The flag is checked before update, so screens are built on the frame after initAssets
        // has run.
        if (loadingFinished) {
            ScreenManager.addScreen(new GameScreen(), "GameScreen");
            ScreenManager.addScreen(new MenuScreen(), "MenuScreen");
            ScreenManager.addScreen(new Mode100Balls(), "Mode100BallsScreen");
            ScreenManager.addScreen(new ClassicModeScreen(), "ClassicModeScreen");
            ScreenManager.setScreen("MenuScreen");
        }
        // update() loads part of the queue and returns true once everything queued has loaded.
        if (Assets.getInstance().manager.update()) {

            Assets.getInstance().initAssets();
            loadingFinished = true;
        }
        batch.begin();
        logo.draw(batch);
        batch.end();

    }

    public void resize(int width, int height) {
        super.resize(width, height);
    }

    public void pause() {
        super.pause();
    }

    public void resume() {
        super.resume();
    }

    public void hide() {
        super.hide();
    }

    public void dispose() {
        super.dispose();
    }
}
