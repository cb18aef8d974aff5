/*
 * A 350×77 button whose image is picked from the game state once, when it is built: next stage
 * after a win, retry otherwise. On click it reads the state again. After a win it moves to the
 * next map, first showing an interstitial ad when there is a connection. Otherwise it restarts the
 * map.
 */
package com.renteren.UI.ResultWindow;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.GameState;
import com.renteren.Main;
import com.renteren.MapManager;

public class ContinueButton extends Actor {
    private Sprite sprite;

    public ContinueButton() {
        if (GameData.gameState == GameState.WIN) {
            this.sprite = Assets.gameAtlas.createSprite("resutl_btn_nextstage");
        } else {
            this.sprite = Assets.gameAtlas.createSprite("result_btn_retry");

        }
        // The sprite and the actor get the same size, so the clickable area matches the image.
        this.sprite.setSize(350, 77);
        this.setSize(350, 77);

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (GameData.gameState == GameState.WIN) {
                    // With no connection, the next map is loaded at once instead of waiting on an
                    // ad callback.
                    if(Main.adsManager.CheckInternetConnection()) {
                        Main.adsManager.showInterstitialAd(new Runnable() {
                            @Override
                            public void run() {
                                // Runs as the ad's completion callback, so the map changes only
                                // once the ad is done.
                                MapManager.next();
                            }
                        });
                    } else {
                        MapManager.next();
                    }
                } else {
                    MapManager.restart();
                }
            }
        });
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // The sprite is drawn at its own coordinates, so it has to follow every actor move.
        this.sprite.setPosition(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        this.sprite.draw(batch);
    }

}
