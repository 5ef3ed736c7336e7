/*
 * Runs SplashActivity in Robolectric down each ad path: a Facebook native ad with a countdown, an
 * AdMob ad that waits for the enter row, a failed Facebook ad that falls back to AdMob, and no ad
 * at all. Each path must end by starting MainActivity and finishing the splash. The ad stubs'
 * static failNextLoads counters decide which loads fail. With the Facebook package installed the
 * tests expect Facebook first, and without it AdMob. Time moves only when the paused main looper
 * is idled, so pass() moves the clock to reach the timeouts.
 */
package com.melriro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.view.inputmethod.EditorInfo;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.main.SearchActivity;
import com.melriro.freemusic.main.SettingActivity;
import com.melriro.freemusic.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The ways off the splash screen, each ending in the main screen, and the main screen's toolbar
 * entries and back press.
 */
public class SplashTest extends AppTest {

    /** With the Facebook app installed the splash shows Facebook ads. */
    private static void installFacebookApp() {
        // Robolectric's shadow package manager then reports this package as installed for the rest
        // of the test.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static SplashActivity splash() {
        // setup() runs create, start and resume. The idle() then runs the tasks posted to the main
        // looper, such as the stubs' ad answers, so the ad has loaded or failed before any check.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * Moves the main looper's clock forward and runs each task due in that span. Calls add up:
     * pass(7000) then pass(4000) is 11 s after setup.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertOpensMainScreen(Activity activity) {
        // Also lets ButterKnife's click listener take clicks again, as it does once the click has
        // been handled.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow hands back the next started intent and drops it from its queue, or null when
        // nothing was started, which the assertNull checks rely on.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static String shown(Activity activity, int id) {
        return texts(activity.findViewById(id)).toString();
    }

    @Test
    public void facebookAdCountsDownTenSecondsToMainScreen() {
        installFacebookApp();
        SplashActivity splash = splash();
        // The stub's native ad title is "Ad " plus the placement id, so this text shows the
        // Facebook ad filled the container. The texts also serve as the failure message.
        assertTrue(shown(splash, R.id.ad_container), shown(splash, R.id.ad_container).contains("Ad YOUR_FACEBOOK_PLACEMENT_ID"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_time_count).getVisibility());
        // The ad cancelled the 6 s timeout: only the countdown moves on.
        pass(7000);
        // At 7 s nothing has started, so the 6 s timeout did not fire.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 7000 + 4000 = 11 s, past the ten-second countdown.
        pass(4000);
        assertOpensMainScreen(splash);
    }

    @Test
    public void clickOnTheAdOpensMainScreen() {
        installFacebookApp();
        SplashActivity splash = splash();
        // The stub NativeAd turns a click on a registered view into onAdClicked. The test expects
        // that to leave the splash at once.
        splash.findViewById(R.id.xad_cta).performClick();
        assertOpensMainScreen(splash);
    }

    @Test
    public void admobAdWaitsForEnter() {
        SplashActivity splash = splash();
        assertTrue(shown(splash, R.id.ad_container), shown(splash, R.id.ad_container).contains("Ad YOUR_ADMOB_AD_UNIT_ID"));
        assertEquals(View.GONE, splash.findViewById(R.id.tv_time_count).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.arrow).getVisibility());
        // The AdMob path has no countdown. Even after 12 s only the enter row moves on.
        pass(12000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.enter_layout).performClick();
        assertOpensMainScreen(splash);
    }

    @Test
    public void failedFacebookAdFallsBackToAdmob() {
        installFacebookApp();
        // Only the first Facebook load fails with "No fill". The counter then drops to 0, so later
        // Facebook loads in the run succeed.
        AdSettings.failNextLoads = 1;
        SplashActivity splash = splash();
        assertTrue(shown(splash, R.id.ad_container), shown(splash, R.id.ad_container).contains("Ad YOUR_ADMOB_AD_UNIT_ID"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.arrow).getVisibility());
        splash.findViewById(R.id.enter_layout).performClick();
        assertOpensMainScreen(splash);
    }

    @Test
    public void withoutAnAdMovesOnAfterSixSeconds() {
        installFacebookApp();
        AdSettings.failNextLoads = 1;
        // Both networks fail once, so no ad shows and only the 6 s timeout is left.
        AdRequest.failNextLoads = 1;
        SplashActivity splash = splash();
        assertEquals(View.GONE, splash.findViewById(R.id.top_layout).getVisibility());
        // Checks just before and just after the timeout: 5900 ms starts nothing, 5900 + 200 = 6100
        // ms does.
        pass(5900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        pass(200);
        assertOpensMainScreen(splash);
    }

    @Test
    public void toolbarOpensSearchAndSettingsAndBackReturns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.main_action_search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the intent, so the search screen is built from it here to test
        // its back press.
        Activity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        search.onBackPressed();
        assertTrue(search.isFinishing());

        shadowOf(main).clickMenuItem(R.id.main_action_setting);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Opening and leaving the other screens must not finish the main screen.
        assertFalse(main.isFinishing());
    }

    @Test
    public void backLeavesSearchResultsBeforeTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        // Page index 2 is the search page, as StartTest's page list also has it.
        pager.setCurrentItem(2, false);
        AutoCompleteTextView edit = main.findViewById(R.id.search_edit);
        edit.setText("love");
        // Fires the editor action as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = main.findViewById(R.id.search_result_rv);
        // The results come in asynchronously, so the test waits until the adapter has at least one
        // item.
        waitFor("search results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);

        // The first back returns to page 0 and hides the results instead of leaving. Only the
        // second back finishes the main screen.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.after_search).getVisibility());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
