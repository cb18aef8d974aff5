/*
 * Builds the end-of-stage panel on the inherited window backgrounds: a text strip with the clear
 * or fail title, a continue button near the bottom and the reward gauge just above it. In BRICKS
 * mode it also shows the current map number. The button and gauge are separate stage actors, added
 * and removed through the sub-component methods. After removal they are null, so setVisible and
 * updateScore must not be called. Leaving the window goes to the menu, behind an interstitial ad
 * when online.
 */
package com.renteren.UI.ResultWindow;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.GameMode;
import com.renteren.GameState;
import com.renteren.Main;
import com.renteren.MapManager;
import com.renteren.ScreenManager;
import com.renteren.UI.Window;

public class ResultWindow extends Window {
    private Sprite secondBackground;
    private Sprite clearText;

    private ContinueButton continueButton;

    private GlyphLayout stageNumber = new GlyphLayout();

    private ProgressBar progressBar;

    public ResultWindow() {
        this.secondBackground = Assets.gameAtlas.createSprite("result_img_textbg");
        this.secondBackground.setSize(400 , 70);
        // Left-aligned with the first background and centred on it vertically.
        this.secondBackground.setPosition(firstBackground.getX() ,
                firstBackground.getY() + firstBackground.getHeight() / 2 - secondBackground.getHeight() / 2);

        // The game state is read only here, so the window has to be built after the win or loss is
        // set.
        if(GameData.gameState == GameState.WIN) {
            this.clearText = Assets.gameAtlas.createSprite("result_text_clear");
        } else {
            this.clearText = Assets.gameAtlas.createSprite("result_text_fail");
        }
        this.clearText.setPosition(secondBackground.getX() + secondBackground.getWidth() / 2 - clearText.getWidth() / 2 ,
                                   secondBackground.getY() + secondBackground.getHeight() / 2 - clearText.getHeight() / 2);

        this.continueButton = new ContinueButton();
        // Centred horizontally, 25 px above the bottom of the first background.
        this.continueButton.setPosition(firstBackground.getX() + firstBackground.getWidth() / 2 - continueButton.getWidth() / 2 ,
                firstBackground.getY() + 25);

        // 81 px in from the left and 24 px above the button's top edge (button y + 77 + 24).
        this.progressBar = new ProgressBar(firstBackground.getX() + 81 ,
                                           continueButton.getY() + 24 + continueButton.getHeight());

        // The map number is laid out once, so it shows the map current at construction.
        this.stageNumber.setText(Assets.bigScoreFnt , Integer.toString(MapManager.getCurrentMapNumber()));
    }

    @Override
    public void onExit() {
        // With no connection the menu opens at once. Otherwise it opens from the ad's completion
        // callback.
        if(Main.adsManager.CheckInternetConnection()) {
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

    public void updateScore() {
        this.progressBar.updateCurrentScore();
    }

    @Override
    public void addSubComponentsToStage(Stage stage) {
        super.addSubComponentsToStage(stage);
        stage.addActor(this.continueButton);
        stage.addActor(this.progressBar);
        // The stars are added after the gauge, so the stage draws them on top of it.
        progressBar.addSubElementsToStage(stage);
    }

    @Override
    public void deleteSubComponentsFromStage(Stage stage) {
        super.deleteSubComponentsFromStage(stage);
        stage.getActors().removeValue(continueButton , true);
        stage.getActors().removeValue(progressBar , true);
        // The gauge's stars are removed before the gauge reference is dropped.
        progressBar.deleteSubComponentsFromStage(stage);
        continueButton = null;
        progressBar = null;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        this.continueButton.setVisible(visible);
        this.progressBar.setVisible(visible);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Drawn back to front, so the title text ends up above its strip.
        background.draw(batch);
        firstBackground.draw(batch);
        secondBackground.draw(batch);
        clearText.draw(batch);
        stageText.draw(batch);

        if(GameData.mode == GameMode.BRICKS) {
            // Placed 50 px right of the stage label. It is raised by the text height because the
            // font treats y as the top of the text.
            Assets.bigScoreFnt.draw(batch, stageNumber, stageText.getX() + stageText.getWidth() + 50 ,
                    stageText.getY() + stageNumber.height);
        }
    }
}
