/*
 * Exercises SearchActivity as reached from the main screen's toolbar search item. The @Before step
 * clicks that item, checks that the recorded intent names SearchActivity, and builds the activity
 * from that same intent. The tests type into the search box and press the search key. They then
 * check the result list, the records saved through DBHelper, the back-press steps and the
 * suggestion dropdown. The controller is kept so a test can pause, stop and destroy the screen
 * itself. findViews runs again whenever the fragment builds a new view, because the old view
 * references are no longer on screen.
 */
package com.melriro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.db.entity.SearchRecord;
import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.main.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search screen (SearchActivity with the Search fragment), opened from the main screen's
 * toolbar, against the stand-in server, where "music" matches 60 videos in pages of 20.
 */
public class SearchScreenTest extends AppTest {
    /**
     * Held so a test can drive the rest of the lifecycle and close the screen while a reply is
     * still pending.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity screen;
    private TextView edit;
    private RecyclerView history;
    private RecyclerView results;

    @Before
    public void openSearchScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric does not launch the activity that the click starts. It records the intent,
        // which getNextStartedActivity hands back.
        shadowOf(main).clickMenuItem(R.id.main_action_search);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // Building from the recorded intent gives SearchActivity whatever the main screen put into
        // it.
        controller = Robolectric.buildActivity(SearchActivity.class, next).setup();
        screen = controller.get();
        findViews();
    }

    /**
     * Looks the views up afresh. This is needed after the fragment's view is rebuilt, since the
     * old views are detached.
     */
    private void findViews() {
        edit = screen.findViewById(R.id.mSearchEdit);
        history = screen.findViewById(R.id.mPreRecyclerView);
        results = screen.findViewById(R.id.mResultRecyclerView);
    }

    @Test
    public void searchListsItsSongsAndStoresItsRecord() {
        search("music");
        waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // 20 songs under a placeholder, then the footer.
        assertEquals(22, results.getAdapter().getItemCount());
        // Row 1 may not be laid out yet. Scrolling and idling make findViewByPosition return it.
        results.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        // On this screen the view count reads "182.2M View", with a space.
        assertEquals(Arrays.asList("1", "Nova Arden - Restless Lights (Official Video)", "182.2M View"),
                texts(results.getLayoutManager().findViewByPosition(1)));
        // One search stores exactly one record.
        assertEquals(Arrays.asList("music"), records());
    }

    @Test
    public void newSearchStartsAtTheFirstPageWithTheOldRowsGone() {
        search("music");
        waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // Scrolling to the footer loads the second page.
        results.scrollBy(0, 100000);
        waitFor("the second page", () -> results.getAdapter().getItemCount() == 42);

        // The box still holds "music", so this starts the same word again as a new search, which
        // must restart at page one.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Scrolling back before the new page comes shows no rows of the old list.
        results.scrollBy(0, -500);
        waitFor("the new results", () -> results.getAdapter().getItemCount() > 0);
        // The count is 22 rather than 42, because the new search replaced the two-page list
        // instead of adding to it.
        assertEquals(22, results.getAdapter().getItemCount());
        results.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is once more the first song of page one.
        assertEquals("Nova Arden - Restless Lights (Official Video)",
                texts(results.getLayoutManager().findViewByPosition(1)).get(1));
    }

    @Test
    public void pageOfASearchLeftBeforeItCameIsNotAddedToTheNextSearch() throws InterruptedException {
        edit.setText("music");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first search is left by a back press before its reply arrives. The next search key
        // press reuses the same text.
        screen.onBackPressed();
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // The left search's page comes back about as soon.
        Thread.sleep(1500);
        // Idling delivers whatever the left search's reply posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the second search's page is listed: 22 rows, not 42.
        assertEquals(22, results.getAdapter().getItemCount());
    }

