/*
 * Runs song searches and shows their results, the search history and trending hot words. A query
 * typed in the box, picked from the dropdown, tapped in the history list or chosen as a hot word
 * reaches performSearch. performSearch resets the paging state and calls fetchSearchPage, which
 * gets a page of video ids on a background thread. fetchResults then requests their details, and
 * the parsed MusicBean list is appended to musicBeans on the main thread, where ResultAdapter
 * shows it between an ad header and a load-more or no-more footer. Scrolling onto the footer
 * requests the next page until nextPageToken becomes endToken. searchCount tags each request, so a
 * reply from an older search is dropped.
 */
package com.melriro.freemusic.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.melriro.freemusic.R;
import com.melriro.freemusic.util.CommonUtils;
import com.melriro.freemusic.util.Constants;
import com.melriro.freemusic.util.PageUrlBuilder;
import com.melriro.freemusic.main.LinearLayoutManagerWrapper;
import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.module.MyfavoriteBean;
import com.melriro.freemusic.module.SearchHistory;
import com.melriro.freemusic.player.YTService;
import com.melriro.freemusic.view.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONException;
import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchFragment extends BaseFragment {
    /**
     * searchPart and searchFields are passed unchanged to PageUrlBuilder.searchVideoIds with every
     * page request.
     */
    public static String searchPart = "snippet";
    public static String searchFields = "nextPageToken,items(id(videoId))";
    /**
     * Once nextPageToken equals this value, the scroll listener stops requesting pages and
     * getItemViewType turns the footer into the no-more row.
     */
    public static String endToken = "end";
    Unbinder unbinder;
    @BindView(R.id.display_or_hide)
    LinearLayout mSearchLl;
    @BindView(R.id.after_search)
    RelativeLayout mAfterSearch;
    @BindView(R.id.search_record_rv)
    RecyclerView mSearchRecordRecycleView;
    @BindView(R.id.search_result_rv)
    RecyclerView mSearchResultRecyclerView;
    @BindView(R.id.search_clean)
    ImageView searchClean;
    @BindView(R.id.search_edit)
    AutoCompleteTextView searchEdit;
    @BindView(R.id.search_pb)
    ProgressBar mSearchProgressBar;
    /**
     * Replaced on each non-empty suggestion reply, off the main thread, and then installed into
     * searchEdit by SearchHandler. It is still null when setupListeners first passes it to
     * setAdapter.
     */
    ArrayAdapter suggestAdapter;
    String[] suggestions;
    private MainActivity mainActivity;
    private List<MusicBean> musicBeans = new ArrayList<>();
    private ArrayList<SearchHistory> searchHistories;
    /**
     * False from performSearch until resetSearchState. onBackPressed reads it to decide whether
     * Back closes the results or is left to the activity.
     */
    private boolean searchIdle = true;
    private String query;
    private SearchFragment.HistoryAdapter historyAdapter;
    private SearchFragment.ResultAdapter resultAdapter;
    private LinearLayoutManagerWrapper resultLayoutManager;
    /**
     * Token for the next page. It is "" after a reset and when a search starts, is taken from the
     * last entry of each page, and becomes endToken at the end.
     */
    private String nextPageToken;
    /**
     * Counts the searches started. A page request keeps the count it began under, and its reply is
     * dropped once another search has started.
     */
    private int searchCount;
    /**
     * Set to musicBeans.size() + 1 after each page, which is the footer's adapter position (20
     * songs give 21), and reset to 0 by performSearch and resetSearchState.
     */
    private int loadedCount;
    /**
     * True while a page request is out, so the scroll listener does not start a second one. It is
     * cleared by onNext, by an empty page and by resetSearchState.
     */
    private boolean loadingMore;
    /**
     * Set by showError and cleared when fetchSearchPage starts. While it is true, a rebound
     * load-more footer shows its retry button.
     */
    private boolean loadFailed;
    private String[] hotWords;
    /**
     * Created in setupListeners on the main thread; loadSuggestions posts message 1 to it from the
     * network callback.
     */
    private Handler handler;
    private NativeAd nativeAd;
    /**
     * Holder for the current native ad view. The ad listener draws into it, AdHolder.showAd moves
     * it into the header row, and resetSearchState swaps in an empty one.
     */
    private LinearLayout adLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws; collapseAppBar and goBackToMain
        // cast getActivity() the same way.
        this.mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        // hotWords must be set before the history header is created, because
        // HeaderHolder.addHotWords reads it in its constructor.
        this.hotWords = Search.hotKeywords;
        LinearLayoutManager recordOfSearchLayoutManager = new LinearLayoutManager(getActivity());
        recordOfSearchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // HistoryAdapter.getItemCount reads searchHistories.size(), so refreshHistory at the end
        // of this method has to fill that list before the list is laid out.
        this.historyAdapter = new SearchFragment.HistoryAdapter();
        this.mSearchRecordRecycleView.setLayoutManager(recordOfSearchLayoutManager);
        this.mSearchRecordRecycleView.setAdapter(this.historyAdapter);
        // setupListeners creates the handler used for suggestions, and setupAd creates nativeAd
        // and adLayout, which showAd and the result header rely on.
        this.setupListeners();
        this.setupAd();
        this.refreshHistory();
        return view;
    }

    private void setupListeners() {
        // Choosing a dropdown suggestion has already put its text in the box, so the query is read
        // back from the box. The search starts first, and the history row is saved afterwards.
        this.searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchFragment.this.query = SearchFragment.this.searchEdit.getText().toString();
                SearchFragment.this.performSearch(SearchFragment.this.query);
                ((InputMethodManager) SearchFragment.this.getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(SearchFragment.this.searchEdit.getWindowToken(), 0);
                SearchHistory entity = new SearchHistory();
                entity.setSongsname(SearchFragment.this.query);
                // alreadySaved becomes true when any stored entry's toString() equals the query. The
                // new entry is saved only when none does.
                boolean alreadySaved = false;
                // Every stored row is loaded to look for a duplicate, so the cost of this check
                // grows with the size of the history.
                ArrayList<SearchHistory> savedHistories = (ArrayList) DataSupport.findAll(SearchHistory.class);
                Iterator iterator = savedHistories.iterator();

                while (iterator.hasNext()) {
                    SearchHistory entity2 = (SearchHistory) iterator.next();
                    if (entity2.toString().equals(SearchFragment.this.query)) {
                        alreadySaved = true;
                    }
                }

                if (!alreadySaved) {
                    entity.save();
                }

                SearchFragment.this.refreshHistory();
            }
        });
        // Built here on the main thread so that the suggestion reply, which arrives on a network
        // thread, can hand its adapter to the UI thread through this handler.
        SearchHandler searchHandler = new SearchHandler();
        searchHandler.fragment = this;
        this.handler = searchHandler;
        this.searchEdit.setAdapter(this.suggestAdapter);

        // Offsets are in pixels: the dropdown is drawn 50 px below and 130 px to the left of its
        // default position.
        this.searchEdit.setDropDownVerticalOffset(50);
        this.searchEdit.setDropDownHorizontalOffset(-130);

        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Other actions return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hide the keyboard. getCurrentFocus() can be null, and the catch keeps any
                    // failure here from blocking the search below.
                    try {
                        ((InputMethodManager) SearchFragment.this.searchEdit.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE)).
                                hideSoftInputFromWindow(SearchFragment.this.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Appending "" turns the Editable into a String for the duplicate check and
                    // the saved row.
                    String name = SearchFragment.this.searchEdit.getText() + "";
                    SearchHistory entity = new SearchHistory();
                    entity.setSongsname(name);
                    boolean alreadySaved = false;
                    ArrayList<SearchHistory> savedHistories = (ArrayList) DataSupport.findAll(SearchHistory.class);
                    Iterator iterator = savedHistories.iterator();

                    while (iterator.hasNext()) {
                        SearchHistory entity2 = (SearchHistory) iterator.next();
                        if (entity2.toString().equals(name)) {
                            alreadySaved = true;
                        }
                    }

                    if (!alreadySaved) {
                        entity.save();
                    }

                    // On this path the history row is saved before the search starts, and
                    // refreshHistory runs after performSearch has hidden the history list.
                    SearchFragment.this.query = SearchFragment.this.searchEdit.getText().toString();
                    SearchFragment.this.performSearch(SearchFragment.this.query);
                    SearchFragment.this.refreshHistory();
                    handled = true;
                }

                return handled;
            }
        });
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("SearchFragment", SearchFragment.this.buildSuggestUrl(s));

                // Every text change sends a suggestion request, including the change that empties
                // the box; in that case Uri.encode produces an empty query part.
                loadSuggestions(buildSuggestUrl(s));
                if (!TextUtils.isEmpty(s)) {
                    SearchFragment.this.searchClean.setVisibility(View.VISIBLE);
                } else {
                    SearchFragment.this.searchClean.setVisibility(View.INVISIBLE);
                    // Emptying the box returns to the history list. Pages still in flight are held
                    // back by the mAfterSearch visibility check in fetchResults, because the
                    // results panel is now gone.
                    SearchFragment.this.resetSearchState();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page timer is started here and ended in onPause under the same page name,
        // so each visible period is counted once.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @OnClick(R.id.search_clean)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_clean:
                // setText("") fires onTextChanged, which runs resetSearchState before goBackToMain
                // switches pages.
                searchEdit.setText("");
                goBackToMain();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible while results are showing, the app bar is collapsed
        // again. isAdded and the null check skip calls made before the views are bound or after
        // ButterKnife has unbound them.
        if (isAdded() && mAfterSearch != null && mAfterSearch.getVisibility() == View.VISIBLE && isVisibleToUser) {
            collapseAppBar();
        }
    }

    /**
     * Sets the toolbar's scroll flags and collapses the app bar with animation.
     */
    private void collapseAppBar() {
        AppBarLayout appBarLayout = ((MainActivity) getActivity()).getAppBarLayout();
        AppBarLayout.LayoutParams appBarLayout_LPs =
                (AppBarLayout.LayoutParams) ((MainActivity) getActivity()).getToolbar().getLayoutParams();
        // SCROLL with ENTER_ALWAYS lets the toolbar scroll away with the results and come back on
        // any upward scroll.
        appBarLayout_LPs.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        appBarLayout.setExpanded(false, true);
    }

    private void goBackToMain() {
        // Skipped when the fragment is detached, since getActivity() would then be null.
        if (isAdded()) {
            ((MainActivity) getActivity()).showMainPage();
        }
    }

    private void performSearch(String query) {
        // The results panel is made visible before the request starts, because fetchResults emits
        // a parsed page only while mAfterSearch is visible.
        collapseAppBar();
        searchEdit.dismissDropDown();
        searchIdle = false;
        CommonUtils.logEvent(getActivity(), "search event");

        mSearchRecordRecycleView.setVisibility(View.GONE);
        mSearchProgressBar.setVisibility(View.VISIBLE);
        mAfterSearch.setVisibility(View.VISIBLE);

        // Advancing the count makes every request in flight stale. For example, if search 3 is
        // loading and a new search makes the count 4, the page tagged 3 is dropped in
        // fetchSearchPage or in onNext.
        searchCount++;
        loadedCount = 0;
        nextPageToken = "";
        // The old results are cleared and the adapter notified, so getItemCount returns 0 and no
        // earlier songs show while the first page loads.
        musicBeans.clear();
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }

        fetchSearchPage(query);

        // Each search asks for a new native ad; when it loads, the listener from setupAd redraws
        // adLayout.
        showAd();

    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller that Back was handled here by closing the results; while
        // idle, false leaves Back to the activity.
        if (!this.searchIdle) {
            this.resetSearchState();
            this.goBackToMain();
            return true;
        } else {
            return false;
        }
    }

    private void refreshHistory() {
        // The old list is emptied and then replaced by a fresh query, so both adapters keep
        // reading the newest rows through the field.
        if (this.searchHistories != null && this.searchHistories.size() != 0) {
            this.searchHistories.clear();
        }

        this.searchHistories = (ArrayList) DataSupport.findAll(SearchHistory.class);
        // onCreateView already builds historyAdapter, so this branch only runs if refreshHistory
        // is called before then.
        if (this.historyAdapter == null) {
            this.historyAdapter = new SearchFragment.HistoryAdapter();
            this.mSearchRecordRecycleView.setAdapter(this.historyAdapter);
        }

        this.historyAdapter.notifyDataSetChanged();
    }

    /**
     * Called when the box is emptied and on Back. searchCount is left unchanged, so stale replies
     * are stopped only by the panel visibility check and by loadingMore being cleared.
     */
    private void resetSearchState() {
        Log.d("SearchFragment", "cleanSearchRecyclerView: ");
        this.searchIdle = true;
        this.loadingMore = false;
        this.nextPageToken = "";
        // resultAdapter exists only after a first page has arrived; until then the counters and
        // list are left as performSearch set them.
        if (this.resultAdapter != null) {
            this.loadedCount = 0;
            musicBeans.clear();
            // A new empty container detaches the ad now shown in the header. The ad listener draws
            // into whichever layout this field holds when the next ad loads.
            adLayout = new LinearLayout(getActivity());

            this.resultAdapter.notifyDataSetChanged();
        }

        mSearchProgressBar.setVisibility(View.GONE);
        mAfterSearch.setVisibility(View.GONE);
        this.mSearchRecordRecycleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound views to null, which is why setUserVisibleHint checks mAfterSearch
        // for null.
        unbinder.unbind();
    }

    private void fetchSearchPage(final String query) {
        Log.d("SearchFragment", " send a request");
        // Both flags are set on the calling thread before the worker starts, so a scroll event
        // arriving meanwhile cannot start a second request.
        this.loadingMore = true;
        this.loadFailed = false;
        // The count at call time travels with this request so that both the token update and the
        // appended page can be checked against it.
        final int search = searchCount;

        (new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> searchPage;
                String videoUrl;
                try {
                    // A blocking call on the worker thread that uses the current token, which is
                    // "" for the first page of a search.
                    searchPage = PageUrlBuilder.searchVideoIds(nextPageToken, query, searchPart, searchFields);
                    // A page of an earlier search leaves the current search's token alone.
                    if (search != searchCount) {
                        return;
                    }
                    // the last entry holds the token of the next page
                    nextPageToken = searchPage.get(searchPage.size() - 1);
                    searchPage.remove(searchPage.size() - 1);
                    // An empty page ends loading and shows the no-result message, the latter only
                    // when the network is available.
                    if (searchPage.size() == 0) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingMore = false;
                                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                                        mSearchProgressBar.setVisibility(View.GONE);
                                        Snackbar.make(mSearchRecordRecycleView, R.string.search_no_result, Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    } else {
                        // Only the first URL built from the ids is requested, and the search count
                        // goes with it so the reply can be checked.
                        videoUrl = PageUrlBuilder.buildVideoUrls(searchPage).get(0);
                        fetchResults(videoUrl, search);
                    }
                } catch (IOException | JSONException e) {
                    Log.e("SearchFragment", "run: " + e.getMessage());
                    // showError shows the network message for an IOException and the service error
                    // message for a JSONException.
                    showError(e);
                }

            }
        })).start();
    }

    private void fetchResults(final String url, final int search) {
        if (url != null) {
            // The reply is handled in the Callback below; failures and errors go through
            // showError, which posts to the UI thread itself.
            CommonUtils.sendRequest(url, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    showError(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole body is read into a string here, before the Rx chain, since a
                    // response body can be read only once.
                    final String body = response.body().string();
                    Observable.create(new Observable.OnSubscribe<List<MusicBean>>() {
                        @Override
                        public void call(Subscriber<? super List<MusicBean>> subscriber) {
                            // The page is parsed here and emitted only while the results panel
                            // is visible; onNext appends it on the main
                            // thread. If the search was reset while the request was in flight,
                            // the page is dropped and nothing is emitted, so onNext never runs.
                            if (SearchFragment.this.mAfterSearch.getVisibility() == View.VISIBLE) {
                                subscriber.onNext(CommonUtils.parseMusicList(body, "search_playlistid"));
                                subscriber.onCompleted();
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MusicBean>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Any error raised in the chain reaches here as a Throwable and is
                            // cast so showError can pick its message.
                            showError((Exception) t);
                        }

                        @Override
                        public void onNext(List<MusicBean> o) {
                            // A page of an earlier search is dropped.
                            if (search != SearchFragment.this.searchCount) {
                                return;
                            }
                            SearchFragment.this.musicBeans.addAll(o);
                            Log.d("SearchFragment", "onNext: " + SearchFragment.this.musicBeans.size());
                            // With 20 songs this gives 21, the adapter position of the footer
                            // after the header at 0.
                            SearchFragment.this.loadedCount = SearchFragment.this.musicBeans.size() + 1;
                            SearchFragment.this.mSearchProgressBar.setVisibility(View.GONE);
                            SearchFragment.this.loadingMore = false;
                            // PageUrlBuilder.LAST_PAGE_TOKEN marks the final page. Mapping it to
                            // endToken stops further loading and turns the footer into the no-more
                            // row.
                            if (SearchFragment.this.nextPageToken.equals(PageUrlBuilder.LAST_PAGE_TOKEN)) {
                                SearchFragment.this.nextPageToken = SearchFragment.endToken;
                            }

                            // The layout manager, adapter and scroll listener are created once, on
                            // the first page ever delivered. resultLayoutManager is never reset,
                            // so later searches and pages only notify the existing adapter.
                            if (SearchFragment.this.resultLayoutManager == null) {
                                SearchFragment.this.resultLayoutManager = new LinearLayoutManagerWrapper(getActivity());
                                SearchFragment.this.resultLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                SearchFragment.this.mSearchResultRecyclerView.setLayoutManager(SearchFragment.this.resultLayoutManager);
                                SearchFragment.this.resultAdapter = new SearchFragment.ResultAdapter();
                                SearchFragment.this.mSearchResultRecyclerView.setAdapter(SearchFragment.this.resultAdapter);
                                SearchFragment.this.mSearchResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        // The footer sits at musicBeans.size() + 1. With 20 songs,
                                        // seeing position 21 while no request is out and the end
                                        // is not reached requests the next page with the same
                                        // query.
                                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                                        if (lastVisibleItemPosition == SearchFragment.this.musicBeans.size() + 1 && !SearchFragment.this.loadingMore && !SearchFragment.endToken.equals(SearchFragment.this.nextPageToken)) {
                                            SearchFragment.this.fetchSearchPage(SearchFragment.this.query);
                                        }

                                    }
                                });
                            } else {
                                SearchFragment.this.resultAdapter.notifyDataSetChanged();
                            }

                        }
                    });
                }
            });
        }
    }

    /**
     * Creates the Facebook native ad of the result header. Each loaded ad is drawn into the
     * current adLayout, which the header row holds.
     */
    private void setupAd() {
        this.adLayout = new LinearLayout(getActivity());
        this.nativeAd = new NativeAd(getActivity(), "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        this.nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                Log.d("SearchFragment", "ad error " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // The previous registration is removed before the new ad is drawn, so clicks are
                // tracked only on the new views.
                nativeAd.unregisterView();
                View adView = LayoutInflater.from(adLayout.getContext()).inflate(R.layout.xad_native_middle_layout, adLayout, false);
                TextView adTitle = (TextView) adView.findViewById(R.id.xad_title);
                TextView adBody = (TextView) adView.findViewById(R.id.xad_body);
                Button adCallToAction = (Button) adView.findViewById(R.id.xad_cta);
                MediaView adMedia = (MediaView) adView.findViewById(R.id.xad_media);
                adTitle.setText(nativeAd.getAdTitle());
                adBody.setText(nativeAd.getAdBody());
                adCallToAction.setText(nativeAd.getAdCallToAction());
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), (ImageView) adView.findViewById(R.id.xad_icon));
                adMedia.setNativeAd(nativeAd);
                // Emptying the container first keeps only the latest ad in it, since each load
                // adds a new inflated view.
                adLayout.removeAllViews();
                adLayout.addView(adView);
                // Registers the container, limited to the title, media, body and call-to-action
                // views, as the ad's clickable area.
                nativeAd.registerViewForInteraction(adLayout, Arrays.<View>asList(adTitle, adMedia, adBody, adCallToAction));
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });
    }

    private void showAd() {
        // Loading is asynchronous; the result arrives through the listener set in setupAd. It is
        // skipped while detached.
        if (getActivity() != null)
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Posts to the UI thread so it can be called from network threads. After a failure the
     * progress bar is hidden and the footer can offer a retry.
     */
    private void showError(final Exception exception) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (exception instanceof IOException) {
                        Snackbar.make(mSearchRecordRecycleView, R.string.network_failed, Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(mSearchRecordRecycleView, R.string.youtube_error, Snackbar.LENGTH_SHORT).show();
                    }

                    // loadFailed is set before notifying, so the rebound footer's showRetryButton
                    // swaps in the retry button.
                    SearchFragment.this.loadFailed = true;
                    if (SearchFragment.this.resultAdapter != null) {
                        SearchFragment.this.resultAdapter.notifyDataSetChanged();
                    }

                    SearchFragment.this.mSearchProgressBar.setVisibility(View.GONE);
                }
            });
        }

    }

    private String buildSuggestUrl(CharSequence query) {
        // The typed text is URL-encoded and appended to Constants.suggestUrl, followed by a fixed
        // jsonp parameter.
        return Constants.suggestUrl + Uri.encode(query.toString()) + "&jsonp=window.google.ac.h";
    }

    private void loadSuggestions(String url) {
        CommonUtils.sendRequest(url, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A reply that arrives after the fragment is detached is ignored.
                if (SearchFragment.this.getActivity() != null) {
                    String body = response.body().string();
                    // The body is parsed twice, once for the size and once for the array contents.
                    int num = CommonUtils.parseSuggestions(body).size();
                    suggestions = CommonUtils.parseSuggestions(body).toArray(new String[num]);
                    // An empty reply leaves the previous suggestion adapter in place.
                    if (SearchFragment.this.suggestions.length != 0 && SearchFragment.this.getActivity() != null) {
                        SearchFragment.this.suggestAdapter = new ArrayAdapter(SearchFragment.this.getActivity(), android.R.layout.simple_list_item_1, suggestions);
                        // Message 1 makes SearchHandler install this adapter on the main thread.
                        handler.sendEmptyMessage(1);
                    }

                }

            }
        });
    }


    /**
     * Position 0 is a header holding the hot words and the history title; positions 1 to n show
     * searchHistories at index position - 1.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int VIEW_TYPE_HEADER = 1;
        private int VIEW_TYPE_ITEM = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == this.VIEW_TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_header, parent, false);
                vh = new SearchFragment.HistoryAdapter.HeaderHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_record_item, parent, false);
                vh = new SearchFragment.HistoryAdapter.HistoryHolder(view);
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                SearchFragment.HistoryAdapter.HeaderHolder headerHolder = (SearchFragment.HistoryAdapter.HeaderHolder) holder;
                // With no stored history the history section of the header is hidden, while the
                // hot words stay visible.
                if (SearchFragment.this.searchHistories.size() == 0) {
                    headerHolder.historyLayout.setVisibility(View.GONE);
                } else {
                    headerHolder.historyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                SearchFragment.HistoryAdapter.HistoryHolder historyHolder = (SearchFragment.HistoryAdapter.HistoryHolder) holder;
                SearchHistory searchHistory = SearchFragment.this.searchHistories.get(position - 1);
                historyHolder.titleText.setText(searchHistory.getSongsname());
            }

        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? this.VIEW_TYPE_HEADER : this.VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // One more than the stored rows, for the header, so the header shows even when the
            // history is empty.
            return SearchFragment.this.searchHistories.size() + 1;
        }

        class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout historyLayout;
            TextView clearButton;
            FlowLayout hotWordsLayout;

            HeaderHolder(View headerView) {
                super(headerView);
                this.hotWordsLayout = (FlowLayout) headerView.findViewById(R.id.flow_layout);
                this.historyLayout = (RelativeLayout) headerView.findViewById(R.id.history_rl);
                this.clearButton = (TextView) headerView.findViewById(R.id.history_clear);
                this.clearButton.setOnClickListener(this);
                // Hot words are added once, when the header holder is created, and not on each
                // bind.
                this.addHotWords();
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.history_clear:
                        // Every history row is deleted, and refreshHistory reloads the now empty
                        // list and hides the history section.
                        DataSupport.deleteAll(SearchHistory.class);
                        SearchFragment.this.refreshHistory();
                    default:
                }
            }

            private void addHotWords() {
                final LayoutInflater mInflater = LayoutInflater.from(getActivity());

                // The loop index is stored as the view's tag, and the click handler uses it to
                // read the word back from hotWords.
                for (int i = 0; i < SearchFragment.this.hotWords.length; ++i) {
                    final TextView wordView;
                    // the first three hot words are highlighted
                    if (i < 3) {
                        wordView = (TextView) mInflater.inflate(R.layout.red_textstyle, this.hotWordsLayout, false);
                        wordView.setBackgroundResource(R.drawable.tv_bg_red);
                    } else {
                        wordView = (TextView) mInflater.inflate(R.layout.gray_textstyle, this.hotWordsLayout, false);
                    }

                    wordView.setTag(i);
                    wordView.setText(SearchFragment.this.hotWords[i]);
                    this.hotWordsLayout.addView(wordView);
                    wordView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String name = SearchFragment.this.hotWords[(Integer) wordView.getTag()];
                            CommonUtils.logEvent(SearchFragment.this.getActivity(), "Hot_Word_Click");
                            // setText fires onTextChanged, which requests suggestions and shows
                            // the clear button before the search starts.
                            SearchFragment.this.searchEdit.setText(name);
                            boolean alreadySaved = false;
                            SearchHistory entity = new SearchHistory();
                            entity.setSongsname(SearchFragment.this.hotWords[(Integer) wordView.getTag()]);
                            ArrayList<SearchHistory> savedHistories = (ArrayList) DataSupport.findAll(SearchHistory.class);
                            Iterator iterator = savedHistories.iterator();

                            while (iterator.hasNext()) {
                                SearchHistory entity2 = (SearchHistory) iterator.next();
                                if (entity2.toString().equals(name)) {
                                    alreadySaved = true;
                                }
                            }

                            if (!alreadySaved) {
                                entity.save();
                            }

                            SearchFragment.this.refreshHistory();
                            // The query is set from the same hot word after the history row is
                            // saved, and performSearch hides the history list.
                            SearchFragment.this.query = SearchFragment.this.hotWords[(Integer) wordView.getTag()];
                            SearchFragment.this.performSearch(SearchFragment.this.query);
                        }
                    });
                }

            }
        }

        /**
         * Binds one stored history row: tapping the title searches it again, and the delete button
         * removes it.
         */
        class HistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleText;
            ImageButton deleteButton;

            HistoryHolder(View historyView) {
                super(historyView);
                this.titleText = (TextView) historyView.findViewById(R.id.tv_title);
                this.deleteButton = (ImageButton) historyView.findViewById(R.id.btn_delete);
                this.titleText.setOnClickListener(this);
                this.deleteButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_delete:
                        // getAdapterPosition() - 1 skips the header row. Every row whose songsname
                        // matches is deleted, so duplicates go together.
                        DataSupport.deleteAll(SearchHistory.class, "songsname==?", SearchFragment.this.searchHistories.get(this.getAdapterPosition() - 1).getSongsname());
                        SearchFragment.this.refreshHistory();
                        break;
                    case R.id.tv_title:
                        // The box is filled first; performSearch then runs with the same text
                        // taken from the history row.
                        SearchFragment.this.searchEdit.setText(SearchFragment.this.searchHistories.get(this.getAdapterPosition() - 1).getSongsname());
                        SearchFragment.this.query = SearchFragment.this.searchHistories.get(this.getAdapterPosition() - 1).getSongsname();
                        SearchFragment.this.performSearch(SearchFragment.this.query);
                }

            }
        }

    }

    /**
     * Position 0 is the ad header, positions 1 to n show musicBeans at index position - 1, and
     * position n + 1 is the load-more or no-more footer.
     */
    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int VIEW_TYPE_SONG = 1;
        private int VIEW_TYPE_LOAD_MORE = 2;
        private int VIEW_TYPE_NO_MORE = 3;
        /**
         * Header type: its layout depends on Constants.useFacebookAds.
         */
        private int VIEW_TYPE_HEADER = 4;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            View view;
            if (viewType == this.VIEW_TYPE_SONG) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.search_item, parent, false);
                vh = new SearchFragment.ResultAdapter.SongHolder(view);
            } else if (viewType == this.VIEW_TYPE_LOAD_MORE) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_view_load_more, parent, false);
                vh = new SearchFragment.ResultAdapter.LoadMoreHolder(view);
            } else if (viewType == this.VIEW_TYPE_HEADER) {
                // Constants.useFacebookAds chooses the ad container. True uses the layout that receives
                // adLayout; false uses the one with the AdMob NativeExpressAdView.
                if (Constants.useFacebookAds)
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.search_head_container, parent, false);
                else
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.search_head_admob_container, parent, false);
                vh = new SearchFragment.ResultAdapter.AdHolder(view);
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_view_no_more, parent, false);
                vh = new SearchFragment.ResultAdapter.NoMoreHolder(view);
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Nothing is bound while the list is empty, which matches getItemCount returning 0 in
            // that case.
            if (SearchFragment.this.musicBeans.size() != 0) {
                // Song rows bind with position - 1 to skip the header.
                if (holder instanceof SearchFragment.ResultAdapter.SongHolder) {
                    ((SearchFragment.ResultAdapter.SongHolder) holder).bind(position - 1);
                } else if (holder instanceof SearchFragment.ResultAdapter.AdHolder) {
                    final SearchFragment.ResultAdapter.AdHolder adHolder = (SearchFragment.ResultAdapter.AdHolder) holder;

                    // In Facebook mode the shared adLayout is moved into this header. Otherwise a
                    // new AdMob request is built and loaded each time the header is bound.
                    if (Constants.useFacebookAds) {
                        adHolder.showAd();
                    } else {
                        AdRequest request = new AdRequest.Builder().build();
                        adHolder.adView.loadAd(request);
                        adHolder.adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                Log.d("SearchFragment", i + "");
                                // A failed AdMob load hides the ad view, leaving the header empty.
                                adHolder.adView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                Log.d("SearchFragment", "start success");
                            }
                        });
                    }

                } else if (holder instanceof SearchFragment.ResultAdapter.LoadMoreHolder) {
                    SearchFragment.ResultAdapter.LoadMoreHolder loadMoreHolder = (SearchFragment.ResultAdapter.LoadMoreHolder) holder;
                    // The retry button replaces the spinner only if the last request failed;
                    // otherwise the footer keeps its loading layout.
                    loadMoreHolder.showRetryButton();
                }
            }

        }

        @Override
        public int getItemCount() {
            // header at the top and a footer at the bottom
            return SearchFragment.this.musicBeans.size() == 0 ? 0 : SearchFragment.this.musicBeans.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 20 songs: 0 is the header, 21 is the no-more row when the token is
            // endToken and the load-more row otherwise, and 1 to 20 are songs.
            if (position == 0) {
                return this.VIEW_TYPE_HEADER;
            } else if (position == SearchFragment.this.musicBeans.size() + 1 && SearchFragment.endToken.equals(SearchFragment.this.nextPageToken)) {
                return this.VIEW_TYPE_NO_MORE;
            } else {
                return position == SearchFragment.this.musicBeans.size() + 1 ? this.VIEW_TYPE_LOAD_MORE : this.VIEW_TYPE_SONG;
            }
        }


        class LoadMoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout retryLayout;
            RelativeLayout loadingLayout;

            LoadMoreHolder(View itemView) {
                super(itemView);
                this.loadingLayout = (RelativeLayout) itemView.findViewById(R.id.loading_rl);
                this.retryLayout = (RelativeLayout) itemView.findViewById(R.id.loading_retry);
                retryLayout.setOnClickListener(this);
            }

            /**
             * Has an effect only after a failure, because loadFailed is cleared each time a
             * request starts.
             */
            public void showRetryButton() {
                if (SearchFragment.this.loadFailed) {
                    this.loadingLayout.setVisibility(View.GONE);
                    this.retryLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.loading_retry:
                        // Retrying requests again with the current query and token, and the
                        // spinner returns while it runs.
                        SearchFragment.this.fetchSearchPage(SearchFragment.this.query);
                        this.loadingLayout.setVisibility(View.VISIBLE);
                        this.retryLayout.setVisibility(View.GONE);
                    default:
                        break;
                }

            }
        }

        class NoMoreHolder extends RecyclerView.ViewHolder {
            NoMoreHolder(View itemView) {
                super(itemView);
            }
        }

        class AdHolder extends RecyclerView.ViewHolder {
            LinearLayout adContainer;
            NativeExpressAdView adView;

            AdHolder(View itemView) {
                super(itemView);
                adContainer = (LinearLayout) itemView.findViewById(R.id.ad_container);
                adView = (NativeExpressAdView) itemView.findViewById(R.id.adView);
            }

            /**
             * A view can have only one parent, so adLayout is removed from any earlier header
             * before being added here; adding a view that still has a parent throws
             * IllegalStateException.
             */
            private void showAd() {
                adContainer.removeAllViews();
                if (adLayout.getParent() != null) {
                    ((ViewGroup)adLayout.getParent()).removeAllViews();
                }
                adContainer.addView(adLayout);

            }

        }

        class SongHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView rankText;
            ImageView thumbnail;
            TextView titleText;
            TextView viewCountText;
            RelativeLayout itemLayout;
            CheckBox loveCheckBox;
            /**
             * Index into musicBeans, set by bind and read by the click and check box listeners.
             */
            int position;

            SongHolder(View view) {
                super(view);
                this.rankText = (TextView) view.findViewById(R.id.rank_tv);
                this.thumbnail = (ImageView) view.findViewById(R.id.img_ablum);
                this.titleText = (TextView) view.findViewById(R.id.title_tv);
                this.viewCountText = (TextView) view.findViewById(R.id.views_tv);
                this.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_ablum);
                this.loveCheckBox = (CheckBox) view.findViewById(R.id.love_cb);
                this.itemLayout.setOnClickListener(this);

                // This listener also fires when bind calls setChecked and the state changes.
                // Because bind updates position first, any save or delete applies to the newly
                // bound song. isNotSaved prevents a second copy, and deleting an unsaved id
                // removes nothing.
                loveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            if (isChecked) {
                                // Saves the song as a favourite only if its video id is not
                                // already stored.
                                if (CommonUtils.isNotSaved(MyfavoriteBean.class, musicBeans.get(position).getVideoId())) {
                                    CommonUtils.saveFavorite(getActivity(), musicBeans, position);
                                }
                            } else {
                                // Unchecking deletes every favourite row with this song's video
                                // id.
                                DataSupport.deleteAll(MyfavoriteBean.class, "mVideoId = ?", musicBeans.get(position).getVideoId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            private void bind(int position) {
                this.position = position;
                // Ranks are one-based: list index 0 shows as 1.
                this.rankText.setText("" + (this.position + 1));
                // Entries whose thumbnail is the string Unknown get no image request.
                if(!musicBeans.get(this.position).getThumbnails().equals("Unknown")){
                    // The thumbnail is loaded at 100 by 100 and center-cropped into the row.
                    Glide.with(getActivity())
                            .load(Uri.parse(SearchFragment.this.musicBeans.get(this.position).getThumbnails()))
                            .override(100, 100)
                            .centerCrop()
                            .into(this.thumbnail);
                }

                //判断你喜欢是否有这首歌
                this.titleText.setText((SearchFragment.this.musicBeans.get(this.position)).getTitle());
                // The check box reflects whether this video id is stored in MyfavoriteBean.
                if (CommonUtils.isNotSaved(MyfavoriteBean.class, (musicBeans.get(this.position)).getVideoId())) {
                    loveCheckBox.setChecked(false);
                } else {
                    loveCheckBox.setChecked(true);
                }

                // The view count is followed directly by the text View.
                this.viewCountText.setText((SearchFragment.this.musicBeans.get(this.position)).getViewCount() + "View");
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_ablum:
                        MusicBean info = SearchFragment.this.musicBeans.get(this.position);
                        // The tapped song's MusicBean is handed to YTService.playMusic.
                        YTService.playMusic(getActivity(), info);
                    default:
                }

            }
        }
    }
}
