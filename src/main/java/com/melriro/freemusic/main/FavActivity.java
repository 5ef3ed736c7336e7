package com.melriro.freemusic.main;

import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.db.entity.PlayListSongs;
import com.melriro.freemusic.module.MusicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of the playlist named by the extra "Foldername", under that name; the more sheet
 * deletes a song from this playlist. Rows, playback and the heart work as in the history screen.
 */
public class FavActivity extends RecentlyPlayActivity {

    @Override
    protected String getScreenTitle() {
        return getPlaylistName();
    }

    @Override
    protected String getPlaylistName() {
        return getIntent().getStringExtra("Foldername");
    }

    @Override
    protected List<MusicBean> readSongs() {
        List<String> videoIds = new ArrayList<>();
        for (PlayListSongs song : DBHelper.getAllVideosByPlaylist(getPlaylistName())) {
            videoIds.add(song.getVideoId());
        }
        return DBHelper.getVideoCache(videoIds);
    }
}
