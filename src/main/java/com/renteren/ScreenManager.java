/*
 * Keeps a name-to-Screen registry and switches the Game stored by init between those screens. init
 * must run before any method that changes or reads the active screen.
 */
package com.renteren;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

import java.util.HashMap;

public class ScreenManager {
    private static HashMap<String, Screen> screens = new HashMap<String, Screen>();
    private static Game game;

    public static void addScreen(Screen screen, String name){
        // Adding under an existing name replaces the old screen without disposing it.
        screens.put(name, screen);
    }
    public static boolean deleteScreen(String name){
        if(screens.containsKey(name)){
            screens.get(name).dispose();
            screens.remove(name);
            return true;
        } else {
            System.out.println("Screen delete failed : Screen " + name + " is not find");
            return false;
        }
    }
    public static boolean setScreen(String name){
        // An unknown name passes null, and the method returns true regardless.
        game.setScreen(screens.get(name));
        return true;
    }

    public static Screen getCurrentScreen(){
        return game.getScreen();
    }

    /**
     * Only records the level number before showing GameScreen; this method itself loads no map.
     */
    public static boolean openMap(int mapNumber){
        MapManager.setCurrentMapNumber(mapNumber);
        game.setScreen(screens.get("GameScreen"));
        return true;
    }

    public static Screen getScreen(String name){
        if(screens.containsKey(name)){
            return screens.get(name);
        } else {
            System.out.println("Screen getting failed : Screen " + name + " is not find");
            return null;
        }
    }

    public static void init(Game game){
        ScreenManager.game = game;
    }
}
