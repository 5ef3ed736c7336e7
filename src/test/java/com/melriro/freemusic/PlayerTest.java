/*
 * Tests the floating player end to end: a tap in a list of MainActivity, or in an activity it
 * starts, records a start of YTService, and the test builds the service from that intent as the
 * system would. The player's windows are read from Robolectric's window manager, where the first
 * window is the main screen. The WebView is the last child of player_view, and its registered
 * "javascriptInterface" object stands in for the page's calls. Results are checked through the
 * WebView's last loaded URL against PlayerScripts, through the PlayQueue singleton, and through
 * the notification's expanded view. The queue and YTService's static flags outlive a test, so
 * close must run before the next one, which closePlayer ensures.
 */
package com.melriro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.main.SpotlightOnViewAllActivity;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.player.BlcakgroundActivity;
import com.melriro.freemusic.player.JavaScriptBridge;
import com.melriro.freemusic.player.PlayQueue;
import com.melriro.freemusic.player.PlayerScripts;
import com.melriro.freemusic.player.YTService;
import com.melriro.freemusic.prefs.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The floating player: a song tapped in the chart or in the search results plays in YTService's
 * windows. The page's calls come in through its JavaScriptBridge as the player page makes them;
 * what the WebView was told to load, the queue and the notification are read back.
 */
public class PlayerTest extends AppTest {
    /**
     * The same application the service and activities run in, so its shadow records their service
     * starts, activity starts and receivers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startPlayer and cleared by close; closePlayer treats null as nothing left to end.
     */
    private ServiceController<YTService> service;
    /**
     * Texts of the row playFromChart tapped, kept so a test can check that queue item 0 came from
     * it.
     */
    private List<String> tappedRow;

