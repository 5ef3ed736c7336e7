package com.melriro.freemusic.remote;

/**
 * Holds the key sent as "key" with every video API request. RemoteConfig.fetchApiKey fills it.
 */
public class KeyRotator {
    public static String apiKey = "";
}
