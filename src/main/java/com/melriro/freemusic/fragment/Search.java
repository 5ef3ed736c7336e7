/*
 * Runs a video search screen: the history list shows hot keyword tags and saved searches, typing
 * fills an autocomplete dropdown, and every way of submitting (keyboard search key, dropdown pick,
 * tag, saved record) goes through doSearch. startSearch clears the results and bumps searchCount.
 * fetchResults then gets a page of video ids on a worker thread, loadResults requests their
 * details, and onNext appends the parsed songs to musicList on the main thread. Scrolling to the
 * footer fetches the next page with nextPageToken. The flags loading and loadFailed and the count
 * searchCount are shared across these threads to gate dropdowns, retries and stale replies.
 */
package com.melriro.freemusic.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import android.widget.CheckBox;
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

import com.ads.loader.AdCallback;
import com.ads.loader.AdmobBannerLoader;
import com.ads.loader.FacebookNativeMiddleLoader;
import com.ads.loader.InterstitialManager;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.melriro.freemusic.R;
import com.melriro.freemusic.util.CommonUtils;
import com.melriro.freemusic.util.Constants;
import com.melriro.freemusic.util.PageUrlBuilder;
import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.db.entity.SearchRecord;
import com.melriro.freemusic.main.AppContext;
import com.melriro.freemusic.main.LinearLayoutManagerWrapper;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.player.YTService;
import com.melriro.freemusic.view.FlowLayout;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements AdCallback, but all three callbacks are empty. The ads this screen touches are the
 * interstitial shown on a song tap and the two loaders that onDestroy releases if they are set.
 */
public class Search extends Fragment implements AdCallback {


    /**
     * Saved searches shown by HistoryAdapter at rows 1..n. refreshHistory replaces this list. The
     * adapter reads the field each time, so it always sees the newest list.
     */
    List<SearchRecord> searchRecords;
    @BindView(R.id.mResultRecyclerView)
    RecyclerView mResultRecyclerView;
    @BindView(R.id.mPreRecyclerView)
    RecyclerView mPreRecyclerView;
    @BindView(R.id.mSearchEdit)
    AutoCompleteTextView mSearchEdit;
    @BindView(R.id.mSearchProgressBar)
    ProgressBar mSearchProgressBar;
    @BindView(R.id.mResultLayout)
    RelativeLayout mResultLayout;
    @BindView(R.id.search_clean)
    ImageView mBtnSearchClean;

