package com.melriro.freemusic.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriro.freemusic.gson.Items;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.module.MyfavoriteBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CommonUtils {

    /**
     * One client for every request, so connections and threads are shared.
     */
    static final OkHttpClient client = new OkHttpClient();

    private static final Pattern ISO_DURATION = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on. Example: 253 gives "04:13".
     */
    public static String formatTime(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * An ISO 8601 duration of the video API as formatTime shows it: "PT4M13S" gives "04:13".
     * Text of any other form is returned as it is.
     */
    public static String formatDuration(String duration) {
        Matcher matcher = ISO_DURATION.matcher(duration);
        if (!matcher.matches()) {
            return duration;
        }
        int seconds = 0;
        if (matcher.group(1) != null) seconds += Integer.parseInt(matcher.group(1)) * 3600;
        if (matcher.group(2) != null) seconds += Integer.parseInt(matcher.group(2)) * 60;
        if (matcher.group(3) != null) seconds += Integer.parseInt(matcher.group(3));
        return formatTime(seconds);
    }

    /**
     * Counts shortened with K, M or B and one decimal: 1234567 gives "1.2M". Below 1000 the
     * number is shown whole.
     */
    public static String formatLargeNumbers(long number) {
        if (number < 1000) {
            return String.valueOf(number);
        }
        int exp = (int) (Math.log(number) / Math.log(1000));
        exp = Math.min(exp, 3);
        return String.format(Locale.US, "%.1f%c", number / Math.pow(1000, exp), "KMB".charAt(exp - 1));
    }

    /**
     * Makes the songs of a videos reply, in its order, each tagged with playlistId. A missing
     * medium thumbnail gives "Unknown". A reply that is not the expected JSON throws.
     */
    public static List<MusicBean> parseMusicList(String body, String playlistId) {
        List<MusicBean> musicList = new ArrayList<>();
        try {
            JSONArray items = new JSONObject(body).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject snippet = item.optJSONObject("snippet");
                JSONObject contentDetails = item.optJSONObject("contentDetails");
                JSONObject statistics = item.optJSONObject("statistics");
                MusicBean musicBean = new MusicBean(item.getString("id"), playlistId);
                String thumbnail = "Unknown";
                if (snippet != null) {
                    musicBean.setTitle(snippet.optString("title"));
                    musicBean.setChannelTitle(snippet.optString("channelTitle"));
                    JSONObject thumbnails = snippet.optJSONObject("thumbnails");
                    if (thumbnails != null && thumbnails.optJSONObject("medium") != null) {
                        thumbnail = thumbnails.getJSONObject("medium").optString("url", "Unknown");
                    }
                }
                musicBean.setThumbnails(thumbnail);
                musicBean.setDuration(formatDuration(contentDetails != null ? contentDetails.optString("duration", "PT0S") : "PT0S"));
                musicBean.setViewCount(formatLargeNumbers(statistics != null ? statistics.optLong("viewCount", 0) : 0));
                musicList.add(musicBean);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("unexpected videos reply", e);
        }
        return musicList;
    }

    /**
     * The entries of a videos reply as Items.
     */
    public static List<Items> parseItems(String body) {
        JsonArray items = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("items");
        return new Gson().fromJson(items, new TypeToken<List<Items>>() {
        }.getType());
    }

    /**
     * Reads a JSONP suggestion reply, callback(["query", [["first", 0], ["second", 0]], {...}]),
     * into its suggestion texts. An unreadable reply gives an empty list.
     */
    public static List<String> parseSuggestions(String body) {
        List<String> suggestions = new ArrayList<>();
        try {
            JSONArray reply = new JSONArray(body.substring(body.indexOf('(') + 1, body.lastIndexOf(')')));
            JSONArray entries = reply.getJSONArray(1);
            for (int i = 0; i < entries.length(); i++) {
                suggestions.add(entries.getJSONArray(i).getString(0));
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            Log.e("CommonUtils", "parseSuggestions: " + e.getMessage());
        }
        return suggestions;
    }

    /**
     * GETs url on OkHttp's threads; the reply or the failure goes to callback.
     */
    public static void sendRequest(String url, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(callback);
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void logEvent(Context context, String eventName) {
        Answers.getInstance().logCustom(new CustomEvent(eventName));
    }

    /**
     * Today's date as "yyyy-MM-dd".
     */
    public static String getNowDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * True when modelClass has no row whose mVideoId is videoId.
     */
    public static boolean isNotSaved(Class<?> modelClass, String videoId) {
        return DataSupport.where("mVideoId = ?", videoId).find(modelClass).isEmpty();
    }

    /**
     * Stores the song at position as a MyfavoriteBean.
     */
    public static void saveFavorite(Context context, List<MusicBean> musicBeans, int position) {
        MusicBean musicBean = musicBeans.get(position);
        new MyfavoriteBean(musicBean).save();
    }
}
