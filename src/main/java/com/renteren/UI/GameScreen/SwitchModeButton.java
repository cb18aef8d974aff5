/*
 * Toggles the game screen between two themes and swaps its own icon to match, then locks itself
 * for two seconds. A click is ignored in preview, in the game menu or while locked. Otherwise it
 * flips GameData.currentTheme between 0 and 1, tells the current BaseGameScreen to apply it, and
 * runs a scale animation that the overlay width follows. The icon's own darkMode flag flips
 * separately from the theme value, so the two agree only if they start in agreement.
 */
package com.renteren.UI.GameScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.GameState;
import com.renteren.ScreenManager;
import com.renteren.Screens.BaseGameScreen;
import com.renteren.SoundManager;

public class SwitchModeButton extends Actor {

    private boolean darkMode = true;
    private Sprite darkModeSprite;
    private Sprite lightModeSprite;
    private Sprite currentSprite;
    private Sprite cdBackground;
    private boolean clicked = false;
    private Timer timer = Timer.instance();
    public SwitchModeButton(){

        darkModeSprite = Assets.gameAtlas.createSprite("game_btn_darkmode-1");
        lightModeSprite = Assets.gameAtlas.createSprite("game_btn_darkmode-0");
        cdBackground = Assets.gameAtlas.createSprite("game_btn_itembg-1");
        currentSprite = darkModeSprite;
        currentSprite.setSize(48,48);
        darkModeSprite.setSize(48,48);
        lightModeSprite.setSize(48,48);

        setBounds(0,0,48,48);
        // The overlay starts zero-wide and 70% opaque, and is drawn only while clicked.
        cdBackground.setPosition(getX(), getY());
        cdBackground.setSize(0, getHeight());
        cdBackground.setAlpha(0.7f);

        this.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (GameData.gameState == GameState.PREVIEW) return;
                if (GameData.gameState == GameState.GAME_MENU) return;
                if (clicked) return;


                SoundManager.getInstance().play("button_click");
                // Any value other than 0 becomes 0, so the theme stays within 0 and 1.
                if (GameData.currentTheme == 0){
                    GameData.currentTheme = 1;
                } else {
                    GameData.currentTheme = 0;
                }
                ((BaseGameScreen) ScreenManager.getCurrentScreen()).enableTheme(GameData.currentTheme);
                switchMode();
                // setPosition only moves currentSprite, so calling it with the current position
                // places the sprite just swapped in.
                setPosition(getX(), getY());
                setScaleX(0);
                clicked = true;
                addAction(Actions.scaleTo(1,1,2));
                // The 2 s delay matches the 2-second scale animation. The flag is cleared on the
                // render thread.
                timer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        clicked = false;
                    }
                }, 2);
            }
        });
    }

    public void switchMode(){
        darkMode = !darkMode;
        if (darkMode)
            currentSprite = darkModeSprite;
        else
            currentSprite = lightModeSprite;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        currentSprite.setPosition(x, y);
        // setBounds also resets the size to 48x48 after the move.
        this.setBounds(x,y,48,48);
        cdBackground.setPosition(getX(), getY());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // With scale x rising from 0 to 1, the overlay widens from 0 to 48 over the lock; e.g.
        // after 1 s it is 24 wide.
        cdBackground.setSize(currentSprite.getWidth()* getScaleX(), currentSprite.getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        this.currentSprite.draw(batch);
        if (clicked) {
            cdBackground.draw(batch);
        }

    }
}
