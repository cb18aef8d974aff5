/*
 * Result window of the 100-balls mode that shows a header, a text strip with a counting-up score,
 * a progress bar and a retry button over the inherited backgrounds. Retry and exit both show an
 * interstitial ad when a connection is found and switch screens in its callback. Without a
 * connection they switch at once. The button and bar are separate stage actors, so adding,
 * removing and visibility are forwarded to them alongside the window's own calls.
 */
package com.renteren.UI.Result100BallsWindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.renteren.Assets;
import com.renteren.Main;
import com.renteren.ScreenManager;
import com.renteren.Screens.Mode100Balls;
import com.renteren.UI.MenuScreen.Button;
import com.renteren.UI.Window;

public class Result100BallWindow extends Window{
    private Sprite secondBackground;
    private GlyphLayout layout;
    private Button continueButton;
    private ProgressBar100Balls progressBar;

    public Result100BallWindow(Stage stage) {
        // Sets the colour on the shared font, so other users of blackFnt also draw in black from
        // here on.
        Assets.blackFnt.setColor(Color.BLACK);
        secondBackground = Assets.gameAtlas.createSprite("result_img_textbg");
        secondBackground.setSize(400, 70);
        // Left-aligned with the main background and centred on its vertical middle, which is also
        // where the score text is drawn.
        secondBackground.setPosition(firstBackground.getX(),
                firstBackground.getY() + (firstBackground.getHeight()) / 2f - secondBackground.getHeight() / 2f);
        continueButton = new Button("result_btn_retry");
        continueButton.setSize(350, 77);
        continueButton.setPosition(firstBackground.getX() + (firstBackground.getWidth() / 2f) - (continueButton.getWidth() / 2f),
                firstBackground.getY() + 25);
        continueButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // RETRY
                if (Main.adsManager.CheckInternetConnection()) {
                    Main.adsManager.showInterstitialAd(new Runnable() {
                        @Override
                        public void run() {
                            ScreenManager.setScreen("Mode100BallsScreen");
                            ((Mode100Balls)ScreenManager.getScreen("Mode100BallsScreen")).startMap(0, 100);
                        }
                    });
                } else {
                    ScreenManager.setScreen("Mode100BallsScreen");
                    ((Mode100Balls)ScreenManager.getScreen("Mode100BallsScreen")).startMap(0, 100);
                }
            }
        });
        // Placed 24 units above the retry button's top edge.
        progressBar = new ProgressBar100Balls(firstBackground.getX() + 81, continueButton.getY() + 24 + continueButton.getHeight());
        layout = new GlyphLayout();
        stageText = Assets.gameAtlas.createSprite("result_text_result");
        stageText.setSize(101, 26);
        stageText.setPosition(firstBackground.getX() + (firstBackground.getWidth() / 2f) - (stageText.getWidth() / 2f), 642f);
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

    public void updateScore(final int score){
        final Timer t = Timer.instance();
        Timer.Task task = new Timer.Task() {
            // Value shown by the next run, climbing in steps of 10.
            private int shown = 0;

            @Override
            public void run() {
                layout.setText(Assets.blackFnt, Integer.toString(shown));
                // score is fixed for the task, so a zero score cancels the task on its first run.
                if (score != 0)
                    shown += 10;
                else
                    cancel();
            }
        };
        int steps = score / 10;
        // Runs steps + 1 times over about one second, showing 0, 10, … up to the score rounded
        // down to a ten: for 57 it runs 6 times at 0.2 s showing 0 to 50. Below 10, steps is 0,
        // the interval is infinite and the single run shows 0.
        t.scheduleTask(task, 0, 1f / steps, steps);
        // Sets the text at once for a zero score rather than waiting for the task's run.
        if (score == 0)
            layout.setText(Assets.blackFnt, "0");
        // The bar reads GameData.user.score, not this argument, so that total must already be
        // updated when updateScore is called.
        progressBar.updateCurrentScore();
    }

    @Override
    public void deleteSubComponentsFromStage(Stage stage) {
        super.deleteSubComponentsFromStage(stage);
        stage.getActors().removeValue(continueButton, true);
        stage.getActors().removeValue(progressBar, true);
        // With these fields cleared, later setVisible or addSubComponentsToStage calls would hit
        // null, so this must be the last of these calls.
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
        // Centred horizontally using the measured layout width.
        Assets.blackFnt.draw(batch, layout, firstBackground.getX() + (firstBackground.getWidth() / 2f) -
                (layout.width / 2f), firstBackground.getY() + (firstBackground.getHeight() / 2f));
    }
}
