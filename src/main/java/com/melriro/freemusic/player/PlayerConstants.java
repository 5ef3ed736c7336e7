package com.melriro.freemusic.player;

/**
 * Screen and system bar sizes in pixels, read once on the splash screen.
 */
public class PlayerConstants {
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static int navigationBarHeight;
}
