package com.melriro.freemusic.db.entity;

/**
 * Holds one HISTORY row: the id of a played video. videoId is the key, so each video has one row.
 */
public class History {
    private String videoId;
    public History(String videoId) {
        this.videoId = videoId;
    }
    public History() {
    }
    public String getVideoId() {
        return this.videoId;
    }
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
