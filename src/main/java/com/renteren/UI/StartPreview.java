/*
 * Shows a start banner over the game: a dimmed screen, two stacked light bands and a start image,
 * all centred. The constructor puts the game into the preview state. An attached action waits one
 * second, hides the overlay, plays the start sound and switches the state to pause. act copies the
 * actor's alpha onto each sprite every frame, because the sprites are drawn directly and do not
 * inherit the actor's colour. The owner calls dispose after removing the overlay.
 */
package com.renteren.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.GameState;
import com.renteren.SoundManager;

public class StartPreview extends Actor {

    private Sprite background;
    private Sprite text;
    private Sprite platform1;
    private Sprite platform2;

    public StartPreview() {
        Pixmap pixmap = new Pixmap((int) GameData.vWidth, (int) GameData.vHeight, Pixmap.Format.RGBA8888);
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(Color.rgba8888(0, 0, 0, 0.5f));
        pixmap.fill();
        background = new Sprite(new Texture(pixmap));
        pixmap.dispose();

        text = Assets.gameAtlas.createSprite("game_text_start");
        text.setPosition(GameData.vWidth / 2 - text.getWidth() / 2, GameData.vHeight / 2 - text.getHeight() / 2);

        // The outer band is three times the text height. The inner band is 40 px shorter and drawn
        // over it, leaving 20 px of the outer colour above and below.
        Pixmap pixmap2 = new Pixmap((int) GameData.vWidth, (int)(text.getHeight() * 3), Pixmap.Format.RGBA8888);
        pixmap2.setBlending(Pixmap.Blending.None);
        pixmap2.setColor(Color.rgba8888(0.9882353f, 0.90588236f, 0.8235294f, 1f));
        pixmap2.fill();
        platform1 = new Sprite(new Texture(pixmap2));
        pixmap2.dispose();
        platform1.setPosition((GameData.vWidth)/2 - platform1.getWidth()/2, (GameData.vHeight)/2 - platform1.getHeight()/2);

        Pixmap pixmap3 = new Pixmap((int) GameData.vWidth, (int)(text.getHeight() * 3 - 40), Pixmap.Format.RGBA8888);
        pixmap3.setBlending(Pixmap.Blending.None);
        pixmap3.setColor(Color.rgba8888(255f/255f,248f/255f,242f/255f,1f));
        pixmap3.fill();
        platform2 = new Sprite(new Texture(pixmap3));
        pixmap3.dispose();
        platform2.setPosition((GameData.vWidth)/2 - platform2.getWidth()/2, (GameData.vHeight)/2 - platform2.getHeight()/2);

        // fadeOut(0) drops alpha to zero on the same frame the delay ends, before the sound plays
        // and the state changes.
        addAction(
                Actions.sequence(
                        Actions.delay(1f),
                        Actions.fadeOut(0),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                SoundManager.getInstance().play("start_game");
                                GameData.gameState = GameState.PAUSE;
                            }
                        })
                )
        );

        // The action only progresses while the stage calls act, so the preview state lasts at
        // least one second of acted time.
        GameData.gameState = GameState.PREVIEW;
    }

    /**
     * Releases the three textures built here, once the preview has been taken off the stage.
     */
    public void dispose() {
        background.getTexture().dispose();
        platform1.getTexture().dispose();
        platform2.getTexture().dispose();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Without this, the fade to zero would not hide the sprites, since draw ignores the
        // actor's colour.
        background.setAlpha(getColor().a);
        platform1.setAlpha(getColor().a);
        platform2.setAlpha(getColor().a);
        text.setAlpha(getColor().a);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        background.draw(batch);
        platform1.draw(batch);
        platform2.draw(batch);
        text.draw(batch);
    }
}
