/*
 * Finds each of SettingActivity's bound views in the inflated layout and assigns it to the
 * activity's field; for the nine clickable ones it also attaches a listener that forwards the tap
 * to SettingActivity.onClick. Each clickable view is also kept in a field here so unbind can still
 * detach its listener after the activity's fields are nulled. The constructor has to run after
 * setContentView, and unbind may run only once.
 */
package com.melriro.freemusic.main;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melriro.freemusic.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; while it is non-null the binding is live.
     */
    private SettingActivity target;

    /**
     * Kept only for unbind, which must still reach these views after the target's fields have been
     * cleared.
     */
    private View faqClickView;
    private View feedBackClickView;
    private View shareAppClickView;
    private View likeusFacebookClickView;
    private View aboutClickView;
    private View activitySettingClickView;
    private View rateUsClickView;
    private View batterSaveClickView;
    private View aboutUsRlClickView;

    /**
     * target is final because each anonymous listener below captures it to call onClick.
     */
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // Reused for every clickable view: it is found untyped first, cast to its field type, and
        // then given a listener.
        View view;
        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type; the description string names the field in that error.
        target.settingToolbar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'settingToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.faq, "field 'faq' and method 'onClick'");
        target.faq = Utils.castView(view, R.id.faq, "field 'faq'", RelativeLayout.class);
        faqClickView = view;
        // DebouncingOnClickListener ignores further clicks on debounced views until the main
        // thread has posted its re-enable, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view itself is passed on so that onClick can tell the rows apart by
                // getId.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.feed_back, "field 'feedBack' and method 'onClick'");
        target.feedBack = Utils.castView(view, R.id.feed_back, "field 'feedBack'", RelativeLayout.class);
        feedBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The switch gets no click listener; SettingActivity attaches its own checked-change
        // listener after binding.
        target.iswifiCb = Utils.findRequiredViewAsType(source, R.id.iswifi_cb, "field 'iswifiCb'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.shareapp, "field 'shareapp' and method 'onClick'");
        target.shareapp = Utils.castView(view, R.id.shareapp, "field 'shareapp'", RelativeLayout.class);
        shareAppClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.likeus_facebook, "field 'likeusFacebook' and method 'onClick'");
        target.likeusFacebook = Utils.castView(view, R.id.likeus_facebook, "field 'likeusFacebook'", RelativeLayout.class);
        likeusFacebookClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'onClick'");
        target.about = Utils.castView(view, R.id.about, "field 'about'", TextView.class);
        aboutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The root layout is clickable as well and forwards to the same onClick.
        view = Utils.findRequiredView(source, R.id.activity_setting, "field 'activitySetting' and method 'onClick'");
        target.activitySetting = Utils.castView(view, R.id.activity_setting, "field 'activitySetting'", LinearLayout.class);
        activitySettingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rate_us, "field 'mRateUs' and method 'onClick'");
        target.mRateUs = Utils.castView(view, R.id.rate_us, "field 'mRateUs'", RelativeLayout.class);
        rateUsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.batter_save, "field 'mBatterSave' and method 'onClick'");
        target.mBatterSave = Utils.castView(view, R.id.batter_save, "field 'mBatterSave'", LinearLayout.class);
        batterSaveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_us_rl, "field 'mAboutUsRl' and method 'onClick'");
        target.mAboutUsRl = Utils.castView(view, R.id.about_us_rl, "field 'mAboutUsRl'", RelativeLayout.class);
        aboutUsRlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws here rather than dereferencing cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingToolbar = null;
        target.faq = null;
        target.feedBack = null;
        target.iswifiCb = null;
        target.shareapp = null;
        target.likeusFacebook = null;
        target.about = null;
        target.activitySetting = null;
        target.mRateUs = null;
        target.mBatterSave = null;
        target.mAboutUsRl = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so these
        // views no longer keep it reachable.
        faqClickView.setOnClickListener(null);
        faqClickView = null;
        feedBackClickView.setOnClickListener(null);
        feedBackClickView = null;
        shareAppClickView.setOnClickListener(null);
        shareAppClickView = null;
        likeusFacebookClickView.setOnClickListener(null);
        likeusFacebookClickView = null;
        aboutClickView.setOnClickListener(null);
        aboutClickView = null;
        activitySettingClickView.setOnClickListener(null);
        activitySettingClickView = null;
        rateUsClickView.setOnClickListener(null);
        rateUsClickView = null;
        batterSaveClickView.setOnClickListener(null);
        batterSaveClickView = null;
        aboutUsRlClickView.setOnClickListener(null);
        aboutUsRlClickView = null;
    }
}
