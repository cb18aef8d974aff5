package com.renteren;

/**
 * Type of User.secondReward, which is saved with the user.
 */
public enum GameRewards {
    GEMS10,
    TRAP,
    SPLIT;

    /**
     * Gives this reward to the user: 10 gems, one trap or one split.
     */
    public void grant(User user) {
        switch (this) {
            case GEMS10:
                user.gems += 10;
                break;
            case TRAP:
                user.traps += 1;
                break;
            case SPLIT:
                user.splits += 1;
                break;
        }
    }
}
