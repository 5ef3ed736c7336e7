/*
 * Looks up a toolbar, a RecyclerView and a LinearLayout in a RecentlyPlayActivity's inflated view
 * tree and stores them in that activity's fields, then clears them on unbind. The constructor must
 * run after the layout is inflated, and it throws if a view is missing or has the wrong type.
 */
package com.melriro.freemusic.main;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melriro.freemusic.R;

public class RecentlyPlayActivity_ViewBinding implements Unbinder {
    private RecentlyPlayActivity target;

    public RecentlyPlayActivity_ViewBinding(RecentlyPlayActivity target, View source) {
        this.target = target;

        target.playRecentlyToolbar = Utils.findRequiredViewAsType(source, R.id.play_recently_toolbar, "field 'playRecentlyToolbar'", Toolbar.class);
        target.playRecentlyRecyvle = Utils.findRequiredViewAsType(source, R.id.play_recently_recyvle, "field 'playRecentlyRecyvle'", RecyclerView.class);
        target.activityRecentlyPlay = Utils.findRequiredViewAsType(source, R.id.activity_recently_play, "field 'activityRecentlyPlay'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RecentlyPlayActivity target = this.target;
        // The target field doubles as the bound flag, so a second unbind throws instead of
        // silently repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playRecentlyToolbar = null;
        target.playRecentlyRecyvle = null;
        target.activityRecentlyPlay = null;
    }
}
