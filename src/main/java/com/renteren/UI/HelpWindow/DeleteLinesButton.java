/*
 * Lets the player spend gems to remove three lines from the running game. The price text is laid
 * out once in the constructor from GameData.currentPriceForDeleting, and the sprite follows the
 * actor through setPosition. A click checks the balance and the mode, then calls delete3Lines on
 * the screen for the current mode. After that it deducts the price, raises the next price by 100
 * and saves.
 */
package com.renteren.UI.HelpWindow;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.GameMode;
import com.renteren.ScreenManager;
import com.renteren.Screens.ClassicModeScreen;
import com.renteren.Screens.GameScreen;

public class DeleteLinesButton extends Actor {
    private Sprite sprite;
    private GlyphLayout layout;

    public DeleteLinesButton() {
        sprite = Assets.gameAtlas.createSprite("result_btn_continue");
        sprite.setSize(350, 77);
        setSize(350, 77);

        layout = new GlyphLayout();
        layout.setText(Assets.smallFnt, Integer.toString(GameData.currentPriceForDeleting));

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The balance must stay above zero after paying; gems exactly equal to the price
                // are refused. 100-balls mode has no lines to delete.
                if(GameData.user.gems - GameData.currentPriceForDeleting > 0 && GameData.mode != GameMode.BALLS100) {
                    // Classic mode is sent to the classic screen.
                    if(GameData.mode == GameMode.BRICKS) {
                        ((GameScreen)ScreenManager.getScreen("GameScreen")).delete3Lines();
                    } else {
                        ((ClassicModeScreen)ScreenManager.getScreen("ClassicModeScreen")).delete3Lines();
                    }
                    GameData.user.gems -= GameData.currentPriceForDeleting;
                    // Each purchase makes the next one 100 gems dearer, so a price of 300 becomes
                    // 400, then 500.
                    GameData.currentPriceForDeleting += 100;
                    // Saved right after both the balance and the price have changed.
                    GameData.save();
                }
            }
        });
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // The sprite is drawn at its own coordinates, so only moves made through this method carry
        // it along with the actor.
        sprite.setPosition(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        sprite.draw(batch);
        // The text is placed relative to the actor's x/y, which setPosition keeps equal to the
        // sprite's, so the price stays on the button image.
        Assets.smallFnt.draw(batch, layout, getX() + 50, getY() + getHeight() - layout.height - 10);
    }
}
