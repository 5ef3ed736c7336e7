/*
 * Shows a list of videos, given as ids, that is fetched in pages and played on tap. onCreate
 * copies the ids out of the arguments. onResume turns them into page URLs with PageUrlBuilder and
 * requests the first page if none is held. Each reply is parsed on an IO thread and appended to
 * items on the main thread, and the first page delivered also sets up the layout manager, adapter
 * and scroll listener. Scrolling to the footer fetches the second page, and after two pages the
 * footer changes from "load more" to "no more". The loading flag, loadCount and items are shared
 * by the callbacks, the scroll listener and the adapter.
 */
package com.melriro.freemusic.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.melriro.freemusic.R;
import com.melriro.freemusic.util.CommonUtils;
import com.melriro.freemusic.util.PageUrlBuilder;
import com.melriro.freemusic.gson.Items;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.module.MyfavoriteBean;
import com.melriro.freemusic.player.YTService;
import com.melriro.freemusic.view.SpeedyLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RadioListFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;


    /**
     * Holds the binding made in onCreateView, so onDestroyView can release the view fields.
     */
    Unbinder unbinder;

    /**
     * Read by AdViewHolder.bind, which picks one of its first ten entries at random.
     */
    private List<NativeAd> adList = new ArrayList<>();
    /**
     * Filled once in onCreate from the "video_ids" argument. It is the only input to
     * PageUrlBuilder.
     */
    private List<String> videoIds = new ArrayList<>();
    /**
     * Empty means the first page has not been requested, or it failed before any page arrived.
     * onResume uses that emptiness as its signal to start loading.
     */
    private List<String> pageUrls = new ArrayList<>();
    private SpeedyLinearLayoutManager layoutManager;
    private RadioListFragment.RadioAdapter adapter;
    private boolean loading = false;
    /**
     * Every loaded item, in page order. Adapter positions 0 to items.size() - 1 map onto it, and
     * position items.size() is the footer.
     */
    private List<Items> items = new ArrayList<>();
    private int previousItemCount;
    /**
     * Written on the OkHttp callback thread and read by the parsing step on an IO thread.
     */
    private String responseBody;
    /**
     * Number of pages delivered so far. A value of 2 marks the end of the list for both the scroll
     * listener and getItemViewType.
     */
    private int loadCount;
    /**
     * Shared by every SongViewHolder. It is set in bind's catch block and reset in its finally
     * block, so it only ever carries state within one bind call.
     */
    private boolean statisticsMissing = false;

    public static RadioListFragment newInstance(String[] videoIds) {
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putStringArray("video_ids", videoIds);
        RadioListFragment mRadioListFragment = new RadioListFragment();
        mRadioListFragment.setArguments(args);

        return mRadioListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance. Without the arguments bundle or the
        // array, this line or the loop throws.
        String[] list = getArguments().getStringArray("video_ids");
        for (String s : list) {
            videoIds.add(s);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is non-empty once a request has been made and not failed outright. That keeps a
        // resume from refetching data already shown, or from repeating a request that is still
        // pending.
        if (pageUrls.size() == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
            pageUrls = PageUrlBuilder.buildPageUrls(videoIds);
            // Assumes buildPageUrls returns at least one URL.
            loadVideos(pageUrls.get(0));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mRecyclerView and mProgressBar. This is why loadFailed checks mProgressBar for
        // null.
        unbinder.unbind();
    }

    private void loadVideos(String url) {
        // Set before the request so the scroll listener does not start another while this one is
        // pending. It is cleared when items are delivered or the request fails.
        loading = true;
        if (url != null) {
            CommonUtils.sendRequest(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Handled on the UI thread, as a reply that fails to parse is in onError.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadFailed();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here, on the OkHttp thread, and stored before the
                    // Observable starts. The IO-thread parser then reads it from the field.
                    responseBody = response.body().string();
                    Observable.create(new Observable.OnSubscribe<List<Items>>() {
                        @Override
                        public void call(Subscriber<? super List<Items>> subscriber) {
                            // Only the parsing runs here. The page is appended to items in onNext,
                            // on the main thread where the adapter reads the list.
                            subscriber.onNext(CommonUtils.parseItems(responseBody));
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Items>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            loadFailed();
                        }

                        @Override
                        public void onNext(List<Items> itemsList) {
                            items.addAll(itemsList);
                            loadCount++;
                            loading = false;
                            // This is read after the new page was appended, so it is the new
                            // total. For example, 20 items plus a page of 20 gives 40.
                            previousItemCount = items.size();
                            // A null layoutManager means this is the first page delivered, so the
                            // list setup runs once. Later pages only refresh the adapter.
                            if (layoutManager == null) {
                                layoutManager = new SpeedyLinearLayoutManager(RadioListFragment.this.getActivity());
                                mRecyclerView.setLayoutManager(layoutManager);
                                adapter = new RadioAdapter();
                                mRecyclerView.setAdapter(adapter);
                                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        // This cast succeeds only while the layout manager set
                                        // above is a LinearLayoutManager.
                                        int currentLastItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                                        // Requests the next page only when the last visible position is
                                        // items.size(), the footer's position, while no request is
                                        // pending and fewer than two pages have arrived. It always
                                        // fetches pageUrls.get(1), so pageUrls needs at least two
                                        // entries.
                                        if (currentLastItem == items.size() && !loading && loadCount != 2) {
                                            loadVideos(pageUrls.get(1));
                                        }
                                    }
                                });
                            } else {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    /**
     * Lets a failed page be asked for again, the next page by scrolling to the footer and the first
     * page when the screen resumes, and hides the progress bar.
     */
    private void loadFailed() {
        loading = false;
        // Clearing pageUrls only when no page has arrived makes onResume's size() == 0 check true
        // again. Once a page is shown, the list is kept so the scroll listener can still read
        // pageUrls.get(1).
        if (loadCount == 0) {
            pageUrls.clear();
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one row per item plus a footer row. For example, 20 items give 21 rows, with the
     * footer at position 20.
     */
    class RadioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * These view type codes are returned by getItemViewType and checked in onCreateViewHolder.
         */
        private int TYPE_ITEM = 1;
        private int TYPE_LOAD_MORE = 2;
        private int TYPE_NO_MORE = 3;
        private int TYPE_AD = 4;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == TYPE_ITEM) {
                View inflatedView = LayoutInflater.from(RadioListFragment.this.getActivity()).
                        inflate(R.layout.top_item, parent, false);
                viewHolder = new SongViewHolder(inflatedView);
            } else if (viewType == TYPE_AD) {
                View inflatedView = LayoutInflater.from(RadioListFragment.this.getActivity()).
                        inflate(R.layout.top_item_ad_native, parent, false);
                viewHolder = new AdViewHolder(inflatedView);
            } else if (viewType == TYPE_LOAD_MORE) {
                View inflatedView = LayoutInflater.from(RadioListFragment.this.getActivity()).
                        inflate(R.layout.recycler_view_load_more, parent, false);
                viewHolder = new LoadMoreViewHolder(inflatedView);
            } else {
                View inflatedView = LayoutInflater.from(RadioListFragment.this.getActivity()).
                        inflate(R.layout.recycler_view_no_more, parent, false);
                viewHolder = new NoMoreViewHolder(inflatedView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof SongViewHolder) {
                SongViewHolder songViewHolder = (SongViewHolder) holder;
                songViewHolder.bind(position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // the load-more footer has nothing to bind
            } else if (holder instanceof AdViewHolder) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                adViewHolder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            // An empty list gives 0 rows, so no footer appears before the first page arrives.
            return items.size() == 0 ? 0 : items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // the last position is a footer: "no more" after two loads, otherwise "load more"
            if (position == 0) {
                return TYPE_ITEM;
            } else if (position == items.size() && loadCount == 2) {
                return TYPE_NO_MORE;
            } else if (position == items.size() && loadCount != 2) {
                return TYPE_LOAD_MORE;
            } else {
                return TYPE_ITEM;
            }
        }

        class NoMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout noMoreLayout;

            NoMoreViewHolder(View view) {
                super(view);
                noMoreLayout = (LinearLayout) view.findViewById(R.id.no_more_result_ll);
                noMoreLayout.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Tapping the "no more" footer scrolls the list back to the top.
                mRecyclerView.smoothScrollToPosition(0);
            }
        }

        class LoadMoreViewHolder extends RecyclerView.ViewHolder {

            ProgressBar progressBar;
            TextView loadText;

            LoadMoreViewHolder(View view) {
                super(view);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                loadText = (TextView) view.findViewById(R.id.load);
            }
        }

        class AdViewHolder extends RecyclerView.ViewHolder {

            TextView adTitle;
            ImageView adIcon;
            TextView adSocialContext;
            Button adCallToAction;
            RelativeLayout albumLayout;
            LinearLayout adLayout;
            LinearLayout infoLayout;

            AdViewHolder(View view) {
                super(view);
                adTitle = (TextView) view.findViewById(R.id.native_ad_title);
                adIcon = (ImageView) view.findViewById(R.id.native_ad_icon);
                adSocialContext = (TextView) view.findViewById(R.id.native_ad_social_context);
                adCallToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);
                albumLayout = (RelativeLayout) view.findViewById(R.id.rl_ablum);
                adLayout = (LinearLayout) view.findViewById(R.id.ad_ll);
                infoLayout = (LinearLayout) view.findViewById(R.id.ll_info_tv);
            }

            private void bind(int position) {
                Random random = new Random();
                // nextInt(10) gives 0 to 9, so adList must hold at least ten ads.
                int i = random.nextInt(10);
                final NativeAd nativeAd = adList.get(i);
                adTitle.setText(nativeAd.getAdTitle());
                adSocialContext.setText(nativeAd.getAdSocialContext());
                adCallToAction.setText(nativeAd.getAdCallToAction());
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adTitle);
                clickableViews.add(adSocialContext);
                clickableViews.add(adCallToAction);
                clickableViews.add(albumLayout);
                clickableViews.add(infoLayout);
                // Registers adLayout as the ad's view, and makes the five listed child views the
                // ones that respond to clicks for this ad.
                nativeAd.registerViewForInteraction(adLayout, clickableViews);
            }
        }

        class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView rankText;
            ImageView albumImage;
            TextView durationText;
            TextView titleText;
            TextView channelText;
            TextView viewsText;
            CheckBox loveCheckBox;
            RelativeLayout albumLayout;
            LinearLayout infoLayout;

            SongViewHolder(View view) {
                super(view);
                rankText = (TextView) view.findViewById(R.id.rank_tv);
                albumImage = (ImageView) view.findViewById(R.id.img_ablum);
                durationText = (TextView) view.findViewById(R.id.duration_tv);
                titleText = (TextView) view.findViewById(R.id.title_tv);
                channelText = (TextView) view.findViewById(R.id.channel_tv);
                viewsText = (TextView) view.findViewById(R.id.views_tv);
                loveCheckBox = (CheckBox) view.findViewById(R.id.love_cb);
                albumLayout = (RelativeLayout) view.findViewById(R.id.rl_ablum);
                infoLayout = (LinearLayout) view.findViewById(R.id.ll_info_tv);

                albumLayout.setOnClickListener(this);
                infoLayout.setOnClickListener(this);
            }

            private void bind(int position) {
                // Position 0 shows rank "1". Binding skips any position at or past items.size().
                if (position < items.size()) {
                    rankText.setText("" + (position + 1));
                    try {
                        // Any null part of the thumbnail chain lands in the catch block. The catch
                        // clears albumImage so a recycled row does not keep its previous picture.
                        Glide.with(RadioListFragment.this.getActivity()).load(Uri.
                                parse(items.get(position).getSnippet().getThumbnails().getMedium().getUrl())).
                                into(albumImage);
                    } catch (Exception e) {
                        Glide.clear(albumImage);
                    }

                    String duration;
                    try {
                        duration = CommonUtils.formatDuration(items.get(position).getContentDetails().getDuration());
                        // Everything up to and including the first "T" is removed. replaceAll
                        // treats that prefix as a regex and removes every match, so for a string
                        // such as "PT3:25" the prefix "PT" goes and "3:25" remains.
                        if (duration.contains("T")) {
                            duration = duration.replaceAll(duration.substring(0, duration.indexOf("T") + 1),
                                    "");
                        }
                    } catch (Exception e) {
                        // Any failure to read or format the duration shows "00:00".
                        duration = "00:00";
                    }
                    durationText.setText(duration);

                    try {
                        titleText.setText(items.get(position).getSnippet().getTitle());
                    } catch (Exception e) {
                        titleText.setText("Unknown name");
                    }


                    try {
                        channelText.setText(items.get(position).getSnippet().getChannelTitle());
                    } catch (Exception e) {
                        e.printStackTrace();
                        channelText.setText("unknown");
                    }

                    try {
                        // isNotSaved returning true means no MyfavoriteBean has this id, so the
                        // heart stays unchecked. A saved id checks it.
                        boolean flag = CommonUtils.isNotSaved(MyfavoriteBean.class, items.get(position).getId());
                        if (flag) {

                            loveCheckBox.setChecked(false);
                        } else {
                            loveCheckBox.setChecked(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // "0000" stays as the count when the statistics can't be read
                    String views = "0000";
                    try {
                        views = items.get(position).getStatistics().getViewCount();
                    } catch (Exception e) {
                        // When the statistics or their count cannot be read, viewsText is set to
                        // empty text. "0000" is only the starting value and is never parsed here.
                        statisticsMissing = true;
                    } finally {
                        if (statisticsMissing || views == null) {
                            viewsText.setText("");
                        } else {
                            // The count is parsed as a long and formatted, then " Views" is
                            // appended.
                            viewsText.setText(CommonUtils.formatLargeNumbers(Long.parseLong(views)) + " Views");
                        }
                        statisticsMissing = false;
                    }
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_ablum:
                    case R.id.ll_info_tv: {
                        // Clicks on both the album area and the info area log the same
                        // "Radio_Play_Count" event, then play the row's song, made as
                        // CommonUtils.parseMusicList makes the other lists' songs.
                        CommonUtils.logEvent(RadioListFragment.this.getActivity(),"Radio_Play_Count");
                        // getAdapterPosition gives the row's current index in items. Footer rows
                        // never reach this listener, because they are not SongViewHolders.
                        Items item = items.get(getAdapterPosition());
                        // Every song started here carries the same "radio_playlistid" tag next to
                        // its item id.
                        MusicBean song = new MusicBean(item.getId(), "radio_playlistid");
                        song.setTitle(item.getSnippet().getTitle());
                        song.setChannelTitle(item.getSnippet().getChannelTitle());
                        song.setThumbnails(item.getSnippet().getThumbnails().getMedium().getUrl());
                        song.setDuration(CommonUtils.formatDuration(item.getContentDetails().getDuration()));
                        String viewCount = item.getStatistics().getViewCount();
                        // A missing view count is formatted as 0 rather than parsed.
                        song.setViewCount(CommonUtils.formatLargeNumbers(viewCount == null ? 0 : Long.parseLong(viewCount)));
                        YTService.playMusic(getActivity(), song);
                        break;
                    }
                }
            }
        }
    }
}
