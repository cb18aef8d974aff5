/*
 * Game states; GameData.gameState holds the current one, starting at PAUSE.
 */
package com.renteren;

public enum GameState {
    TOUCHED,
    PLAY,
    READY,
    PAUSE,
    LOSE,
    WIN,
    BALLS_RETURNING,
    PREVIEW,
    GAME_MENU,
    WIN_WITH_EXPLOSION
}
