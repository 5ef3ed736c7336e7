/*
 * Shows the user's music screen: a recently-played count, the stored playlists read from DBHelper,
 * and one ad slot. onCreateView binds the views and requests the ad. Each onResume re-reads the
 * history count and rebuilds the playlist list and its adapter. Both loadPlaylists and
 * refreshPlaylists move the "favorites ♥" playlist to the top, and each row uses the same name to
 * show the favorite badge. onPlaylistCreated reloads the list into the existing adapter.
 */
package com.melriro.freemusic.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ads.loader.AdCallback;
import com.ads.loader.AdmobBannerLoader;
import com.ads.loader.FacebookNativeMiddleLoader;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.NativeExpressAdView;
import com.melriro.freemusic.R;
import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.db.entity.PlayList;
import com.melriro.freemusic.dialog.BottomEditDialog;
import com.melriro.freemusic.main.AppContext;
import com.melriro.freemusic.main.FavActivity;
import com.melriro.freemusic.main.MainActivity;
import com.melriro.freemusic.main.RecentlyPlayActivity;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.util.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

public class MyFragment extends Fragment implements AdCallback, BottomEditDialog.PlaylistCreatedListener {
    @BindView(R.id.recently_played_nums)
    TextView mRecentlyPlayedNums;
    @BindView(R.id.recently_play_ll)
    RelativeLayout mRecentlyPlayLl;
    @BindView(R.id.fileItemRec)
    RecyclerView mRecyclerView;
    @BindView(R.id.adView)
    NativeExpressAdView adView;
    /**
     * Usually only one of admobAd and facebookAd exists. Both can exist after a Facebook failure
     * falls back to Admob, and onDestroy releases whichever was created.
     */
    AdmobBannerLoader admobAd;
    FacebookNativeMiddleLoader facebookAd;
    /**
     * Returned by ButterKnife.bind in onCreateView and used once, in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.my_music_ad)
    LinearLayout mMyMusicAd;

    @BindView(R.id.btn_edit)
    TextView mBtnEdit;

    /**
     * Replaced rather than edited in place by loadPlaylists and refreshPlaylists. The adapter
     * reads this field on every call, so it always sees the latest list.
     */
    List<PlayList> playlists;
    PlaylistAdapter adapter;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_my_music, viewGroup, false);
        this.unbinder = ButterKnife.bind(this, inflate);

        // Constants.useFacebookAds selects the Facebook native ad. Otherwise the Admob banner loads into
        // adView.
        if (Constants.useFacebookAds) {
            loadFacebookAd();
        } else {
            loadAdmobNativeAd();
        }
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");

        // Re-read from DBHelper on every onResume() rather than once, so changes made elsewhere show
        // up.
        int size = DBHelper.getAllHistory().size();
        mRecentlyPlayedNums.setText("" + size);

        loadPlaylists();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            ((MainActivity) getActivity()).onFragmentVisible();
        }
    }

    private void loadPlaylists() {
        playlists = DBHelper.getAllPlaylist();
        // Keep the favorites playlist on top
        for (int i = 0; i < playlists.size(); i++) {
            // This swaps rather than moves. The first entry takes the old place of favorites, so
            // [A, B, fav] becomes [fav, B, A]. The break means only the first match is moved.
            if ("favorites ♥".equals(playlists.get(i).getName())) {
                Collections.swap(playlists, i, 0);
                break;
            }
        }

        // A new layout manager and adapter are set on every call, so each onResume rebuilds the
        // list view instead of refreshing it.
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getActivity());
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(recyclerLayoutManager);

        adapter = new PlaylistAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Unlike loadPlaylists, this keeps the current adapter and only notifies it. It needs
     * loadPlaylists to have run first, because clear() is called on the existing list.
     */
    private void refreshPlaylists() {
        playlists.clear();
        playlists = DBHelper.getAllPlaylist();
        for (int i = 0; i < playlists.size(); i++) {
            if ("favorites ♥".equals(playlists.get(i).getName())) {
                Collections.swap(playlists, i, 0);
                break;
            }
        }

        // Skipped when no adapter has been created yet.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void loadFacebookAd() {
        facebookAd = new FacebookNativeMiddleLoader();
        // The native ad is placed into mMyMusicAd. Results come back to this fragment's onAdLoaded
        // or onAdFailed.
        facebookAd.loadNativeAd(getActivity(), this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID", mMyMusicAd);
    }

    private void loadAdmobNativeAd() {
        // adView is null once onDestroyView has unbound the views, so a fallback that arrives
        // after that loads nothing.
        if (adView != null) {
            admobAd = new AdmobBannerLoader();
            admobAd.loadBanner(adView, this);
        }
    }

    @Override
    public void onAdLoaded(boolean isFacebook) {
        // adView is shown when the Admob banner loaded.
        if (!isFacebook && adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailed(boolean isFacebook, String error) {
        // A Facebook failure falls back to the Admob banner.
        if (isFacebook) {
            loadAdmobNativeAd();
        }
    }

    @Override
    public void onAdClicked(boolean isFacebook) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs MyFragment_ViewBinding.unbind(), which nulls every bound view. A second call throws.
        unbinder.unbind();
    }

    /**
     * MyFragment_ViewBinding connects this method: it wraps both views in a debouncing listener
     * that calls onViewClicked with the clicked view.
     */
    @OnClick({R.id.recently_play_ll, R.id.btn_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_edit:
                new BottomEditDialog().show(getChildFragmentManager(), "EDIT");
                break;
            case R.id.recently_play_ll:
                Intent recentIntent = new Intent(getActivity(), RecentlyPlayActivity.class);
                startActivity(recentIntent);
                break;
        }
    }

    @Override
    public void onPlaylistCreated() {
        refreshPlaylists();
    }

    /**
     * This is a raw adapter type, so onBindViewHolder casts each holder. There is only one view
     * type, so every holder is a PlaylistViewHolder. getItemCount reads the playlists field on
     * each call.
     */
    private class PlaylistAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPlaylistViewHolder((PlaylistViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPlaylistViewHolder(parent, viewType);
        }

        public PlaylistViewHolder createPlaylistViewHolder(ViewGroup parent, int viewType) {
            View inflate = MyFragment.this.getActivity().getLayoutInflater().inflate(R.layout.play_list_item, parent, false);
            return new PlaylistViewHolder(inflate);
        }

        public void bindPlaylistViewHolder(PlaylistViewHolder holder, int position) {
            holder.bindPlaylist(position);
        }

        @Override
        public int getItemCount() {
            return playlists.size();
        }
    }

    /**
     * Keeps the bound PlayList so onClick can open FavActivity with that playlist's name in the
     * "Foldername" extra.
     */
    private class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout itemLayout;
        ImageView coverImage;
        ImageView favoriteCoverImage;
        TextView nameText;
        PlayList playlist;

        public PlaylistViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            favoriteCoverImage = (ImageView) view.findViewById(R.id.iv_favorite_cover);
            nameText = (TextView) view.findViewById(R.id.tv_name);

            itemLayout.setOnClickListener(this);
        }

        public void bindPlaylist(int position) {
            playlist = playlists.get(position);
            // Uses the same exact name, heart included, as the top-of-list rule. The badge is
            // shown or hidden on every bind, so a reused row does not keep it.
            if ("favorites ♥".equals(playlist.getName())) {
                favoriteCoverImage.setVisibility(View.VISIBLE);
            } else {
                favoriteCoverImage.setVisibility(View.GONE);
            }

            nameText.setText(playlist.getName());
            // The cover comes from the playlist's top song. When there is none, coverImage is
            // cleared, so a reused row does not keep another playlist's cover.
            MusicBean topMusic = DBHelper.getTopFromPlaylist(playlist.getName());
            if (topMusic != null) {
                // Loaded with the application context, so the image request is not tied to this
                // fragment's lifecycle.
                Glide.with(AppContext.getContext()).load(Uri.parse(topMusic.getThumbnails())).centerCrop().into(coverImage);
            } else {
                Glide.clear(coverImage);
            }
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(MyFragment.this.getActivity(), FavActivity.class);
            intent.putExtra("Foldername", playlist.getName());
            MyFragment.this.getActivity().startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Releases whichever ad loaders were created. Both can exist after a Facebook failure fell
        // back to Admob.
        super.onDestroy();
        if(facebookAd != null){
            facebookAd.destroy();
        }

        if(admobAd != null){
            admobAd.destroy();
        }
    }
}
