package com.melriro.freemusic.player;

/**
 * Mutable static ints that start at 0; no code in this class assigns them.
 */
public class PlayerConstants {
    public static int stateOne;
    public static int stateTwo;
    public static int stateThree;
    public static int stateFour;
}
