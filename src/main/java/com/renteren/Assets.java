/*
 * Loads the game's atlases, fonts, gauge texture, particle effects and sounds through one shared
 * AssetManager, then exposes most of them as static fields. The loading atlas is loaded
 * synchronously first. Game assets are only queued, so the manager must finish loading them before
 * initAssets copies them into the fields. SoundManager reads the sound files straight from the
 * same manager, and dispose releases all of it at once.
 */
package com.renteren;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

public class Assets {
    private static Assets assets;
    public AssetManager manager;
    public static TextureAtlas gameAtlas;
    public static TextureAtlas menuAtlas;
    public static TextureAtlas loadingAtlas;
    public static BitmapFont smallFnt;
    public static BitmapFont bigFnt;
    public static BitmapFont textFnt;
    public static BitmapFont blackFnt;
    public static BitmapFont blackText;
    public static BitmapFont bigScoreFnt;
    public static BitmapFont blocksCountFont;
    public static BitmapFont smallBlackText;
    public static Texture stageGauge;
    public static ParticleEffect rectangleBlockDestroy;
    public static ParticleEffect triangleBlockDestroy;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static Assets getInstance(){
        if(assets == null){
            assets = new Assets();
            return assets;
        }else {
            return assets;
        }
    }

    public Assets(){
        manager = new AssetManager();
        manager.setLoader(TextureAtlas.class, new TextureAtlasLoader(new InternalFileHandleResolver()));
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // Registering the BitmapFont loader under the .ttf suffix sends only .ttf paths through
        // FreeType; the .fnt fonts keep the manager's default bitmap-font loader.
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
    }
    /**
     * Only queues files. Nothing is read until the manager's update or finishLoading runs, and get
     * on any of these paths fails before then.
     */
    public void loadGameAssets(){
        manager.load("gameatlas.pack", TextureAtlas.class);
        manager.load("menu.pack", TextureAtlas.class);
        // One gauge texture, shared by every progress bar.
        manager.load("game_img_stagegauge.png", Texture.class);
        // fontFileName is the file FreeType reads and rasterizes at size 18; the key passed to
        // load is the name initAssets later asks for.
        FreetypeFontLoader.FreeTypeFontLoaderParameter params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        params.fontFileName = "fonts/arial.ttf";
        params.fontParameters.size = 18;
        manager.load("fonts/arial.ttf", BitmapFont.class, params);
        manager.load("fonts/Small.fnt", BitmapFont.class);
        manager.load("fonts/text.fnt", BitmapFont.class);
        manager.load("fonts/smallBlackText.fnt", BitmapFont.class);
        manager.load("fonts/blackText.fnt", BitmapFont.class);
        manager.load("fonts/classicRecord.fnt", BitmapFont.class);
        manager.load("fonts/100ballsScore.fnt", BitmapFont.class);
        manager.load("fonts/Big.fnt", BitmapFont.class);
        // Each block copies one of these loaded bursts, so their images are read once and shared.
        manager.load("Particles/RectangleBlockDestroy", ParticleEffect.class);
        manager.load("Particles/TriangleBlockDestroy", ParticleEffect.class);
        // The sounds load as Music objects and are picked up by SoundManager, not by initAssets.
        manager.load("sound/block_hit.wav", Music.class);
        manager.load("sound/block_destroyed.mp3", Music.class);
        manager.load("sound/boom.mp3", Music.class);
        manager.load("sound/laser.mp3", Music.class);
        manager.load("sound/split_balls.mp3", Music.class);
        manager.load("sound/button_click.mp3", Music.class);
        manager.load("sound/start_game.mp3", Music.class);
        manager.load("sound/win.mp3", Music.class);
        manager.load("sound/end_game.mp3", Music.class);
        manager.load("sound/lose.mp3", Music.class);
    }

    public void loadLoadingScreenAssets(){
        manager.load("loadingatlas.pack", TextureAtlas.class);
        // finishLoading blocks until every queued asset is done, so it also completes anything
        // already queued.
        manager.finishLoading();
        loadingAtlas = manager.get("loadingatlas.pack", TextureAtlas.class);
    }

    /**
     * Must run only after the queue from loadGameAssets has finished; manager.get throws for an
     * asset that is not loaded yet.
     */
    public void initAssets(){
        gameAtlas = manager.get("gameatlas.pack");
        menuAtlas = manager.get("menu.pack");
        blocksCountFont = manager.get("fonts/arial.ttf", BitmapFont.class);
        smallFnt = manager.get("fonts/Small.fnt", BitmapFont.class);
        bigFnt = manager.get("fonts/Big.fnt", BitmapFont.class);
        textFnt = manager.get("fonts/text.fnt", BitmapFont.class);
        // The field names do not follow the files: blackFnt holds the 100-balls score font and
        // bigScoreFnt the classic-record font.
        blackFnt = manager.get("fonts/100ballsScore.fnt", BitmapFont.class);
        bigScoreFnt = manager.get("fonts/classicRecord.fnt", BitmapFont.class);
        blackText = manager.get("fonts/blackText.fnt", BitmapFont.class);
        smallBlackText = manager.get("fonts/smallBlackText.fnt", BitmapFont.class);
        stageGauge = manager.get("game_img_stagegauge.png", Texture.class);
        rectangleBlockDestroy = manager.get("Particles/RectangleBlockDestroy", ParticleEffect.class);
        triangleBlockDestroy = manager.get("Particles/TriangleBlockDestroy", ParticleEffect.class);
        // setColor changes the shared font object, so every user of these two fonts draws black
        // unless it sets another color.
        smallBlackText.setColor(Color.BLACK);
        blackText.setColor(Color.BLACK);
    }

    /**
     * Releases every asset the manager holds, including those the static fields still point to, so
     * the fields must not be used afterwards.
     */
    public void dispose(){
        manager.dispose();
    }
}
