/*
 * Shows the settings screen: it binds the views, mirrors a Wi-Fi-only flag from shared preferences
 * into a switch and writes each toggle back, and routes taps on the rows to bundled web pages, a
 * share chooser, the store listing or the about screen. onCreate opens the preferences and editor
 * before attaching the switch listener, which writes through that editor. The toolbar's up arrow
 * closes the activity.
 */
package com.melriro.freemusic.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melriro.freemusic.R;
import com.melriro.freemusic.util.CommonUtils;
import com.melriro.freemusic.util.Constants;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.setting_toolbar)
    Toolbar settingToolbar;
    @BindView(R.id.faq)
    RelativeLayout faq;
    @BindView(R.id.feed_back)
    RelativeLayout feedBack;
    @BindView(R.id.iswifi_cb)
    SwitchCompat iswifiCb;
    @BindView(R.id.shareapp)
    RelativeLayout shareapp;
    @BindView(R.id.likeus_facebook)
    RelativeLayout likeusFacebook;
    @BindView(R.id.about)
    TextView about;
    @BindView(R.id.activity_setting)
    LinearLayout activitySetting;
    /**
     * The preferences file is named by Constants.onlyWifiKey, while the flag inside it is stored
     * under Constants.wifiKey.
     */
    SharedPreferences prefs;
    /**
     * A single editor made in onCreate is reused for every switch change, and each put is
     * committed at once.
     */
    SharedPreferences.Editor prefsEditor;
    @BindView(R.id.rate_us)
    RelativeLayout mRateUs;
    @BindView(R.id.batter_save)
    LinearLayout mBatterSave;
    @BindView(R.id.about_us_rl)
    RelativeLayout mAboutUsRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        settingToolbar.setNavigationIcon(R.drawable.g1);
        prefs = getSharedPreferences(Constants.onlyWifiKey, Activity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        setSupportActionBar(settingToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Log.d("SettingActivity", "" + prefs.getBoolean(Constants.wifiKey, false));
        // With no stored value the switch starts checked, because the default passed here is true.
        // The state is set before the listener is attached below, so this initial setChecked
        // writes nothing back.
        if (prefs.getBoolean(Constants.wifiKey, true)) {
            iswifiCb.setChecked(true);
        } else {
            iswifiCb.setChecked(false);
        }

        iswifiCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putBoolean(Constants.wifiKey, true).commit();
                    Log.d("SettingActivity", "TRUE");
                } else {
                    prefsEditor.putBoolean(Constants.wifiKey, false).commit();
                    Log.d("SettingActivity", "FALSE");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's navigation icon reports android.R.id.home because onCreate turned on
            // setDisplayHomeAsUpEnabled.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * One handler serves every listed view and picks its action by view id; the two about rows
     * share one case and open the same screen.
     */
    @OnClick({R.id.faq, R.id.feed_back, R.id.shareapp, R.id.likeus_facebook, R.id.about, R.id.activity_setting,
            R.id.rate_us, R.id.batter_save, R.id.about_us_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.faq:
                // Both of the first two rows load HTML pages bundled in the app's assets through
                // WebActivity, titled from string resources.
                WebActivity.start(this, "file:///android_asset/FAQ.html", getString(R.string.faq));
                break;
            case R.id.feed_back:
                WebActivity.start(this, "file:///android_asset/PrivacyPolicy.html", getString(R.string.feedback));
                break;
            case R.id.shareapp:
                // The share text ends with a store URL built from this app's package name, so the
                // link follows the application id.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Here's an app for you... \"MixTunes\", a third-party client that lets you stream unlimited music online from YouTube for FREE.\n" +
                        "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share link using"));
                break;
            case R.id.rate_us:
                // Records an event named Setting_rate_us through CommonUtils before handing off to
                // the store.
                CommonUtils.logEvent(this, "Setting_rate_us");
                rateApp(this);
                break;
            case R.id.about_us_rl:
            case R.id.about:
                startActivity(new Intent(SettingActivity.this, AboutusActivity.class));
                break;
        }
    }


    // Opens the Play Store app on this app's page, or the web listing if that fails.
    public static void rateApp(Activity act) {
        // A null activity makes the call do nothing.
        if (act != null) {
            final String appPackageName = act.getPackageName();
            try {
                // getLaunchIntentForPackage returns null when the store app is not installed; the
                // NullPointerException from setComponent then lands in the catch, as does a
                // failure to start the activity, and the web listing opens instead.
                Intent intent = act.getPackageManager().getLaunchIntentForPackage("com.android.vending");
                intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                act.startActivity(intent);
            } catch (Exception e) {
                act.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }
}
