/*
 * Draws the result-screen reward gauge: a 233×19 background, a fill cropped from the gauge texture
 * in proportion to the user's score out of 100, a 5-gem icon above the middle and the
 * second-reward icon above the right end. updateCurrentScore grants rewards as the score crosses
 * 50 and 100, saves, re-crops the fill and lights stars from the game screen's score bar. The
 * three Star actors live on the stage beside this actor. So addSubElementsToStage must be called
 * for them to show, and after deleteSubComponentsFromStage the star methods must not be called.
 */
package com.renteren.UI.ResultWindow;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.GameRewards;
import com.renteren.ScreenManager;
import com.renteren.Screens.GameScreen;

import java.util.Random;

public class ProgressBar extends Actor {
    private Sprite empty;
    private Texture fullBarTexture;

    private TextureRegion fullBar;

    private int maxScore = 100;

    private Sprite firstReward,secondReward;

    private Star stars[] = new Star[3];

    public ProgressBar(float x , float y) {
        empty = Assets.gameAtlas.createSprite("result_img_gaugebg");
        empty.setPosition(x,y);
        empty.setSize(233 , 19);

        fullBarTexture = Assets.stageGauge;
        // A 0×0 region, so nothing is filled until updateCurrentScore runs.
        fullBar = new TextureRegion(fullBarTexture , 0 , 0);

        firstReward = Assets.gameAtlas.createSprite("result_img_ruby5");
        firstReward.setSize(50 , 60);
        firstReward.setPosition(empty.getX() + empty.getWidth() / 2 - firstReward.getWidth() / 2 ,
                                empty.getY() + empty.getHeight() + 5);

        // Restores the saved second reward so the icon matches what will be granted at 100.
        generateSecondReward(GameData.user.secondReward);

        for(int i = 0 ; i < 3 ; i++) {
            stars[i] = new Star();
            // Absolute placement. With the star width of 83 this gives x = 129, 228 and 327 at y =
            // 507.
            stars[i].setPosition(129 + i * stars[i].getWidth() + i * 16 , 507);
            stars[i].toFront();
        }
    }

    public void generateSecondReward(GameRewards reward) {
        switch (reward) {
            case GEMS10:
                this.secondReward = Assets.gameAtlas.createSprite("result_img_ruby10");
                break;
            case TRAP:
                this.secondReward = Assets.gameAtlas.createSprite("result_img_item1");
                break;
            case SPLIT:
                this.secondReward = Assets.gameAtlas.createSprite("result_img_item2");
                break;
            default:
                break;
        }
        // The chosen reward is written back to the user data so it survives the next save.
        GameData.user.secondReward = reward;

        this.secondReward.setSize(50 , 60);
        // Both icons are 50 wide, so subtracting half the first icon's width centres this one on
        // the gauge's right end.
        this.secondReward.setPosition(empty.getX() + empty.getWidth() - firstReward.getWidth() / 2 ,
                                      empty.getY() + empty.getHeight() + 5);
    }

    public void addSubElementsToStage(Stage stage) {
        for(int i = 0 ; i < 3 ; i++) {
            stage.addActor(stars[i]);
        }
    }

    public void deleteSubComponentsFromStage(Stage stage) {
        for(int i = 0 ; i < 3 ; i++) {
            // Identity removal takes out this exact star. Nulling it afterwards means the bar
            // cannot be reused on a stage.
            stage.getActors().removeValue(stars[i] , true);
            stars[i] = null;
        }
    }

    public void enableFirstStar() {
        stars[0].enable(null);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        empty.draw(batch);

        // The region is drawn at its pixel size scaled by bar/texture size from the bottom-left
        // origin. So a region cropped to 40% of the texture width fills 40% of the bar.
        batch.draw(fullBar , empty.getX() , empty.getY() , 0, 0, fullBar.getRegionWidth(), fullBar.getRegionHeight(),
                  empty.getWidth() / fullBarTexture.getWidth(),
                  empty.getHeight() / fullBarTexture.getHeight(), 0);

        firstReward.draw(batch);
        secondReward.draw(batch);
    }

    public void updateCurrentScore() {
        // The number of lit stars is taken from the game screen's score bar, which is why the cast
        // to GameScreen is needed.
        int stars = ((GameScreen) ScreenManager.getScreen("GameScreen")).scoreBar.getEnabledStarsCount();
        // The 5-gem reward is paid once per gauge cycle, for a score from 50 to 99. For example,
        // 60 gives +5 gems and sets the flag. A later 120 grants the second reward, leaves a score
        // of 20 and clears the flag.
        if(GameData.user.score >= maxScore / 2 && GameData.user.score < maxScore &&
                !GameData.user.firstRewardReceived) {
            GameData.user.gems += 5;
            GameData.user.firstRewardReceived = true;
        } else if(GameData.user.score >= maxScore) {
            // The reward shown at the end of the gauge is granted before a new one is picked.
            GameData.user.secondReward.grant(GameData.user);
            GameData.user.score -= maxScore;
            GameData.user.firstRewardReceived = false;
            // Each of the three rewards is equally likely as the next second reward.
            Random random = new Random();
            switch (random.nextInt(3)) {
                case 0:
                    generateSecondReward(GameRewards.GEMS10);
                    break;
                case 1:
                    generateSecondReward(GameRewards.TRAP);
                    break;
                case 2:
                    generateSecondReward(GameRewards.SPLIT);
                    break;
                default:
                    break;
            }
        }
        // Saving after the changes keeps the gems, score, flag and next reward together.
        GameData.save();
        // Width of the filled part in texture pixels, clamped to the full texture width
        int texturePos = (int) ((float) GameData.user.score / maxScore * empty.getWidth() / (empty.getWidth() / fullBarTexture.getWidth()));
        // The bar width cancels out, so texturePos is score/100 × texture width. A score still at
        // or above 100 after one subtraction is held to the full width.
        if(texturePos > (int) (empty.getWidth() / (empty.getWidth() / fullBarTexture.getWidth()))) {
            texturePos = (int) (empty.getWidth() / (empty.getWidth() / fullBarTexture.getWidth()));
        }
        fullBar = new TextureRegion(fullBarTexture ,  texturePos
                                    , fullBarTexture.getHeight());

        // The first star is always lit, and stars two and three follow the game screen's count.
        enableFirstStar();
        if(stars > 1) {
            this.stars[1].enable(null);
        }
        if(stars > 2) {
            this.stars[2].enable(null);
        }
    }

    public void disableStars() {
        for(int i = 0 ; i < 3 ; i++) {
            // Drops each star's alpha to 0, which hides its lit sprite.
            stars[i].disable();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // The stars are separate stage actors, so visibility has to be passed on by hand.
        for(int i = 0 ; i < 3 ; i++) {
            stars[i].setVisible(visible);
        }
    }
}
