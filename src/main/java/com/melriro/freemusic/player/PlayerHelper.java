/*
 * Wraps one BroadcastReceiver that reposts two system broadcasts on the default EventBus, so
 * subscribers need no Android receiver of their own. The receiver is held in a field between init
 * and release, and release does nothing when none is held.
 */
package com.melriro.freemusic.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melriro.freemusic.model.Flag;
import com.melriro.freemusic.model.Label;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns screen off into a Flag event and the home and recent-apps keys into Label("HOME") and
 * Label("RECENT") events. init registers the receiver and release unregisters it, so each init
 * needs one release.
 */
public class PlayerHelper {
    /**
     * These are the extra key and the two values sent with ACTION_CLOSE_SYSTEM_DIALOGS. Any other
     * reason, or a missing one, posts nothing.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private BroadcastReceiver receiver;

    public void init(Context context) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // Screen off always posts Flag(true). No Flag(false) is posted, because screen
                    // on is not listened for.
                    EventBus.getDefault().post(new Flag(true));
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    // The constant comes first in equals, so a null reason compares false instead
                    // of throwing.
                    if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                        EventBus.getDefault().post(new Label("HOME"));
                    } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                        EventBus.getDefault().post(new Label("RECENT"));
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // release must get this same Context, because the receiver is registered on it.
        context.registerReceiver(receiver, filter);
    }

    public void release(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // The field is cleared so a second release is a no-op instead of unregistering a
            // receiver already removed.
            receiver = null;
        }
    }
}
