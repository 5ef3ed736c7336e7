/*
 * Tests the my-music page by driving the real MainActivity under Robolectric and acting through
 * its views, with DBHelper used both to seed data and to check results. openMain must run first in
 * every test, because it sets controller, main, my and chart, which page, play, create and the row
 * helpers all read. Tapping a song does not start YTService on its own here, so play builds the
 * service once and closePlayer stops it after the test. row and column lay a list out when its
 * view holders are not yet bound, so the rows can be read without a real screen.
 */
package com.melriro.freemusic;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.fragment.MyFragment;
import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.player.JavaScriptBridge;
import com.melriro.freemusic.player.YTService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The my-music page: played count, playlists with favourites first, the history and playlist
 * screens, creating, filling and deleting playlists.
 */
public class MyMusicTest extends AppTest {
    /**
     * Name of the favourites playlist, which exists without any savePlaylist call: with nothing
     * created, the database holds one playlist and the page lists only this name.
     */
    private static final String FAV = "favorites \u2665";
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MyFragment my;
    private RecyclerView chart;
    /**
     * Stays null until play taps its first song; closePlayer uses null to mean no service was
     * started.
     */
    private ServiceController<YTService> player;

    @After
    public void closePlayer() {
        if (player != null) {
            // The notification's close, which stops the service.
            player.withIntent(new Intent(main, YTService.class).setAction("STOP NO")).startCommand(0, 2).destroy();
        }
    }

    @Test
    public void pageShowsPlayedCountAndPlaylistsFavouritesFirst() {
        openMain();
        play(3);
        create("Road");
        // The played songs are counted when the page comes back.
        controller.pause().resume();
        assertEquals("3", ((TextView) page(R.id.recently_played_nums)).getText().toString());
        // Favourites comes before "Road", so the order is not simply the order of creation.
        assertEquals(asList(FAV, "Road"), column(page(R.id.fileItemRec), R.id.tv_name));
    }

    @Test
    public void emptyNameCreatesNoPlaylist() {
        openMain();
        Dialog dialog = create("");
        // The dialog closes even for an empty name, so the assertions that follow are what prove
        // nothing was saved.
        assertFalse(dialog.isShowing());
        assertEquals(asList(FAV), column(page(R.id.fileItemRec), R.id.tv_name));
        // One playlist, the favourites, so the empty name added nothing.
        assertEquals(1, DBHelper.getAllPlaylist().size());
    }

    @Test
    public void playlistEmptiedSinceItsRowWasShownLosesItsCover() {
        MusicBean song = new MusicBean("K-heSQmydtE", null);
        song.setThumbnails(server.baseUrl() + "/thumb/K-heSQmydtE/medium.png");
        DBHelper.saveVideoCache(song);
        DBHelper.savePlaylist("Road");
        DBHelper.saveToPlaylist("K-heSQmydtE", "Road");
        openMain();
        // Position 1 is "Road", because favourites always takes position 0.
        ImageView cover = row(page(R.id.fileItemRec), 1).findViewById(R.id.iv_cover);
        // Waiting until the test server's image is shown means the later null check proves the
        // cover was cleared, not that it never loaded.
        waitFor("the cover", () -> cover.getDrawable() != null);
        DBHelper.deleteFromPlaylist("K-heSQmydtE", "Road");
        // Creating a playlist binds the rows again.
        create("Night");
        // Three rows (favourites, "Road" and the new "Night"); none of them now holds a song, so
        // none may keep a cover.
        for (int i = 0; i < 3; i++) {
            assertNull("row " + i, ((ImageView) row(page(R.id.fileItemRec), i).findViewById(R.id.iv_cover)).getDrawable());
        }
    }

    @Test
    public void historyScreenListsPlayedSongsLatestFirstAndDeletesOne() {
        openMain();
        // Titles are read before playing, from the same first three rows that play(3) taps.
        List<String> titles = column(chart, R.id.title_tv, 3);
        play(3);
        page(R.id.recently_play_ll).performClick();
        FragmentActivity history = started();
        RecyclerView list = history.findViewById(R.id.play_recently_recyvle);
        // Played in the order 0, 1, 2, the songs come back as 2, 1, 0.
        assertEquals(asList(titles.get(2), titles.get(1), titles.get(0)), column(list, R.id.title_tv));

        row(list, 0).findViewById(R.id.more_iv).performClick();
        // The row's more button opens a sheet tagged "dialog" in the history activity's own
        // fragment manager.
        sheet(history, "dialog").findViewById(R.id.ll_delete).performClick();
        assertEquals(asList(titles.get(1), titles.get(0)), column(list, R.id.title_tv));
        controller.pause().resume();
        // The count drops from 3 to 2 once the page resumes.
        assertEquals("2", ((TextView) page(R.id.recently_played_nums)).getText().toString());
    }

    @Test
    public void songsAddedFromMoreMenuAndHeartShowInTheirPlaylists() {
        DBHelper.savePlaylist("Road");
        openMain();
        List<String> titles = column(chart, R.id.title_tv, 2);
        row(chart, 0).findViewById(R.id.more_iv).performClick();
        sheet(main, "dialog").findViewById(R.id.ll_add_playlist).performClick();
        idle();
        // The add-to-playlist chooser is a platform DialogFragment tagged "add", so it is looked
        // up through getFragmentManager rather than the support manager.
        RecyclerView choices = ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("add"))
                .getDialog().findViewById(R.id.rv_playlist);
        assertEquals(asList(FAV, "Road"), column(choices, R.id.tv_name));
        // Choice 1 is "Road"; the heart on chart row 1 then puts the second song in favourites.
        row(choices, 1).findViewById(R.id.ll_item).performClick();
        row(chart, 1).findViewById(R.id.love_cb).performClick();

