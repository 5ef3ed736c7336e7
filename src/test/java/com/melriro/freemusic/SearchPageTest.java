/*
 * Drives the main screen's search page through its views as a user would. The @Before step builds
 * MainActivity and turns the pager to page 2. Each test then types a word, presses the keyboard's
 * search key and waits for the results list before checking its item count and row texts. Row
 * counts follow from pages of 20 songs with one row above them and the footer below: 22 rows after
 * one page, 42 after two, 62 after three. Stored history is read straight from the database
 * through DataSupport.
 */
package com.melriro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.module.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search page of the main screen (SearchFragment) against the stand-in server, where "music"
 * matches 60 videos in pages of 20.
 */
public class SearchPageTest extends AppTest {
    private MainActivity main;
    /**
     * The helpers put it back on page 2 before acting, because a back press from the results moves
     * it to page 0, as the back-press test shows.
     */
    private ViewPager pager;
    private TextView edit;
    private RecyclerView history;
    private RecyclerView results;

    @Before
    public void openSearchPage() {
        // setup() runs the activity through create, start and resume, so its pager and fragments
        // exist before the page is switched.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = main.findViewById(R.id.main_pager);
        // Page 2 holds the search views. Passing false switches without a smooth scroll, so the
        // page changes at once.
        pager.setCurrentItem(2, false);
        // Runs the tasks queued by the page switch before the search views are looked up below.
        shadowOf(Looper.getMainLooper()).idle();
        edit = main.findViewById(R.id.search_edit);
        history = main.findViewById(R.id.search_record_rv);
        results = main.findViewById(R.id.search_result_rv);
    }

    @Test
    public void searchListsItsSongs() {
        search("music");
        waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // 20 songs under the ad header, then the footer.
        assertEquals(22, results.getAdapter().getItemCount());
        // Row 1 is the first song: its rank, title and view count. On this page the count has no
        // space before "View".
        assertEquals(Arrays.asList("1", "Nova Arden - Restless Lights (Official Video)", "182.2MView"), texts(row(1)));
        // Once results show, the history list is hidden.
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void queryIsStoredOnceHoweverOftenItIsSearched() {
        // Two searches for "music" and three taps on history rows, two of them on the same word,
        // must store each word only once, read back as "music" then "eminem".
        search("music");
        search("music");
        tap(history, "eminem");
        tap(history, "eminem");
        tap(history, "music");
        assertEquals(Arrays.asList("music", "eminem"), storedQueries());
    }

    @Test
    public void scrollingToTheFooterLoadsTheNextPagesUntilNoMore() {
        search("music");
        waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // Each scroll to the last row, the footer, asks for one more page of 20. The list grows
        // from 22 to 42 and then to 62, which holds all 60 matches, the top row and the footer.
        for (int count : new int[]{42, 62}) {
            results.scrollToPosition(results.getAdapter().getItemCount() - 1);
            waitFor(count + " rows", () -> results.getAdapter().getItemCount() == count);
        }
        // After the third page, position 61 is the footer. The idle runs the pending layout so
        // that rows 60 and 61 can be read.
        results.scrollToPosition(61);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 60 is the 60th and last song, so its first text is its rank.
        assertEquals("60", texts(row(60)).get(0));
        // The footer then shows only the no-more text.
        assertEquals(Arrays.asList(main.getString(R.string.no_more)), texts(row(61)));
    }

    @Test
    public void aNewWordStartsAtItsFirstPage() {
        search("music");
        waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // Row 21 is the footer after the first page, so this scroll fetches page two.
        results.scrollToPosition(21);
        waitFor("the second page", () -> results.getAdapter().getItemCount() == 42);
        // "live" matches 18 videos, one page. Scrolling before it comes shows no rows of the old list.
        search("live");
        results.scrollBy(0, -500);
        // 20 rows are the 18 songs of the single "live" page, the top row and the footer.
        waitFor("its first page", () -> results.getAdapter().getItemCount() == 20);
        assertEquals(Arrays.asList("1", "Tide and Ember - Wild Hearts (Live)"), texts(row(1)).subList(0, 2));
    }

    @Test
    public void pageOfASearchLeftBeforeItCameIsNotAddedToTheNextSearch() throws InterruptedException {
        // Starts a search without waiting, then backs out of it before its page can arrive.
        edit.setText("music");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        main.onBackPressed();
        // The back press moved the pager off the search page, so it is put back on page 2.
        pager.setCurrentItem(2, false);
        search("music");
        waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // The left search's page comes back about as soon.
        Thread.sleep(1500);
        // Idling delivers anything the left search's reply posted. The count must stay at one
        // page, 22, not 42.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22, results.getAdapter().getItemCount());
    }

    @Test
    public void wordMatchingNothingShowsNoResult() {
        search("zzqqxx");
        // Scans every text in the window for the no-result string, since it is not tied to one
        // known view.
        waitFor("no result", () -> texts(main.getWindow().getDecorView()).contains(main.getString(R.string.search_no_result)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.after_search).getVisibility());
        // The results list has either no adapter yet or an empty one.
        assertTrue(results.getAdapter() == null || results.getAdapter().getItemCount() == 0);
    }

    @Test
    public void failedRequestShowsNetworkFailedAndTheFooterRetries() {
        search("music");
        waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // With the server stopped, scrolling to the footer at 21 makes the next-page request fail.
        stopServer();
        results.scrollToPosition(21);
        waitFor("network failed", () -> texts(main.getWindow().getDecorView()).contains(main.getString(R.string.network_failed)));
        // After the failure the footer row shows its retry control.
        waitFor("the retry row", () -> row(21).findViewById(R.id.loading_retry).getVisibility() == View.VISIBLE);

        // With the server back, tapping retry requests the same page again, which brings the list
        // to 42 rows.
        restartServer();
        row(21).findViewById(R.id.loading_retry).performClick();
        waitFor("the next page", () -> results.getAdapter().getItemCount() == 42);
    }

    @Test
    public void backPressReturnsToTheHistoryThenIsLeftToTheActivity() {
        search("music");
        waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // The first back press leaves the results: the result layout hides, history shows, the
        // list empties and the pager goes to page 0, but the activity stays open.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.after_search).getVisibility());
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());

        // The search page does not handle the second back press, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Types the word and presses the keyboard's search key. */
    private void search(String word) {
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling runs what the search key posted to the main thread, so callers can check the
        // state straight after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the text in the history list, then goes back to it. */
    private void tap(RecyclerView list, String text) {
        // Each tap starts from page 2, because the back press at the end of the previous tap moves
        // the pager off it.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        find(list, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Backing out leaves the results, so the next tap can find its row in the history list
        // again.
        main.onBackPressed();
    }

    private static List<String> storedQueries() {
        List<String> names = new ArrayList<>();
        // Collects one name per saved SearchHistory row, in the order findAll returns them.
        for (SearchHistory entry : DataSupport.findAll(SearchHistory.class)) {
            names.add(entry.getSongsname());
        }
        return names;
    }

    /** The row at a list position, scrolled into view. */
    private View row(int position) {
        // findViewByPosition only returns rows that are laid out. An off-screen row is null until
        // the list scrolls to it and the looper runs the layout.
        View row = results.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            results.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            row = results.getLayoutManager().findViewByPosition(position);
        }
        // Still null if the position is past the end of the list.
        return row;
    }
}
