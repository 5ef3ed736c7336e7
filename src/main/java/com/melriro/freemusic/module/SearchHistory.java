/*
 * A LitePal-stored row holding one searched song name and its row id.
 */
package com.melriro.freemusic.module;

import org.litepal.crud.DataSupport;

public class SearchHistory extends DataSupport {
    private int id;
    private String songsname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSongsname() {
        return songsname;
    }

    public void setSongsname(String songsname) {
        this.songsname = songsname;
    }
    /**
     * Returns the stored name itself, null when unset, so string conversion shows only the name.
     */
    @Override
    public String toString() {
        return songsname;
    }

}
