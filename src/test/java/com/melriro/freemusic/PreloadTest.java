package com.melriro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.util.CommonUtils;
import com.melriro.freemusic.util.Constants;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The daily preload: the first chart load of a day has LoadingService cache the whole chart (72
 * songs of "PLchartGB" on the stand-in server), and later loads that day list the cache.
 */
public class PreloadTest extends AppTest {
    private static final String CHART = "PLchartGB";

    @Test
    @Config(qualifiers = "h2000dp")
    public void firstLoadWithNoDateStoredFillsTheCacheAndASameDayLoadUsesIt() {
        new MusicBean("stale", CHART).save();
        openChart();
        assertEquals(CommonUtils.getNowDate(), datePrefs().getString(Constants.nowDateKey, null));
        waitFor("the cache", () -> isRebuilt());

        stopServer();
        RecyclerView list = openChart();
        // The 72 cached songs, 5 placeholders and the footer, with no request.
        assertEquals(78, list.getAdapter().getItemCount());
        assertEquals("Lumen Vale - Northern Echoes (Lyric Video)", texts(list.getChildAt(0)).get(2));
        // The cached list is laid out at once, and on this tall screen its first ad row (13) too,
        // before the ads come. They fill it in when they come.
        View ad = list.getLayoutManager().findViewByPosition(13);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.native_ad_ll).getVisibility());
        assertTrue(ad.getHeight() > 0);
    }

    @Test
    public void newDayRebuildsTheCacheAndListsFromTheServer() {
        new MusicBean("stale", CHART).save();
        datePrefs().edit().putString(Constants.nowDateKey, "2000-01-01").commit();
        RecyclerView list = openChart();
        // The first page from the server (20 songs, a placeholder, the footer), not the old cache.
        assertEquals(22, list.getAdapter().getItemCount());
        waitFor("the rebuilt cache", () -> isRebuilt());
        assertEquals(CommonUtils.getNowDate(), datePrefs().getString(Constants.nowDateKey, null));
    }

    private static RecyclerView openChart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view_songs);
        waitFor("the chart", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The chart's 72 songs are cached and the stale row is gone. */
    private static boolean isRebuilt() {
        return DataSupport.where("mPlaylistId = ?", CHART).find(MusicBean.class).size() == 72
                && DataSupport.where("mVideoId = ?", "stale").find(MusicBean.class).isEmpty();
    }

    private static SharedPreferences datePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.gsonDataKey, Context.MODE_PRIVATE);
    }
}
