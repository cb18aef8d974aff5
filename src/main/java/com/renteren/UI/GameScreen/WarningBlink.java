/*
 * Draws a warning overlay over the game field that fades in and out without end. The constructor
 * sizes a background sprite to the game field and a small mark sprite, sets the actor's alpha to
 * 0, and attaches a repeat-forever sequence: a one-second fade to opaque, then a one-second fade
 * to transparent. Each draw copies the actor's current alpha onto both sprites, so the actions
 * drive their transparency. It then draws the mark eleven times in a row at the field's y, and the
 * background last.
 */
package com.renteren.UI.GameScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.renteren.Assets;
import com.renteren.GameData;

public class WarningBlink extends Actor {
    private Sprite warningScreen;
    private Sprite warningMark;


    public WarningBlink() {
        warningScreen = Assets.gameAtlas.createSprite("game_img_waringbg");
        warningMark = Assets.gameAtlas.createSprite("game_img_warning");

        warningScreen.setBounds(GameData.gameFieldBounds.x, GameData.gameFieldBounds.y, GameData.gameFieldBounds.width, GameData.gameFieldBounds.height);
        warningMark.setSize(47, 30);
        warningMark.setY(GameData.gameFieldBounds.y);

        // Start fully transparent so the first step of the cycle is a visible fade-in; the default
        // alpha of 1 would make the first second a fade from opaque to opaque.
        setColor(getColor().r, getColor().g, getColor().b, 0);

        RepeatAction repeatAction = new RepeatAction();
        repeatAction.setCount(RepeatAction.FOREVER);

        SequenceAction sequenceAction = new SequenceAction();

        AlphaAction alphaAction_1 = new AlphaAction();
        alphaAction_1.setDuration(1);
        alphaAction_1.setAlpha(1);

        AlphaAction alphaAction_2 = new AlphaAction();
        alphaAction_2.setDuration(1);
        alphaAction_2.setAlpha(0);

        sequenceAction.addAction(alphaAction_1);
        sequenceAction.addAction(alphaAction_2);

        repeatAction.setAction(sequenceAction);

        addAction(repeatAction);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        warningMark.setAlpha(getColor().a);
        warningScreen.setAlpha(getColor().a);
        for (int i = 0; i < 11; i++) {
            // Marks are 47 wide with 2 px gaps, so mark i starts at 49*i; the eleventh (i=10)
            // spans 490 to 537.
            warningMark.setX(warningMark.getWidth() * i + i * 2);
            warningMark.draw(batch);
        }
        warningScreen.draw(batch);
    }
}
