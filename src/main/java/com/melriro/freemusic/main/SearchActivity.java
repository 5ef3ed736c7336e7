/*
 * Supplies the title and a Search fragment to the single-fragment host, and gives that fragment
 * first say over the back key.
 */
package com.melriro.freemusic.main;

import android.support.v4.app.Fragment;

import com.melriro.freemusic.R;
import com.melriro.freemusic.fragment.Search;

public class SearchActivity extends SingleActivity {

    @Override
    public String getToolbarTitle() {
        return getResources().getString(R.string.tap_search);
    }

    @Override
    public Fragment createFragment() {
        return new Search();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            // The cast relies on the container holding the Search fragment from createFragment;
            // default back runs only when it returns false.
            if (!((Search) fragment).onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

}
