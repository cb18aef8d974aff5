/*
 * Player progress and inventory, saved whole by GameData with Java serialization.
 */
package com.renteren;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * No serialVersionUID is declared, so changing the fields can make an older user.dat fail to load,
 * and GameData then keeps the default user.
 */
public class User implements Serializable {
    public int gems = 50000;
    public int stars = 0;
    public int score = 0;
    public int traps = 10;
    public int splits = 10;
    public int currentDay = 1;
    public int classicRecord = 0;
    public boolean firstRewardReceived = false;
    public Date nextDay = new Date();
    public GameRewards secondReward = GameRewards.GEMS10;
    public HashMap<Integer, Integer> levels = new HashMap<Integer, Integer>();
    public String currentBall = "ball_img_defaultcircle18";
    public ArrayList<String> myBalls = new ArrayList<String>();
}
