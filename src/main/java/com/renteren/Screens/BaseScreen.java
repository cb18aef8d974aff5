/*
 * Base libGDX Screen that gives each screen a SpriteBatch, a camera centered on the virtual size,
 * a FitViewport and a Stage, all built in show(). The remaining lifecycle methods do nothing.
 */
package com.renteren.Screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.renteren.GameData;

public class BaseScreen implements Screen {
    //general stuff
    protected SpriteBatch batch;
    //graphic atributes
    protected OrthographicCamera camera;
    protected Viewport viewport;
    /**
     * Static, so all screens share one reference, and each show() replaces it with a new Stage.
     */
    protected static Stage stage;

    /**
     * Centering the camera at half the virtual size puts world (0, 0) at the bottom-left corner.
     * FitViewport keeps that size's aspect ratio on any display.
     */
    private void init() {
        this.batch = new SpriteBatch();
        this.camera = new OrthographicCamera(GameData.vWidth, GameData.vHeight);
        this.camera.position.set(new Vector2(GameData.vWidth / 2,
                GameData.vHeight / 2), 0);
        this.viewport = new FitViewport(GameData.vWidth, GameData.vHeight, camera);
        stage = new Stage(viewport, batch);
    }

    @Override
    public void show() {
        init();
    }

    @Override
    public void render(float delta) {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }
}
