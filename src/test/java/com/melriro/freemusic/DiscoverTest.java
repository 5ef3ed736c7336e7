/*
 * Tests the discover page and the screens it opens: the genre grid's names, thumbnails and taps, a
 * grid whose playlists reply is short, the header's playlist tile and genres list, and the radio
 * list's paging, favourites and recovery after a failed load. openDiscover turns the main pager to
 * its second page. row scrolls a list and asserts that the row exists. open builds the activity
 * that was started last, so a test can follow a tap onto the next screen. Native graphics mode
 * makes views really draw, which centre needs to read pixels back.
 */
package com.melriro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriro.freemusic.fragment.DiscoverFragment;
import com.melriro.freemusic.main.GenresListActivity;
import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.main.PlaylistActivity;
import com.melriro.freemusic.main.SpotlightOnViewAllActivity;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.util.CommonUtils;
import com.melriro.freemusic.util.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

/**
 * The discover page (the main screen's second page) and the screens its tiles, cells and "view
 * all" links open, against the stand-in server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverTest extends AppTest {
    /**
     * The playlist ids of the grid's four genres, in cell order. They are used for the playlists
     * reply, the expected playlist_id extra, and restoring the field changed in
     * cellPastAShortReplyKeepsItsNameWithoutImage.
     */
    private static final String[] GRID_IDS = {"K-heSQmydtE", "4KJpXriYC9A", "OpIQNxiKJoE", "0e5Bbu4ZGdw"};
    private MainActivity main;

    @Test
    public void gridNamesItsGenresAndShowsTheThumbnailsOfTheReply() throws Exception {
        RecyclerView grid = openDiscover();
        String[] names = {"Rock", "Electronic", "R&B", "Latin"};
        for (int i = 0; i < names.length; i++) {
            // Row 0 is the header, so genre i sits at row i + 1.
            View cell = row(grid, i + 1);
            ImageView image = cell.findViewById(R.id.album_iv);
            // Thumbnails load in the background, so the test waits until the image view holds a
            // drawable.
            waitFor("thumbnail " + i, () -> image.getDrawable() != null);
            assertEquals(Collections.singletonList(names[i]), texts(cell));
            // The cell shows the medium thumbnail the playlists reply gives for its genre.
            JSONObject reply = new JSONObject(read(Constants.playlistsUrl + "?part=snippet&id=" + GRID_IDS[i]));
            String url = reply.getJSONArray("items").getJSONObject(0).getJSONObject("snippet")
                    .getJSONObject("thumbnails").getJSONObject("medium").getString("url");
            Bitmap thumbnail;
            try (InputStream in = new URL(url).openStream()) {
                thumbnail = BitmapFactory.decodeStream(in);
            }
            // Only one pixel of each image is compared, the source's (0, 0) against the drawn
            // centre, within assertNear's margin.
            assertNear(names[i], thumbnail.getPixel(0, 0), centre(image));
        }

        // A cell opens its own genre's playlist.
        row(grid, 4).findViewById(R.id.genres_item_fl).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0e5Bbu4ZGdw", next.getStringExtra("playlist_id"));
    }

    @Test
    public void cellPastAShortReplyKeepsItsNameWithoutImage() throws Exception {
        // The fourth genre's playlist was removed, so the reply holds three thumbnails.
        Field fourth = DiscoverFragment.class.getDeclaredField("FOURTH_GENRE_ID");
        // The field is private, so it is set through reflection. The finally block puts back
        // GRID_IDS[3], so later tests in the same sandbox see the usual id.
        fourth.setAccessible(true);
        fourth.set(null, "removedList");
        try {
            RecyclerView grid = openDiscover();
            ImageView third = row(grid, 3).findViewById(R.id.album_iv);
            // Waiting for the third image makes sure the reply was handled before the fourth cell
            // is checked.
            waitFor("thumbnail 3", () -> third.getDrawable() != null);
            View cell = row(grid, 4);
            assertEquals(Collections.singletonList("Latin"), texts(cell));
            assertNull(((ImageView) cell.findViewById(R.id.album_iv)).getDrawable());
        } finally {
            fourth.set(null, GRID_IDS[3]);
        }
    }

    @Test
    public void tileOpensItsPlaylistsSongsAndGenresListOpensThePickedGenre() {
        View header = row(openDiscover(), 0);
        header.findViewById(R.id.dance).performClick();
        Activity playlist = open(main, PlaylistActivity.class);
        RecyclerView songs = playlist.findViewById(R.id.recycler_view_songs);
        waitFor("the playlist", () -> songs.getAdapter() != null && songs.getAdapter().getItemCount() > 0);
        // The tile's playlist screen takes the top_ranks string as its title.
        assertEquals(main.getString(R.string.top_ranks), texts(playlist.getWindow().getDecorView()).get(0));
        // The first song of the stand-in's "Dance Floor" playlist.
        assertEquals("Pike and Palisade - Hollow Garden (Live)", title(row(songs, 0)));

        header.findViewById(R.id.genres_view_all).performClick();
        Activity genres = open(main, GenresListActivity.class);
        RecyclerView list = genres.findViewById(R.id.play_recently_recyvle);
        // Row 5 of the genres list is Electronic, the genre whose grid id is GRID_IDS[1]. Its tap
        // passes that id, with the name as the title.
        assertEquals("Electronic", ((TextView) row(list, 5)).getText().toString());
        row(list, 5).performClick();
        Intent next = shadowOf(genres).getNextStartedActivity();
        assertEquals("4KJpXriYC9A", next.getStringExtra("playlist_id"));
        assertEquals("Electronic", next.getStringExtra("title"));
    }

    @Test
    public void radioListLoadsItsTwoPagesThenSaysNoMore() {
        // Loved on the search page, which stores it as a MyfavoriteBean.
        MusicBean loved = new MusicBean("4KJpXriYC9A", null);
        loved.setTitle("Ilo Strand - Northern Static (Official Video)");
        loved.setThumbnails(server.baseUrl() + "/thumb/4KJpXriYC9A/medium.png");
        // Saved before the screen opens, so the radio list can mark it when it binds.
        CommonUtils.saveFavorite(RuntimeEnvironment.getApplication(), Arrays.asList(loved), 0);
        row(openDiscover(), 0).findViewById(R.id.radio_view_all).performClick();
        Activity radio = open(main, SpotlightOnViewAllActivity.class);
        RecyclerView list = radio.findViewById(R.id.recycler_view);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Two ids a page, then the footer.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // 2 + 2 songs + 1 footer = 5 rows. This list has no placeholder rows.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("1", "04:20", "The Paper Lanterns - Broken Horizon (Live)", "The Paper Lanterns Music",
                "51.6K Views"), texts(row(list, 0)));
        assertEquals("Sela Moravi - Sweet Skyline (Live)", title(row(list, 3)));
        for (int i = 0; i < 4; i++) {
            // The saved song is expected at row 1, so only that row's heart is checked and every
            // other row's must be unchecked.
            assertEquals("favourite " + i, i == 1, ((CheckBox) row(list, i).findViewById(R.id.love_cb)).isChecked());
        }
        // After two pages, the footer shows only the no-more text.
        assertEquals(Collections.singletonList(radio.getString(R.string.no_more)), texts(row(list, 4)));
    }

    @Test
    public void radioListThatFailedHidesItsProgressAndLoadsOnResume() {
        row(openDiscover(), 0).findViewById(R.id.radio_view_all).performClick();
        // The server stops after the tap but before the activity is built, so the screen's first
        // load fails.
        stopServer();
        ActivityController<SpotlightOnViewAllActivity> radio = Robolectric.buildActivity(SpotlightOnViewAllActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        View progress = radio.get().findViewById(R.id.progress_bar);
        // A failed load hides the progress bar.
        waitFor("the failure", () -> progress.getVisibility() == View.GONE);
        restartServer();
        // A pause and resume load the list again in the same activity, now that the server is
        // back.
        radio.pause().resume();
        RecyclerView list = radio.get().findViewById(R.id.recycler_view);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    /** The main screen turned to its discover page. */
    private RecyclerView openDiscover() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.discover_recycler_view);
    }

    /** Builds the activity the given one started last, checking its class. */
    private static Activity open(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity takes the intent off the recorded list, so each call returns the
        // next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The row at a list position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // Fails here, naming the position, instead of returning null to the caller.
        assertTrue("row " + position, row != null);
        return row;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title_tv)).getText().toString();
    }

    /** The colour drawn at the middle of the view. */
    private static int centre(View view) {
        // The bitmap has the view's own size, so the view must already be laid out; createBitmap
        // rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Equal colours, but for the bits lost when Glide decodes to RGB_565. */
    private static void assertNear(String what, int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red, leaving out alpha. RGB_565 keeps only 5
        // or 6 bits per channel, so each may be off by up to 8. Example: red 0x7F stored in 5 bits
        // comes back as 0x7B, off by 4.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(what + ": " + Integer.toHexString(actual) + " for " + Integer.toHexString(expected),
                    Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 8);
        }
    }

    private static String read(String url) throws Exception {
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token. An empty stream
            // makes next() throw.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
