/*
 * Builds the pause menu: a dimmed full-screen overlay, a coloured square panel and four buttons
 * stacked on it for sound, continue, retry and return to menu. Only the overlay and panel are
 * drawn here. The buttons are separate stage actors added by addSubElementsToStage, and toFront
 * and setVisible pass on to them so they stay above the panel and share its visibility. Continue
 * and retry also swap the large banner ad for the regular one before acting on the game.
 */
package com.renteren.UI.GameScreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.GameData;
import com.renteren.GameMode;
import com.renteren.Main;
import com.renteren.MapManager;
import com.renteren.ScreenManager;
import com.renteren.Screens.BaseGameScreen;
import com.renteren.Screens.ClassicModeScreen;
import com.renteren.Screens.Mode100Balls;
import com.renteren.UI.MenuScreen.Button;
import com.renteren.UI.MenuScreen.ContextMenu.SoundButton;

public class GameMenu extends Actor{

    private Sprite background,platform;

    private SoundButton soundButton;
    private Button continueButton,retryButton,menuButton;

    public GameMenu() {
        Pixmap background = new Pixmap((int)GameData.vWidth,(int)GameData.vHeight, Pixmap.Format.RGBA8888);
        background.setBlending(Pixmap.Blending.None);
        // Blending off makes fill store the 30% black alpha as it is.
        background.setColor(Color.rgba8888(0,0,0,0.3f));
        background.fill();
        this.background = new Sprite(new Texture(background));
        // Freed once uploaded; only the texture is used afterwards.
        background.dispose();

        // A 347 by 348 opaque panel, placed with its lower-left corner at (96, 66).
        Pixmap platform = new Pixmap(347,348, Pixmap.Format.RGBA8888);
        platform.setBlending(Pixmap.Blending.None);
        platform.setColor(Color.rgba8888(1,0.549019607843137f,0,1));
        platform.fill();
        this.platform = new Sprite(new Texture(platform));
        platform.dispose();

        this.platform.setPosition(96,66);

        soundButton = new SoundButton("pause_btn_soundon","pause_btn_soundoff");
        soundButton.setSize(226,60);
        // All buttons share x = 96 + 61 = 157 and stack downward from the panel top: sound at 66 +
        // 348 - 60 - 19 = 335, then each next one 60 + 25 lower, at 250, 165 and 80.
        soundButton.setPosition(this.platform.getX()+61,this.platform.getY()+this.platform.getHeight()-soundButton.getHeight()-19);

        continueButton = new Button("pause_btn_continue");
        continueButton.setSize(226,60);
        continueButton.setPosition(this.platform.getX()+61,soundButton.getY()-continueButton.getHeight()-25);

        continueButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Swaps the large banner for the regular one, then resumes; the current screen
                // must be a BaseGameScreen.
                Main.adsManager.hideBannerXLAd();
                Main.adsManager.showBannerAd();
                ((BaseGameScreen)ScreenManager.getCurrentScreen()).setPause(false);
            }
        });

        retryButton = new Button("pause_btn_retry");
        retryButton.setSize(226,60);
        retryButton.setPosition(this.platform.getX()+61,continueButton.getY()-retryButton.getHeight()-25);

        retryButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Main.adsManager.hideBannerXLAd();
                Main.adsManager.showBannerAd();
                // Restarts according to the current mode: bricks through MapManager, the other two
                // through their named screens with the arguments shown; any other mode restarts
                // nothing.
                if(GameData.mode == GameMode.BRICKS)
                    MapManager.restart();
                else if(GameData.mode == GameMode.BALLS100)
                    ((Mode100Balls)ScreenManager.getScreen("Mode100BallsScreen")).startMap(0,100);
                else if(GameData.mode == GameMode.CLASSIC)
                    ((ClassicModeScreen) ScreenManager.getScreen("ClassicModeScreen")).startMap(0,1);
            }
        });

        menuButton = new Button("pause_btn_menu");
        menuButton.setSize(226,60);
        menuButton.setPosition(this.platform.getX()+61,retryButton.getY()-menuButton.getHeight()-25);

        menuButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Does not leave the game itself; it asks the current screen to show its alert
                // dialog.
                super.clicked(event, x, y);
                ((BaseGameScreen)ScreenManager.getCurrentScreen()).showAlertDialog();
            }
        });
    }

    @Override
    public void toFront() {
        // The panel comes to the front first, then each button, so the buttons end up above it in
        // this order.
        super.toFront();
        soundButton.toFront();
        continueButton.toFront();
        retryButton.toFront();
        menuButton.toFront();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        soundButton.setVisible(visible);
        continueButton.setVisible(visible);
        retryButton.setVisible(visible);
        menuButton.setVisible(visible);
    }

    /**
     * Must be called for the buttons to be drawn or clicked; adding them after this actor keeps
     * them over the panel.
     */
    public void addSubElementsToStage(Stage stage){
        stage.addActor(soundButton);
        stage.addActor(continueButton);
        stage.addActor(retryButton);
        stage.addActor(menuButton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Overlay first, so the panel sits on top of it.
        background.draw(batch);
        platform.draw(batch);
    }
}
