/*
 * A modal yes/no dialog actor. It draws a half-transparent full-screen dimmer, a solid platform
 * and a centred message, all built in the constructor. Its buttons are separate stage actors, so
 * callers add them with addSubElementsToStage after the dialog itself to keep them drawn above it.
 * Click callbacks are attached through addOnNegative and addOnPositive, and setVisible passes
 * visibility on to both buttons.
 */
package com.renteren.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.UI.MenuScreen.Button;

public class AlertDialogNoYes extends Actor{

    protected Sprite platform;
    protected Button negative;
    protected Button positive;

    protected Sprite background;

    protected GlyphLayout layout;

    public AlertDialogNoYes(String text) {

        // Blending None makes fill write the colour as given instead of mixing it into the
        // pixmap's initial transparent pixels.
        Pixmap backgroundRect = new Pixmap(422, 271, Pixmap.Format.RGBA8888);
        backgroundRect.setBlending(Pixmap.Blending.None);
        backgroundRect.setColor(Color.rgba8888(0.8039216f, 0.4117647f,0,1f));
        backgroundRect.fill();
        platform = new Sprite(new Texture(backgroundRect));
        // The platform is 422 x 271 with its lower-left corner at (59, 150). initButtons and draw
        // position everything relative to it.
        platform.setPosition(59, 260-110);
        // The texture has already been built from the pixmap, so the pixmap can be released here.
        backgroundRect.dispose();

        Pixmap pixmap = new Pixmap((int) GameData.vWidth, (int) GameData.vHeight, Pixmap.Format.RGBA8888);
        pixmap.setBlending(Pixmap.Blending.None);
        // With blending off, each pixel stores alpha 0.5 exactly, which gives a 50 % dark veil
        // over the whole virtual screen.
        pixmap.setColor(Color.rgba8888(0, 0, 0, 0.5f));
        pixmap.fill();
        background = new Sprite(new Texture(pixmap));
        pixmap.dispose();

        // Must follow the platform setup, because button positions are computed from it. An
        // override runs before the subclass's own constructor body.
        initButtons();

        layout = new GlyphLayout();
        // The message is measured once. Its width is used in draw for centring, so the text cannot
        // change after construction.
        layout.setText(Assets.textFnt, text);
    }

    public void initButtons() {
        negative = new Button("btn_no");
        positive = new Button("btn_yes");

        negative.setSize(136, 83);
        positive.setSize(136, 83);

        // Both buttons keep a 48 px margin from the platform sides: no at x 107 and yes at 59 +
        // 422 − 136 − 48 = 297, both at y 174.
        negative.setPosition(
                platform.getX() + 48,
                platform.getY() + 24);
        positive.setPosition(
                platform.getX() + platform.getWidth() - positive.getWidth() - 48,
                platform.getY() + 24);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        positive.setVisible(visible);
        negative.setVisible(visible);
    }

    public void addOnNegative(final Runnable runnable) {
        // Each call adds one more listener. The runnable runs after the base ClickListener has
        // handled the click.
        negative.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                runnable.run();
            }
        });
    }

    public void addOnPositive(final Runnable runnable) {
        positive.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                runnable.run();
            }
        });
    }

    public void addSubElementsToStage(Stage stage) {
        stage.addActor(negative);
        stage.addActor(positive);
    }

    public void deleteSubElementsFromStage(Stage stage) {
        stage.getActors().removeValue(negative, true);
        stage.getActors().removeValue(positive, true);
        // After this, setVisible must not be called, because it dereferences both buttons.
        negative = null;
        positive = null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The dimmer is drawn first, so the platform and text show at full strength on top of it.
        background.draw(batch);
        platform.draw(batch);
        // The text is centred horizontally on the platform. Its y is 50 below the platform's top
        // edge: 150 + 271 − 50 = 371.
        Assets.textFnt.draw(batch, layout, platform.getX() + platform.getWidth()/2 - layout.width/2, platform.getY() + platform.getHeight() - 50);
    }

}
