/*
 * Shows a one-line list of genres in the recently-played layout. Each row's text comes from
 * R.array.main_genre_names, and a tap starts PlaylistActivity with the genre id at the same index
 * and that name as the title. The two arrays are matched only by position, so genreNames needs at
 * least genreIds.length entries or bind throws ArrayIndexOutOfBoundsException.
 */
package com.melriro.freemusic.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriro.freemusic.R;

/**
 * Every genre of the discover page, by name; a tap opens that genre's playlist.
 */
public class GenresListActivity extends BaseActivity {

    /**
     * The discover page's genre tiles, then its genre grid, in their order there; the names in
     * R.array.main_genre_names follow the same order.
     */
    private static final String[] genreIds = {
            "FL9w7bjqMW4",
            "MVT64dE1aT4",
            "YNV3llKWW8Q",
            "l3TWYVF-BWc",
            "K-heSQmydtE",
            "4KJpXriYC9A",
            "OpIQNxiKJoE",
            "0e5Bbu4ZGdw"
    };
    /**
     * Filled in onCreate before the adapter is attached, so it is set before any row is bound.
     */
    private String[] genreNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the recently-played layout, so the toolbar and the list are found by that
        // layout's ids.
        setContentView(R.layout.activity_recently_play);
        setUpToolbar((Toolbar) findViewById(R.id.play_recently_toolbar), getString(R.string.genres));
        genreNames = getResources().getStringArray(R.array.main_genre_names);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.play_recently_recyvle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new GenreAdapter());
    }

    private class GenreAdapter extends RecyclerView.Adapter<GenreViewHolder> {

        @Override
        public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of simple_list_item_1 is a TextView, which the holder casts itemView to.
            View view = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            return new GenreViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GenreViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // The row count follows genreIds, not genreNames.
            return genreIds.length;
        }
    }

    private class GenreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        /**
         * Updated on every bind, so after recycling a tap opens the genre the row shows at that
         * moment.
         */
        int position;

        GenreViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            this.position = position;
            nameView.setText(genreNames[position]);
        }

        @Override
        public void onClick(View v) {
            // The id goes to PlaylistActivity as a playlist id and the name as its toolbar title.
            PlaylistActivity.start(GenresListActivity.this, genreIds[position], genreNames[position]);
        }
    }
}
