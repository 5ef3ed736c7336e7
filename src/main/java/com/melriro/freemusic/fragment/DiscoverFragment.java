/*
 * Shows a discover screen as a grid with one full-width header cell of fixed shortcuts, followed
 * by one cell per entry in genreIds. onCreateView sets up the grid and adapter, then
 * loadThumbnails sends one asynchronous HTTP request for all genreIds together. The reply is
 * parsed on the callback thread, and its thumbnail URIs are appended to thumbnailUris on the UI
 * thread before the adapter is refreshed. Genre cell n reads index n - 1 of genreIds, genreNames
 * and thumbnailUris. Clicks on header shortcuts and genre cells start other activities, and
 * binding a genre cell that has a thumbnail also starts an interstitial ad load, with this
 * fragment as the AdCallback.
 */
package com.melriro.freemusic.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ads.loader.AdCallback;
import com.ads.loader.AdmobInterstitialLoader;
import com.ads.loader.FacebookInterstitialLoader;
import com.ads.mediation.util.AdUtils;
import com.bumptech.glide.Glide;
import com.debug.log.DebugLog;
import com.melriro.freemusic.R;
import com.melriro.freemusic.remote.KeyRotator;
import com.melriro.freemusic.main.GenresListActivity;
import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.main.PlaylistActivity;
import com.melriro.freemusic.main.SpotlightOnViewAllActivity;
import com.melriro.freemusic.util.Constants;
import com.umeng.analytics.MobclickAgent;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the AdCallback for both interstitial loaders, so onAdFailed receives failures from
 * either one.
 */
public class DiscoverFragment extends Fragment implements AdCallback {

    @BindView(R.id.discover_recycler_view)
    RecyclerView mDiscoverRecyclerView;
    /**
     * Created in onCreateView and destroyed in onDestroy. bindGenre checks interstitialLoader for
     * null before using it.
     */
    FacebookInterstitialLoader interstitialLoader;
    AdmobInterstitialLoader admobInterstitialLoader;
    DiscoverAdapter adapter;

    /**
     * Query parameter names used by buildGenreUrl. MAX_RESULTS_COUNT is sent as text, so the
     * maxResults value becomes "50".
     */
    public static String PARAM_PART = "part";
    public static String PARAM_FIELDS = "fields";
    public static String PARAM_KEY = "key";
    public static String PARAM_ID = "id";
    public static int MAX_RESULTS_COUNT = 50;
    public static String PARAM_MAX_RESULTS = "maxResults";

    /**
     * These four ids are joined, in this order, into the id parameter by buildGenreUrl.
     */
    private static String FIRST_GENRE_ID = "K-heSQmydtE";
    private static String SECOND_GENRE_ID = "4KJpXriYC9A";
    private static String THIRD_GENRE_ID = "OpIQNxiKJoE";
    private static String FOURTH_GENRE_ID = "0e5Bbu4ZGdw";

    private String partValue;
    private String fieldsValue;

    /**
     * genreIds and genreNames are parallel, so index i holds the id and label for grid position i
     * + 1. thumbnailUris is filled in the order the reply lists its items and is read by the same
     * index.
     */
    private String[] genreIds;
    private String[] genreNames;
    /**
     * Playlist ids for the header shortcuts dance, gaming, hip_pop and relax_study, at indexes 0
     * to 3 in that order.
     */
    private String[] spotlightIds;
    /**
     * Playlist ids for the header shortcuts gen_pop, gen_popular, gen_hiphop and gen_country, at
     * indexes 0 to 3 in that order.
     */
    private String[] genreCategoryIds;
    private List<Uri> thumbnailUris;

    /**
     * Every array is filled here, before any view exists, so getItemCount can use genreIds.length
     * as soon as the adapter is attached.
     */
    public DiscoverFragment() {
        spotlightIds = new String[]{
                "p013XZXZ9eg",
                "bYICrTfejAE",
                "70QzSn4y6_I",
                "ZO2ElCzDWto"
        };

        //Store actual genre thumbnails here
        thumbnailUris = new ArrayList<>();

        //Ids used to get the genre thumbnails
        genreIds = new String[]{
                FIRST_GENRE_ID,
                SECOND_GENRE_ID,
                THIRD_GENRE_ID,
                FOURTH_GENRE_ID
        };
        //Names shown on the genre cells, in the order of genreIds
        genreNames = new String[]{
                "Rock",
                "Electronic",
                "R&B",
                "Latin"
        };

        // Sent as the part and fields parameters. The fields value keeps only each item's id and
        // medium thumbnail, which is the path onResponse walks.
        partValue = "snippet";
        fieldsValue = "items/snippet/thumbnails/medium,items/id";

        genreCategoryIds = new String[]{
                "FL9w7bjqMW4",
                "MVT64dE1aT4",
                "YNV3llKWW8Q",
                "l3TWYVF-BWc"
        };
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_discover, viewGroup, false);
        ButterKnife.bind(this, view);
        // Loaders for the interstitial loaded in bindGenre and its AdMob fallback in onAdFailed.
        interstitialLoader = new FacebookInterstitialLoader();
        admobInterstitialLoader = new AdmobInterstitialLoader();

