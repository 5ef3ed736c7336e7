/*
 * Tests the ads on the main screen's chart, My Music and search pages, with each ad network and
 * with ad loads made to fail. openApp runs the splash before building the main activity, so the
 * network the splash chose is in force; installing the Facebook app's package first is what the
 * Facebook tests depend on. Helpers find the chart's ad row, turn the pager, run a search and read
 * the ad callbacks from the log. The failNextLoads counters on AdRequest and AdSettings set how
 * many coming loads fail, and AppTest sets them back to 0 after each test.
 */
package com.melriro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.main.SplashActivity;
import com.melriro.freemusic.player.YTService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads on the main screen's pages, through the ad stand-ins, and what the pages do when loads
 * fail. The splash's ads are in SplashTest.
 */
public class AdsTest extends AppTest {
    /** The chart's first ad placeholder row: every 13th row. */
    private static final int AD_ROW = 13;

    /**
     * Set by openApp, or built directly when a test must skip the splash.
     */
    private MainActivity main;

    /** Opens the app as the launcher does; the splash picks the ad network. */
    private void openApp(boolean facebookApp) {
        // The package is added to the sandbox's package manager before the splash runs, because
        // the splash makes its choice during setup.
        if (facebookApp) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.facebook.katana";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Built after the splash, so it starts with the network the splash picked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecyclerView chart() {
        final RecyclerView chart = main.findViewById(R.id.recycler_view_songs);
        // Waiting for more than AD_ROW rows makes sure the first placeholder row exists before a
        // test scrolls to it.
        waitFor("the chart", () -> chart.getAdapter() != null && chart.getAdapter().getItemCount() > AD_ROW);
        return chart;
    }

    /** Scrolls the list to a row and lays it out. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Measuring and laying out at the list's current size right away binds the scrolled-to
        // row, so its view holder is there without running the looper.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View page(int index, int id) {
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(id);
    }

    private View searchResultHeader() {
        // Page 2 of the pager is search; page 3, used below, is My Music.
        AutoCompleteTextView edit = (AutoCompleteTextView) page(2, R.id.search_edit);
        edit.setText("love");
        // Sends the keyboard's search action, as a user pressing search would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = main.findViewById(R.id.search_result_rv);
        waitFor("search results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        return row(results, 0);
    }

    private static List<String> interstitialLog() {
        List<String> log = new ArrayList<>();
        // The ad callbacks are logged under the tag Logger. Only their messages are kept, in
        // order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Logger")) {
            log.add(item.msg);
        }
        return log;
    }

    @Test
    public void chartFillsPlaceholderRowsWithAds() {
        openApp(false);
        View ad = row(chart(), AD_ROW);
        // The native ad container becomes visible only after an ad fills the placeholder. The last
        // test checks the GONE case.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.native_ad_ll).getVisibility());
        assertTrue(texts(ad).toString(), texts(ad).contains("Ad YOUR_FB_NATIVE_PLACEMENT_ID"));
    }

    @Test
    public void chartShowsInterstitialBeforePlayback() {
        openApp(false);
        View song = row(chart(), 0);
        // The log is cleared after the chart has loaded, so it holds only what the tap causes.
        ShadowLog.clear();
        song.findViewById(R.id.ll_info_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitialLog().toString(), interstitialLog().contains("admob onAdClosed"));
        List<String> started = new ArrayList<>();
        // Robolectric records started services instead of running them. They are drained here and
        // matched by class name, to show that the tap led on to playback.
        for (Intent service; (service = shadowOf(main).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(YTService.class.getName()));
    }

    @Test
    public void failedInterstitialIsRetriedOnTheNextTap() {
        // The chart's interstitial is the app's first AdMob load.
        AdRequest.failNextLoads = 1;
        // No splash runs here, so no splash ad load uses up the single failure.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View song = row(chart(), 0);
        ShadowLog.clear();
        song.findViewById(R.id.ll_info_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap found no interstitial ready. It only loaded one and showed nothing, so the
        // log holds that single line.
        assertEquals("[admob onAdLoaded]", interstitialLog().toString());
        // The second tap shows the interstitial that the first tap loaded.
        song.findViewById(R.id.ll_info_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitialLog().toString(), interstitialLog().contains("admob onAdClosed"));
    }

    @Test
    public void myMusicShowsAdmobBanner() {
        openApp(false);
        View banner = page(3, R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("[Ad NativeExpressAdView]", texts(banner).toString());
    }

    @Test
    public void myMusicShowsFacebookAd() {
        openApp(true);
        View ad = page(3, R.id.my_music_ad);
        assertTrue(texts(ad).toString(), texts(ad).contains("Ad YOUR_FACEBOOK_NATIVE_PLACEMENT_ID"));
        // While the Facebook ad is shown, the AdMob view has no visible text, so it shows no ad.
        assertEquals("[]", texts(main.findViewById(R.id.adView)).toString());
    }

    @Test
    public void myMusicFallsBackToBannerWhenFacebookFails() {
        // The count is set high enough that no Facebook load in this test succeeds.
        AdSettings.failNextLoads = 100;
        openApp(true);
        assertEquals("[]", texts(page(3, R.id.my_music_ad)).toString());
        assertEquals("[Ad NativeExpressAdView]", texts(main.findViewById(R.id.adView)).toString());
    }

    @Test
    public void searchResultsHeadedByAd() {
        openApp(false);
        assertEquals("[Ad NativeExpressAdView]", texts(searchResultHeader()).toString());
    }

    @Test
    public void searchResultsHeadedByFacebookAd() {
        openApp(true);
        assertTrue(texts(searchResultHeader()).contains("Ad YOUR_FACEBOOK_NATIVE_PLACEMENT_ID"));
    }

    @Test
    public void withEveryLoadFailingTheAdPlacesCollapse() {
        AdRequest.failNextLoads = 100;
        AdSettings.failNextLoads = 100;
        openApp(false);
        View ad = row(chart(), AD_ROW);
        // row() still finds the row at AD_ROW, so a failed ad hides its placeholder row instead of
        // taking it out of the list.
        assertEquals(View.GONE, ad.findViewById(R.id.native_ad_ll).getVisibility());
        assertEquals(0, ad.getHeight());
        assertEquals(0, page(3, R.id.adView).getHeight());
        // The search header row still exists; only its ad view is hidden.
        assertEquals(View.GONE, searchResultHeader().findViewById(R.id.adView).getVisibility());
    }
}
