/*
 * Assigns DiscoverFragment's RecyclerView from the given root view, and unbind() clears it again.
 * unbind() may run only once, and a second call throws IllegalStateException.
 */
package com.melriro.freemusic.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melriro.freemusic.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
    private DiscoverFragment target;

    public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the view is missing or has
        // another type.
        target.mDiscoverRecyclerView = Utils.findRequiredViewAsType(source, R.id.discover_recycler_view,
                "field 'mDiscoverRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DiscoverFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDiscoverRecyclerView = null;
    }
}