        // The page is resumed so the playlist rows are bound again before one is opened.
        controller.pause().resume();
        FragmentActivity road = openPlaylist(1);
        RecyclerView list = road.findViewById(R.id.play_recently_recyvle);
        assertEquals(asList(titles.get(0)), column(list, R.id.title_tv));
        row(list, 0).findViewById(R.id.more_iv).performClick();
        sheet(road, "dialog").findViewById(R.id.ll_delete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        // Deleting in the playlist screen removes the song both from the list and from the
        // database.
        assertTrue(DBHelper.getAllVideosByPlaylist("Road").isEmpty());

        FragmentActivity favourites = openPlaylist(0);
        assertEquals(asList(titles.get(1)), column(favourites.findViewById(R.id.play_recently_recyvle), R.id.title_tv));
    }

    @Test
    public void playlistIsDeletedWithItsSongsOnlyOnceConfirmed() {
        DBHelper.savePlaylist("Road");
        DBHelper.savePlaylist("Night");
        // Songs are put in playlists by id only, with no cached video behind them.
        DBHelper.saveToPlaylist("song1", "Road");
        DBHelper.saveToPlaylist("song2", "Night");
        openMain();
        page(R.id.btn_edit).performClick();
        // The edit sheet is tagged "EDIT" and lives in the fragment's child manager, not the
        // activity's.
        sheet(my.getChildFragmentManager(), "EDIT").findViewById(R.id.ll_manage).performClick();
        FragmentActivity manage = started();
        RecyclerView list = manage.findViewById(R.id.play_recently_recyvle);
        // Sorted, so only the set of names is checked and not the manage screen's order.
        assertEquals(asList("Night", "Road"), sorted(column(list, R.id.tv_name)));

        // Cancel first, then confirm: if cancel deleted the playlist, indexOf would return -1 on
        // the second pass and row would fail to find a holder.
        for (int answer : new int[]{R.id.dialog_cancel, R.id.dialog_confirm}) {
            // The row is found by name on each pass, because its position is not fixed.
            row(list, column(list, R.id.tv_name).indexOf("Road")).findViewById(R.id.ll_item).performClick();
            sheet(manage, "confirm").findViewById(answer).performClick();
            idle();
        }
        assertEquals(asList("Night"), column(list, R.id.tv_name));
        assertTrue(DBHelper.getAllVideosByPlaylist("Road").isEmpty());
        // "Night" keeps its one song, so only the confirmed playlist lost its songs.
        assertEquals(1, DBHelper.getAllVideosByPlaylist("Night").size());
    }

    private void openMain() {
        // setup takes the activity through create, start and resume, so the fragments exist once
        // it returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                my = (MyFragment) fragment;
            }
        }
        chart = main.findViewById(R.id.recycler_view_songs);
        // More than three rows are needed, since play and column read up to the first three.
        waitFor("the chart", () -> chart.getAdapter() != null && chart.getAdapter().getItemCount() > 3);
    }

    /** Taps the chart's first songs; the first starts the player, whose page then says it is ready. */
    private void play(int count) {
        for (int i = 0; i < count; i++) {
            row(chart, i).findViewById(R.id.ll_info_tv).performClick();
            // Only the first tap builds the service; later taps reach the running one.
            if (player == null) {
                player = Robolectric.buildService(YTService.class, new Intent(main, YTService.class)).create().startCommand(0, 1);
                new JavaScriptBridge().onPlayerReady();
            }
            idle();
        }
    }

    /** Edit, create, the name, create: returns the name dialog. */
    private Dialog create(String name) {
        page(R.id.btn_edit).performClick();
        sheet(my.getChildFragmentManager(), "EDIT").findViewById(R.id.ll_create).performClick();
        idle();
        // The name dialog is the newest one shown after the create entry is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.create).performClick();
        idle();
        // The dialog is returned so a caller can check whether it closed.
        return dialog;
    }

    private FragmentActivity openPlaylist(int position) {
        // Tapping a playlist row starts an activity, which started then builds.
        row(page(R.id.fileItemRec), position).findViewById(R.id.ll_item).performClick();
        return started();
    }

    private View page(int id) {
        // Looks inside the fragment's view, so it needs openMain to have found MyFragment.
        return my.getView().findViewById(id);
    }

    private FragmentActivity started() {
        // Takes the next activity start recorded for main; with none, the intent is null and the
        // test fails on it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The cast to FragmentActivity lets sheet reach the support fragment manager.
            return (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test instead of being declared as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static Dialog sheet(FragmentActivity activity, String tag) {
        return sheet(activity.getSupportFragmentManager(), tag);
    }

    private static Dialog sheet(android.support.v4.app.FragmentManager manager, String tag) {
        // Runs pending work first, so a sheet whose show is still queued is found instead of
        // coming back null.
        idle();
        return ((DialogFragment) manager.findFragmentByTag(tag)).getDialog();
    }

    private static void idle() {
        // Runs every task waiting on the main looper, including posted fragment commits and
        // adapter updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row of the list, laid out tall enough for the first rows. */
    private static View row(View list, int position) {
        idle();
        // Holders exist only for rows that were laid out; before any layout this returns null.
        RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // Measured at exactly 1000 by 5000 pixels so that the first rows fit and get bound; a
            // position beyond what fits still has no holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 5000);
            holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** The text of one view of each row. */
    private static List<String> column(View list, int id) {
        // Reads every row the adapter reports, not only the ones on screen.
        return column(list, id, ((RecyclerView) list).getAdapter().getItemCount());
    }

    private static List<String> column(View list, int id, int rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            TextView text = row(list, i).findViewById(id);
            // Rows without this view are skipped, so the list can be shorter than the row count.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts the given list in place and hands the same list back.
        java.util.Collections.sort(list);
        return list;
    }
}
