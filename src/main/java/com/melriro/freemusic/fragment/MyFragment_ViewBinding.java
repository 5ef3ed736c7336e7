/*
 * Assigns MyFragment's six bound fields from the inflated root and keeps two of those views so
 * unbind() can detach their click listeners. unbind() nulls every field it set, along with both
 * kept views, so the fragment holds no views after onDestroyView. target also serves as the bound
 * flag, and it is cleared first.
 */
package com.melriro.freemusic.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.NativeExpressAdView;
import com.melriro.freemusic.R;

/**
 * Binds MyFragment's views and sends clicks on recently_play_ll and btn_edit to onViewClicked.
 * unbind() undoes both.
 */
public class MyFragment_ViewBinding implements Unbinder {
    private MyFragment target;
    /**
     * Kept only so unbind() can remove the listeners. The typed fields on MyFragment are cleared
     * separately.
     */
    private View recentlyPlayView;
    private View btnEditView;

    /**
     * Every lookup is required, so a missing id or a wrong type fails here. The quoted text names
     * the field, and the method where there is one, in the error.
     */
    public MyFragment_ViewBinding(final MyFragment targets, View view) {
        this.target = targets;
        targets.mRecentlyPlayedNums = Utils.findRequiredViewAsType(view, R.id.recently_played_nums, "field 'mRecentlyPlayedNums'", TextView.class);
        // The plain View is kept in recentlyPlayView so its click listener can be removed in unbind().
        View recentlyPlay = Utils.findRequiredView(view, R.id.recently_play_ll, "field 'mRecentlyPlayLl' and method 'onViewClicked'");
        targets.mRecentlyPlayLl = Utils.castView(recentlyPlay, R.id.recently_play_ll, "field 'mRecentlyPlayLl'", RelativeLayout.class);
        this.recentlyPlayView = recentlyPlay;
        // doClick receives the clicked view, so onViewClicked can switch on its id.
        recentlyPlay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                targets.onViewClicked(view);
            }
        });
        targets.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.fileItemRec, "field 'mRecyclerView'", RecyclerView.class);
        targets.adView = Utils.findRequiredViewAsType(view, R.id.adView, "field 'adView'", NativeExpressAdView.class);
        targets.mMyMusicAd = Utils.findRequiredViewAsType(view, R.id.my_music_ad, "field 'mMyMusicAd'", LinearLayout.class);
        View btnEdit = Utils.findRequiredView(view, R.id.btn_edit, "field 'mBtnEdit' and method 'onViewClicked'");
        targets.mBtnEdit = Utils.castView(btnEdit, R.id.btn_edit, "field 'mBtnEdit'", TextView.class);
        this.btnEditView = btnEdit;
        btnEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                targets.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        MyFragment targets = this.target;
        // A non-null target means the views are still bound. After the first unbind, target is
        // null, so a second call reaches the throw below.
        if (targets != null) {
            this.target = null;
            targets.mRecentlyPlayedNums = null;
            targets.mRecentlyPlayLl = null;
            targets.mRecyclerView = null;
            targets.adView = null;
            targets.mMyMusicAd = null;
            targets.mBtnEdit = null;
            // The listeners are removed before the view references are dropped, so the detached
            // views no longer call back into the fragment.
            this.recentlyPlayView.setOnClickListener(null);
            this.recentlyPlayView = null;
            this.btnEditView.setOnClickListener(null);
            this.btnEditView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
