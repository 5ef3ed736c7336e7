package com.melriro.freemusic.util;

import android.net.Uri;

import com.melriro.freemusic.remote.KeyRotator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the video API URLs. searchVideoIds and buildVideoIdList also fetch a page of ids; the
 * lists they return end with the next page token, which is LAST_PAGE_TOKEN after the last page.
 */
public class PageUrlBuilder {

    /**
     * The token that follows the ids of the last page.
     */
    public static final String LAST_PAGE_TOKEN = "";

    /**
     * Songs asked for per page.
     */
    private static final int pageSize = 20;
    /**
     * The most ids one videos request takes.
     */
    private static final int maxIds = 50;
    private static final String videosPart = "snippet,contentDetails,statistics";

    /**
     * Fetches one page of videos matching query and returns their ids, then the next page token.
     * An empty pageToken asks for the first page.
     */
    public static List<String> searchVideoIds(String pageToken, String query, String part, String fields) throws IOException, JSONException {
        Uri.Builder builder = Uri.parse(Constants.apiUrl + "search").buildUpon()
                .appendQueryParameter("part", part)
                .appendQueryParameter("q", query)
                .appendQueryParameter("type", "video")
                .appendQueryParameter("maxResults", "" + pageSize)
                .appendQueryParameter("fields", fields);
        return videoIdsAndToken(fetchPage(builder, pageToken), "id");
    }

    /**
     * Fetches one page of the playlist's items and returns their video ids, then the next page
     * token. An empty pageToken asks for the first page.
     */
    public static List<String> buildVideoIdList(String pageToken, String playlistId, String part, String fields) throws IOException, JSONException {
        Uri.Builder builder = Uri.parse(Constants.apiUrl + "playlistItems").buildUpon()
                .appendQueryParameter("part", part)
                .appendQueryParameter("playlistId", playlistId)
                .appendQueryParameter("maxResults", "" + pageSize)
                .appendQueryParameter("fields", fields);
        return videoIdsAndToken(fetchPage(builder, pageToken), "contentDetails");
    }

    /**
     * The videoId under each item's holder object, then the page's next token.
     */
    private static List<String> videoIdsAndToken(JSONObject page, String holder) throws JSONException {
        List<String> ids = new ArrayList<>();
        JSONArray items = page.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            ids.add(items.getJSONObject(i).getJSONObject(holder).getString("videoId"));
        }
        ids.add(page.optString("nextPageToken", LAST_PAGE_TOKEN));
        return ids;
    }

    /**
     * The videos URLs (title, channel, thumbnails, duration, views) for the ids, up to 50 ids
     * in each. No ids still give one URL, which the API answers with no items.
     */
    public static List<String> buildVideoUrls(List<String> videoIds) {
        List<String> urls = new ArrayList<>();
        for (int start = 0; start < Math.max(videoIds.size(), 1); start += maxIds) {
            urls.add(videosUrl(videoIds.subList(start, Math.min(start + maxIds, videoIds.size()))));
        }
        return urls;
    }

    /**
     * Splits the ids into at most two pages, the first holding the larger half, and gives the
     * videos URL of each.
     */
    public static List<String> buildPageUrls(List<String> videoIds) {
        List<String> urls = new ArrayList<>();
        int half = (videoIds.size() + 1) / 2;
        urls.add(videosUrl(videoIds.subList(0, half)));
        if (half < videoIds.size()) {
            urls.add(videosUrl(videoIds.subList(half, videoIds.size())));
        }
        return urls;
    }

    private static String videosUrl(List<String> videoIds) {
        return Uri.parse(Constants.apiUrl + "videos").buildUpon()
                .appendQueryParameter("part", videosPart)
                .appendQueryParameter("id", join(videoIds))
                .appendQueryParameter("key", KeyRotator.apiKey)
                .build()
                .toString();
    }

    private static String join(List<String> ids) {
        StringBuilder joined = new StringBuilder();
        for (String id : ids) {
            if (joined.length() > 0) {
                joined.append(",");
            }
            joined.append(id);
        }
        return joined.toString();
    }

    /**
     * Adds the page token (when one is given) and the key, then GETs the page on this thread.
     */
    private static JSONObject fetchPage(Uri.Builder builder, String pageToken) throws IOException, JSONException {
        if (pageToken != null && !pageToken.isEmpty()) {
            builder.appendQueryParameter("pageToken", pageToken);
        }
        builder.appendQueryParameter("key", KeyRotator.apiKey);
        Request request = new Request.Builder().url(builder.build().toString()).build();
        try (Response response = CommonUtils.client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
