/*
 * Tests the chart list on the main screen and in PlaylistActivity, with the server AppTest starts
 * for GB. It covers the region lookup and the stored region, ranks around the ad placeholder,
 * paging when the footer is reached, failure and retry, fragment views being destroyed and made
 * again, and the share action. openChart and playlist start the screens, and row, rank and title
 * read rows that are laid out. Row counts follow from the paging: a full page adds 20 songs and
 * one placeholder, and one footer ends the list, so the first page gives 22 rows.
 */
package com.melriro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melriro.freemusic.fragment.TopListFragment;
import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.main.PlaylistActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * The chart page of the main screen (TopListFragment) against the stand-in server, country GB,
 * whose chart has 72 songs in pages of 20.
 */
public class ChartTest extends AppTest {
    /**
     * Set by openChart, or by a test that builds the activity itself.
     */
    private MainActivity main;

    @Test
    public void looksUpTheRegionAndListsItsChartWithRanksAndPlaceholders() {
        RecyclerView list = openChart();
        // Nothing was stored before, so the chart looked up the region and stored the server's
        // answer.
        assertEquals("GB", regionPrefs().getString("region", null));
        // 20 songs, a placeholder at 13 and the footer.
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("1", "03:43", "Lumen Vale - Northern Echoes (Lyric Video)", "Lumen Vale Music",
                "186.2M  Views"), texts(row(list, 0)));
        // Position 12 is the 13th song. Before the placeholder, rank is position + 1.
        assertEquals("13", rank(row(list, 12)));
        assertNotNull(row(list, 13).findViewById(R.id.native_ad_ll));
        // The rank skips the placeholder.
        assertEquals("14", rank(row(list, 14)));
    }

    @Test
    public void storedRegionIsUsedWithNoLookup() {
        // A stored region skips the lookup: the chart loads that country's list, and the stored
        // value stays as it was.
        regionPrefs().edit().putString("region", "DE").commit();
        RecyclerView list = openChart();
        assertEquals("Vesna Row - Velvet Rivers (Live)", title(row(list, 0)));
        assertEquals("DE", regionPrefs().getString("region", null));
    }

    @Test
    public void playlistActivityListsTheGivenPlaylist() {
        // PlaylistActivity gets the playlist id and title from the intent extras that playlist()
        // sets.
        PlaylistActivity activity = playlist("PLchartUS", "Top US").setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_songs);
        waitFor("the playlist", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The title is the first visible text in the window.
        assertEquals("Top US", texts(activity.getWindow().getDecorView()).get(0));
        assertEquals("Kairo Blue - Hollow Fever", title(row(list, 0)));
    }

    @Test
    public void playlistWithNoSongsEndsAsALastPage() {
        PlaylistActivity activity = playlist("PLnoSongs", "Empty").setup().get();
        View spinner = activity.findViewById(R.id.progressBar);
        // An empty list gives no row to wait for, so the spinner going GONE marks the end of
        // loading.
        waitFor("the end of the list", () -> spinner.getVisibility() == View.GONE);
        RecyclerView list = activity.findViewById(R.id.recycler_view_songs);
        // The adapter of a last page, with no songs, and so no footer (as before the first page).
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty playlist is not shown as a network error.
        assertEquals(View.GONE, activity.findViewById(R.id.network_error_ll).getVisibility());
    }

    @Test
    public void twoPlaylistScreensEachLoadTheirOwnNextPage() {
        RecyclerView us = playlist("PLchartUS", "Top US").setup().get().findViewById(R.id.recycler_view_songs);
        waitFor("the US playlist", () -> us.getAdapter() != null && us.getAdapter().getItemCount() > 0);
        // Both screens are alive at once. The next US page must come from the US playlist, not
        // from the one opened last.
        RecyclerView de = playlist("PLchartDE", "Top DE").setup().get().findViewById(R.id.recycler_view_songs);
        waitFor("the DE playlist", () -> de.getAdapter() != null && de.getAdapter().getItemCount() > 0);

        us.scrollToPosition(21);
        // 22 rows, plus 20 songs, plus 1 placeholder, make 43.
        waitFor("the next US page", () -> us.getAdapter().getItemCount() == 43);
        assertEquals("Brass Meridian - Midnight Signals (Official Video)", title(row(us, 21)));
    }

    @Test
    public void pageThatComesWhileTheViewIsGoneShowsOnTheNextView() {
        ActivityController<PlaylistActivity> screen = playlist("PLchartUS", "Top US");
        // The page is asked for on resume and comes when the main looper next runs, after the view
        // is destroyed (as a pager or the back stack does it) with the fragment kept.
        screen.create().start().postCreate(null).resume();
        FragmentManager manager = screen.get().getSupportFragmentManager();
        TopListFragment fragment = (TopListFragment) manager.findFragmentById(R.id.fragment_container);
        // Detaching destroys the fragment's view but keeps the fragment, while the page request
        // sent on resume is still out.
        manager.beginTransaction().detach(fragment).commitNow();
        // adPositions filling up shows that the page was handled while no view existed.
        waitFor("the page", () -> !fragment.adPositions.isEmpty());
        manager.beginTransaction().attach(fragment).commitNow();
        // visible() attaches the window, so the new list gets measured and laid out.
        RecyclerView list = screen.visible().get().findViewById(R.id.recycler_view_songs);
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 22);
        // The page came in whole, so the footer offers no retry. It is bound here, as scrolling to
        // it would ask for the next page.
        RecyclerView.Adapter adapter = list.getAdapter();
        // The adapter is driven directly, with no layout pass, so nothing scrolls and no page
        // request is made.
        RecyclerView.ViewHolder footer = adapter.createViewHolder(list, adapter.getItemViewType(21));
        adapter.bindViewHolder(footer, 21);
        assertEquals(View.GONE, footer.itemView.findViewById(R.id.loading_retry).getVisibility());
    }

    @Test
    public void chartViewMadeAgainByThePagerListsTheSongs() {
        RecyclerView old = openChart();
        Fragment chart = null;
        // The chart is the TopListFragment held by the main screen's fragment manager.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TopListFragment) {
                chart = fragment;
            }
        }
        // What the pager does with a page it lets go and later takes back: the fragment stays.
        FragmentManager manager = main.getSupportFragmentManager();
        // commitNow applies each step at once, so the view is destroyed and then made again before
        // the next line.
        manager.beginTransaction().detach(chart).commitNow();
        manager.beginTransaction().attach(chart).commitNow();
        RecyclerView list = main.findViewById(R.id.recycler_view_songs);
        // A different RecyclerView shows that the view was made anew.
        assertNotSame(old, list);
        waitFor("the chart again", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 22);
        assertEquals("Lumen Vale - Northern Echoes (Lyric Video)", title(row(list, 0)));
    }

    @Test
    public void failedLookupShowsTheErrorPanelAndRetryListsTheUsChart() {
        // With the server down, the region lookup fails.
        stopServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View error = main.findViewById(R.id.network_error_ll);
        waitFor("the error panel", () -> error.getVisibility() == View.VISIBLE);
        // "null" makes the next start ask again.
        assertEquals("null", regionPrefs().getString("region", null));

        // restartServer uses the same port, so the app's stored hosts still reach it.
        restartServer();
        // Retry lists the US chart. Its first song matches the one
        // playlistActivityListsTheGivenPlaylist sees for PLchartUS.
        main.findViewById(R.id.retry_btn).performClick();
        RecyclerView list = main.findViewById(R.id.recycler_view_songs);
        waitFor("the US chart", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("Kairo Blue - Hollow Fever", title(row(list, 0)));
    }

    @Test
    public void scrollingToTheFooterLoadsTheNextPagesUntilNoMore() {
        RecyclerView list = openChart();
        final boolean[] told = {false};
        // onChanged runs on notifyDataSetChanged, which is what this test needs to see for each
        // page.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // Each page adds 20 songs and a placeholder; the last one 12 songs and none. The list must
        // be told of each, or it keeps laying out the rows it knew.
        for (int count : new int[]{43, 64, 76}) {
            told[0] = false;
            // Scrolling to the last row, the footer, asks for the next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor(count + " rows", () -> told[0] && list.getAdapter().getItemCount() == count);
        }
        list.scrollToPosition(75);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 74 holds the 72nd song: 75 rows before the footer, less 3 placeholders, leave
        // 72 songs. Ranks count songs only.
        assertEquals("Tide and Ember - Wild Garden (Live)", title(row(list, 74)));
        assertEquals("72", rank(row(list, 74)));
        View footer = row(list, 75);
        // Once the last page is in, the footer shows only the no-more text.
        assertEquals(Arrays.asList(main.getString(R.string.no_more)), texts(footer));

        // A tap on the no-more footer scrolls back to the top and loads nothing, so the count
        // stays 76.
        footer.performClick();
        waitFor("the top", () -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0);
        assertEquals(76, list.getAdapter().getItemCount());
    }

    @Test
    public void failedNextPageTurnsTheFooterIntoRetry() {
        RecyclerView list = openChart();
        // The server stops after the first page, so only the next page's request fails.
        stopServer();
        list.scrollToPosition(21);
        // row() is read again on each poll, because the footer is bound again when the failure
        // comes in.
        waitFor("the retry row", () -> row(list, 21).findViewById(R.id.loading_retry).getVisibility() == View.VISIBLE);
        // The failed page added no rows.
        assertEquals(22, list.getAdapter().getItemCount());

        restartServer();
        row(list, 21).findViewById(R.id.loading_retry).performClick();
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 43);
        list.scrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idle();
        // The first song of the retried page takes the footer's old position. The placeholder at
        // 13 shifts the ranks by one, so position 21 shows rank 21.
        assertEquals("21", rank(row(list, 21)));
    }

    @Test
    public void moreMenuSharesTheSongsLink() {
        RecyclerView list = openChart();
        // The more button opens a bottom sheet tagged "dialog".
        row(list, 0).findViewById(R.id.more_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomSheetDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog"))
                .getView().findViewById(R.id.ll_share).performClick();
        // Share starts a chooser, and the text intent travels in its EXTRA_INTENT.
        Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Lumen Vale - Northern Echoes (Lyric Video)\nhttps://www.youtube.com/watch?v=LifvrDXTdYk",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    private RecyclerView openChart() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view_songs);
        // The adapter is set only after the first page arrives, so both the null check and the
        // count are needed.
        waitFor("the chart", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static ActivityController<PlaylistActivity> playlist(String id, String title) {
        // These are the extras PlaylistActivity reads: playlist_id and title.
        return Robolectric.buildActivity(PlaylistActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PlaylistActivity.class).putExtra("playlist_id", id).putExtra("title", title));
    }

    /** The row at a list position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The looper runs only when the row is not laid out yet. The result can still be null if
        // the scroll did not bring the row in.
        if (row == null) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            row = list.getLayoutManager().findViewByPosition(position);
        }
        return row;
    }

    private static String rank(View row) {
        return ((TextView) row.findViewById(R.id.rank_tv)).getText().toString();
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title_tv)).getText().toString();
    }

    private static SharedPreferences regionPrefs() {
        // The region is kept in the preferences file "region", under the key "region".
        return RuntimeEnvironment.getApplication().getSharedPreferences("region", Context.MODE_PRIVATE);
    }
}