    /**
     * Stays null until the first page arrives in onNext, so every caller checks for null before
     * notifying it.
     */
    private ResultAdapter resultAdapter;
    /**
     * Text of the current search. Each entry point sets it before calling doSearch. Retry and
     * scroll fetches read it again, so later pages keep using the submitted text even if the box
     * has been edited since.
     */
    private String query;
    /**
     * Also acts as a flag. Null means the result list has not been set up for this view yet.
     * onNext sets it up on the first page, and onDestroyView nulls it again.
     */
    private LinearLayoutManagerWrapper resultLayoutManager;
    private HistoryAdapter historyAdapter;
    /**
     * Set by fetchResults and cleared by onNext, by the empty-page branch and by resetSearch.
     * While it is true, scrolling fetches no page and no suggestion dropdown opens.
     */
    private boolean loading;
    /**
     * Set by showError and cleared at the start of each fetchResults. The footer reads it to
     * decide whether to show the retry row.
     */
    private boolean loadFailed;
    /**
     * Songs in result order; song i is row i + 1 of the result list. Only the main thread adds to
     * it, in onNext. startSearch and resetSearch empty it.
     */
    private List<MusicBean> musicList = new ArrayList<>();
    /**
     * Passed to every id-page request as its part argument.
     */
    public static String snippetPart = "snippet";
    /**
     * Passed to every id-page request. It asks for only the next-page token and each item's video
     * id.
     */
    public static String responseFields = "nextPageToken,items(id(videoId))";
    /**
     * An empty token means "first page". END_PAGE_TOKEN means no more pages, and only onNext sets
     * it. resetSearch and startSearch put the empty value back.
     */
    private String nextPageToken = "";
    /**
     * onNext sets this value when the builder's last-page marker arrives. From then on the footer
     * reads "no more" and scrolling stops fetching.
     */
    public static String END_PAGE_TOKEN = "end";
    /**
     * Counts the searches started. A page request keeps the count it began under, and its reply is
     * dropped once another search has started.
     */
    private int searchCount;
    /**
     * Shown as tags in the history header. The first three get the red style, and each tag keeps
     * its index here as its view tag.
     */
    static String[] hotKeywords = new String[]{"Bank Account", "eminem", "despacito", "los temerarios", "prince", "Kendrick Lamar", "Younger Now", "Slow Hands", "Lady GaGa", "maroon 5"};
    /**
     * Comes from ButterKnife.bind in onCreateView and is released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * One LinearLayout used for the row-0 placeholder of the result list. It is created on first
     * need and dropped with the view.
     */
    LinearLayout placeholderLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_search_screen, container, false);

        // Must come before initHistoryList, which uses the bound mPreRecyclerView and mSearchEdit.
        unbinder=ButterKnife.bind(this, view);

        // The interstitial is loaded each time the view is created, and SongHolder shows it on
        // every album tap.
        interstitialAd.load(AppContext.getContext(), "YOUR_FACEBOOK_PLACEMENT_ID", getString(R.string.admob_interstitial_list));
        initHistoryList();
        return view;
    }

    private void initHistoryList() {

        // Reads every saved search from the database on the main thread.
        searchRecords = DBHelper.getAllSearchRecords();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyAdapter = new HistoryAdapter();
        mPreRecyclerView.setLayoutManager(layoutManager);
        mPreRecyclerView.setAdapter(historyAdapter);

        // The listeners are set after the history adapter exists, because doSearch refreshes that
        // adapter.
        setupSearchEdit();
    }


    private void setupSearchEdit() {
        // The dropdown spans the full screen width in pixels, whatever width the edit box has.
        mSearchEdit.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        mSearchEdit.setDropDownVerticalOffset(0);
        // With a threshold of 1, the dropdown may open after a single typed character.
        mSearchEdit.setThreshold(1);
        mSearchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dropdown filters the adapter, so position is a row of the narrowed list,
                // not an index into suggestions: search the picked row's own text.
                query = (String) parent.getItemAtPosition(position);
                doSearch();
            }
        });

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // Only the search action counts as handled. Any other editor action returns false
                // and keeps its default behaviour.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    query = tv.getText().toString();
                    doSearch();
                    handled = true;
                }
                return handled;
            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each change sends a suggestion request, including the change to an empty box.
                // Each reply installs its own adapter, so whichever reply arrives last is the one
                // shown.
                fetchSuggestions(buildSuggestUrl(s.toString()));
                if (!TextUtils.isEmpty(s)) {
                    if(mBtnSearchClean!=null)
                    mBtnSearchClean.setVisibility(View.VISIBLE);
                } else {
                    // Clearing by the clean button or by a back press also lands here, because
                    // setText("") fires this watcher. After the view is unbound the button is
                    // null, and the reset is skipped.
                    if(mBtnSearchClean!=null) {
                        mBtnSearchClean.setVisibility(View.INVISIBLE);
                        resetSearch();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void hideKeyboard() {
        // The catch also covers a null activity when the fragment is detached.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife binds this only to the clean button, so the default branch is never reached from
     * the binding.
     */
    @OnClick(R.id.search_clean)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clean:
                //clear search edit
                mSearchEdit.setText("");
                resetSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Runs in this order: hide the keyboard, then put the query into the box. That setText fires
     * onTextChanged, which sends a suggestion request and shows the clean button. startSearch then
     * sets loading and shows the results, so that request's reply does not open the dropdown.
     * Last, the search is saved, the history is refreshed and the search starts.
     */
    private void doSearch() {
        hideKeyboard();
        mSearchEdit.setText(query);
        // Puts the cursor at the end of the text that was just set.
        mSearchEdit.setSelection(mSearchEdit.getText().length());
        mSearchEdit.dismissDropDown();
        DBHelper.saveSearchRecord(query);
        refreshHistory();
        startSearch();
    }

    /**
     * notifyDataSetChanged redraws both the records and the header, whose history section hides
     * when the new list is empty.
     */
    private void refreshHistory() {
        if (searchRecords != null) {
            searchRecords.clear();
        }
        searchRecords = DBHelper.getAllSearchRecords();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Bumping searchCount makes replies from earlier requests be dropped. For example, search A
     * runs under count 1; when B starts the count is 2, so A's page, captured as 1, fails the
     * check in fetchResults and in onNext. The token goes back to empty so the first page is
     * fetched, and notifying the emptied list removes every row, since getItemCount returns 0.
     */
    private void startSearch() {
        searchCount++;
        nextPageToken = "";
        musicList.clear();
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
        mPreRecyclerView.setVisibility(View.GONE);
        mSearchProgressBar.setVisibility(View.VISIBLE);
        mResultLayout.setVisibility(View.VISIBLE);
        fetchResults(query);
        Answers.getInstance().logCustom(new CustomEvent("start search")
                .putCustomAttribute("Query Key ", query));
    }

    /**
     * Returns the screen to the history list. searchCount is left as it is, but onNext still drops
     * any page that arrives while the results are hidden.
     */
    private void resetSearch() {
        loading = false;
        nextPageToken = "";
        musicList.clear();
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
        mSearchProgressBar.setVisibility(View.GONE);
        mResultLayout.setVisibility(View.GONE);
        mPreRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the view bindings made in onCreateView, and the result list's setup and placeholder
     * row, so that the next view gets its own.
     */
    @Override
    public void onDestroyView() {
        // The bound views belong to the destroyed view, so the layout manager and placeholder go
        // too. This way the next view's first page sets up its own adapter and scroll listener.
        super.onDestroyView();
        unbinder.unbind();
        resultLayoutManager = null;
        placeholderLayout = null;
    }

    @Override
    public void onAdLoaded(boolean isNative) {

    }

    @Override
    public void onAdFailed(boolean isNative, String errMessage) {

    }

    @Override
    public void onAdClicked(boolean isNative) {

    }


    /**
     * Row 0 is an empty placeholder, rows 1..n are songs (musicList index row - 1), and row n + 1
     * is the footer. With 3 songs the count is 5 and row 4 is the footer.
     */
    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type ids returned by getItemViewType and tested in onCreateViewHolder.
         */
        private int TYPE_SONG = 1;
        private int TYPE_LOAD_MORE = 2;
        private int TYPE_NO_MORE = 3;
        private int TYPE_PLACEHOLDER = 4;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            if (viewType == TYPE_SONG) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_item, parent, false);
                return new SongHolder(view);
            } else if (viewType == TYPE_LOAD_MORE) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_view_load_more, parent, false);
                return new LoadMoreHolder(view);
            } else if (viewType == TYPE_PLACEHOLDER) {
                // Every placeholder holder wraps the same layout, so there is one placeholder row.
                if (placeholderLayout == null) {
                    placeholderLayout = new LinearLayout(getActivity());
                }
                return new PlaceholderHolder(placeholderLayout);
            } else {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_view_no_more, parent, false);
                return new NoMoreHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // With no songs the count is 0, so this only stops binds that happen while the list is
            // being emptied.
            if (musicList.size() == 0) {
                return;
            }
            if (holder instanceof SongHolder) {
                ((SongHolder) holder).bindSong(position - 1);
            } else if (holder instanceof PlaceholderHolder) {
                ((PlaceholderHolder) holder).bindPlaceholder();
            } else if (holder instanceof LoadMoreHolder) {
                ((LoadMoreHolder) holder).showRetry();
            }
        }

        @Override
        public int getItemCount() {
            // Two extra rows, the placeholder and the footer, but only when there is at least one
            // song.
            return musicList.size() == 0 ? 0 : musicList.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // With 20 songs, row 0 is the placeholder and rows 1–20 are songs. Row 21 shows "no
            // more" once the token is END_PAGE_TOKEN, and the load-more footer otherwise.
            return position == 0 ? TYPE_PLACEHOLDER :
                    position == musicList.size() + 1 && END_PAGE_TOKEN.equals(nextPageToken) ? TYPE_NO_MORE :
                            position == musicList.size() + 1 ? TYPE_LOAD_MORE : TYPE_SONG;
        }

        class NoMoreHolder extends RecyclerView.ViewHolder {
            public NoMoreHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * One result row. A tap on the album area plays the song, and the heart box toggles it in
         * the favorites playlist.
         */
        class SongHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView rankText, viewsText;
            ImageView albumImage;
            TextView titleText;
            RelativeLayout albumLayout;
            CheckBox loveCheckBox;

            SongHolder(View itemView) {
                super(itemView);

                rankText = itemView.findViewById(R.id.rank_tv);
                albumImage = itemView.findViewById(R.id.img_ablum);
                titleText = itemView.findViewById(R.id.title_tv);
                viewsText = itemView.findViewById(R.id.views_tv);
                albumLayout = itemView.findViewById(R.id.rl_ablum);
                loveCheckBox = itemView.findViewById(R.id.love_cb);
                // Only the album area plays, so a tap on the title does nothing.
                albumLayout.setOnClickListener(this);
                loveCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The checked state is read after the click has toggled it. Checking adds
                        // the video id to the playlist and saves the bean; unchecking removes the
                        // id.
                        if(loveCheckBox.isChecked()) {
                            DBHelper.saveToPlaylist(musicList.get(getLayoutPosition() - 1).getVideoId(),"favorites ♥");
                            DBHelper.saveVideoCache(musicList.get(getLayoutPosition() - 1));
                        }
                        else
                            DBHelper.deleteFromPlaylist(musicList.get(getLayoutPosition() - 1).getVideoId(),"favorites ♥");
                    }
                });
            }

            private void bindSong(int position) {
                // The rank is the layout position, which starts at 1 because row 0 is the
                // placeholder.
                rankText.setText(getLayoutPosition() + "");
                String uri = musicList.get(getLayoutPosition() - 1).getThumbnails();
                // "Unknown" marks a missing thumbnail. No image is loaded, and the recycled view's
                // earlier image is cleared.
                if (!uri.equals("Unknown")) {
                    // Scaled and center-cropped to 100 by 100.
                    Glide.with(getActivity()).load(Uri.parse(musicList.get(getLayoutPosition() - 1).getThumbnails())).override(100, 100)
                            .centerCrop()
                            .into(albumImage);
                } else {
                    Glide.clear(albumImage);
                }
                titleText.setText(musicList.get(getLayoutPosition() - 1).getTitle());
                // Read from the database on every bind, because recycled holders would otherwise
                // show the previous song's state.
                loveCheckBox.setChecked(DBHelper.isFavorite(musicList.get(getLayoutPosition() - 1).getVideoId()));
                viewsText.setText(musicList.get(getLayoutPosition() - 1).getViewCount() + " View");
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.rl_ablum:
                        // The interstitial is shown before playback starts. The size check keeps a
                        // tap during a reset from indexing an empty list.
                        interstitialAd.show();
                        if (musicList.size() > 0) {
                            MusicBean currentPlayMusicBean = musicList.get(getLayoutPosition() - 1);
                            YTService.playMusic(getActivity(), currentPlayMusicBean);
                        }
                        break;
                }
            }
        }

        /**
         * Footer row. It shows a spinner while a page loads, and a retry row once a load has
         * failed.
         */
        class LoadMoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout loadingLayout;
            RelativeLayout retryLayout;

            LoadMoreHolder(View itemView) {
                super(itemView);
                loadingLayout = itemView.findViewById(R.id.loading_rl);
                retryLayout = itemView.findViewById(R.id.loading_retry);
                retryLayout.setOnClickListener(this);
            }

            public void showRetry() {
                // When no load has failed, the layouts are left as the inflated or last shown
                // state.
                if (loadFailed) {
                    loadingLayout.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.loading_retry:
                        // Retries with the current query and the current nextPageToken, so it asks
                        // for the page that failed. The footer switches back to the spinner.
                        fetchResults(query);
                        loadingLayout.setVisibility(View.VISIBLE);
                        retryLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }

        class PlaceholderHolder extends RecyclerView.ViewHolder {

            PlaceholderHolder(View itemView) {
                super(itemView);
            }

            /**
             * No need to bind placeholder for this case
             */
            private void bindPlaceholder() {

            }
        }
    }

    /**
     * Row 0 is a header holding the hot keyword tags and the history section. Rows 1..n are saved
     * searches, record index row - 1.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int TYPE_HEADER = 1;
        private int TYPE_RECORD = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_header, parent, false);
                return new HistoryHeaderHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_record_item, parent, false);
                return new RecordHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                HistoryHeaderHolder headerHolder = (HistoryHeaderHolder) holder;
                // The header row stays even with no records; only its history section hides.
                if (searchRecords.size() == 0) {
                    headerHolder.historyLayout.setVisibility(View.GONE);
                } else {
                    headerHolder.historyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                ((RecordHolder) holder).recordText.setText(searchRecords.get(position - 1).getRecord());
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_RECORD;
        }

        @Override
        public int getItemCount() {
            // Always at least 1, so the header shows even when there is no history.
            return searchRecords.size() + 1;
        }

        class HistoryHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            FlowLayout tagLayout;
            RelativeLayout historyLayout;
            TextView clearButton;

            HistoryHeaderHolder(View itemView) {
                super(itemView);
                tagLayout = itemView.findViewById(R.id.flow_layout);
                historyLayout = itemView.findViewById(R.id.history_rl);
                clearButton = itemView.findViewById(R.id.history_clear);
                clearButton.setOnClickListener(this);

                // Done in the constructor, so each header holder adds its tags once and not on
                // every bind.
                fillTags();
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.history_clear:
                        // Deletes every saved search and redraws, which also hides the header's
                        // history section.
                        DBHelper.deleteAllSearchRecords();
                        refreshHistory();
                        break;
                }
            }

            private void fillTags() {

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                for (int i = 0; i < hotKeywords.length; i++) {
                    TextView tvTag;
                    // Indexes 0, 1 and 2 get the red layout and background; the rest use the gray
                    // layout.
                    if (i < 3) {
                        tvTag = (TextView) inflater.inflate(R.layout.red_textstyle, tagLayout, false);
                        tvTag.setBackgroundResource(R.drawable.tv_bg_red);
                    } else {
                        tvTag = (TextView) inflater.inflate(R.layout.gray_textstyle, tagLayout, false);
                    }
                    // The index is kept on the view so the click can pick its keyword.
                    tvTag.setTag(i);
                    tvTag.setText(hotKeywords[i]);
                    tagLayout.addView(tvTag);
                    final TextView finalTvTag = tvTag;
                    tvTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            query = hotKeywords[(Integer) finalTvTag.getTag()];
                            doSearch();
                        }
                    });
                }
            }
        }

        class RecordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView recordText;
            ImageButton deleteButton;

            RecordHolder(View itemView) {
                super(itemView);
                recordText = itemView.findViewById(R.id.tv_title);
                deleteButton = itemView.findViewById(R.id.btn_delete);
                recordText.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_title:
                        // The layout position is offset by the header row, so record index =
                        // position - 1.
                        query = searchRecords.get(getLayoutPosition() - 1).getRecord();
                        doSearch();
                        break;
                    case R.id.btn_delete:
                        // Deletes by the record's text, then reloads the whole list.
                        DBHelper.deleteSearchRecord(searchRecords.get(getLayoutPosition() - 1).getRecord());
                        refreshHistory();
                        break;
                }
            }
        }
    }

    /**
     * The request runs on a new thread. nextPageToken is read on that thread when the request is
     * made, and the captured count marks which search the page belongs to.
     */
    private void fetchResults(final String query) {
        Log.d("SearchFragment", " send a request");
        loading = true;
        loadFailed = false;
        final int search = searchCount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> videoIds = PageUrlBuilder.searchVideoIds(nextPageToken, query, snippetPart, responseFields);
                    // A page of an earlier search leaves the current search's token alone.
                    if (search != searchCount) {
                        return;
                    }
                    // The builder's list ends with the next-page token. For ["a", "b", "tok"], the
                    // token becomes "tok" and the ids are ["a", "b"].
                    nextPageToken = videoIds.get(videoIds.size() - 1);
                    videoIds.remove(videoIds.size() - 1);

                    // No video ids on this page: loading ends, the spinner is hidden and the "no
                    // result" message is shown.
                    if (videoIds.size() == 0) {
                        // A detached fragment has no activity, so nothing is posted.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading = false;
                                    // Checks again on the UI thread, since the activity may have
                                    // gone since the post.
                                    if (CommonUtils.isActivityAlive(getActivity())) {
                                        mSearchProgressBar.setVisibility(View.GONE);
                                        Snackbar.make(mPreRecyclerView, R.string.search_no_result, Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    } else {
                        List<String> videoUrls = PageUrlBuilder.buildVideoUrls(videoIds);
                        // Only the first built URL is requested, and the count travels with it so
                        // onNext can drop a stale reply.
                        loadResults(videoUrls.get(0), search);
                    }
                } catch (IOException | JSONException e) {
                    Log.e("SearchFragment", "run: " + e.getMessage());
                    showError(e);
                }
            }
        }).start();
    }

    /**
     * A null URL sends nothing.
     */
    private void loadResults(String url, final int search) {
        if (url != null) {

            Callback responseCallback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showError(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the HTTP callback thread. Parsing then moves to the io
                    // scheduler, and the list is delivered on the main thread.
                    final String body = response.body().string();
                    Observable.create(new Observable.OnSubscribe<List<MusicBean>>() {
                        @Override
                        public void call(Subscriber<? super List<MusicBean>> subscriber) {
                            subscriber.onNext(CommonUtils.parseMusicList(body, "search_playlistid"));
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<List<MusicBean>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Any error from the parse is cast and passed on. A non-IO
                                    // error gets the general error message.
                                    showError((Exception) e);
                                }

                                @Override
                                public void onNext(List<MusicBean> list) {
                                    // A page arriving after resetSearch hid the results, after the
                                    // view was unbound or for an earlier search is dropped, so the
                                    // state stays as it is. Otherwise it is added here, on the UI
                                    // thread that the adapter reads musicList on.
                                    if (mResultLayout == null || mResultLayout.getVisibility() != View.VISIBLE || search != searchCount) {
                                        return;
                                    }
                                    musicList.addAll(list);
                                    Log.d("SearchFragment", "onNext: " + musicList.size());
                                    mSearchProgressBar.setVisibility(View.GONE);
                                    loading = false;
                                    // The last-page marker is swapped after the page is added, so
                                    // this page's footer already reads "no more".
                                    if (nextPageToken.equals(PageUrlBuilder.LAST_PAGE_TOKEN)) {
                                        nextPageToken = END_PAGE_TOKEN;
                                    }
                                    // The layout manager, adapter and scroll listener are set up
                                    // once per view, on the first page that arrives in it.
                                    if (resultLayoutManager == null) {
                                        resultLayoutManager = new LinearLayoutManagerWrapper(getActivity());
                                        resultLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                        mResultRecyclerView.setLayoutManager(resultLayoutManager);
                                        ((SimpleItemAnimator) mResultRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                                        resultAdapter = new ResultAdapter();
                                        mResultRecyclerView.setAdapter(resultAdapter);

                                        mResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                // Looks for the footer row as it scrolls into view.
                                                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                                                // The next page is fetched when the last visible
                                                // position is the footer (musicList.size() + 1), no
                                                // request is in flight and the end token isn't set.
                                                if (lastVisibleItemPosition == musicList.size() + 1 && !loading && !END_PAGE_TOKEN.equals(nextPageToken)) {
                                                    // Passes the field, since this listener lives
                                                    // outside fetchResults and its parameter.
                                                    fetchResults(Search.this.query);
                                                }
                                            }
                                        });
                                    } else {
                                        // Pages after the first only need a redraw of the adapter
                                        // that is already set.
                                        resultAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                }
            };
            CommonUtils.sendRequest(url, responseCallback);
        }
    }

    /**
     * Posts to the UI thread. An IOException gets the network message, and anything else gets the
     * general error message. loadFailed is set and the list redrawn so the footer turns into
     * retry, and the spinner is hidden.
     */
    private void showError(final Exception exception) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (exception instanceof IOException) {
                        Snackbar.make(mPreRecyclerView, R.string.network_failed, Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(mPreRecyclerView, R.string.youtube_error, Snackbar.LENGTH_SHORT).show();
                    }
                    loadFailed = true;
                    if (resultAdapter != null) {
                        resultAdapter.notifyDataSetChanged();
                    }
                    mSearchProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Returns true when the back press was used here. The first press hides the results, the next
     * clears the text, and only with both done does it return false.
     */
    public boolean onBackPressed() {
        if (mResultLayout.getVisibility() == View.VISIBLE) {
            resetSearch();
            return true;
        } else if (!TextUtils.isEmpty(mSearchEdit.getEditableText().toString())) {
            mSearchEdit.setText("");
            return true;
        }
        return false;
    }


    /**
     * Replaced by each suggestion reply and wrapped in a new ArrayAdapter.
     */
    String[] suggestions = new String[0];
    ArrayAdapter suggestionAdapter;

    private String buildSuggestUrl(String text) {
        // The typed text is encoded and appended to the suggest URL along with a jsonp callback
        // parameter. CommonUtils.parseSuggestions reads the reply.
        return Constants.suggestUrl + Uri.encode(text) + "&jsonp=window.google.ac.h";
    }

    /**
     * Failed requests are ignored. The reply is parsed on the HTTP thread, and the dropdown is
     * built on the UI thread.
     */
    private void fetchSuggestions(String url) {
        Callback responseCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                // Replaced on every reply; onItemClick reads the picked row, not this array.
                suggestions = CommonUtils.parseSuggestions(body).toArray(new String[0]);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the update once the fragment is detached or its activity is
                            // finishing.
                            if (isAdded() && !getActivity().isFinishing()) {
                                try {
                                    suggestionAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, suggestions);
                                    mSearchEdit.setAdapter(suggestionAdapter);
                                    //if not loading result, show suggestions dropdown
                                    if (!loading && mResultLayout.getVisibility() != View.VISIBLE) {
                                        mSearchEdit.showDropDown();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        };

        CommonUtils.sendRequest(url, responseCallback);
    }

    FacebookNativeMiddleLoader facebookAd;
    AdmobBannerLoader admobAd;
    /**
     * Created with the fragment instance, so every view it creates loads into the same manager.
     */
    InterstitialManager interstitialAd = new InterstitialManager();

    /**
     * Runs after onDestroyView. It releases each ad object that exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (facebookAd != null) facebookAd.destroy();
        if (admobAd != null) admobAd.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
    }
}
