/*
 * Binds SplashActivity's six views from the inflated layout, wiring only the enter layout's clicks
 * to onViewClicked, and undoes both on unbind. The enter layout is also kept in a field of its own
 * so that unbind can remove its listener after the activity's fields are cleared. A missing or
 * mistyped view makes the constructor throw.
 */
package com.melriro.freemusic.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melriro.freemusic.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * This copy is needed because unbind nulls target.mEnterLayout before it detaches the
     * listener.
     */
    private View enterLayoutClickView;

    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        target.mAppBackground = Utils.findRequiredViewAsType(source, R.id.app_background, "field 'mAppBackground'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.enter_layout, "field 'mEnterLayout' and method 'onViewClicked'");
        target.mEnterLayout = Utils.castView(view, R.id.enter_layout, "field 'mEnterLayout'", LinearLayout.class);
        enterLayoutClickView = view;
        // The debounced listener calls onViewClicked without passing the view, since that method
        // takes no argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", LinearLayout.class);
        target.mTvTimeCount = Utils.findRequiredViewAsType(source, R.id.tv_time_count, "field 'mTvTimeCount'", TextView.class);
        target.mArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'mArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A null target marks a binding that has already been released, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBackground = null;
        target.mEnterLayout = null;
        target.mTopLayout = null;
        target.mAdContainer = null;
        target.mTvTimeCount = null;
        target.mArrow = null;

        // Detaching the listener drops the anonymous class that still holds a reference to the
        // activity.
        enterLayoutClickView.setOnClickListener(null);
        enterLayoutClickView = null;
    }
}
