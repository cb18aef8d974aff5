/*
 * Tracks which level is current and builds Map objects from numbered text files. restart and next
 * hand the level number and its ball count from GameData.ballsCount to the registered GameScreen.
 * The load methods build the Map for a given Stage.
 */
package com.renteren;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renteren.Objects.Map;
import com.renteren.Screens.GameScreen;

import java.util.Random;

public class MapManager {
    private static Map currentMap;
    private static int currentMapNumber = 1;
    private static final int mapsCount = 500;

    public static void restart(){
        GameScreen gameScreen = (GameScreen) ScreenManager.getScreen("GameScreen");
        // ballsCount is 0-based and levels are 1-based, so level 3 uses ballsCount.get(2); the
        // list needs at least currentMapNumber entries.
        gameScreen.startMap(currentMapNumber, GameData.ballsCount.get(currentMapNumber - 1));
    }

    /**
     * Capped at mapsCount (500, the levels the menu offers). On the last map, next replays that
     * same map.
     */
    public static void next(){
        if(currentMapNumber != mapsCount)
            currentMapNumber++;
        GameScreen gameScreen = (GameScreen) ScreenManager.getScreen("GameScreen");
        gameScreen.startMap(currentMapNumber, GameData.ballsCount.get(currentMapNumber - 1));
    }

    public static void loadMap(int mapNumber, Stage stage){
        currentMapNumber = mapNumber;
        loadCurrentMap(stage);
    }
    public static void loadCurrentMap(Stage stage){
        // Level 12, for example, reads map/mapdata12.txt.
        currentMap = new Map("map/mapdata" + currentMapNumber + ".txt", stage);
    }

    public static Map getCurrentMap() {
        return currentMap;
    }

    public static int getCurrentMapNumber() {
        return currentMapNumber;
    }

    public static void setCurrentMapNumber(int currentMapNumber) {
        MapManager.currentMapNumber = currentMapNumber;
    }

    public static void open100Balls(Stage stage){
        Random r = new Random();
        // Picks one of ten files, numbered 1 to 10, and leaves currentMapNumber unchanged.
        int current = r.nextInt(10) + 1;
        currentMap = new Map("map/mapdata100ball_" + current + ".txt", stage);
    }

    public static void initEmptyMap(Stage stage){
        currentMap = new Map(stage);
    }
}
