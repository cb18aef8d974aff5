package com.renteren.UI.GameScreen;

/**
 * Only passes the height on to Pane.
 */
public class TopGamePane extends Pane {

    public TopGamePane(float height){
        super(height);
    }
}
