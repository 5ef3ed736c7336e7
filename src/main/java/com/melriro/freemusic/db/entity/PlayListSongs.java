package com.melriro.freemusic.db.entity;

/**
 * Holds one PLAY_LIST_SONGS row: a video id in the playlist of the given name. id is null until
 * the row is inserted.
 */
public class PlayListSongs {
    private Long id;
    private String name;
    private String videoId;
    public PlayListSongs(Long id, String name, String videoId) {
        this.id = id;
        this.name = name;
        this.videoId = videoId;
    }
    public PlayListSongs() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getVideoId() {
        return this.videoId;
    }
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
