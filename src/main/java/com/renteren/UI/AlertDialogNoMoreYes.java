/*
 * Turns the two-button confirmation dialog into a three-button one by overriding the button setup
 * so that an extra button sits between the no and yes buttons. The parent constructor calls
 * initButtons, so all three buttons exist once construction returns. The extra button is added,
 * removed and shown or hidden alongside the parent's two.
 */
package com.renteren.UI;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.UI.MenuScreen.Button;

public class AlertDialogNoMoreYes extends AlertDialogNoYes {

    /**
     * Has no initializer, so the value assigned in initButtons during the parent constructor is
     * kept afterwards.
     */
    private Button more;

    public AlertDialogNoMoreYes(String text) {
        super(text);
    }

    @Override
    public void initButtons() {
        more = new Button("exitlayer_btn_moregame");
        negative = new Button("exitlayer_btn_no");
        positive = new Button("exitlayer_btn_yes");

        negative.setSize(136, 83);
        positive.setSize(136, 83);
        more.setSize(83, 83);

        // Left to right: no at platform x + 18, the extra button at + 169 (18 + 136 + 15) and yes
        // at + 267. With the platform at x 59 and 422 wide, yes ends 19 px from the right edge.
        negative.setPosition(
                platform.getX() + 18,
                platform.getY() + 24);
        more.setPosition(
                negative.getX() + negative.getWidth() + 15,
                platform.getY() + 24);
        positive.setPosition(
                more.getX() + more.getWidth() + 15,
                platform.getY() + 24);
    }

    public void addOnMoreButton(final Runnable runnable) {
        // Every call adds another listener, so registering twice runs both runnables on one click.
        more.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                runnable.run();
            }
        });
    }

    public void addSubElementsToStage(Stage stage) {
        super.addSubElementsToStage(stage);
        stage.addActor(more);
    }

    public void deleteSubElementsFromStage(Stage stage) {
        super.deleteSubElementsFromStage(stage);
        stage.getActors().removeValue(more, true);
        // After this, setVisible must not be called, because it dereferences this field.
        more = null;
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        more.setVisible(visible);
    }
}
