/*
 * Shows a ranked, paged song list for either a given playlist id or the chart of the user's
 * region, with native ad rows mixed in and a footer row for loading, retry or end of list. If no
 * playlist id is given, the region is read from preferences or looked up from the device's IP
 * before the first load. loadSongs serves songs cached in the LitePal database when present;
 * otherwise a background thread builds the page's video ids and fetchPage requests the details,
 * then parses them on the main thread. Each page inserts ad placeholders into musicList and
 * records their indexes in adPositions, which the adapter uses for view types and ranks. Once per
 * day the fragment binds LoadingService, which clears this list's cached rows and reloads them for
 * later launches.
 */
package com.melriro.freemusic.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ads.loader.AdCallback;
import com.ads.loader.InterstitialManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.melriro.freemusic.R;
import com.melriro.freemusic.util.CommonUtils;
import com.melriro.freemusic.util.Constants;
import com.melriro.freemusic.util.PageUrlBuilder;
import com.melriro.freemusic.util.Region;
import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.dialog.BottomMoreDialog;
import com.melriro.freemusic.main.AppContext;
import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.main.PlaylistActivity;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.player.PlayQueue;
import com.melriro.freemusic.player.YTService;
import com.melriro.freemusic.service.LoadingService;
import com.melriro.freemusic.view.SpeedyLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fragment behind the top list; the AdCallback methods are implemented empty, so interstitial
 * events cause no action here.
 */
public class TopListFragment extends Fragment implements AdCallback {

