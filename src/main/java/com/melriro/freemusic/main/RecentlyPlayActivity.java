/*
 * Lists songs from the local database in the recently-played layout, with views bound by Butter
 * Knife. Each onResume calls loadSongs, which replaces the list with the result of readSongs and
 * redraws it. The same reload runs when BottomMoreDialog reports a deletion through onItemDeleted.
 * readSongs turns stored video ids into MusicBean rows through DBHelper.getVideoCache. Row taps
 * are split by the view tapped: the heart, the more button, or the art and text, which start
 * playback.
 */
package com.melriro.freemusic.main;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melriro.freemusic.R;
import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.db.entity.History;
import com.melriro.freemusic.dialog.BottomMoreDialog;
import com.melriro.freemusic.module.MusicBean;
import com.melriro.freemusic.player.PlayQueue;
import com.melriro.freemusic.player.YTService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The played songs, latest first. A tap plays the song with the whole list queued, the heart keeps
 * it in "favorites ♥", and the more sheet can delete it from the history. FavActivity shows a
 * playlist the same way through the three methods it overrides.
 */
public class RecentlyPlayActivity extends BaseActivity implements BottomMoreDialog.DeleteListener {
    /**
     * ButterKnife.bind in onCreate fills these three fields; until then they are null.
     */
    @BindView(R.id.play_recently_toolbar)
    Toolbar playRecentlyToolbar;
    @BindView(R.id.play_recently_recyvle)
    RecyclerView playRecentlyRecyvle;
    @BindView(R.id.activity_recently_play)
    LinearLayout activityRecentlyPlay;

    /**
     * Read by the adapter and handed whole to the play queue. loadSongs refills it in place.
     */
    private List<MusicBean> songs = new ArrayList<>();
    private SongAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_play);
        // Must follow setContentView and come before any bound field is used below.
        ButterKnife.bind(this);
        setUpToolbar(playRecentlyToolbar, getScreenTitle());
        playRecentlyRecyvle.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SongAdapter();
        // The adapter starts empty; the first fill comes from onResume, which runs after onCreate.
        playRecentlyRecyvle.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so songs played or loved meanwhile show.
        loadSongs();
    }

    protected String getScreenTitle() {
        return getString(R.string.recently_played);
    }

    /**
     * The name BottomMoreDialog deletes from: the history here.
     */
    protected String getPlaylistName() {
        // A fixed name rather than a playlist's, given to BottomMoreDialog as the place to delete
        // from.
        return "HISTORY_VIDEO";
    }

    protected List<MusicBean> readSongs() {
        List<String> videoIds = new ArrayList<>();
        // History holds one row per video id, so each song appears at most once.
        for (History history : DBHelper.getAllHistory()) {
            videoIds.add(history.getVideoId());
        }
        // A replayed song is stored again as the last row, so reversing puts the latest first.
        Collections.reverse(videoIds);
        // The ids are looked up in the video cache to build the rows shown.
        return DBHelper.getVideoCache(videoIds);
    }

    private void loadSongs() {
        // Clearing first makes a reload replace the list rather than add to it.
        songs.clear();
        songs.addAll(readSongs());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemDeleted() {
        loadSongs();
    }

    private class SongAdapter extends RecyclerView.Adapter<SongViewHolder> {

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the top_item layout; the holder finds each of its parts by id.
            View view = LayoutInflater.from(RecentlyPlayActivity.this).inflate(R.layout.top_item, parent, false);
            return new SongViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SongViewHolder holder, int position) {
            holder.bindSong(position);
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }
    }

    private class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView rankView;
        ImageView albumImage;
        TextView durationView;
        TextView titleView;
        TextView channelView;
        TextView viewsView;
        CheckBox loveCheckBox;
        MusicBean song;

        SongViewHolder(View itemView) {
            super(itemView);
            rankView = (TextView) itemView.findViewById(R.id.rank_tv);
            albumImage = (ImageView) itemView.findViewById(R.id.img_ablum);
            durationView = (TextView) itemView.findViewById(R.id.duration_tv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            channelView = (TextView) itemView.findViewById(R.id.channel_tv);
            viewsView = (TextView) itemView.findViewById(R.id.views_tv);
            loveCheckBox = (CheckBox) itemView.findViewById(R.id.love_cb);
            RelativeLayout albumLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ablum);
            LinearLayout infoLayout = (LinearLayout) itemView.findViewById(R.id.ll_info_tv);
            ImageView moreButton = (ImageView) itemView.findViewById(R.id.more_iv);

            // The art, the text, the more button and the heart share one listener, and onClick
            // tells them apart by view id.
            albumLayout.setOnClickListener(this);
            infoLayout.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            loveCheckBox.setOnClickListener(this);
        }

        void bindSong(int position) {
            song = songs.get(position);
            // The rank is the 1-based position, so position 0 shows "1".
            rankView.setText("" + (position + 1));
            // No image is requested for a null or "Unknown" thumbnail.
            if (song.getThumbnails() != null && !song.getThumbnails().equals("Unknown")) {
                Glide.with(RecentlyPlayActivity.this).load(Uri.parse(song.getThumbnails())).into(albumImage);
            }
            durationView.setText(song.getDuration());
            titleView.setText(song.getTitle());
            channelView.setText(song.getChannelTitle());
            // For example, a count of "1200" shows as "1200  Views", with two spaces.
            viewsView.setText(song.getViewCount() + "  " + "Views");
            // The heart's state is read from the database on every bind rather than kept on the
            // holder.
            loveCheckBox.setChecked(DBHelper.isFavorite(song.getVideoId()));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.love_cb:
                    // The CheckBox has already toggled when its click listener runs, so isChecked
                    // is the new state. Checked adds the song to favorites and caches its details
                    // so a favorites list can build the row. Unchecked removes only the playlist
                    // entry and leaves the cache as it is.
                    if (loveCheckBox.isChecked()) {
                        DBHelper.saveToPlaylist(song.getVideoId(), "favorites \u2665");
                        DBHelper.saveVideoCache(song);
                    } else {
                        DBHelper.deleteFromPlaylist(song.getVideoId(), "favorites \u2665");
                    }
                    break;
                case R.id.more_iv:
                    // getPlaylistName tells the sheet where to delete from: the history here, or
                    // the playlist when FavActivity overrides it.
                    BottomMoreDialog.newInstanceWithPlaylist(song, true, getPlaylistName())
                            .show(getSupportFragmentManager(), "dialog");
                    break;
                default:
                    // The art or text area plays the song: the whole shown list is queued together
                    // with this song, then the service is asked to play it.
                    PlayQueue.getInstance().replaceQueue(songs, song);
                    YTService.playMusic(RecentlyPlayActivity.this, song);
                    break;
            }
        }
    }
}
