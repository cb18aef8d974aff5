/*
 * Offers to delete three lines before a run is closed. It shows a help picture, a question label,
 * a shrinking gauge bar and a DeleteLinesButton. The window's own x scale is animated as a
 * ten-second timer, and act copies it onto the gauge. When the timer ends, or onExit is called,
 * the window and button hide together and the mode's next screen takes over; onExit also clears
 * the actions. addSubComponentsToStage must be called so that the button, a separate stage actor,
 * is drawn and clicked.
 */
package com.renteren.UI.HelpWindow;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.GameMode;
import com.renteren.ScreenManager;
import com.renteren.Screens.ClassicModeScreen;
import com.renteren.Screens.GameScreen;
import com.renteren.UI.Window;

public class HelpWindow extends Window {

    private Sprite helpImage;
    private Sprite line;
    private DeleteLinesButton deleteLinesButton;
    private GlyphLayout layout;

    public HelpWindow() {
        helpImage = Assets.gameAtlas.createSprite("result_img_help");

        line = Assets.gameAtlas.createSprite("result_img_timegauge");
        line.setSize(353, 6);
        // Origin at the left edge, so scaling shrinks the bar toward x=95 instead of toward its
        // centre.
        line.setOrigin(0, 0);
        line.setPosition(95, 325);

        helpImage.setSize(263, 129);
        helpImage.setPosition(132, 446);

        // A 10 s countdown: x scale goes to 0, and when it ends, BRICKS opens the fail window,
        // CLASSIC opens the result window and BALLS100 goes back to the menu, as onExit does.
        addAction(Actions.sequence(Actions.scaleTo(0, 1, 10), Actions.run(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
                if(GameData.mode == GameMode.BRICKS)
                    ((GameScreen)ScreenManager.getScreen("GameScreen")).createFailWindow();
                else if(GameData.mode == GameMode.CLASSIC)
                    ((ClassicModeScreen)ScreenManager.getScreen("ClassicModeScreen")).createResultWindow();
                else if (GameData.mode == GameMode.BALLS100)
                    ScreenManager.setScreen("MenuScreen");
            }
        })));

        deleteLinesButton = new DeleteLinesButton();
        // The button is centred horizontally on the inherited firstBackground and sits 15 px above
        // its bottom edge.
        deleteLinesButton.setPosition(firstBackground.getX() + firstBackground.getWidth() / 2 - deleteLinesButton.getWidth() / 2,
                firstBackground.getY() + 15);

        layout = new GlyphLayout();
        layout.setText(Assets.blackText, "Do you want to delete 3 lines?");
    }

    @Override
    public void onExit() {
        setVisible(false);
        if(GameData.mode == GameMode.BRICKS)
            ((GameScreen)ScreenManager.getScreen("GameScreen")).createFailWindow();
        else if(GameData.mode == GameMode.CLASSIC)
            ((ClassicModeScreen)ScreenManager.getScreen("ClassicModeScreen")).createResultWindow();
        else if (GameData.mode == GameMode.BALLS100) {
            ScreenManager.setScreen("MenuScreen");
        }
        // Removing the countdown keeps its run step from routing to a screen a second time after
        // this exit.
        clearActions();
    }

    @Override
    public void addSubComponentsToStage(Stage stage) {
        super.addSubComponentsToStage(stage);
        stage.addActor(deleteLinesButton);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // The button was added straight to the stage rather than as a child, so its visibility has
        // to be mirrored here.
        deleteLinesButton.setVisible(visible);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Scale x runs linearly from 1 to 0 over 10 s, so after 4 s the 353 px bar is drawn at 0.6
        // × 353, about 212 px wide.
        line.setScale(getScaleX(), 1);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        helpImage.draw(batch);
        Assets.blackText.draw(batch, layout, helpImage.getX() + helpImage.getWidth() / 2 - layout.width / 2, helpImage.getY() - 30);
        line.draw(batch);
        System.out.println(isVisible());
    }
}
