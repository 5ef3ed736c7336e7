package com.melriro.freemusic.remote;

/**
 * Supplies the video API key. It comes from the setting "freemusic.apikey" (a Java system
 * property); without it the current key is kept.
 */
public class RemoteConfig {

    public static void fetchApiKey() {
        KeyRotator.apiKey = System.getProperty("freemusic.apikey", KeyRotator.apiKey);
    }
}
