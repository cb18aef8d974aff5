/*
 * A bonus button that adds more balls to the current game screen while GameData.splitUsed is
 * false, paid with a stored split or, when none remain, 100 gems. A click passes four guards,
 * charges the cost, saves, spawns the balls and starts a 1.5 s cooldown. During the cooldown the
 * inherited overlay grows and further clicks are ignored. The label shows the remaining splits, or
 * the gem price when there are none, and draw picks the x-mark or gem icon by the same rule.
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

public class SplitBonusButton extends UsableBonusButton {

    private int addedBallsCount = 0;
    private Timer timer = Timer.instance();
    private boolean cooldown = false;

    public SplitBonusButton(float x){
        super(x, "game_img_item2-1");

        image.setSize(36,29);
        // A count of zero shows the 100-gem price instead.
        if (GameData.user.splits != 0){
            layout.setText(Assets.bigFnt, Integer.toString(GameData.user.splits));
        } else {
            layout.setText(Assets.bigFnt, "100");
        }

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Each nested if must pass: not yet used, not cooling down, and not in preview or
                // the game menu.
                if (!GameData.splitUsed)
                if (!cooldown)
                if (GameData.gameState != GameState.PREVIEW)
                if (GameData.gameState != GameState.GAME_MENU) {
                    // The sound plays before the price check, so it is heard even when too few
                    // gems end the click early.
                    SoundManager.getInstance().play("split_balls");
                    if (GameData.user.splits > 0) {
                        GameData.user.splits--;
                        layout.setText(Assets.bigFnt, Integer.toString(GameData.user.splits));
                        if (GameData.user.splits == 0) layout.setText(Assets.bigFnt, "100");
                    } else {
                        if (GameData.user.gems - 100 < 0){
                            return;
                        }
                        GameData.user.gems -= 100;
                        Main.logger.logDiamondSpending(100);
                    }
                    GameData.save();
                    GameData.splitUsed = true;
                    // Adds 60% of the current total, truncated, then grows the total by 1.6; e.g.
                    // 10 balls gives 6 new ones and a total of 16.
                    addedBallsCount = (int)(((BaseGameScreen)ScreenManager.getCurrentScreen()).totalBallsCount * 0.6f);
                    for (int i = 0 ; i < addedBallsCount ; i++){
                        ((BaseGameScreen)ScreenManager.getCurrentScreen()).createBall(GameData.newStartPosition.x);
                    }
                    ((BaseGameScreen)ScreenManager.getCurrentScreen()).totalBallsCount*=1.6;
                    cooldown = true;
                    setScaleX(0);
                    // Scale x goes from 0 to 1 over the cooldown, and the inherited act turns that
                    // into the width of the overlay drawn while clicked.
                    addAction(Actions.scaleTo(1,1,cooldownms/1000f));
                    clicked = true;
                    // libGDX's shared Timer runs this on the render thread. The delay matches the
                    // scale animation length.
                    timer.scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            cooldown = false;
                            clicked = false;
                        }
                    },cooldownms/1000f);
                }
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        background.draw(batch);
        image.draw(batch);
        if (GameData.user.splits > 0)
            xmark.draw(batch);
        else
            gem.draw(batch);
        Assets.bigFnt.draw(batch, layout, getX()+110, getY()+ getHeight()/2 + layout.height/2);
        if (clicked)
            cdBackground.draw(batch);
    }

    public int getAddedBallsCount() {
        return addedBallsCount;
    }

    public void setAddedBallsCount(int addedBallsCount) {
        this.addedBallsCount = addedBallsCount;
    }
}
