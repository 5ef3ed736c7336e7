/*
 * Shows a dialog that lists the saved playlists so one track can be added to one of them. The
 * track comes in as a Parcelable argument under "video". onCreateView reads it together with the
 * playlist list from DBHelper and keeps both in fields, which the inner adapter and view holders
 * then read. The adapter sizes itself from playlists, and each holder binds one entry. Tapping a
 * row stores the track's video id under that playlist's name, caches the track, and dismisses the
 * dialog.
 */
package com.melriro.freemusic.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melriro.freemusic.R;
import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.db.entity.PlayList;
import com.melriro.freemusic.module.MusicBean;

import java.util.Collections;
import java.util.List;

public class AddToPlaylistDialog extends DialogFragment {

    /**
     * Assigned in onCreateView and read by PlaylistAdapter and PlaylistViewHolder, so it must be
     * set before the adapter is attached, or getItemCount would dereference null.
     */
    List<PlayList> playlists;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.rv_playlist)
    RecyclerView mRvPlaylist;

    /**
     * The track being added, taken from the arguments; PlaylistViewHolder.onClick reads it when a
     * row is tapped.
     */
    MusicBean music;
    Unbinder unbinder;

    /**
     * The track is put in the arguments bundle rather than a field, so getArguments() still
     * returns it when onCreateView runs.
     */
    public static AddToPlaylistDialog newInstance(MusicBean music) {

        Bundle args = new Bundle();
        args.putParcelable("video", music);

        AddToPlaylistDialog fragment = new AddToPlaylistDialog();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_to_playlist, container, false);
        unbinder = ButterKnife.bind(this, view);

        music = getArguments().getParcelable("video");

        playlists = DBHelper.getAllPlaylist();
        // keep the favorites playlist first
        for (int i = 0; i < playlists.size(); i++){
            if ("favorites \u2665".equals(playlists.get(i).getName())){
                // Swapping rather than removing and inserting moves the former first entry to
                // where favorites was, so [A, B, fav, C] becomes [fav, B, A, C]. Only the first
                // match is moved, and with no match or an empty list the order is unchanged.
                Collections.swap(playlists, i, 0);
                break;
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvPlaylist.setLayoutManager(layoutManager);
        // The adapter is created after the list is reordered, so the first row bound is the
        // favorites playlist whenever one exists.
        PlaylistAdapter adapter = new PlaylistAdapter();
        mRvPlaylist.setAdapter(adapter);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields; the unbinder throws if unbind is called a second time.
        unbinder.unbind();
    }

    /**
     * One playlist row. Its playlist field is replaced on every bind, so a recycled holder acts on
     * the row it currently shows.
     */
    private class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        LinearLayout itemLayout;
        ImageView coverView;
        TextView nameView;
        ImageView arrowView;

        PlayList playlist;

        public PlaylistViewHolder(View itemView) {
            super(itemView);

            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);

            // The arrow image is hidden on every row this dialog shows.
            arrowView.setVisibility(View.GONE);
            itemLayout.setOnClickListener(this);

        }

        /**
         * The position indexes the reordered playlists list. The favorites name gets its own cover
         * drawable, and every other playlist gets the generic small cover.
         */
        public void bind(int position){
            playlist = playlists.get(position);
            if ("favorites \u2665".equals(playlist.getName())){
                coverView.setBackgroundResource(R.drawable.ic_favorite_cover);
            } else {
                coverView.setBackgroundResource(R.drawable.ic_small_playlist_cover);
            }
            nameView.setText(playlist.getName());
        }

        @Override
        public void onClick(View v) {
            // The entry is keyed by the track's video id and the playlist name. The whole track is
            // then passed to saveVideoCache.
            DBHelper.saveToPlaylist(music.getVideoId(), playlist.getName());
            DBHelper.saveVideoCache(music);
            getDialog().dismiss();
        }
    }

    private class PlaylistAdapter extends RecyclerView.Adapter<PlaylistViewHolder>{

        @Override
        public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewItem = getActivity().getLayoutInflater().inflate(R.layout.play_list_item, parent, false);
            return new PlaylistViewHolder(viewItem);
        }

        @Override
        public void onBindViewHolder(PlaylistViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return playlists.size();
        }
    }
}
