/*
 * Runs on the thread it was created on, the main thread in setupListeners. For message 1 from
 * loadSuggestions, it installs the fragment's newest suggestion adapter if the fragment is still
 * attached.
 */
package com.melriro.freemusic.fragment;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
    SearchFragment fragment;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 1:
                if (fragment.getActivity() != null) {
                    if(fragment.suggestAdapter!=null){
                        fragment.searchEdit.setAdapter(fragment.suggestAdapter);
                        fragment.suggestAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
