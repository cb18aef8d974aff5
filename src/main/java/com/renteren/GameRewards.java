package com.renteren;

/**
 * Type of User.secondReward, which is saved with the user.
 */
public enum GameRewards {
    GEMS10,
    TRAP,
    SPLIT
}
