/*
 * A Pane with no behaviour of its own, built with the given height.
 */
package com.renteren.UI.GameScreen;

public class BottomGamePane extends Pane {
    public BottomGamePane(float height) {
        super(height);
    }
}