    //bundle arguments key
    public static String playlistIdKey = "playlistId";
    //playlist's items will contain notable details include videoId
    public static String contentDetailsPart = "contentDetails";
    //only get nextToken and videoId
    public static String fieldsQuery = "nextPageToken,items(contentDetails(videoId))";
    //stop loading when set as next token
    public static String endToken = "end";
    /**
     * Set in onAttach only when the host is a MainActivity; onCreate opens the preferences only in
     * that case, so in any other host hasDayChanged returns false and LoadingService is never
     * bound.
     */
    MainActivity mainActivity;
    /**
     * Set in onAttach only when the host is a PlaylistActivity.
     */
    PlaylistActivity playListActivity;
    @BindView(R.id.recycler_view_songs)
    RecyclerView mTopRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.network_error_ll)
    LinearLayout mNetworkErrorLl;
    @BindView(R.id.retry_btn)
    Button mRetryButton;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView, after which the bound view
     * fields are null.
     */
    Unbinder unbinder;
    //store the playlist we are fetching
    private String argPlaylistId;
    //store songs data
    private ArrayList<MusicBean> musicList = new ArrayList<>();
    private SpeedyLinearLayoutManager layoutManager;
    private TopListAdapter adapter;
    /**
     * True from the start of a network load until onNext runs; the scroll listener checks it so a
     * second page request is not started while one is in flight.
     */
    private boolean loadingMore = false;
    /**
     * Set by showError when a page fails while songs are already shown, and cleared when the next
     * network load starts; LoadingViewHolder.showRetry reads it to swap the spinner for the retry
     * row.
     */
    private boolean loadFailed = false;
    /**
     * Keys for the state written in onSaveInstanceState and read back in onCreateView.
     */
    private String musicListKey = "music list bean";
    private String pageTokenKey = "page token";
    private String lastPositionKey = "last position";
    private String adPositionKey = "AD position";
    //songs of this playlist cached in the db
    List<MusicBean> savedSongs = new ArrayList<>();
    /**
     * Filled in onAdsLoaded with ten entries; bindAd picks a random index from 0 to 9, so it
     * relies on having at least ten.
     */
    public List<NativeAd> adList = new ArrayList<>();
    /**
     * Requests five native ads, created anew in each onCreateView.
     */
    private NativeAdsManager nativeAd;
    /**
     * Only opened when the host is MainActivity; holds the date that hasDayChanged compares
     * against.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Empty for the first page, then the token returned with each page; equals endToken when no
     * page is left or when the songs came from the database.
     */
    private String pageToken = "";
    /**
     * Set to true before bindService is called, so the current load already skips the cache; it
     * stays true for the fragment's life and tells onDestroy to unbind.
     */
    private boolean serviceBound;
    /**
     * Set once the service connects; while non-null, loadSongs does not bind again.
     */
    private LoadingService.LoadingBinder loadingBinder;
    //the region whose chart is loaded, NORMAL for a given playlist (see code())
    private Region region;
    private String responseBody;
    /**
     * True while fetchRegion runs; onResume then starts no load, because fetchRegion calls
     * loadSongs itself once the region is known.
     */
    private boolean regionPending = false;
    //The last position for last load. Load more from this position.
    private int lastPosition;
    /**
     * One ad placeholder is inserted after every thirteen rows counted from lastPosition.
     */
    private final int adInterval = 13;
    private static String ipApiUrl = Constants.ipApiUrl;
    /**
     * Loaded in onCreate so an ad can be shown when a song is tapped, and destroyed in onDestroy.
     */
    InterstitialManager interstitialAd = new InterstitialManager();
    /**
     * Indexes in musicList that hold ad placeholders, in increasing order within each page;
     * getItemViewType and bindSong read it.
     */
    public ArrayList<Integer> adPositions = new ArrayList<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * playlist id travels in the arguments instead.
     */
    public TopListFragment() {
    }

    /**
     * An empty or null playlist id makes the fragment show its region's chart, since onCreateView
     * tests the id with TextUtils.isEmpty.
     */
    public static TopListFragment newInstance(String playlistId) {
        Bundle bundle = new Bundle();
        bundle.putString(playlistIdKey, playlistId);
        TopListFragment fragment = new TopListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle set by newInstance.
        argPlaylistId = getArguments().getString(playlistIdKey);
        // onAttach runs before onCreate, so mainActivity is already set here when the host is a
        // MainActivity.
        if (mainActivity != null) {
            prefs = getActivity().getSharedPreferences(Constants.gsonDataKey, Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
        interstitialAd.load(AppContext.getContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID",
                getString(R.string.admob_interstitial_list));
    }

    /**
     * @param context activity
     * @description get the hosting activity for context reference
     */
    @Override
    public void onAttach(Context context) {
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
        if (context instanceof PlaylistActivity) {
            this.playListActivity = (PlaylistActivity) context;
        }
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Restores the list, token, last position and ad indexes saved in onSaveInstanceState, so
        // onResume can redraw them without a network request.
        if (savedInstanceState != null) {
            musicList = savedInstanceState.getParcelableArrayList(musicListKey);
            pageToken = savedInstanceState.getString(pageTokenKey);
            lastPosition = savedInstanceState.getInt(lastPositionKey);
            adPositions = savedInstanceState.getIntegerArrayList(adPositionKey);
        }
        View rootView = inflater.inflate(R.layout.frgament_top, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        nativeAd = new NativeAdsManager(getActivity(), "YOUR_FB_NATIVE_PLACEMENT_ID", 5);
        nativeAd.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Ten entries are taken so bindAd's random index stays in range; the refresh lets
                // ad rows bound before the ads arrived show their content.
                for (int i = 0; i < 10; i++) {
                    adList.add(nativeAd.nextNativeAd());
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAdError(AdError adError) {
                Log.d("TopListFragment", "onAdError: ");
            }
        });

        nativeAd.loadAds(NativeAd.MediaCacheFlag.ALL);
        // The progress bar stays visible until the first page is shown or an error hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(argPlaylistId)) {
            SharedPreferences getPrefs = AppContext.getContext().getSharedPreferences("region", Context.MODE_PRIVATE);
            // The string "null" marks a region that is not stored; fetchRegion also writes it
            // after a failed lookup, so the lookup is tried again on the next view.
            String regionCode = getPrefs.getString("region", "null");
            //if region has been stored then read it
            if (!regionCode.equals("null")) {
                // Matches the stored code against enum names; a code with no matching constant
                // falls back to US, for example a stored "XX".
                for (Region tempRegion : Region.values()) {
                    if (regionCode.equals(tempRegion.toString())) {
                        this.region = tempRegion;
                    }
                }
                if (region == null) {
                    region = Region.US;
                }
            } else {
                //if the region is not stored, then fetch it first
                regionPending = true;
                fetchRegion();
            }
        } else {
            // A given playlist id is also NORMAL's code, but NORMAL is shared by every playlist
            // fragment, so this fragment reads its own argPlaylistId through code().
            region = Region.NORMAL;
            region.setCode(argPlaylistId);
        }
        return rootView;
    }


    /**
     * Tells the host when this page becomes visible; isAdded keeps the call from running before
     * the fragment is attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isAdded()) {
                ((MainActivity) getActivity()).onTopListShown();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(musicListKey, musicList);
        outState.putString(pageTokenKey, pageToken);
        outState.putInt(lastPositionKey, lastPosition);
        outState.putIntegerArrayList(adPositionKey, adPositions);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume for page-time analytics.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
        // With a region still pending nothing loads here; otherwise an empty list starts the first
        // load and a filled list, for example one restored from saved state, is only redrawn.
        if (!regionPending) {
            if (musicList.size() == 0) {
                loadSongs(code());
            } else {
                mProgressBar.setVisibility(View.GONE);
                setUpRecyclerView();
            }
        }
        // Redraws so ads that arrived while the fragment was paused fill their rows.
        if (adList.size() != 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAdLoaded(boolean facebook) {

    }

    @Override
    public void onAdFailed(boolean facebook, String error) {

    }

    @Override
    public void onAdClicked(boolean facebook) {

    }


    //region Click
    @OnClick(R.id.retry_btn)
    public void onViewClicked() {
        mNetworkErrorLl.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTopRecyclerView.setVisibility(View.VISIBLE);
        loadSongs(code());
    }

    //endregion


    /**
     * The playlist this fragment shows: the one it was given, or else its region's chart.
     */
    private String code() {
        return TextUtils.isEmpty(argPlaylistId) ? region.getCode() : argPlaylistId;
    }

    /**
     * @description get the list of video ids for fetching videos
     */
    private void loadSongs(String playlistId) {
        try {
            // If the query throws, savedSongs keeps its previous value and the load goes on.
            savedSongs = DataSupport.where("mPlaylistId = ?", code()).find(MusicBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //bind and start the loading service for loading data for next time
        if (hasDayChanged() && loadingBinder == null && getActivity() != null) {
            Intent loadingServiceIntent = new Intent(getActivity(), LoadingService.class);
            // Set before the bind, so the check below sends this load to the network even though
            // the service has not yet connected.
            serviceBound = true;
            getActivity().bindService(loadingServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        //never load data from db automatically when loading service is on
        if (savedSongs.size() > 0 && !serviceBound) {
            //the token to be put as "end" when no more result
            pageToken = endToken;
            // Cached songs are the whole list, so the token was set to end and no further page is
            // requested.
            musicList.addAll(savedSongs);
            int musicSize = musicList.size();
            // Worked example with lastPosition 0 and 30 cached songs: 30 / 13 = 2, so placeholders
            // go in at 13 and then 26, shifting later songs down. lastPosition is not changed on
            // this path.
            for (int i = 1; i <= (musicSize - lastPosition) / adInterval; i++) {
                musicList.add(i * adInterval + lastPosition, new MusicBean("AD_PLACE_HOLDER", "AD_PLACE_HOLDER"));
                adPositions.add(i * adInterval + lastPosition);
            }
            // A fresh layout manager and adapter without the scroll listener, since nothing more
            // can load; a later setUpRecyclerView call then only refreshes this adapter.
            layoutManager = new SpeedyLinearLayoutManager(getActivity());
            mTopRecyclerView.setLayoutManager(layoutManager);
            adapter = new TopListAdapter();
            mTopRecyclerView.setAdapter(adapter);
            mProgressBar.setVisibility(View.GONE);
        } else {
            loadingMore = true;
            loadFailed = false;
            // The PageUrlBuilder calls throw IOException and JSONException and run on a separate
            // thread; any failure goes to showError, which posts to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //build the video ids url
                        List<String> videoIds = PageUrlBuilder.buildVideoIdList(pageToken, playlistId, contentDetailsPart, fieldsQuery);
                        //get the next page token
                        pageToken = videoIds.get(videoIds.size() - 1);
                        // The builder returns the video ids with the next page token appended as
                        // the last element, so it is split off before the details URLs are built.
                        videoIds.remove(videoIds.size() - 1);

                        //build the data urls
                        List<String> videoUrls = PageUrlBuilder.buildVideoUrls(videoIds);

                        //fetch data from youtube
                        fetchPage(videoUrls.get(0));
                    } catch (IOException | JSONException e) {
                        showError(e);
                    }
                }
            }).start();
        }
    }

    /**
     * @param youtubePageUrl
     * @description use okhttp library to get response from youtube api page url
     */
    private void fetchPage(String youtubePageUrl) {
        // A failed request goes to showError; a response is parsed below.
        CommonUtils.sendRequest(youtubePageUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is kept in a field because the subscribe block reads it later, on the
                // main thread, where the list and ad positions that the adapter reads are changed.
                responseBody = response.body().string();
                // Subscribing on the main thread means the list edits below happen on the same
                // thread that the adapter reads from.
                Observable.create(new Observable.OnSubscribe<List<MusicBean>>() {
                    @Override
                    public void call(Subscriber<? super List<MusicBean>> subscriber) {
                        musicList.addAll(CommonUtils.parseMusicList(responseBody, code()));
                        int musicSize = musicList.size();
                        // Worked example: a first page of 50 songs with lastPosition 0 gives 50 /
                        // 13 = 3 placeholders at 13, 26 and 39, making 53 rows; a second page of
                        // 50 makes 103, and (103 - 53) / 13 = 3 placeholders go in at 66, 79 and
                        // 92.
                        for (int i = 1; i <= (musicSize - lastPosition) / adInterval; i++) {
                            musicList.add(i * adInterval + lastPosition, new MusicBean("AD_PLACE_HOLDER", "AD_PLACE_HOLDER"));
                            adPositions.add(i * adInterval + lastPosition);
                        }
                        // Counts placeholders too, so the next page's ads are spaced from the end
                        // of this page and the footer row, at index musicList.size(), equals
                        // lastPosition for showError.
                        lastPosition = musicList.size();
                        subscriber.onNext(musicList);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MusicBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the create block arrive here and are shown with the same
                        // messages as network failures.
                        showError((Exception) e);
                    }

                    @Override
                    public void onNext(List<MusicBean> songs) {
                        loadingMore = false;
                        // The views are null once the view is destroyed. onResume then sets the
                        // list up on the next view.
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        // The builder's last-page token is turned into endToken, which makes the
                        // footer show the end row and stops the scroll listener.
                        if (pageToken.equals(PageUrlBuilder.LAST_PAGE_TOKEN)) {
                            pageToken = endToken;
                        }

                        if (mTopRecyclerView != null) {
                            setUpRecyclerView();
                        }
                    }
                });
            }
        });
    }

    private void setUpRecyclerView() {
        // A RecyclerView with no layout manager is new: the first page on the network path, or a
        // view made again for this fragment. Only then are the adapter and scroll listener set,
        // so later pages reuse them.
        if (mTopRecyclerView.getLayoutManager() == null) {
            layoutManager = new SpeedyLinearLayoutManager(getActivity());
            mTopRecyclerView.setLayoutManager(layoutManager);
            adapter = new TopListAdapter();
            mTopRecyclerView.setAdapter(adapter);
            //load more when scroll to the end
            mTopRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //when the end reached and there is more
                    if (linearLayoutManager.findLastVisibleItemPosition() == musicList.size() && !loadingMore && !endToken.equals(pageToken)) {
                        loadSongs(code());
                    }
                }
            });
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * @description get the region code
     */
    private void fetchRegion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //use ipApi to get the ip info
                    OkHttpClient httpClient = new OkHttpClient();
                    Request request = new Request.Builder().url(ipApiUrl).build();
                    Response response = httpClient.newCall(request).execute();
                    JSONObject responseBody = new JSONObject(response.body().string());
                    //get region code
                    String regionCode = responseBody.getString("countryCode");

                    //store the region code
                    SharedPreferences getPrefs = AppContext.getContext().getSharedPreferences("region", Context.MODE_PRIVATE);
                    SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
                    // The raw code is stored even when no region matches it, so the next
                    // onCreateView reads it and falls back to US without a lookup.
                    getPrefsEditor.putString("region", regionCode).apply();


                    //find out whether it is one of the supported regions
                    for (Region tempRegion : Region.values()) {
                        if (regionCode.equals(tempRegion.toString())) {
                            region = tempRegion;
                        }
                    }
                    if (region == null) {
                        region = Region.US;
                    }
                    // When the fragment is no longer attached, no load is started and
                    // regionPending stays true.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                regionPending = false;
                                loadSongs(region.getCode());
                            }
                        });
                    }
                } catch (IOException | JSONException e) {
                    // On failure the chart defaults to US and "null" is stored, so the lookup runs
                    // again the next time the view is created.
                    if (region == null) {
                        region = Region.US;
                    }
                    SharedPreferences getPrefs = AppContext.getContext().getSharedPreferences("region", Context.MODE_PRIVATE);
                    SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
                    getPrefsEditor.putString("region", "null").apply();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                regionPending = false;
                                loadSongs(region.getCode());
                            }
                        });
                    }
                }
            }
        }).start();
    }

    //used for binding the Loading Service
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Clears the cached rows for this region's playlist before the service reloads them
            // for later launches.
            DataSupport.deleteAll(MusicBean.class, "mPlayListId = ?", region.getCode());
            loadingBinder = (LoadingService.LoadingBinder) service;
            //pass the region code to service as playlist id
            loadingBinder.startLoading(region.getCode());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    };

    /**
     * @description check if the day has changed since the stored date; a missing date counts as changed
     */
    public boolean hasDayChanged() {
        String nowDate = CommonUtils.getNowDate();
        if (prefs != null) {
            if (prefs.getString(Constants.nowDateKey, null) == null) {
                prefsEditor.putString(Constants.nowDateKey, nowDate).commit();
            } else if (nowDate.equals(prefs.getString(Constants.nowDateKey, null))) {
                return false;
            }
            //if the day changed then update
            prefsEditor.putString(Constants.nowDateKey, nowDate).commit();
            return true;
        }
        return false;
    }

    /**
     * @param exception
     * @description show error messages and the retry button
     */
    private void showError(final Exception exception) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (exception instanceof IOException) {
                            Snackbar.make(mTopRecyclerView, R.string.network_failed, Snackbar.LENGTH_SHORT).show();
                        } else {
                            Snackbar.make(mTopRecyclerView, R.string.youtube_error, Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    // With nothing shown, the full-screen error with its retry button replaces the
                    // list; otherwise the footer row at lastPosition is redrawn and switches to
                    // its retry state.
                    if (musicList.size() == 0) {
                        try {
                            mNetworkErrorLl.setVisibility(View.VISIBLE);
                            mTopRecyclerView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        loadFailed = true;
                        if (adapter != null) {
                            adapter.notifyItemChanged(lastPosition);
                        }
                    }
                }
            });
        }
    }

    /**
     * @description adapter for the recyclerView that binds data to recyclerView
     */
    private class TopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder; any type
         * other than song, ad or loading gets the end row.
         */
        private int songViewType = 1;
        private int loadingViewType = 2;
        private int noMoreViewType = 3;
        private int adViewType = 4;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == songViewType) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.top_item, parent, false);
                return new SongViewHolder(view);
            } else if (viewType == adViewType) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.top_item_ad_native, parent, false);
                return new NativeAdViewHolder(view);
            } else if (viewType == loadingViewType) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_view_load_more, parent, false);
                return new LoadingViewHolder(view);
            } else {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_view_no_more, parent, false);
                return new NoMoreViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // End rows have nothing to bind; the loading row only shows retry if the last load
            // failed.
            if (holder instanceof SongViewHolder) {
                SongViewHolder songViewHolder = (SongViewHolder) holder;
                songViewHolder.bindSong(position);
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.showRetry();
            } else if (holder instanceof NativeAdViewHolder) {

                ((NativeAdViewHolder) holder).bindAd(position);

            }
        }

        @Override
        public int getItemCount() {
            // An empty list shows no rows, so the footer never appears alone; otherwise one extra
            // row is the footer.
            if (musicList.size() == 0) {
                return 0;
            }
            return musicList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is never a footer, so a one-row list still treats its first row as a
            // song; with 53 rows, position 53 is the end row when pageToken is endToken and the
            // loading row otherwise.
            if (position != 0 && position == musicList.size() && endToken.equals(pageToken)) {
                return noMoreViewType;
            } else if (position != 0 && position == musicList.size()) {
                return loadingViewType;
            } else {
                // Linear scan over the placeholder indexes; a match makes the row an ad.
                for (Integer i : adPositions) {
                    if (position == i) return adViewType;
                }
                return songViewType;
            }
        }

        /**
         * @description viewholder for song item
         */
        class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView rankView;
            ImageView albumImage;
            TextView durationView;
            TextView titleView;
            TextView channelView;
            TextView viewsView;
            CheckBox loveCheckBox;
            RelativeLayout albumLayout;
            LinearLayout infoLayout;
            ImageView moreButton;

            int rank;
            /**
             * The adapter position from the last bind; the click handlers use it to find the song
             * in musicList.
             */
            int position;

            SongViewHolder(View itemView) {
                super(itemView);
                rankView = (TextView) itemView.findViewById(R.id.rank_tv);
                albumImage = (ImageView) itemView.findViewById(R.id.img_ablum);
                durationView = (TextView) itemView.findViewById(R.id.duration_tv);
                titleView = (TextView) itemView.findViewById(R.id.title_tv);
                channelView = (TextView) itemView.findViewById(R.id.channel_tv);
                viewsView = (TextView) itemView.findViewById(R.id.views_tv);
                loveCheckBox = (CheckBox) itemView.findViewById(R.id.love_cb);
                albumLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ablum);
                infoLayout = (LinearLayout) itemView.findViewById(R.id.ll_info_tv);
                moreButton = (ImageView) itemView.findViewById(R.id.more_iv);

                //click on the image or the info area to play the song
                albumLayout.setOnClickListener(this);
                infoLayout.setOnClickListener(this);
                moreButton.setOnClickListener(this);

                //favorite
                loveCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loveCheckBox.isChecked()) {
                            DBHelper.saveToPlaylist(musicList.get(position).getVideoId(), "favorites \u2665");
                            DBHelper.saveVideoCache(musicList.get(position));
                        } else {
                            DBHelper.deleteFromPlaylist(musicList.get(position).getVideoId(), "favorites \u2665");
                        }
                    }
                });
            }

            private void bindSong(int position) {
                this.position = position;
                // The rank skips ad rows: each placeholder index below this position lowers it by
                // one. With ads at 13 and 26, position 27 gets rank 27 - 2 + 1 = 26.
                int adDisturbances = 0;
                for (Integer i : adPositions) {
                    adDisturbances = position > i ? adDisturbances + 1 : adDisturbances;
                }
                rank = position - adDisturbances + 1;
                rankView.setText("" + rank);
                try {
                    // A thumbnail of "Unknown" is not loaded; the RESULT disk strategy caches the
                    // resized image rather than the source.
                    if (!musicList.get(this.position).getThumbnails().equals("Unknown")) {
                        Glide.with(getActivity())
                                .load(Uri.parse(musicList.get(this.position).getThumbnails()))
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(albumImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                durationView.setText(musicList.get(this.position).getDuration());
                titleView.setText(musicList.get(this.position).getTitle());
                channelView.setText(musicList.get(this.position).getChannelTitle());
                viewsView.setText(musicList.get(this.position).getViewCount() + "  " + "Views");

                // The checkbox state is read from the database on each bind, since holders are
                // reused across rows.
                loveCheckBox.setChecked(DBHelper.isFavorite(musicList.get(this.position).getVideoId()));
            }

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    // The album area falls through to the info area, so both show the interstitial
                    // and then play the tapped song with the whole list as the play queue.
                    case R.id.rl_ablum:

                    case R.id.ll_info_tv:
                        interstitialAd.show();
                        MusicBean currentSong = musicList.get(position);
                        PlayQueue.getInstance().replaceQueue(musicList, currentSong);
                        YTService.playMusic(getActivity(), currentSong);
                        break;
                    case R.id.more_iv:
                        // Opens the more-actions sheet for the tapped song.
                        BottomMoreDialog.newInstance(musicList.get(position), false).show(getFragmentManager(), "dialog");
                    default:
                }
            }
        }

        /**
         * @description view holder for set ads
         */
        class NativeAdViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout adLayout;
            private TextView adTitle;
            private ImageView adIcon;
            private TextView adSocialContext;
            private Button adCallToAction;
            private RelativeLayout albumLayout;
            private LinearLayout adChoicesContainer;
            private LinearLayout adContainer;
            private LinearLayout infoLayout;
            TextView rankView;

            NativeAdViewHolder(View itemView) {
                super(itemView);
                adLayout = (LinearLayout) itemView.findViewById(R.id.native_ad_ll);
                adTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
                adIcon = (ImageView) itemView.findViewById(R.id.native_ad_icon);
                adSocialContext = (TextView) itemView.findViewById(R.id.native_ad_social_context);
                adCallToAction = (Button) itemView.findViewById(R.id.native_ad_call_to_action);

                albumLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ablum);
                adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);
                adContainer = (LinearLayout) itemView.findViewById(R.id.ad_ll);
                infoLayout = (LinearLayout) itemView.findViewById(R.id.ll_info_tv);
                rankView = (TextView) itemView.findViewById(R.id.rank_tv);

            }

            private void bindAd(int position) {
                // Until ads arrive the row is hidden and given zero height, so placeholders take
                // no space in the list.
                if (adList.size() == 0) {
                    adLayout.setVisibility(View.GONE);
                    ViewGroup.LayoutParams lp = adLayout.getLayoutParams();
                    lp.height = 0;
                } else {
                    // Undoes the collapse above, for a row bound before the ads came.
                    adLayout.setVisibility(View.VISIBLE);
                    adLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    // A new random pick on each bind, so a reused row can show a different ad each
                    // time it is bound.
                    Random rand = new Random();
                    int randomNum = rand.nextInt(10);

                    NativeAd ad = adList.get(randomNum);

                    adTitle.setText(ad.getAdTitle());
                    adSocialContext.setText(ad.getAdSocialContext());
                    adCallToAction.setText(ad.getAdCallToAction());

                    NativeAd.downloadAndDisplayImage(ad.getAdIcon(), adIcon);

                    AdChoicesView adChoicesView = new AdChoicesView(AppContext.getContext(), ad, true);

                    try {
                        // Holders are reused, so the previous AdChoices view is removed before the
                        // new one is added.
                        adChoicesContainer.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adTitle);
                    clickableViews.add(adSocialContext);
                    clickableViews.add(adCallToAction);
                    clickableViews.add(albumLayout);
                    clickableViews.add(infoLayout);

                    // Registers the row container with the listed views as the ad's clickable
                    // areas.
                    ad.registerViewForInteraction(adContainer, clickableViews);


                }
            }
        }

        /**
         * @description viewholder for LoadMore
         */
        class LoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout loadingLayout;
            RelativeLayout retryLayout;

            LoadingViewHolder(View itemView) {
                super(itemView);
                loadingLayout = (RelativeLayout) itemView.findViewById(R.id.loading_rl);
                retryLayout = (RelativeLayout) itemView.findViewById(R.id.loading_retry);
                retryLayout.setOnClickListener(this);
            }

            public void showRetry() {
                // Only switches when loadFailed is true; otherwise the layout is left as it is.
                if (loadFailed) {
                    loadingLayout.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.loading_retry:
                        // Restarts the load from the current token and shows the spinner again
                        // until the result arrives.
                        loadSongs(code());
                        loadingLayout.setVisibility(View.VISIBLE);
                        retryLayout.setVisibility(View.GONE);
                    default:

                }
            }
        }

        /**
         * @description viewholder for no more results
         */
        class NoMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout noMoreLayout;

            NoMoreViewHolder(View itemView) {
                super(itemView);
                noMoreLayout = (LinearLayout) itemView.findViewById(R.id.no_more_result_ll);
                noMoreLayout.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                mTopRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Destroys the interstitial and unbinds the service when it was bound, matching the bind done
     * in loadSongs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null!=interstitialAd){
            interstitialAd.destroy();
        }
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
        }
    }
}
