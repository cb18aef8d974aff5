/*
 * Slide-in settings panel driven by this actor's own position: the constructor parks an orange
 * panel and a half-transparent black overlay just past the right edge. open and close animate the
 * actor's x, and act copies that x to the panel sprite, the icon and three buttons every frame.
 * The buttons are separate stage actors, so addSubElementsToStage must be called for them to be
 * drawn and clickable. The overlay shows from the start of opening until the closing slide
 * finishes.
 */
package com.renteren.UI.MenuScreen.ContextMenu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.Main;
import com.renteren.UI.MenuScreen.Button;

public class ContextMenu extends Actor {
    private boolean open = false;
    private Sprite background;
    private Sprite settingsIcon;
    private Sprite dimBackground;
    private SoundButton soundButton;
    private Button reviewButton;
    private Button shareButton;

    public ContextMenu() {
        Pixmap pixmap = new Pixmap(366, 845, Pixmap.Format.RGBA8888);
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(Color.rgba8888(255f / 255f, 140f / 255, 0f / 255f, 1f));
        pixmap.fill();
        background = new Sprite(new Texture(pixmap));
        // The texture keeps its own copy of the pixels once created, so the pixmap can be freed
        // here.
        pixmap.dispose();
        // x = vWidth puts the panel's left edge on the right border of the virtual screen, hidden
        // until open() moves it.
        background.setPosition(GameData.vWidth, 0);
        setPosition(GameData.vWidth, 0);
        settingsIcon = Assets.menuAtlas.createSprite("mainmenu_btn_option");
        settingsIcon.setSize(50, 50);
        // Offsets are relative to the panel's left edge, and act repeats them each frame so they
        // follow the slide.
        settingsIcon.setPosition(background.getX() + 288, 771);
        Pixmap pixmap1 = new Pixmap((int) GameData.vWidth, (int) GameData.vHeight, Pixmap.Format.RGBA8888);
        pixmap1.setBlending(Pixmap.Blending.None);
        pixmap1.setColor(Color.rgba8888(0f / 255f, 0f / 255f, 0f / 255f, 0.5f));
        pixmap1.fill();
        dimBackground = new Sprite(new Texture(pixmap1));
        pixmap1.dispose();
        soundButton = new SoundButton("option_btn_soundon", "option_btn_soundoff");
        soundButton.setPosition(background.getX() + 56, 546);
        reviewButton = new Button("option_btn_review");
        reviewButton.setSize(244, 71);
        reviewButton.setPosition(background.getX() + 56, 446);
        reviewButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Main.urlOpener.openUrl(Main.urlOpener.getAppLink());
            }
        });
        shareButton = new Button("option_btn_share");
        shareButton.setSize(244, 71);
        shareButton.setPosition(background.getX() + 56, 346);
        shareButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Main.share.share();
            }
        });
    }

    public void addSubElementsToStage(Stage stage){
        stage.addActor(soundButton);
        stage.addActor(reviewButton);
        stage.addActor(shareButton);
    }

    public void open() {
        // Slides left by the panel width (366) in 0.3 s so its right edge meets the screen edge;
        // open is set at once so the overlay appears immediately.
        addAction(Actions.moveTo(GameData.vWidth - background.getWidth(), 0, 0.3f));
        open = true;
    }

    public void close() {
        // open is cleared only after the 0.3 s slide ends, keeping the overlay behind the panel
        // while it leaves.
        addAction(Actions.sequence(Actions.moveTo(GameData.vWidth, 0, 0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                open = false;
            }
        })));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The actions move only this actor, so every sprite and button is repositioned here from
        // its x; the button rows sit 100 units apart at 546, 446 and 346.
        background.setPosition(getX(), getY());
        settingsIcon.setPosition(background.getX() + 288, 771);
        shareButton.setPosition(background.getX() + 56, 346);
        reviewButton.setPosition(background.getX() + 56, 446);
        soundButton.setPosition(background.getX() + 56, 546);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The overlay is drawn before the panel and icon so they cover it.
        if (open){
            dimBackground.draw(batch);
        }
        background.draw(batch);
        settingsIcon.draw(batch);
    }
}
