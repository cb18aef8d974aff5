/*
 * Shows a small map preview over a dimmed screen before play: a square panel with one 22-unit tile
 * per non-empty block and a label across its middle. Creating it sets the game state to PREVIEW. A
 * later start call hides it after a delay, sets the state to PAUSE and plays the start sound, and
 * one variant then runs a callback. Blocks are a flat list read row by row, 11 per row.
 */
package com.renteren.UI.GameScreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Timer;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.GameState;
import com.renteren.SoundManager;

import java.util.ArrayList;

public class Preview extends Actor {
    private Sprite background,platform,text;

    /**
     * Number of columns per preview row.
     */
    private int mapSizeX = 11;
    private ArrayList<Integer> blocks;

    public Preview(ArrayList<Integer> blocks){
        this.blocks = blocks;

        Pixmap background = new Pixmap((int)GameData.vWidth,(int)GameData.vHeight, Pixmap.Format.RGBA8888);
        background.setBlending(Pixmap.Blending.None);
        background.setColor(Color.rgba8888(0,0,0,0.5f));
        background.fill();
        this.background = new Sprite(new Texture(background));
        background.dispose();

        Pixmap platform = new Pixmap(252,252, Pixmap.Format.RGBA8888);
        platform.setBlending(Pixmap.Blending.None);
        platform.setColor(Color.rgba8888(0.964705882352941f,0.917647058823529f,0.870588235294118f,1));
        platform.fill();
        this.platform = new Sprite(new Texture(platform));
        platform.dispose();
        // Centred in the virtual screen.
        this.platform.setPosition(GameData.vWidth/2-this.platform.getWidth()/2,GameData.vHeight/2-this.platform.getHeight()/2);

        // Set in the constructor, not in start, so the state is PREVIEW as soon as the actor
        // exists.
        GameData.gameState = GameState.PREVIEW;

        text = Assets.gameAtlas.createSprite("game_text_preview");
        text.setSize(252,47);
        // The label spans the panel's width and is centred vertically on it.
        text.setPosition(this.platform.getX(),this.platform.getY()+this.platform.getHeight()/2-text.getHeight()/2);
    }

    /**
     * The task runs on the render thread after 2 s, through libGDX's shared Timer, and so does the
     * runnable.
     */
    public void start(final Runnable runnable){
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                GameData.gameState = GameState.PAUSE;
                setVisible(false);
                SoundManager.getInstance().play("start_game");
                // Runs after the state change and the hiding, so the callback sees the preview
                // gone and the state PAUSE.
                runnable.run();
            }
        },2);
    }

    /**
     * Same as above but after 3 s and with no callback.
     */
    public void start(){
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                GameData.gameState = GameState.PAUSE;
                setVisible(false);
                SoundManager.getInstance().play("start_game");
            }
        },3);
    }

    /**
     * Replaces the list that draw reads; the next frame uses it.
     */
    public void setBlocks(ArrayList<Integer> blocks) {
        this.blocks = blocks;
    }

    /**
     * Ids 1 to 9 and 20 to 24 have their own image, 11 uses image 2, and every other id falls back
     * to image 1. Each call makes a new 22 by 22 sprite.
     */
    public Sprite getDrawableById(int id){
        Sprite sprite = null;

        switch (id){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                sprite = Assets.gameAtlas.createSprite("game_img_preview"+id);
                break;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                sprite = Assets.gameAtlas.createSprite("game_img_preview"+id);
                break;
            default:
                if(id != 11)
                    sprite = Assets.gameAtlas.createSprite("game_img_preview1");
                break;
        }

        if(id == 11){
            sprite = Assets.gameAtlas.createSprite("game_img_preview2");
        }

        sprite.setSize(22,22);
        return sprite;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        background.draw(batch);
        platform.draw(batch);

        // Starts at -1 and increments first, so index is always the list position of id, counting
        // skipped zeros too.
        int index = -1;

        for (int id : blocks) {
            index++;

            if (id == 0) {
                continue;
            }

            int x = index % mapSizeX;
            int y = index / mapSizeX;

            Sprite sprite = getDrawableById(id);
            // Tiles are 22 apart, starting 5 in from the left, and row 0 sits 27 below the top;
            // the square panel's width serves as its height. Index 13 gives column 2, row 1: x +
            // 49 and y + 252 - 27 - 22 = y + 203. Row 10 lands at y + 5, the last row fully on the
            // panel.
            sprite.setPosition(platform.getX() + 5 + x * 22, platform.getY() + platform.getWidth() - 27 - y * 22);

            sprite.draw(batch);
        }

        // Drawn last so the label lies over the tiles.
        text.draw(batch);
    }
}
