package com.melriro.freemusic.util;

import com.melriro.freemusic.module.FolderName;

import java.util.List;

/**
 * Shared settings and preference keys. The three hosts are read from Java system properties,
 * whose defaults are the real services.
 */
public class Constants {
    /**
     * Base of the video data API; the endpoints (search, videos, playlistItems, playlists) are
     * appended to it.
     */
    public static String apiUrl = System.getProperty("freemusic.api", "https://www.googleapis.com/youtube/v3/");
    public static String playlistsUrl = apiUrl + "playlists";
    /**
     * The typed text is appended to this, so it ends with the query parameter.
     */
    public static String suggestUrl = System.getProperty("freemusic.suggest", "https://suggestqueries.google.com/complete/search?client=youtube&ds=yt&q=");
    /**
     * Region lookup answering JSON with countryCode.
     */
    public static String ipApiUrl = System.getProperty("freemusic.region", "http://ip-api.com/json");

    /**
     * Set on the splash screen from FeatureFlags.isFacebookAdsEnabled: true picks the Facebook ads,
     * false the AdMob ones.
     */
    public static boolean useFacebookAds;
    /**
     * Folder rows read on the splash screen.
     */
    public static List<FolderName> folders;

    /**
     * Preferences file and key of the Wi-Fi only setting.
     */
    public static String onlyWifiKey = "only_wifi";
    public static String wifiKey = "wifi";
    /**
     * Preferences file and key of the date of the last chart load.
     */
    public static String gsonDataKey = "gson_data";
    public static String nowDateKey = "now_date";
}
