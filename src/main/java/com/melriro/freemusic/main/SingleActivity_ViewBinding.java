/*
 * Assigns SingleActivity's toolbar and fragment container from the inflated layout and nulls them
 * on unbind; a missing or mistyped view makes the constructor throw.
 */
package com.melriro.freemusic.main;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melriro.freemusic.R;

public class SingleActivity_ViewBinding implements Unbinder {
    private SingleActivity target;

    public SingleActivity_ViewBinding(SingleActivity target, View source) {
        this.target = target;

        target.mSettingToolbar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'mSettingToolbar'", Toolbar.class);
        target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SingleActivity target = this.target;
        // Clearing target marks the binding as released, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSettingToolbar = null;
        target.mFragmentContainer = null;
    }
}
