/*
 * Holds the game's global state in static fields: the virtual screen size, the current mode and
 * state, per-round values, settings and the player's User record. reset restores the per-round
 * values, and save and load move the User to and from a local file with Java serialization.
 */
package com.renteren;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class GameData {
    /**
     * These four are computed once, when the class is first used, so Gdx.graphics must already
     * exist by then. For a 1080x1920 screen the ratio is 0.5625 and vHeight is 540 / 0.5625 = 960.
     */
    public static float aspectRatio = (float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
    public static float vWidth = 540;
    public static float vHeight = vWidth / aspectRatio;
    public static float sourceWidth = Gdx.graphics.getWidth();
    public static float sourceHeight = Gdx.graphics.getHeight();
    public static GameMode mode;
    public static GameState gameState = GameState.PAUSE;
    public static float speed = 18;
    public static float defaultSpeed = 18;
    public static int period = 50;
    public static boolean firstTouch = false;
    public static int currentScore = 0;
    public static int currentScoreIncrease = 10;
    public static int blockSize = 46;
    public static boolean splitUsed = false;
    public static Vector2 newStartPosition;
    public static int currentTheme = 1;
    public static User user = new User();
    public static Rectangle gameFieldBounds;
    public static boolean soundOn = true;
    public static int currentPriceForDeleting = 200;
    public static ArrayList<Integer> ballsCount = new ArrayList<Integer>();

    /**
     * Leaves mode, gameState, theme, the sound setting and the user untouched.
     */
    public static void reset(){
        speed = defaultSpeed;
        firstTouch = false;
        currentScore = 0;
        currentScoreIncrease = 10;
        splitUsed = false;
        currentPriceForDeleting = 200;
    }

    /**
     * Overwrites user.dat with the whole User; a failure is only printed and the call returns
     * normally.
     */
    public static void save(){
        FileHandle file=Gdx.files.local("user.dat");
        try {
            file.writeBytes(serialize(user), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If reading or deserializing fails, the current user object is kept. With no file, the fresh
     * user gets a levels entry mapping 1 to 0.
     */
    public static void load(){
        FileHandle file = Gdx.files.local("user.dat");
        if(file.exists()){
            try {
                user = (User)deserialize(file.readBytes());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else{
            user.levels.put(1, 0);
        }
    }

    private static byte[] serialize (Object obj) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(obj);
        return out.toByteArray();
    }

    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ObjectInputStream is = new ObjectInputStream(in);
        return is.readObject();
    }
}
