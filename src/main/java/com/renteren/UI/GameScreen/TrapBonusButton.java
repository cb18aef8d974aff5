/*
 * A bonus button that triggers the game screen's explosion, paid with a stored trap or, once none
 * remain, 100 gems. Clicks are dropped during the 1.5 s cooldown and in preview or the game menu.
 * No flag limits the number of uses, so it can fire again after every cooldown. The label and icon
 * follow the trap count: a number with an x-mark, or the price with a gem.
 */
package com.renteren.UI.GameScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.GameState;
import com.renteren.Main;
import com.renteren.ScreenManager;
import com.renteren.Screens.BaseGameScreen;
import com.renteren.SoundManager;

public class TrapBonusButton extends UsableBonusButton {

    private boolean cooldown = false;
    private Timer timer = Timer.instance();

    public TrapBonusButton(float x){
        super(x, "game_img_item1-1");
        image.setSize(29,29);
        if (GameData.user.traps != 0){
            layout.setText(Assets.bigFnt, Integer.toString(GameData.user.traps));
        } else {
            layout.setText(Assets.bigFnt, "100");
        }
        this.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (cooldown) return;
                if (GameData.gameState == GameState.PREVIEW) return;
                if (GameData.gameState == GameState.GAME_MENU) return;
                // The click sound plays before the gem check, so a refused purchase still makes
                // it.
                SoundManager.getInstance().play("button_click");
                if (GameData.user.traps > 0){
                    GameData.user.traps--;
                    layout.setText(Assets.bigFnt, Integer.toString(GameData.user.traps));
                    if (GameData.user.traps == 0) layout.setText(Assets.bigFnt, "100");
                } else {
                    // Too few gems leaves counts, saved data and cooldown untouched.
                    if (GameData.user.gems - 100 < 0){
                        return;
                    }
                    GameData.user.gems -= 100;
                    Main.logger.logDiamondSpending(100);
                }
                // The spent trap or gems are saved before the explosion is shown.
                GameData.save();
                cooldown = true;
                setScaleX(0);
                addAction(Actions.scaleTo(1,1,cooldownms/1000f));
                clicked = true;
                ((BaseGameScreen)ScreenManager.getCurrentScreen()).showExplosion();
                // Clears the cooldown after cooldownms on the render thread, matching the length
                // of the scale animation.
                timer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        cooldown = false;
                        clicked = false;
                    }
                },cooldownms/1000f);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        background.draw(batch);
        image.draw(batch);
        // A zero count means the next use costs gems, so the gem icon replaces the x-mark.
        if (GameData.user.traps > 0)
            xmark.draw(batch);
        else
            gem.draw(batch);
        Assets.bigFnt.draw(batch, layout, getX()+110, getY()+ getHeight()/2 + layout.height/2);
        if (clicked) {
            cdBackground.draw(batch);
        }
    }
}
