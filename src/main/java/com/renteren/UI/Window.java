/*
 * Abstract base for result-style popups: a dimmed screen, a 400 x 521 panel at (70, 171), a title
 * sprite and a close button at the panel's top-right corner. Clicking the close button calls
 * onExit, which each subclass defines. The button is a separate stage actor. Subclasses extend
 * addSubComponentsToStage, deleteSubComponentsFromStage and setVisible by calling these first and
 * then handling their own parts.
 */
package com.renteren.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.UI.ResultWindow.ExitButton;

public abstract class Window extends Actor {
    protected Sprite background;
    protected Sprite firstBackground;
    protected Sprite stageText;
    private ExitButton exitButton;

    public Window() {
        // The window owns this texture; deleteSubComponentsFromStage releases it.
        Pixmap pixmap = new Pixmap((int) GameData.vWidth, (int) GameData.vHeight, Pixmap.Format.RGBA8888);
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(Color.rgba8888(0, 0, 0, 0.5f));
        pixmap.fill();
        background = new Sprite(new Texture(pixmap));
        pixmap.dispose();

        firstBackground = Assets.gameAtlas.createSprite("result_img_resultbg");
        firstBackground.setSize(400, 521);
        firstBackground.setPosition(70, 171);

        stageText = Assets.gameAtlas.createSprite("resutl_text_stage");
        stageText.setSize(101, 26);
        stageText.setPosition(197, 642);

        exitButton = new ExitButton();
        // Overlaps the corner by 35 px, at (435, 657).
        exitButton.setPosition(
                firstBackground.getX() + firstBackground.getWidth() - 35,
                firstBackground.getY() + firstBackground.getHeight() - 35);
        exitButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Dispatches to the subclass, which decides where the game goes next.
                onExit();
            }
        });
    }

    public abstract void onExit();

    public void addSubComponentsToStage(Stage stage) {
        stage.addActor(exitButton);
    }

    /**
     * Nulls the button and releases the dimming texture, so setVisible and draw must not be called
     * after this.
     */
    public void deleteSubComponentsFromStage(Stage stage) {
        stage.getActors().removeValue(exitButton, true);
        exitButton = null;
        background.getTexture().dispose();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        exitButton.setVisible(visible);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Drawn in back-to-front order, so subclasses draw their own parts after calling this.
        background.draw(batch);

        firstBackground.draw(batch);

        stageText.draw(batch);
    }
}
