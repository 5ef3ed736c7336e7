/*
 * Receives calls from the player page's script under the name javascriptInterface and turns each
 * into an EventBus post, so subscribers get player events without touching the WebView. WebView
 * calls these methods on its own background thread, so subscribers choose their thread through
 * ThreadMode.
 */
package com.melriro.freemusic.player;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.melriro.freemusic.model.IntRange;
import com.melriro.freemusic.model.Text;

import org.greenrobot.eventbus.EventBus;

public class JavaScriptBridge {

    @JavascriptInterface
    public void onCurrentTimeChanged(String currentTimeSeconds, String durationSeconds) {
        EventBus.getDefault().post(new IntRange(currentTimeSeconds,durationSeconds));
    }

    @JavascriptInterface
    public void onPlayerStateChanged(String state) {
        // Only the listed states are forwarded, as the same string; any other value, such as 4,
        // posts nothing.
        switch (state) {
            case "-1" :
                EventBus.getDefault().post(new Text("-1"));
                break;
            case "0" :
                EventBus.getDefault().post(new Text("0"));
                break;
            case "1" :
                EventBus.getDefault().post(new Text("1"));
                break;
            case "2" :
                EventBus.getDefault().post(new Text("2"));
                break;
            case "3" :
                EventBus.getDefault().post(new Text("3"));
                break;
            case "5" :
                EventBus.getDefault().post(new Text("5"));
                break;
        }
    }

    @JavascriptInterface
    public void onPlayerError(String errorMessage) {
        // The message is dropped; every error posts the same code.
        EventBus.getDefault().post(new Text("9"));
    }

    @JavascriptInterface
    public void onPlayerReady() {
        Log.d("JavaScriptInterface", "onPlayerReady: ");
        EventBus.getDefault().post(new Text("10"));
    }
}
