/*
 * Butter Knife binding for SearchFragment. The constructor looks up each view in source, stores it
 * in the fragment's fields and routes taps on the clear button to SearchFragment.onClick. unbind
 * nulls those fields and removes the listener. A binding can be unbound once only, because target
 * is cleared before anything else.
 */
package com.melriro.freemusic.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melriro.freemusic.R;

/**
 * Binds SearchFragment's views and sends clicks on search_clean to onClick. unbind() undoes both.
 */
public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;
    /**
     * Kept so unbind can still reach the button and detach its listener after the fragment's
     * searchClean field is nulled.
     */
    private View searchCleanView;

    public SearchFragment_ViewBinding(final SearchFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, if the id is missing from the
        // layout or the view has another type, so the layout must hold every id bound here.
        target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.display_or_hide, "field 'mSearchLl'", LinearLayout.class);
        target.mAfterSearch = Utils.findRequiredViewAsType(source, R.id.after_search, "field 'mAfterSearch'", RelativeLayout.class);
        target.mSearchRecordRecycleView = Utils.findRequiredViewAsType(source, R.id.search_record_rv, "field 'mSearchRecordRecycleView'", RecyclerView.class);
        target.mSearchResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_result_rv, "field 'mSearchResultRecyclerView'", RecyclerView.class);
        // Found as a plain View first because the same view serves both the field and the click
        // binding; castView then checks that it is an ImageView.
        View searchClean = Utils.findRequiredView(source, R.id.search_clean, "field 'searchClean' and method 'onClick'");
        target.searchClean = Utils.castView(searchClean, R.id.search_clean, "field 'searchClean'", ImageView.class);
        this.searchCleanView = searchClean;
        // DebouncingOnClickListener ignores taps that arrive before the main thread has run again
        // after a handled tap, so a fast double tap reaches onClick only once.
        searchClean.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", AutoCompleteTextView.class);
        target.mSearchProgressBar = Utils.findRequiredViewAsType(source, R.id.search_pb, "field 'mSearchProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchLl = null;
        target.mAfterSearch = null;
        target.mSearchRecordRecycleView = null;
        target.mSearchResultRecyclerView = null;
        target.searchClean = null;
        target.searchEdit = null;
        target.mSearchProgressBar = null;

        // Detaching the listener drops the anonymous class, which holds a reference to the
        // fragment.
        this.searchCleanView.setOnClickListener(null);
        this.searchCleanView = null;
    }
}
