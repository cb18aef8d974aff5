/*
 * Menu shop button showing the mainmenu_btn_shop sprite, with no click handling of its own.
 */
package com.renteren.UI.MenuScreen;

public class ShopButton extends Button {

    public ShopButton() {
        super("mainmenu_btn_shop");

        setSize(sprite.getWidth(), sprite.getHeight());
    }
}
