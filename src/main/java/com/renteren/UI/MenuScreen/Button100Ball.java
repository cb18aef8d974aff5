/*
 * Menu button that switches to the 100-balls screen and then calls startMap(0, 100) on that
 * screen.
 */
package com.renteren.UI.MenuScreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.ScreenManager;
import com.renteren.Screens.Mode100Balls;

public class Button100Ball extends Button {

    public Button100Ball() {
        super("mainmenu_btn_100ball");

        setSize(sprite.getWidth(), sprite.getHeight());

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The switch comes first; startMap then runs on the same screen instance, looked
                // up again by name.
                ScreenManager.setScreen("Mode100BallsScreen");
                ((Mode100Balls)ScreenManager.getScreen("Mode100BallsScreen")).startMap(0, 100);
            }
        });
    }
}
