/*
 * The three play modes; GameData.mode holds the one in use.
 */
package com.renteren;

public enum GameMode {
    BRICKS,
    BALLS100,
    CLASSIC
}