        // The grid has three columns. With four genres, the header fills row one, three genre
        // cells fill row two, and the fourth genre cell starts row three.
        GridLayoutManager buttonLayoutManager = new GridLayoutManager(getActivity(), 3);
        buttonLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // The header spans the whole row, genre items take one column each
        buttonLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });

        mDiscoverRecyclerView.setLayoutManager(buttonLayoutManager);
        adapter = new DiscoverAdapter();
        mDiscoverRecyclerView.setAdapter(adapter);

        // Runs on every onCreateView, so a recreated view requests the thumbnails again.
        // loadThumbnails empties the old list first.
        loadThumbnails();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded() makes sure the cast runs only while the fragment is attached. The cast
        // requires the host activity to be a MainActivity.
        if (isVisibleToUser && isAdded()) {
            ((MainActivity) getActivity()).onFragmentVisible();
        }
    }


    /**
     * Empties thumbnailUris at once and refills it only from a successful reply, so genre cells
     * show no image until then. A new OkHttpClient is created on each call.
     */
    private void loadThumbnails() {
        thumbnailUris.clear();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(buildGenreUrl(genreIds))
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged. thumbnailUris stays empty, and the genre cells
                // keep their names but show no images.
                Log.e("DiscoverFragment", "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws EOFException, InterruptedIOException,
                    ProtocolException, StreamResetException, IOException {
                // body().string() reads the whole body. A body that is not a JSON object fails in
                // the JSONObject constructor and is handled by the catch below.
                try {
                    //Initialize JSONObject with the response as its string
                    JSONObject jsonObject = new JSONObject(
                            response.body().string());

                    // A missing key anywhere in the chain throws JSONException, which abandons the
                    // whole reply. The list itself is only changed on the UI thread, where it is read.
                    final JSONArray items = jsonObject.getJSONArray("items");
                    final List<Uri> uris = new ArrayList<>();
                    // Each item yields items[i].snippet.thumbnails.medium.url. For example, a
                    // reply with four items gives four URIs at indexes 0 to 3.
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject object = items.getJSONObject(i);
                        object = object.getJSONObject("snippet");
                        object = object.getJSONObject("thumbnails");
                        object = object.getJSONObject("medium");
                        String url = object.getString("url");
                        uris.add(Uri.parse(url));
                    }

                    // Skipped when getActivity() is null, because runOnUiThread is called on it.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Appends to the list that loadThumbnails emptied.
                                // notifyDataSetChanged then rebinds every cell, so bindGenre finds
                                // its URI this time.
                                thumbnailUris.addAll(uris);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.e("DiscoverFragment", "onResponse: " + e.getMessage());
                }
            }

        });

    }

    //Returns the query url required for getting the Genre data
    private String buildGenreUrl(String[] genreIds) {
        // Joins the ids with commas and no trailing comma. For example, {"a", "b", "c"} becomes
        // "a,b,c".
        StringBuilder listedIds = new StringBuilder();

        for (int i = 0; i < genreIds.length; i++) {
            if (i == genreIds.length - 1) {
                listedIds.append("" + genreIds[i]);
            } else {
                listedIds.append(genreIds[i] + ",");
            }
        }

        // Appends key, id, part, maxResults and fields, in that order, to Constants.playlistsUrl.
        // appendQueryParameter percent-encodes each value, including the commas in id and the
        // commas and slashes in fields.
        return Uri.parse(Constants.playlistsUrl)
                .buildUpon()
                .appendQueryParameter(PARAM_KEY, KeyRotator.apiKey)
                .appendQueryParameter(PARAM_ID, listedIds.toString())
                .appendQueryParameter(PARAM_PART, partValue)
                .appendQueryParameter(PARAM_MAX_RESULTS, "" + MAX_RESULTS_COUNT)
                .appendQueryParameter(PARAM_FIELDS, fieldsValue)
                .build()
                .toString();
    }

    @Override
    public void onAdLoaded(boolean isFacebook) {
        DebugLog.log("discover list --ad success");
    }

    @Override
    public void onAdFailed(boolean isFacebook, String error) {
        DebugLog.log("ad interstitial " + error);
        // A Facebook failure falls back to the AdMob interstitial, and only while getActivity()
        // is non-null.
        if (isFacebook && getActivity() != null){
            // Loads with the application context and the admob_interstitial_list string. The AdMob
            // loader reports to this same callback, and only a failure with isFacebook true starts
            // another AdMob load.
            admobInterstitialLoader.loadAd(getActivity().getApplicationContext(), this, getString(R.string.admob_interstitial_list));
        }

    }

    @Override
    public void onAdClicked(boolean isFacebook) {
    }

    /**
     * The header cell looks up its four spotlight shortcuts, four genre shortcuts and two view-all
     * links once, and sends all ten clicks to onClick. onBindViewHolder never binds it, because
     * its content is fixed.
     */
    private class SpotlightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView genresViewAllText;
        TextView radioViewAllText;
        RelativeLayout danceLayout;
        RelativeLayout gamingLayout;
        RelativeLayout hipPopLayout;
        RelativeLayout relaxStudyLayout;

        RelativeLayout genPopLayout;
        RelativeLayout genPopularLayout;
        RelativeLayout genHiphopLayout;
        RelativeLayout genCountryLayout;


        SpotlightViewHolder(View view) {
            super(view);

            danceLayout = (RelativeLayout) view.findViewById(R.id.dance);
            gamingLayout = (RelativeLayout) view.findViewById(R.id.gaming);
            hipPopLayout = (RelativeLayout) view.findViewById(R.id.hip_pop);
            relaxStudyLayout = (RelativeLayout) view.findViewById(R.id.relax_study);
            radioViewAllText = (TextView) view.findViewById(R.id.radio_view_all);

            genPopLayout = (RelativeLayout) view.findViewById(R.id.gen_pop);
            genPopularLayout = (RelativeLayout) view.findViewById(R.id.gen_popular);
            genHiphopLayout = (RelativeLayout) view.findViewById(R.id.gen_hiphop);
            genCountryLayout = (RelativeLayout) view.findViewById(R.id.gen_country);
            genresViewAllText = (TextView) view.findViewById(R.id.genres_view_all);


            genPopLayout.setOnClickListener(this);
            genPopularLayout.setOnClickListener(this);
            genHiphopLayout.setOnClickListener(this);
            genCountryLayout.setOnClickListener(this);
            genresViewAllText.setOnClickListener(this);

            radioViewAllText.setOnClickListener(this);
            danceLayout.setOnClickListener(this);
            gamingLayout.setOnClickListener(this);
            hipPopLayout.setOnClickListener(this);
            relaxStudyLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // radio_view_all passes every genreIds entry to the view-all screen, and
            // genres_view_all opens the genres list. The spotlight shortcuts open
            // spotlightIds[0..3] with the top_ranks title, and the gen_ shortcuts open
            // genreCategoryIds[0..3] with the genres title.
            switch (view.getId()) {
                case R.id.radio_view_all:
                    // Copies genreIds into an ArrayList for SpotlightOnViewAllActivity.start. With
                    // the current genreIds, the log shows a size of 4.
                    ArrayList<String> tmpIds = new ArrayList<>();
                    for (String id : genreIds){
                        tmpIds.add(id);
                    }
                    Log.d("DiscoverFragment", "onClick: " + tmpIds.size());
                    SpotlightOnViewAllActivity.start(DiscoverFragment.this.getActivity(), tmpIds,
                            DiscoverFragment.this.getString(R.string.top_ranks));

                    break;

                case R.id.genres_view_all:
                    Intent genresIntent = new Intent(DiscoverFragment.this.getActivity(), GenresListActivity.class);
                    DiscoverFragment.this.startActivity(genresIntent);
                    break;
                case R.id.dance:
                    PlaylistActivity.start(DiscoverFragment.this.getActivity(), spotlightIds[0],
                            DiscoverFragment.this.getString(R.string.top_ranks));
                    break;
                case R.id.gaming:
                    PlaylistActivity.start(DiscoverFragment.this.getActivity(), spotlightIds[1],
                            DiscoverFragment.this.getString(R.string.top_ranks));

                    break;
                case R.id.hip_pop:
                    PlaylistActivity.start(DiscoverFragment.this.getActivity(), spotlightIds[2],
                            DiscoverFragment.this.getString(R.string.top_ranks));
                    break;
                case R.id.relax_study:
                    PlaylistActivity.start(DiscoverFragment.this.getActivity(), spotlightIds[3],
                            DiscoverFragment.this.getString(R.string.top_ranks));
                    break;
                case R.id.gen_pop:
                    PlaylistActivity.start(DiscoverFragment.this.getActivity(), genreCategoryIds[0],
                            DiscoverFragment.this.getString(R.string.genres));
                    break;
                case R.id.gen_popular:
                    PlaylistActivity.start(DiscoverFragment.this.getActivity(), genreCategoryIds[1],
                            DiscoverFragment.this.getString(R.string.genres));
                    break;
                case R.id.gen_hiphop:
                    PlaylistActivity.start(DiscoverFragment.this.getActivity(), genreCategoryIds[2],
                            DiscoverFragment.this.getString(R.string.genres));
                    break;
                case R.id.gen_country:
                    PlaylistActivity.start(DiscoverFragment.this.getActivity(), genreCategoryIds[3],
                            DiscoverFragment.this.getString(R.string.genres));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One genre cell. position is the adapter position from the last bind, and it is always at
     * least 1 because position 0 is the header.
     */
    private class GenreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout container;
        ImageView albumImage;
        TextView typeText;
        /**
         * Set by bindGenre and read by onClick to choose the playlist id.
         */
        int position;

        GenreViewHolder(View view) {
            super(view);
            container = (FrameLayout) view.findViewById(R.id.genres_item_fl);
            albumImage = (ImageView) view.findViewById(R.id.album_iv);
            typeText = (TextView) view.findViewById(R.id.type_iv);
            container.setOnClickListener(this);
        }

        void bindGenre(int position) {
            this.position = position;
            // The label is set before the thumbnail check, so a cell shows its name even while
            // thumbnailUris is empty. For example, position 2 shows genreNames[1], "Electronic".
            typeText.setText(genreNames[position - 1]);

            // Before the reply arrives the list is empty and no image is loaded. The refresh
            // posted by loadThumbnails binds the cell again later. A reply with fewer items than
            // genreIds (a playlist was removed) leaves the cells past its end without an image.
            if (thumbnailUris.size() < position) {
                return;
            }
            // Reaching this line means thumbnailUris holds at least position entries. For example,
            // position 4 needs a size of 4 and loads index 3 into albumImage.
            Glide.with(DiscoverFragment.this.getActivity())
                    .load(thumbnailUris.get(position - 1)).into(albumImage);

            // An interstitial load is attempted on every bind that has thumbnails. It needs getActivity() to
            // be non-null, AdUtils.canLoadAd to allow it, and interstitialLoader to be set.
            if (DiscoverFragment.this.getActivity() != null
                    && AdUtils.canLoadAd(DiscoverFragment.this.getActivity().getApplicationContext())
                    && interstitialLoader != null) {
                // Passes this fragment as the callback, so a failed Facebook load reaches
                // onAdFailed and its AdMob fallback.
                interstitialLoader.loadAd(DiscoverFragment.this.getActivity().getApplicationContext(), DiscoverFragment.this,
                        "YOUR_FACEBOOK_PLACEMENT_ID");
            }
        }

        @Override
        public void onClick(View view) {
            // Opens genreIds[position - 1] with the genres title. For example, the cell at
            // position 2 opens genreIds[1].
            PlaylistActivity.start(DiscoverFragment.this.getActivity(), genreIds[position - 1],
                    DiscoverFragment.this.getString(R.string.genres));
        }
    }

    /**
     * View type 1 is the header at position 0, and type 2 is every genre cell. The cast to
     * GenreViewHolder in onBindViewHolder holds only because position 0 alone has type 1.
     */
    private class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(DiscoverFragment.this.getActivity())
                        .inflate(R.layout.discover_head_spotlight, parent, false);
                return new SpotlightViewHolder(view);
            } else {
                View view = LayoutInflater.from(DiscoverFragment.this.getActivity())
                        .inflate(R.layout.genres_item, parent, false);
                return new GenreViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position != 0) {
                GenreViewHolder genreViewHolder = (GenreViewHolder) holder;
                genreViewHolder.bindGenre(position);
            }
        }

        @Override
        public int getItemCount() {
            // One header plus one cell per genre id, so 4 + 1 = 5 items.
            return genreIds.length + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return (position == 0) ? 1 : 2;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * Releases both interstitial loaders. The null checks cover a fragment destroyed before
     * onCreateView created them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(interstitialLoader != null){
            interstitialLoader.destroy();
        }

        if(admobInterstitialLoader != null){
            admobInterstitialLoader.destroy();
        }
    }
}
