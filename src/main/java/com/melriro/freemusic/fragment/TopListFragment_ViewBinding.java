/*
 * Butter Knife binding for TopListFragment. It fills the list, progress bar, network-error panel
 * and retry button fields from source, and a retry tap calls onViewClicked. unbind reverses this
 * and throws if it is run twice.
 */
package com.melriro.freemusic.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melriro.freemusic.R;

/**
 * Binds TopListFragment's views and sends clicks on retry_btn to onViewClicked. unbind() undoes
 * both.
 */
public class TopListFragment_ViewBinding implements Unbinder {
    private TopListFragment target;
    private View retryBtnView;

    public TopListFragment_ViewBinding(final TopListFragment target, View source) {
        this.target = target;

        target.mTopRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_songs, "field 'mTopRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNetworkErrorLl = Utils.findRequiredViewAsType(source, R.id.network_error_ll, "field 'mNetworkErrorLl'", LinearLayout.class);
        // The untyped lookup serves both the retry field and the click handler; castView checks
        // that it is a Button.
        View retryBtn = Utils.findRequiredView(source, R.id.retry_btn, "field 'mRetryButton' and method 'onViewClicked'");
        target.mRetryButton = Utils.castView(retryBtn, R.id.retry_btn, "field 'mRetryButton'", Button.class);
        this.retryBtnView = retryBtn;
        retryBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // onViewClicked takes no argument, so the tapped view is not passed on.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TopListFragment target = this.target;
        // target is set to null first, so a repeated unbind is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopRecyclerView = null;
        target.mProgressBar = null;
        target.mNetworkErrorLl = null;
        target.mRetryButton = null;

        // Detaching the listener stops the button holding the fragment through the anonymous
        // class.
        this.retryBtnView.setOnClickListener(null);
        this.retryBtnView = null;
    }
}
