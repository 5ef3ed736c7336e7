/*
 * Butter Knife binding for Search. The constructor copies five views from source into its fields,
 * casts the search_clean view to ImageView for mBtnSearchClean and routes its taps to
 * Search.onClick. unbind nulls them all and removes the listener, and it fails on a second call.
 */
package com.melriro.freemusic.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melriro.freemusic.R;

/**
 * Binds Search's views and sends clicks on search_clean to onClick. unbind() undoes both.
 */
public class Search_ViewBinding implements Unbinder {
    private Search target;
    /**
     * Held apart from mBtnSearchClean so the listener can be removed after that field is nulled.
     */
    private View searchCleanView;

    public Search_ViewBinding(final Search target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is the wrong type, so a layout change
        // must keep these ids.
        target.mResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.mResultRecyclerView, "field 'mResultRecyclerView'", RecyclerView.class);
        target.mPreRecyclerView = Utils.findRequiredViewAsType(source, R.id.mPreRecyclerView, "field 'mPreRecyclerView'", RecyclerView.class);
        target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.mSearchEdit, "field 'mSearchEdit'", AutoCompleteTextView.class);
        target.mSearchProgressBar = Utils.findRequiredViewAsType(source, R.id.mSearchProgressBar, "field 'mSearchProgressBar'", ProgressBar.class);
        target.mResultLayout = Utils.findRequiredViewAsType(source, R.id.mResultLayout, "field 'mResultLayout'", RelativeLayout.class);
        // One lookup serves both the field and the click binding, so the view is fetched untyped
        // and cast next.
        View searchClean = Utils.findRequiredView(source, R.id.search_clean, "field 'mBtnSearchClean' and method 'onClick'");
        target.mBtnSearchClean = Utils.castView(searchClean, R.id.search_clean, "field 'mBtnSearchClean'", ImageView.class);
        this.searchCleanView = searchClean;
        // Debounced: a second tap before the main thread runs again is dropped.
        searchClean.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        Search target = this.target;
        // A null target means the bindings were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mResultRecyclerView = null;
        target.mPreRecyclerView = null;
        target.mSearchEdit = null;
        target.mSearchProgressBar = null;
        target.mResultLayout = null;
        target.mBtnSearchClean = null;

        // Removing the listener releases its reference to the Search instance.
        this.searchCleanView.setOnClickListener(null);
        this.searchCleanView = null;
    }
}
