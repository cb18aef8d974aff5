/*
 * Draws a seven-day reward panel over a darkened screen and marks the days already claimed. The
 * constructor lays out every sprite once at fixed stage coordinates, and draw paints them there
 * whatever this actor's own position is. check sets how many days get a claimed background and
 * tick mark. The OK button is a separate Image actor that must be put on the stage through
 * addSubElementsToStage. Its click asks the menu screen to hide this window, and setVisible shows
 * or hides it together with the panel.
 */
package com.renteren.UI.DayRewardWindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.ScreenManager;
import com.renteren.Screens.MenuScreen;

public class DayRewardWindow extends Actor {
    private Sprite background;
    private Sprite firstBackground;

    private Sprite[] dayText = new Sprite[7];
    private Sprite[] rewards = new Sprite[7];

    private Sprite check;
    private Sprite rewardbg_1;
    private Sprite rewardbg_2;

    private int currentDay = 0;

    private Image okButton;

    public DayRewardWindow() {
        //bg sprite
        Pixmap pixmap = new Pixmap((int) GameData.vWidth, (int) GameData.vHeight, Pixmap.Format.RGBA8888);
        // With blending off, fill writes the half-transparent black straight into the pixels
        // instead of mixing it with the pixmap's transparent starting pixels.
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(Color.rgba8888(0, 0, 0, 0.5f));
        pixmap.fill();
        background = new Sprite(new Texture(pixmap));
        // The texture holds its own copy of the pixels, so the pixmap can be freed right after
        // upload.
        pixmap.dispose();
        //bg2 sprite
        firstBackground = Assets.menuAtlas.createSprite("todaybonus_img_todaybg");
        firstBackground.setSize(520, 523);
        // The panel sits 10 units from the left edge and is centred vertically.
        firstBackground.setPosition(10, GameData.vHeight / 2 - firstBackground.getHeight() / 2);

        // Creates all seven image and label sprites; the first six are also placed here, and the
        // seventh after the loop.
        for (int i = 0; i < 7; i++) {

            dayText[i] = Assets.menuAtlas.createSprite("todaybonus_text_day" + (i + 1));
            rewards[i] = Assets.menuAtlas.createSprite("todaybonus_img_get" + (i + 1));
            rewards[i].setSize(90, 90);

            // Day seven is wider and sits after day six, so it skips the grid placement below.
            if (i == 6) {
                break;
            }

            // Days one to four form the top row and days five and six the second row, each slot 90
            // wide plus a 35 gap. With the panel at x 10, day three (i 2) lands at 10 + 29 + 180 +
            // 70 = 289; the rows sit 210 and 400 below the panel's top edge.
            if (i < 4) {
                rewards[i].setPosition(firstBackground.getX() + 29 + i * rewards[i].getWidth() + i * 35, firstBackground.getY() + firstBackground.getHeight() - 210);
            } else {
                rewards[i].setPosition(firstBackground.getX() + 29 + (i - 4) * rewards[i].getWidth() + (i - 4) * 35, firstBackground.getY() + firstBackground.getHeight() - 400);
            }
            // Each label is centred over its icon, 10 units above it.
            dayText[i].setPosition(rewards[i].getX() + rewards[i].getWidth() / 2 - dayText[i].getWidth() / 2, rewards[i].getY() + rewards[i].getHeight() + 10);
        }

        // Day seven is 215 wide and sits in the second row right after day six. Day six starts at
        // 164, so day seven starts at 164 + 90 + 35 = 289 and ends at 504, inside the panel's
        // right edge at 530. Its label sits directly on top of it, with no 10-unit gap.
        rewards[6].setSize(215, 90);
        rewards[6].setPosition(rewards[5].getX() + rewards[5].getWidth() + 35, firstBackground.getY() + firstBackground.getHeight() - 400);
        dayText[6].setPosition(rewards[6].getX() + rewards[6].getWidth() / 2 - dayText[6].getWidth() / 2, rewards[6].getY() + rewards[6].getHeight());

        check = Assets.menuAtlas.createSprite("todaybonus_img_check");
        // The tick and the first claimed background match the 90 by 90 icons; the second claimed
        // background matches the wide day-seven slot.
        check.setSize(rewards[0].getWidth(), rewards[0].getHeight());

        rewardbg_1 = Assets.menuAtlas.createSprite("todaybonus_img_itemgetbg1");
        rewardbg_1.setSize(rewards[0].getWidth(), rewards[0].getHeight());

        rewardbg_2 = Assets.menuAtlas.createSprite("todaybonus_img_itemgetbg2");
        rewardbg_2.setSize(rewards[6].getWidth(), rewards[6].getHeight());

        okButton = new Image(Assets.menuAtlas.createSprite("todaybonus_btn_ok"));
        okButton.setSize(191, 64);
        // Centred horizontally on the panel, 30 units above its bottom.
        okButton.setPosition(firstBackground.getX()+firstBackground.getWidth()/2-okButton.getWidth()/2,firstBackground.getY()+30);

        okButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The cast needs the screen registered as "MenuScreen" to be a MenuScreen; that
                // screen is what hides this window.
                super.clicked(event, x, y);

                ((MenuScreen)ScreenManager.getScreen("MenuScreen")).hideDayRewardWindow();
            }
        });
    }

    @Override
    public void setVisible(boolean visible) {
        // The button is its own stage actor, so hiding only the panel would leave it shown and
        // clickable.
        super.setVisible(visible);
        okButton.setVisible(visible);
    }

    /**
     * The button must be on the same stage to be drawn and clicked; the stage draws actors in the
     * order they were added, so adding it after this panel keeps it on top.
     */
    public void addSubElementsToStage(Stage stage){
        stage.addActor(okButton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Order matters: overlay, then panel, then all icons and labels, then the claimed marks on
        // top.
        background.draw(batch);
        firstBackground.draw(batch);

        for (int i = 0; i < 7; i++) {
            rewards[i].draw(batch);
            dayText[i].draw(batch);
        }

        // currentDay must stay in 0 to 7, since each i below it reads rewards[i]; 0 draws no marks
        // and 7 marks every day.
        for (int i = 0; i < currentDay; i++) {
            if (i != 6) {
                // One sprite of each kind is moved to each claimed slot in turn and drawn there,
                // so a single tick and background serve all days.
                rewardbg_1.setPosition(rewards[i].getX(), rewards[i].getY());
                check.setPosition(rewards[i].getX(), rewards[i].getY());
                rewardbg_1.draw(batch);
            } else {
                rewardbg_2.setPosition(rewards[i].getX(), rewards[i].getY());
                // On the wide day-seven slot the 90-wide tick is centred: its x is the slot's x +
                // 107.5 - 45 = x + 62.5.
                check.setPosition(rewards[i].getX() + rewards[i].getWidth() / 2 - check.getWidth() / 2, rewards[i].getY());
                rewardbg_2.draw(batch);
            }

            // The tick is drawn after the claimed background so it shows above it.
            check.draw(batch);
        }
    }

    /**
     * Only stores the count; the marks appear on the next draw.
     */
    public void check(int count) {
        currentDay = count;
    }
}