    @Test
    public void chartSongPlaysEndToEndAndASearchedOneJoinsTheRunningPlayer() {
        MainActivity main = playFromChart(0);
        // The service shows the player page; the song is loaded once the page says it is ready.
        assertTrue(shadowOf(webView()).getLastLoadDataWithBaseURL().data.contains("onPlayerReady"));
        MusicBean song = PlayQueue.getInstance().getItem(0);
        assertTrue(tappedRow.contains(song.getTitle()));
        // Until the page reports ready, no song has been loaded.
        bridge().onPlayerReady();
        assertEquals(load(0), url());
        // Only one song has played, so the first history entry is this one.
        assertEquals(song.getVideoId(), DBHelper.getAllHistory().get(0).getVideoId());
        assertEquals(song.getTitle(), text(notification(), R.id.title));
        assertEquals(song.getChannelTitle(), text(notification(), R.id.author));
        // The thumbnail arrives later than the title, so the test waits for a real bitmap.
        waitFor("the thumbnail", () -> ((ImageView) notification().findViewById(R.id.thumbnail)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) notification().findViewById(R.id.thumbnail)).getDrawable()).getBitmap() != null);

        // A searched song not yet queued goes to the running player, which starts no second time.
        RecyclerView results = search(main, "Love");
        View row = null;
        // Picks the first visible result whose title is not yet queued; if every one is queued,
        // row stays null and the click fails.
        for (int i = 0; i < results.getChildCount() && row == null; i++) {
            View child = results.getChildAt(i);
            if (child.findViewById(R.id.rl_ablum) != null && queued(text(child, R.id.title_tv)) < 0) {
                row = child;
            }
        }
        // The queue size before the tap is the index the new song should get when it is added at
        // the end.
        int size = PlayQueue.getInstance().size();
        row.findViewById(R.id.rl_ablum).performClick();
        // startedPlayer drains the recorded service starts, so null means the tap asked for no new
        // service start.
        assertNull(startedPlayer());
        assertEquals(size, queued(text(row, R.id.title_tv)));
        assertEquals(load(size), url());
        assertEquals(text(row, R.id.title_tv), text(notification(), R.id.title));
    }

    @Test
    public void spotlightSongPlaysAndASecondOneJoinsTheRunningPlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView discover = main.findViewById(R.id.discover_recycler_view);
        discover.getChildAt(0).findViewById(R.id.radio_view_all).performClick();
        // The view-all tap only records an activity start, so the test builds the spotlight
        // activity from that intent.
        Activity radio = Robolectric.buildActivity(SpotlightOnViewAllActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView list = radio.findViewById(R.id.recycler_view);
        waitFor("the list", () -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.ll_info_tv) != null);
        View second = list.getChildAt(1);
        second.findViewById(R.id.ll_info_tv).performClick();
        startPlayer();
        bridge().onPlayerReady();
        // The video id expected at the list's second row.
        assertEquals(PlayerScripts.loadNextVideoScript("4KJpXriYC9A"), url());
        assertEquals(text(second, R.id.title_tv), text(notification(), R.id.title));

        View first = list.getChildAt(0);
        first.findViewById(R.id.rl_ablum).performClick();
        assertNull(startedPlayer());
        // The first row joins the queue at index 1, after the second row's song at 0.
        assertEquals(1, queued(text(first, R.id.title_tv)));
        assertEquals(text(first, R.id.title_tv), text(notification(), R.id.title));
    }

    @Test
    public void nextAndPreviousWrapAndEachModePicksTheSongAfterAnEnd() {
        playFromChart(0);
        bridge().onPlayerReady();
        tapSmallWindow();
        // Index of the last song, the target when previous is pressed from index 0.
        int last = PlayQueue.getInstance().size() - 1;
        find(R.id.pre).performClick();
        assertEquals(load(last), url());
        find(R.id.next).performClick();
        // Next from the last song wraps to index 0.
        assertEquals(load(0), url());
        find(R.id.next).performClick();
        bridge().onPlayerStateChanged("0");
        // Next moves to 1, then the page's end state "0" moves on to 2 in the default mode.
        assertEquals(load(2), url());

        ImageView mode = (ImageView) find(R.id.mode);
        mode.performClick();
        // The first mode click selects repeat-one, shown by its drawable.
        assertEquals(R.drawable.repeat_one, shadowOf(mode.getBackground()).getCreatedFromResId());
        find(R.id.play).performClick(); // so that a reload shows
        bridge().onPlayerStateChanged("0");
        // The end reloads song 2, and because the play click replaced the last URL, this equality
        // proves a fresh load.
        assertEquals(load(2), url());

        mode.performClick();
        assertEquals(R.drawable.shuffle, shadowOf(mode.getBackground()).getCreatedFromResId());
        // In shuffle the next song is chosen at random, so each of 60 ends only checks that some
        // song is loaded.
        for (int i = 0; i < 60; i++) {
            find(R.id.play).performClick();
            bridge().onPlayerStateChanged("0");
            assertTrue(url(), url().startsWith("javascript:loadNextVideo"));
        }
        mode.performClick();
        // A third click returns to repeat, so the modes cycle through three states.
        assertEquals(R.drawable.repeat, shadowOf(mode.getBackground()).getCreatedFromResId());
    }

    @Test
    public void playbackErrorSkipsOnBackwardsAfterPreviousAndNotWithOneSong() {
        MainActivity main = playFromChart(0);
        bridge().onPlayerReady();
        // Baseline, so only the toasts this test causes are counted.
        int toasts = ShadowToast.shownToastCount();
        bridge().onPlayerError("150");
        // An error skips forward from 0 to 1 and shows the playback-error toast.
        assertEquals(load(1), url());
        assertEquals(app.getString(R.string.playback_error), text(ShadowToast.getLatestToast().getView(), R.id.tv_message));
        tapSmallWindow();
        find(R.id.pre).performClick(); // back to the first song; errors now go backwards once
        bridge().onPlayerError("150");
        // From index 0, the backward skip wraps to the last song.
        assertEquals(load(PlayQueue.getInstance().size() - 1), url());
        bridge().onPlayerError("150");
        // The next error goes forward again, wrapping from the last song to 0.
        assertEquals(load(0), url());
        find(R.id.mode).performClick(); // REPEAT: an error still moves on
        bridge().onPlayerError("150");
        assertEquals(load(1), url());
        // Closing empties the queue, so the search below plays a single song.
        close();

        search(main, "Love").findViewById(R.id.rl_ablum).performClick();
        startPlayer();
        bridge().onPlayerReady();
        assertEquals(1, PlayQueue.getInstance().size());
        pressInNotification(R.id.pause_play_video);
        bridge().onPlayerError("150");
        // With one song in the queue, an error pauses instead of loading another song.
        assertEquals(PlayerScripts.pauseVideoScript(), url());
        // Five errors were raised in all, each showing one toast, including the one-song case.
        assertEquals(toasts + 5, ShadowToast.shownToastCount());
    }

    @Test
    public void pageStatesDriveTheControlsAndTheNotificationActsAsThem() {
        playFromChart(0);
        bridge().onPlayerReady();
        tapSmallWindow();
        View play = find(R.id.play);
        bridge().onPlayerStateChanged("1");
        // Page state "1" turns the play button into a pause icon, and state "2" turns it back.
        assertEquals(R.drawable.pause, shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();
        assertEquals(PlayerScripts.pauseVideoScript(), url());
        bridge().onPlayerStateChanged("2");
        assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());
        pressInNotification(R.id.pause_play_video);
        // The notification's toggle acts like the play button and sends the play script.
        assertEquals(PlayerScripts.playVideoScript(), url());

        bridge().onCurrentTimeChanged("83.6", "215.2");
        // Seconds lose their fraction: 83.6 becomes 83, shown as 01:23; 215.2 becomes 215, which
        // is 3 times 60 plus 35, shown as 03:35.
        assertEquals("01:23", text(find(R.id.duration_start), R.id.duration_start));
        assertEquals("03:35", text(find(R.id.duration_end), R.id.duration_end));
        SeekBar seek = (SeekBar) find(R.id.seek_bar);
        assertEquals(215, seek.getMax());
        assertEquals(83, seek.getProgress());
        touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth() / 4f, 1);
        touch(seek, MotionEvent.ACTION_MOVE, seek.getWidth() / 2f, 1);
        // While the bar is dragged nothing is sent, so the last URL is still the play script.
        assertEquals(PlayerScripts.playVideoScript(), url());
        touch(seek, MotionEvent.ACTION_UP, seek.getWidth() / 2f, 1);
        assertTrue(seek.getProgress() != 83);
        // The seek is sent only on release, to the bar's new whole-second progress.
        assertEquals(PlayerScripts.seekToScript(seek.getProgress()), url());

        pressInNotification(R.id.next_video);
        assertEquals(load(1), url());
        pressInNotification(R.id.previous_video);
        assertEquals(load(0), url());
    }

    @Test
    public void windowsSwitchBetweenSmallMiddleAndFull() {
        MainActivity main = playFromChart(0);
        bridge().onPlayerReady();
        tapSmallWindow();
        // A tap on the small window opens the middle window.
        assertEquals("MIDDLE", YTService.displayMode);
        RecyclerView list = (RecyclerView) find(R.id.list_view);
        assertTrue(texts(list).contains(PlayQueue.getInstance().getItem(0).getTitle()));
        // A queued song added again from the more menu is the row marked in the list.
        View row = ((RecyclerView) main.findViewById(R.id.recycler_view_songs)).getChildAt(1);
        row.findViewById(R.id.more_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomSheetDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog"))
                .getView().findViewById(R.id.ll_add_queue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The marked list row is the one at that song's queue index.
        assertTrue(list.getLayoutManager().findViewByPosition(queued(text(row, R.id.title_tv))).isSelected());
        find(R.id.full).performClick();
        assertEquals("FULL", YTService.displayMode);
        find(R.id.full).performClick();
        // The full button toggles: full first, then back to the small window.
        assertEquals("SMALL", YTService.displayMode);
        assertNotNull(find(R.id.close_btn));

        tapSmallWindow();
        for (View window : windows()) {
            // Only windows whose class is nested in YTService get the back key, leaving the main
            // screen's window alone.
            if (window.getClass().getEnclosingClass() == YTService.class) {
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }
        assertEquals("SMALL", YTService.displayMode);
        tapSmallWindow();
        // The home key arrives as this system broadcast, with "homekey" as its reason.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SMALL", YTService.displayMode);
    }

    @Test
    public void screenOffPausesAndWarnsUntilTheWarningIsDismissed() {
        playFromChart(0);
        bridge().onPlayerReady();
        bridge().onPlayerStateChanged("1");
        String title = text(notification(), R.id.title);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the screen off pauses playback.
        assertEquals(PlayerScripts.pauseVideoScript(), url());
        // While the screen is off, the notification's author line is replaced by the screen-off
        // notice.
        assertEquals(app.getString(R.string.notification_screen_off), text(notification(), R.id.author));
        find(R.id.cb_show).performClick();
        // The checkbox stores the dismissal in AppPrefs, so it lasts beyond this warning.
        assertTrue(AppPrefs.isWarningDismissed(app));
        find(R.id.rl_ok).performClick();
        assertNull(find(R.id.rl_ok));
        bridge().onPlayerStateChanged("1");
        // Playing again puts the song's title back in the notification.
        assertEquals(title, text(notification(), R.id.title));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Once dismissed, the warning view no longer appears, though playback still pauses and the
        // notice still shows.
        assertNull(find(R.id.rl_ok));
        assertEquals(app.getString(R.string.notification_screen_off), text(notification(), R.id.author));
    }

    @Test
    public void powerModeDimsTheScreenUntilATouch() {
        // A known system brightness, so its restoration can be checked as 128/255.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        playFromChart(0);
        tapSmallWindow();
        find(R.id.power_mode).performClick();
        Intent dim = shadowOf(app).getNextStartedActivity();
        assertEquals(BlcakgroundActivity.class.getName(), dim.getComponent().getClassName());
        // Power mode also shrinks the player to its small window.
        assertEquals("SMALL", YTService.displayMode);
        ActivityController<BlcakgroundActivity> dark = Robolectric.buildActivity(BlcakgroundActivity.class, dim).setup();
        // The dark activity sets its window brightness to 2/255.
        assertEquals(2 / 255f, dark.get().getWindow().getAttributes().screenBrightness, 0.0001f);
        tapSmallWindow();
        // A tap on the small window finishes the dark screen.
        assertTrue(dark.get().isFinishing());
        dark.pause().stop();
        // Stopping the activity puts the window back to the system value.
        assertEquals(128 / 255f, dark.get().getWindow().getAttributes().screenBrightness, 0.0001f);
        dark.destroy();

        dark = Robolectric.buildActivity(BlcakgroundActivity.class, dim).setup();
        dark.pause().stop().restart().resume(); // home key, then back to the dark screen
        // Coming back from stopped sets the dim brightness again.
        assertEquals(2 / 255f, dark.get().getWindow().getAttributes().screenBrightness, 0.0001f);
        View screen = dark.get().findViewById(R.id.ll_all);
        touch(screen, MotionEvent.ACTION_DOWN, 5, 5);
        // Any touch on the dark screen finishes it.
        assertTrue(dark.get().isFinishing());
        dark.pause().stop().destroy();
    }

    @Test
    public void closingEndsTheServiceAndEmptiesTheQueue() {
        MainActivity main = playFromChart(0);
        bridge().onPlayerReady();
        tapSmallWindow();
        // The first of three ways to close: the notification's stop button. The others are the
        // close button and dragging the cover down the screen's full height.
        pressInNotification(R.id.stop_service);
        assertClosed();

        RecyclerView chart = main.findViewById(R.id.recycler_view_songs);
        chart.getChildAt(1).findViewById(R.id.ll_info_tv).performClick();
        startPlayer();
        bridge().onPlayerReady();
        assertTrue(texts(chart.getChildAt(1)).contains(text(notification(), R.id.title)));
        find(R.id.close_btn).performClick();
        assertClosed();

        chart.getChildAt(0).findViewById(R.id.ll_info_tv).performClick();
        startPlayer();
        View cover = find(R.id.player_cover);
        touch(cover, MotionEvent.ACTION_DOWN, 10, 10);
        touch(cover, MotionEvent.ACTION_MOVE, 10, app.getResources().getDisplayMetrics().heightPixels);
        touch(cover, MotionEvent.ACTION_UP, 10, app.getResources().getDisplayMetrics().heightPixels);
        assertClosed();
    }

    private void assertClosed() {
        // The service's static flag is cleared as well as the service stopping itself.
        assertFalse(YTService.serviceRunning);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(find(R.id.player_view));
        close();
        // The queue is a singleton, so it must be empty once the player is closed.
        assertEquals(0, PlayQueue.getInstance().size());
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            // The screen-off receiver must be unregistered, or a later broadcast would reach a
            // dead player.
            assertFalse(receiver.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF));
        }
    }

    @After
    public void closePlayer() {
        if (service != null) {
            close();
        }
    }

    /** Ends the player as its notification's stop does, and lets the system destroy it. */
    private void close() {
        // The stop intent is sent only while the service still runs; otherwise it is only
        // destroyed.
        if (YTService.serviceRunning) {
            service.withIntent(new Intent(app, YTService.class).setAction("STOP NO")).startCommand(0, 9);
        }
        service.destroy();
        // Cleared so closePlayer does not end it a second time.
        service = null;
    }

    /** Opens the main screen and taps the chart's row as a user would. */
    private MainActivity playFromChart(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView chart = main.findViewById(R.id.recycler_view_songs);
        // The row must be bound and hold its info area before it can be tapped.
        waitFor("the chart", () -> chart.getChildCount() > row && chart.getChildAt(row).findViewById(R.id.ll_info_tv) != null);
        tappedRow = texts(chart.getChildAt(row));
        chart.getChildAt(row).findViewById(R.id.ll_info_tv).performClick();
        startPlayer();
        return main;
    }

    private RecyclerView search(MainActivity main, String query) {
        ViewPager pager = main.findViewById(R.id.main_pager);
        // Pager page 2 holds the search field and its results.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = pager.findViewById(R.id.search_edit);
        edit.setText(query);
        // Acts as the keyboard's search key, which starts the query.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = pager.findViewById(R.id.search_result_rv);
        // Returns once at least one result row has its album area.
        waitFor("the results", () -> results.findViewById(R.id.rl_ablum) != null);
        return results;
    }

    /** The system starts the service that playMusic asked for. */
    private void startPlayer() {
        Intent start = startedPlayer();
        // A tap that should start the player must have recorded a start of YTService.
        assertNotNull(start);
        service = Robolectric.buildService(YTService.class, start).create().startCommand(0, 1);
    }

    private Intent startedPlayer() {
        Intent player = null;
        // Reads every recorded service start and keeps the last one for YTService, so a later call
        // sees only newer starts; returns null when there are none.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(YTService.class.getName())) {
                player = started;
            }
        }
        return player;
    }

    /** Taps a button of the expanded notification; the system hands its intent to the service. */
    private void pressInNotification(int id) {
        notification().findViewById(id).performClick();
        // The button's click records a service start; the test hands that intent to the running
        // service.
        service.withIntent(startedPlayer()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each call inflates the expanded view of notification 101 anew, so it reflects the latest
        // posted notification.
        return shadowOf(manager).getNotification(101).bigContentView.apply(app, new FrameLayout(app));
    }

    private void tapSmallWindow() {
        View cover = find(R.id.player_cover);
        // Down and up at the same point count as a tap, not a drag.
        touch(cover, MotionEvent.ACTION_DOWN, 10, 10);
        touch(cover, MotionEvent.ACTION_UP, 10, 10);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Idles after each event so handlers the touch posts run at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The view with this id in the player's windows (the first window is the main screen's). */
    private View find(int id) {
        // Starts after the first window, which is the main screen's; returns null when no player
        // window has the id.
        for (View window : windows().subList(1, windows().size())) {
            if (window.findViewById(id) != null) {
                return window.findViewById(id);
            }
        }
        return null;
    }

    private WebView webView() {
        ViewGroup holder = (ViewGroup) find(R.id.player_view);
        // The WebView is taken as the last child that player_view holds.
        return (WebView) holder.getChildAt(holder.getChildCount() - 1);
    }

    private JavaScriptBridge bridge() {
        // The object the service registered on the WebView under this name.
        return (JavaScriptBridge) shadowOf(webView()).getJavascriptInterface("javascriptInterface");
    }

    private String url() {
        // Player commands show up as loaded URLs, so the last one is the latest command.
        return shadowOf(webView()).getLastLoadedUrl();
    }

    private static String load(int index) {
        // The script the player should load for the song at this queue index.
        return PlayerScripts.loadNextVideoScript(PlayQueue.getInstance().getItem(index).getVideoId());
    }

    /**
     * Index of the first queued song with this title, or -1 if none has it.
     */
    private static int queued(String title) {
        for (int i = 0; i < PlayQueue.getInstance().size(); i++) {
            if (PlayQueue.getInstance().getItem(i).getTitle().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    private static String text(View view, int id) {
        // Uses the view itself when it already has the id, as when a caller passes a view found by
        // that same id.
        return ((TextView) (view.getId() == id ? view : view.findViewById(id))).getText().toString();
    }
}
