package com.melriro.freemusic.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.melriro.freemusic.fragment.TopListFragment;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.util.CommonUtils;
import com.melriro.freemusic.util.PageUrlBuilder;

import org.json.JSONException;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Fills the song cache of a chart: fetches every page of the playlist, off the main thread, and
 * saves each song as a MusicBean row tagged with the playlist id. A failed page ends the load.
 */
public class LoadingService extends Service {

    private final LoadingBinder binder = new LoadingBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LoadingBinder extends Binder {

        public void startLoading(String playlistId) {
            loadPage(playlistId, "");
        }
    }

    /**
     * Fetches the page at pageToken, saves its songs, then goes on with the next page until the
     * last page token comes.
     */
    private void loadPage(final String playlistId, final String pageToken) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> videoIds = PageUrlBuilder.buildVideoIdList(pageToken, playlistId,
                            TopListFragment.contentDetailsPart, TopListFragment.fieldsQuery);
                    final String nextPageToken = videoIds.remove(videoIds.size() - 1);
                    if (videoIds.isEmpty()) {
                        return;
                    }
                    CommonUtils.sendRequest(PageUrlBuilder.buildVideoUrls(videoIds).get(0), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("LoadingService", "onFailure: " + e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                for (MusicBean musicBean : CommonUtils.parseMusicList(response.body().string(), playlistId)) {
                                    musicBean.save();
                                }
                            } catch (IllegalStateException e) {
                                Log.e("LoadingService", "onResponse: " + e.getMessage());
                                return;
                            }
                            if (!nextPageToken.equals(PageUrlBuilder.LAST_PAGE_TOKEN)) {
                                loadPage(playlistId, nextPageToken);
                            }
                        }
                    });
                } catch (IOException | JSONException e) {
                    Log.e("LoadingService", "run: " + e.getMessage());
                }
            }
        }).start();
    }
}
