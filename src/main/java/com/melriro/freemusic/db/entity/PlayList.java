package com.melriro.freemusic.db.entity;

/**
 * Holds one PLAY_LIST row. The name is the key and is what PLAY_LIST_SONGS stores in its NAME column.
 */
public class PlayList {
    private String name;
    public PlayList(String name) {
        this.name = name;
    }
    public PlayList() {
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