    @Test
    public void suggestionsThatComeAfterTheScreenClosedAreDropped() throws InterruptedException {
        // Typing alone asks for suggestions; no search key is pressed.
        edit.setText("music");
        // The reply is waiting on the main thread when the screen closes.
        Thread.sleep(1500);
        // The screen is paused, stopped and destroyed before idling delivers the reply. With no
        // asserts, the test passes as long as handling the late reply throws nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchShowsItsResultsInAViewBuiltAgain() throws InterruptedException {
        // As with a back stack: the view goes while a search is under way, its page comes back,
        // then the same fragment builds a new view.
        edit.setText("music");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FragmentManager fragments = screen.getSupportFragmentManager();
        Fragment search = fragments.findFragmentById(R.id.fragment_container);
        // commitNow detaches at once, which tears down the fragment's view while its request is
        // still out.
        fragments.beginTransaction().detach(search).commitNow();
        Thread.sleep(1500);
        // The scheduler hands a crash to the thread's handler, which would end the app.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // A collecting handler records any crash while idling instead of ending the run. The old
        // handler is restored right after.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        // No throwable may have reached the handler while the reply was delivered to the detached
        // fragment.
        assertEquals(new ArrayList<Throwable>(), crashes);
        // Reattaching builds a new view, so the view fields are looked up again before a fresh
        // search must list its results in it.
        fragments.beginTransaction().attach(search).commitNow();
        findViews();
        search("music");
        waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
    }

    @Test
    public void backPressLeavesTheResultsThenClearsTheTextThenClosesTheScreen() {
        search("music");
        waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // The first back press hides the results and shows history but keeps the text.
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.mResultLayout).getVisibility());
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("music", edit.getText().toString());

        // The second back press clears the text and keeps the screen open. Only the third finishes
        // it.
        screen.onBackPressed();
        assertEquals("", edit.getText().toString());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recordIsStoredOnceAndCanBeDeletedOrCleared() {
        // Each search or tap is followed by a back press to return to the history rows. Repeating
        // a stored word must not add it again.
        search("music");
        back();
        search("music");
        back();
        tap("despacito");
        back();
        tap("music");
        back();
        // Two words, each stored once, in the order DBHelper returns them.
        assertEquals(Arrays.asList("music", "despacito"), records());

        // The hot words come first, then a record row each.
        recordRow(0).findViewById(R.id.btn_delete).performClick();
        // The delete removes "music" from the database at once, before any idle.
        assertEquals(Arrays.asList("despacito"), records());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the first record row shows the remaining word.
        assertEquals("despacito", ((TextView) recordRow(0).findViewById(R.id.tv_title)).getText().toString());

        // The clear control sits inside the history list, and one tap removes every record.
        history.findViewById(R.id.history_clear).performClick();
        assertEquals(new ArrayList<String>(), records());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedSuggestionIsTheRowThatWasTapped() {
        // The search box is an AutoCompleteTextView, so its adapter and popup can be queried
        // directly.
        AutoCompleteTextView box = (AutoCompleteTextView) edit;
        box.setText("t");
        waitFor("the suggestions", box::isPopupShowing);
        // Remembers how many suggestions came back for "t".
        int replied = box.getAdapter().getCount();
        // The next letter's reply does not come; the dropdown narrows the last one by itself.
        stopServer();
        box.append("i");
        waitFor("the narrowed list", () -> box.getAdapter().getCount() < replied);
        // The dropdown's list view is reached through the widget's private mPopup field.
        ListView rows = ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView();
        // Takes the suggestion at index 1 rather than 0 and clicks that same row. The box text
        // must then match the row that was actually tapped in the narrowed list.
        String picked = (String) rows.getItemAtPosition(1);
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked, edit.getText().toString());
        // Picking a suggestion also stores it as the only record.
        assertEquals(Arrays.asList(picked), records());
    }

    /** Types the word and presses the keyboard's search key. */
    private void search(String word) {
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling runs what the search key posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first text in the history list that reads so. */
    private void tap(String text) {
        find(history, text).performClick();
        // Lets the tap's handling finish before the caller backs out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        screen.onBackPressed();
        // Runs the back press's posted work so the next step sees the history list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View recordRow(int index) {
        // Position 0 of the history list holds the hot words, so record index i sits at list
        // position i + 1.
        return history.getLayoutManager().findViewByPosition(index + 1);
    }

    private static List<String> records() {
        List<String> names = new ArrayList<>();
        // Reads the records through DBHelper, in the order it returns them.
        for (SearchRecord record : DBHelper.getAllSearchRecords()) {
            names.add(record.getRecord());
        }
        return names;
    }
}
