/*
 * Shows level progress as a gauge that fills left to right, with the score as text and three stars
 * beneath it. The constructor builds the gauge, adds three ScoreBarStar actors to the given stage
 * and lights the first. The maximum score must be set before setCurrentScore, which updates the
 * text, the filled width and the stars in one step. draw only renders what setCurrentScore last
 * computed, and lit stars stay lit until disableStars clears all three.
 */
package com.renteren.UI.GameScreen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renteren.Assets;
import com.renteren.GameData;

public class ScoreBar extends Actor {

    private ScoreBarStar[] stars;
    private int currentStar;
    private int maxScore;
    private int currentScore;
    private Sprite emptyBar;
    private TextureRegion fullBar;
    private Texture fullBarTexture;
    private GlyphLayout layout;

    public ScoreBar(float x, float y, Stage stage){
        stars = new ScoreBarStar[3];
        currentStar = 0;
        maxScore = 0;
        currentScore = 0;
        layout = new GlyphLayout();
        emptyBar = Assets.gameAtlas.createSprite("game_img_stagegaugebg");
        fullBarTexture = Assets.stageGauge;
        // Starts as a 0x0 region, so no fill is drawn until setCurrentScore runs.
        fullBar = new TextureRegion(fullBarTexture, 0, 0);
        emptyBar.setSize(173, 19);
        emptyBar.setPosition(GameData.vWidth/2f - emptyBar.getWidth()/2, y+35);

        for (int i=0 ; i<3 ; i++){
            stars[i] = new ScoreBarStar();

            stage.addActor(stars[i]);
        }

        // Stars sit one star height below the bar. The first and last are centered on its ends,
        // and the middle one starts at two thirds of its width, the same fraction that lights it.
        stars[0].setPosition(emptyBar.getX() - stars[0].getWidth()/2, emptyBar.getY() - stars[0].getHeight());
        stars[1].setPosition(emptyBar.getX()+emptyBar.getWidth()/3*2, emptyBar.getY() - stars[0].getHeight());
        stars[2].setPosition(emptyBar.getX()+emptyBar.getWidth() - stars[0].getWidth()/2, emptyBar.getY() - stars[0].getHeight());
        // The first star is lit from the start, so the star count is at least 1 until disableStars
        // runs.
        enableFirstStar();
        layout.setText(Assets.bigFnt, Integer.toString(currentScore));
    }

    public void addSubElementsToStage(Stage stage){
        for (int i=0 ; i<3 ; i++){
            stage.addActor(stars[i]);
        }
    }

    public void enableFirstStar(){
        stars[0].enable();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        emptyBar.draw(batch);
        // Drawn scaled by bar size over texture size, so a region as wide as the texture fills the
        // 173-unit bar and a narrower one shows the gauge's left part.
        batch.draw(fullBar,emptyBar.getX(), emptyBar.getY(), 0 ,0 ,
                fullBar.getRegionWidth(),  fullBar.getRegionHeight(), emptyBar.getWidth()/fullBarTexture.getWidth(),
                emptyBar.getHeight()/fullBarTexture.getHeight(), 0);
        Assets.bigFnt.draw(batch , layout, emptyBar.getX()/2 - layout.width/2, emptyBar.getY() + layout.height);
    }

    public void disableStars(){
        for (int i=0 ; i<3 ; i++){
            stars[i].disable();
        }
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
        layout.setText(Assets.bigFnt, Integer.toString(currentScore));
        // Multiplying by the bar width and dividing by the draw scale leaves score / max * texture
        // width, in texels; with max 300 and score 150 the region is half the texture wide. A zero
        // max gives NaN for score 0, which casts to 0, or infinity otherwise, which casts to
        // Integer.MAX_VALUE and is clamped on the next line.
        int width = (int) ((float)currentScore / maxScore * emptyBar.getWidth() /(emptyBar.getWidth()/fullBarTexture.getWidth()));
        width = width > (int)(emptyBar.getWidth()/(emptyBar.getWidth()/fullBarTexture.getWidth())) ? (int)(emptyBar.getWidth()/(emptyBar.getWidth()/fullBarTexture.getWidth())) : width;
        fullBar = new TextureRegion(fullBarTexture, width, fullBarTexture.getHeight());
        // Stars are lit here and never cleared, so a falling score keeps them, and the isEnabled
        // check keeps a repeat enable from shrinking a star further. Star 1 needs strictly more
        // than two thirds, e.g. over 200 of 300.
        if (currentScore > (float)maxScore * 2 / 3 && !stars[1].isEnabled()) {
            stars[1].enable();
        }
        if (currentScore >= maxScore && !stars[2].isEnabled()) {
            stars[2].enable();
        }
    }

    public int getEnabledStarsCount(){
        int stars = 0;
        for (int i = 0; i < 3 ; i++){
            if (this.stars[i].isEnabled()){
                stars++;
            }
        }
        return stars;
    }
}
