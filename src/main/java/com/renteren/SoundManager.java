/*
 * Maps short sound names to the Music objects already loaded by Assets and plays them when sound
 * is on.
 */
package com.renteren;

import com.badlogic.gdx.audio.Music;

import java.util.HashMap;

public class SoundManager {

    /**
     * Built when the class is first used, so the ten sound files must have finished loading in the
     * Assets manager by then, or get fails.
     */
    private static SoundManager ourInstance = new SoundManager();

    private HashMap<String, Music> sounds;

    public static SoundManager getInstance() {
        return ourInstance;
    }

    private SoundManager() {
        sounds = new HashMap<String, Music>();

        sounds.put("block_hit", Assets.getInstance().manager.get("sound/block_hit.wav", Music.class));
        sounds.put("block_destroyed", Assets.getInstance().manager.get("sound/block_destroyed.mp3", Music.class));
        sounds.put("boom", Assets.getInstance().manager.get("sound/boom.mp3", Music.class));
        sounds.put("laser", Assets.getInstance().manager.get("sound/laser.mp3", Music.class));
        sounds.put("split_balls", Assets.getInstance().manager.get("sound/split_balls.mp3", Music.class));
        sounds.put("button_click", Assets.getInstance().manager.get("sound/button_click.mp3", Music.class));
        sounds.put("start_game", Assets.getInstance().manager.get("sound/start_game.mp3", Music.class));
        sounds.put("win", Assets.getInstance().manager.get("sound/win.mp3", Music.class));
        sounds.put("end_game", Assets.getInstance().manager.get("sound/end_game.mp3", Music.class));
        sounds.put("lose", Assets.getInstance().manager.get("sound/lose.mp3", Music.class));
    }

    /**
     * name must be one of the ten keys above, since an unknown key yields null from the map.
     * Muting only skips new plays and does not stop one already playing.
     */
    public void play(String name){
        if(GameData.soundOn)
            sounds.get(name).play();
    }
}
