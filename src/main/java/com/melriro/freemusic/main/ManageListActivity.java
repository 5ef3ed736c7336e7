/*
 * Lists the playlists from DBHelper.getPlaylist in the recently-played layout and turns a row tap
 * into a delete question. The tapped name waits in pendingName while ConfirmDialog is open, and
 * the answer arrives in onConfirmed. onConfirmed deletes only on yes and then reads the list again
 * from the database. pendingName is cleared after either answer.
 */
package com.melriro.freemusic.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriro.freemusic.R;
import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.db.entity.PlayList;
import com.melriro.freemusic.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the playlists the user made ("favorites ♥" is not among them). A tap asks through
 * ConfirmDialog, and a yes deletes the playlist with its songs.
 */
public class ManageListActivity extends BaseActivity implements ConfirmDialog.ConfirmListener {

    /**
     * The adapter reads this list. It is refilled in place, so the adapter never needs a new
     * reference.
     */
    private List<PlayList> playlists = new ArrayList<>();
    private PlaylistAdapter adapter;
    // The playlist whose deletion is being asked about.
    private String pendingName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_play);
        setUpToolbar((Toolbar) findViewById(R.id.play_recently_toolbar), getString(R.string.manage_playlists));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.play_recently_recyvle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlaylistAdapter();
        recyclerView.setAdapter(adapter);
        // Runs after the adapter exists, because loadPlaylists notifies it.
        loadPlaylists();
    }

    private void loadPlaylists() {
        // Clearing first keeps a reload after a delete from showing rows twice.
        playlists.clear();
        playlists.addAll(DBHelper.getPlaylist());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirmed(boolean isOk) {
        // The null check makes an answer with no remembered tap do nothing.
        if (isOk && pendingName != null) {
            // Deletion is by name, and the list is then read again from the database instead of
            // the row being removed locally.
            DBHelper.deletePlaylist(pendingName);
            loadPlaylists();
        }
        pendingName = null;
    }

    private class PlaylistAdapter extends RecyclerView.Adapter<PlaylistViewHolder> {

        @Override
        public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.play_list_item, parent, false);
            return new PlaylistViewHolder(view);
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

    private class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView coverView;
        TextView nameView;
        PlayList playlist;

        PlaylistViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            // The arrow is hidden because a tap here asks to delete the playlist, not to open it.
            itemView.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
            // Only the ll_item area takes taps; the rest of the row ignores them.
            itemView.findViewById(R.id.ll_item).setOnClickListener(this);
        }

        void bind(int position) {
            // Kept on the holder so onClick names the playlist this row shows now, even after
            // recycling.
            playlist = playlists.get(position);
            coverView.setBackgroundResource(R.drawable.ic_small_playlist_cover);
            nameView.setText(playlist.getName());
        }

        @Override
        public void onClick(View v) {
            // Set before the dialog opens, so onConfirmed knows which playlist the answer is
            // about. A second tap before the first is answered replaces it.
            pendingName = playlist.getName();
            // The content string is formatted with the playlist name, so the question names what
            // will be deleted.
            ConfirmDialog.newInstance(getString(R.string.main_delete_playlist),
                    getString(R.string.main_delete_playlist_content, pendingName))
                    .show(getSupportFragmentManager(), "confirm");
        }
    }
}
