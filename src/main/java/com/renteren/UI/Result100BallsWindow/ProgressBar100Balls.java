/*
 * Gauge for the 100-balls mode that draws an empty background, a filled region cut from a separate
 * texture, and reward icons at its middle and right end. updateCurrentScore reads the user's
 * running score and grants the half-way gems once per cycle. At 100 it grants the shown end reward
 * and rolls a new one. It then saves and recuts the filled region. The end reward is stored on
 * GameData.user, so the save keeps it between runs.
 */
package com.renteren.UI.Result100BallsWindow;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.GameRewards;

import java.util.Random;

public class ProgressBar100Balls extends Actor {
    private Sprite empty;
    private Texture fullBarTexture;
    private int maxScore = 100;
    private TextureRegion fullBar;
    private Sprite firstReward;
    private Sprite secondReward;

    public ProgressBar100Balls(float x, float y) {
        empty = Assets.gameAtlas.createSprite("result_img_gaugebg");
        empty.setPosition(x, y);
        empty.setSize(233, 19);
        fullBarTexture = Assets.stageGauge;
        // A 0 by 0 region, so the bar draws empty until updateCurrentScore runs.
        fullBar = new TextureRegion(fullBarTexture, 0, 0);
        firstReward = Assets.gameAtlas.createSprite("result_img_ruby5");
        firstReward.setSize(50,60);
        firstReward.setPosition(empty.getX() + empty.getWidth() / 2f - firstReward.getWidth() / 2f,
                empty.getY() + empty.getHeight() + 5);
        // Restores the end reward stored on the user instead of rolling a new one.
        generateSecondReward(GameData.user.secondReward);
    }

    public void generateSecondReward(GameRewards reward){
        switch (reward){
            case GEMS10:
                secondReward = Assets.gameAtlas.createSprite("result_img_ruby10");
                break;
            case TRAP:
                secondReward = Assets.gameAtlas.createSprite("result_img_item1");
                break;
            case SPLIT:
                secondReward = Assets.gameAtlas.createSprite("result_img_item2");
                break;
        }
        // Written back so the next GameData.save keeps the reward now shown.
        GameData.user.secondReward = reward;
        secondReward.setSize(50,60);
        secondReward.setPosition(empty.getX() + empty.getWidth() - firstReward.getWidth() / 2f,
                empty.getY() + empty.getHeight() + 5);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        empty.draw(batch);
        // The region is in texture pixels; the scale factors stretch it to the 233 by 19 gauge, so
        // a region as wide as the texture fills it exactly.
        batch.draw(fullBar, empty.getX(), empty.getY(), 0, 0, fullBar.getRegionWidth(),
                fullBar.getRegionHeight(), empty.getWidth() / fullBarTexture.getWidth(),
                empty.getHeight() / fullBarTexture.getHeight(), 0);
        firstReward.draw(batch);
        secondReward.draw(batch);
    }

    public void updateCurrentScore(){
        if (GameData.user.score >= maxScore / 2 && GameData.user.score < maxScore &&
                !GameData.user.firstRewardReceived){
            GameData.user.gems += 5;
            GameData.user.firstRewardReceived = true;
        } else if (GameData.user.score >= maxScore){
            // The reward shown at the end of the bar is granted before a new one is picked.
            GameData.user.secondReward.grant(GameData.user);
            // Only 100 is subtracted, so the excess carries over: a score of 130 becomes 30 and
            // starts the next cycle.
            GameData.user.score -= maxScore;
            GameData.user.firstRewardReceived = false;
            Random random = new Random();
            switch (random.nextInt(3)){
                case 0:
                    generateSecondReward(GameRewards.GEMS10);
                    break;
                case 1:
                    generateSecondReward(GameRewards.TRAP);
                    break;
                case 2:
                    generateSecondReward(GameRewards.SPLIT);
                    break;
            }
        }
        GameData.save();
        // The gauge width cancels out, leaving score / 100 times the texture width: with score 40
        // and a 200-pixel texture the region is 80 pixels, drawn at scale 1.165 as 93.2 units.
        int curWidth = (int) ((GameData.user.score / (float) maxScore) * empty.getWidth()
                / (empty.getWidth() / fullBarTexture.getWidth()));
        // Caps the region at the full texture width, as when a score of 200 or more is still 100
        // or more after one subtraction.
        if (curWidth > empty.getWidth() / (empty.getWidth() / fullBarTexture.getWidth()))
            curWidth = (int) (empty.getWidth() / (empty.getWidth() / fullBarTexture.getWidth()));
        fullBar = new TextureRegion(fullBarTexture, curWidth, fullBarTexture.getHeight());
    }
}
