/*
 * Packs the id list and title into the Intent in start. The two overrides read them back from that
 * Intent under the same keys, so a caller that skips start gets no ids and no title.
 */
package com.melriro.freemusic.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melriro.freemusic.fragment.RadioListFragment;

import java.util.ArrayList;

/**
 * Shows the videos of the given ids as one ranked list under the title it was started with.
 */
public class SpotlightOnViewAllActivity extends SingleActivity {
    /**
     * These keys are shared by start and the two readers, so changing the name on one side only
     * makes the reads return null.
     */
    private static final String idsKey = "ids";
    private static final String titleKey = "title";

    public static void start(Context context, ArrayList<String> ids, String title) {
        Intent intent = new Intent(context, SpotlightOnViewAllActivity.class);
        intent.putStringArrayListExtra(idsKey, ids);
        intent.putExtra(titleKey, title);
        context.startActivity(intent);
    }

    @Override
    public String getToolbarTitle() {
        return getIntent().getStringExtra(titleKey);
    }

    @Override
    public Fragment createFragment() {
        ArrayList<String> ids = getIntent().getStringArrayListExtra(idsKey);
        // The list becomes an array in the same order: ids [a, b, c] give {a, b, c}, so the
        // ranking the caller chose is kept.
        return RadioListFragment.newInstance(ids.toArray(new String[ids.size()]));
    }
}
