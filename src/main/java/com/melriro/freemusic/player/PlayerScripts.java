/*
 * Builds javascript: URLs that call the player page's functions by name; WebPlayerView.loadUrl
 * runs them in the page.
 */
package com.melriro.freemusic.player;

public class PlayerScripts {
    public static String loadNextVideoScript(String videoId) {
        // 转义反斜杠和双引号，保证 videoId 只作为字符串参数传入脚本
        String escapedId = videoId == null ? null : videoId.replace("\\", "\\\\").replace("\"", "\\\"");
        return "javascript:loadNextVideo(\"" + escapedId + "\")";
    }

    public static String pauseVideoScript() {
        return "javascript:pauseVideo()";
    }

    public static String playVideoScript() {
        return "javascript:playVideo()";
    }

    /**
     * The int is written bare, so 90 gives javascript:seekTo(90).
     */
    public static String seekToScript(int seconds) {
        return "javascript:seekTo(" + seconds + ")";
    }
}
