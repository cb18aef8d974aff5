/*
 * Shows the end-of-game panel for classic mode: a score that counts up, the stored record next to
 * a trophy, a progress bar and a retry button. It builds on Window for the dimmer, panel, title
 * sprite and close button. Retry and close both check connectivity first: when online they switch
 * screens from the interstitial ad's completion callback, otherwise immediately. updateScore fills
 * in the score and record texts and must be called before they show anything. The button and bar
 * are separate actors handled by the add, delete and setVisible overrides.
 */
package com.renteren.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.Main;
import com.renteren.ScreenManager;
import com.renteren.Screens.ClassicModeScreen;
import com.renteren.UI.MenuScreen.Button;
import com.renteren.UI.Result100BallsWindow.ProgressBar100Balls;

public class ClassicModeResultWindow extends Window{

    private Button continueButton;
    private Sprite secondBackground;

    private ProgressBar100Balls progressBar;

    private GlyphLayout layout;

    private Sprite cup;
    private GlyphLayout record = new GlyphLayout();

    public ClassicModeResultWindow(final Stage stage) {
        super();

        // This changes the colour on the shared font asset, so every later draw with blackFnt uses
        // black until something else changes it.
        Assets.blackFnt.setColor(Color.BLACK);

        secondBackground = Assets.gameAtlas.createSprite("result_img_textbg");
        secondBackground.setSize(400, 70);
        // The strip is centred vertically on the panel: 171 + 260.5 − 35 = 396.5, so it spans y
        // 396.5 to 466.5.
        secondBackground.setPosition(firstBackground.getX(), firstBackground.getY() + firstBackground.getHeight()/2 - secondBackground.getHeight()/2);

        cup = Assets.gameAtlas.createSprite("result_img_trophy");
        // Subtracting the full cup width puts the trophy's right edge on the panel's centre line.
        // The record text is drawn just right of that line.
        cup.setPosition(
                firstBackground.getX() + firstBackground.getWidth()/2 - cup.getWidth(),
                secondBackground.getY() + secondBackground.getHeight() + 20
        );

        continueButton = new Button("result_btn_retry");
        continueButton.setSize(350, 77);
        // The button is centred on the panel: 70 + 200 − 175 = 95, at y 171 + 25 = 196.
        continueButton.setPosition(
                firstBackground.getX() + firstBackground.getWidth()/2 - continueButton.getWidth()/2,
                firstBackground.getY() + 25
        );
        continueButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Both branches run the same screen switch; online, it is deferred until the ad's
                // callback runs.
                if (Main.adsManager.CheckInternetConnection()) {
                    Main.adsManager.showInterstitialAd(new Runnable() {
                        @Override
                        public void run() {
                            ScreenManager.setScreen("ClassicModeScreen");
                            ((ClassicModeScreen)ScreenManager.getScreen("ClassicModeScreen")).startMap(0, 1);
                        }
                    });
                } else {
                    ScreenManager.setScreen("ClassicModeScreen");
                    ((ClassicModeScreen)ScreenManager.getScreen("ClassicModeScreen")).startMap(0, 1);
                }
            }
        });

        // Replaces the title sprite created by Window with the result title, centred at x 70 + 200
        // − 50.5 = 219.5.
        stageText = Assets.gameAtlas.createSprite("result_text_result");
        stageText.setSize(101, 26);
        stageText.setPosition(firstBackground.getX() + firstBackground.getWidth()/2 - stageText.getWidth()/2, 642);

        // Sits 24 px above the button's top edge: 196 + 77 + 24 = 297, at x 151.
        progressBar = new ProgressBar100Balls(firstBackground.getX() + 81,continueButton.getY() + 24 + continueButton.getHeight());
        layout = new GlyphLayout();
    }

    @Override
    public void onExit() {
        if (Main.adsManager.CheckInternetConnection()) {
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

    public void updateScore(int score) {

        // Counts the displayed score up over about one second. The interval is 1/score, e.g. score
        // 50 ticks every 0.02 s. The task runs on the shared Timer.
        Timer timer = Timer.instance();
        // The task runs once and then repeats score times, so the text shows 0 through score. With
        // score 0 the interval is infinite, but the single run still shows "0".
        timer.scheduleTask(new Timer.Task() {
            private int i = 0;
            @Override
            public void run() {
                layout.setText(Assets.blackFnt, Integer.toString(i++));
            }
        }, 0, 1f/score, score);

        progressBar.updateCurrentScore();

        // Reads the stored record at call time, so the record must be updated before this call for
        // a new best to appear.
        record.setText(Assets.blackFnt, Integer.toString(GameData.user.classicRecord));
    }

    @Override
    public void deleteSubComponentsFromStage(Stage stage) {
        // The superclass removes the close button and releases the dimmer texture.
        super.deleteSubComponentsFromStage(stage);
        stage.getActors().removeValue(continueButton, true);
        stage.getActors().removeValue(progressBar, true);
        continueButton = null;
        progressBar = null;
    }

    @Override
    public void addSubComponentsToStage(Stage stage) {
        super.addSubComponentsToStage(stage);
        stage.addActor(continueButton);
        stage.addActor(progressBar);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        continueButton.setVisible(visible);
        progressBar.setVisible(visible);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        background.draw(batch);

        firstBackground.draw(batch);

        secondBackground.draw(batch);

        stageText.draw(batch);

        // The score is centred on the panel's vertical middle (y 431.5), which falls inside the
        // text strip.
        Assets.blackFnt.draw(batch, layout, firstBackground.getX() + firstBackground.getWidth() / 2 - layout.width / 2, firstBackground.getY() + firstBackground.getHeight() / 2);

        cup.draw(batch);

        // Starts 10 px right of the panel centre, beside the trophy, and is lifted by its own
        // height relative to the cup's bottom.
        Assets.blackFnt.draw(batch, record, firstBackground.getX() + firstBackground.getWidth()/2 + 10, cup.getY() + record.height);
    }
}
