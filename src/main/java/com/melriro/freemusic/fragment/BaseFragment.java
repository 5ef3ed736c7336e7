package com.melriro.freemusic.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the main screen's pages. MainActivity offers each back press to the page shown first.
 */
public class BaseFragment extends Fragment {

    /**
     * Returns true when the page used the back press. The default leaves it to the activity.
     */
    public boolean onBackPressed() {
        return false;
    }
}
