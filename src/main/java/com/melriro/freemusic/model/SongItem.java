package com.melriro.freemusic.model;

import com.melriro.freemusic.module.MusicBean;

/**
 * EventBus event carrying the song to load.
 */
public class SongItem {
    private MusicBean song;

    public SongItem(MusicBean song) {
        this.song = song;
    }

    public MusicBean getSong() {
        return song;
    }
}
