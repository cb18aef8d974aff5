package com.renteren.UI.GameScreen;

/**
 * Only passes the movement rate on to Pane.
 */
public class TopGamePane extends Pane {

    public TopGamePane(float movmentRate){
        super(movmentRate);
    }
}
