/*
 * Checks the settings screen by tapping its rows and reading what each tap started, since
 * Robolectric records started activities instead of opening them. Each recorded intent is used to
 * build the next activity. That activity's views are inspected, and then its toolbar back arrow
 * closes it. The Wi-Fi test rebuilds SettingActivity to show that the switch state comes back from
 * shared preferences. The rate row is tapped twice: first with no store app known to the package
 * manager, then after one is registered.
 */
package com.melriro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.melriro.freemusic.main.AboutusActivity;
import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.main.SettingActivity;
import com.melriro.freemusic.main.WebActivity;
import com.melriro.freemusic.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

/**
 * The settings screen: the Wi-Fi switch and the rows opening the help pages, sharing, rating and
 * about.
 */
public class SettingsTest extends AppTest {
    /**
     * The app's store page. The share text must end with it, and the rate row opens it when no
     * store app resolves.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.melriro.freemusic";

    @Test
    public void wifiSwitchIsKeptAcrossARestartOfTheScreen() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat wifi = settings.findViewById(R.id.iswifi_cb);
        // A fresh preferences file starts with the switch on.
        assertTrue("on by default", wifi.isChecked());
        wifi.performClick();
        settings.finish();

        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.iswifi_cb)).isChecked());
        // The flag is read with a default of true, so false proves the click wrote a value rather
        // than leaving it unset.
        assertFalse(settings.getSharedPreferences(Constants.onlyWifiKey, Context.MODE_PRIVATE)
                .getBoolean(Constants.wifiKey, true));
    }

    @Test
    public void eachRowOpensWhatItOpens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the settings item on the main screen records an intent for SettingActivity,
        // which is then built from it.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.main_action_setting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Index i pairs a row in pageRows with its bundled HTML file and a text expected on the
        // opened page.
        String[][] pages = {{"FAQ.html", settings.getString(R.string.faq)},
                {"PrivacyPolicy.html", settings.getString(R.string.feedback)}};
        int[] pageRows = {R.id.faq, R.id.feed_back};
        for (int i = 0; i < pageRows.length; i++) {
            click(settings, pageRows[i]);
            WebActivity web = Robolectric.buildActivity(WebActivity.class, next(settings, WebActivity.class)).setup().get();
            // The page is loaded from the app's assets folder.
            assertEquals("file:///android_asset/" + pages[i][0], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
            // Opening the asset and finding bytes in it shows the file exists and is not empty.
            assertTrue(web.getAssets().open(pages[i][0]).available() > 0);
            assertTrue(texts(web.getWindow().getDecorView()).contains(pages[i][1]));
            // Closes the page from its toolbar before the next row is tapped.
            back(web, R.id.web_toolbar);
        }

        click(settings, R.id.shareapp);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // Sharing goes through a chooser intent that wraps the ACTION_SEND intent as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        // No store app: the store's web page.
        click(settings, R.id.rate_us);
        assertEquals(STORE, shadowOf(settings).getNextStartedActivity().getDataString());
        // The rate tap also logs an entry under the "Answers" tag, which ShadowLog captures.
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.startsWith("Setting_rate_us"));
        // With the store app: the store app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(launcher, store);
        click(settings, R.id.rate_us);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.android.vending", rate.getComponent().getPackageName());
        // With the store app present, the intent targets its package and uses the market scheme.
        assertEquals("market://details?id=com.melriro.freemusic", rate.getDataString());

        // Both the about row and the about-us row open AboutusActivity.
        for (int row : new int[]{R.id.about, R.id.about_us_rl}) {
            click(settings, row);
            AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class, next(settings, AboutusActivity.class)).setup().get();
            assertTrue(texts(about.getWindow().getDecorView()).size() > 1);
        }
        // Finally the settings screen itself closes from its toolbar arrow.
        back(settings, R.id.setting_toolbar);
    }

    /** A tap once the previous one has been handled (the rows drop taps until then). */
    private static void click(Activity activity, int id) {
        // Idling first lets the previous tap's handling finish, so this tap is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails the test if the tap started a different activity.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the toolbar's back arrow, which closes the screen. */
    private static void back(Activity activity, int toolbar) {
        Toolbar bar = activity.findViewById(toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The navigation arrow is an ImageButton child of the toolbar, and every such child is
            // clicked.
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        // The arrow must have finished the activity.
        assertTrue(activity.isFinishing());
    }
}
