/*
 * start puts the playlist id and the title into the intent extras. getToolbarTitle and
 * createFragment read them back: the title as it was given, and a TopListFragment built for that
 * playlist id. A null extra passes through to both unchanged.
 */
package com.melriro.freemusic.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melriro.freemusic.fragment.TopListFragment;

/**
 * Shows the songs of one playlist under the title it was started with.
 */
public class PlaylistActivity extends SingleActivity {
    private static final String playlistIdKey = "playlist_id";
    private static final String titleKey = "title";

    public static void start(Context context, String playlistId, String title) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        intent.putExtra(playlistIdKey, playlistId);
        intent.putExtra(titleKey, title);
        context.startActivity(intent);
    }

    @Override
    public String getToolbarTitle() {
        return getIntent().getStringExtra(titleKey);
    }

    @Override
    public Fragment createFragment() {
        return TopListFragment.newInstance(getIntent().getStringExtra(playlistIdKey));
    }
}
