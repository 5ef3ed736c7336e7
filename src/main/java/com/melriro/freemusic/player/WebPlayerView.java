/*
 * Owns the WebView that hosts the YouTube player page and sets it up once at construction:
 * JavaScript on, the bridge object registered, then the page loaded. Callers steer playback by
 * passing javascript: URLs to loadUrl, attach the view through getWebView, and call destroy when
 * done.
 */
package com.melriro.freemusic.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melriro.freemusic.main.AppContext;

public class WebPlayerView {

    private WebView webView;

    public WebPlayerView(Context context) {
        // Built on the application context so the WebView does not keep an activity alive after it
        // closes.
        webView = new WebView(context.getApplicationContext());
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // From API 19 on, this lets Chrome DevTools inspect the player page, in debuggable builds
        // only.
        if (Build.VERSION.SDK_INT >= 19
                && (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //WebView硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new WebChromeClient());
        // Lets the page start playback from script calls such as loadVideoById without a user tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        //API 22 及以上使用固定的桌面浏览器用户代理，之下使用系统默认用户代理
        if (Build.VERSION.SDK_INT >= 22) {
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.2; Win64; x64; rv:21.0.0) Gecko/20121011 Firefox/21.0.0");
        } else {
            String userAgent = WebSettings.getDefaultUserAgent(AppContext.getContext());
            webView.getSettings().setUserAgentString(userAgent);
        }
        // Registered before the page load below, since injected objects appear only in pages
        // loaded after this call; the name must match javascriptInterface in the page script.
        webView.addJavascriptInterface(new JavaScriptBridge(), "javascriptInterface");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebPlayer", "onPageFinished: ");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("WebPlayer", "onReceivedError: --->" + description);
            }
        });
        // Loads the inline HTML as if it came from the youtube.com base URL, so the page origin
        // and any relative links resolve there.
        webView.loadDataWithBaseURL("https://www.youtube.com/player_api", PlayerPage.getPlayerHtml(), "text/html", "UTF-8", null);
    }

    /**
     * Expects a full javascript: URL such as those built by PlayerScripts.
     */
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void destroy() {
        if (webView != null) {
            // Detached from its parent first so the WebView is out of the view tree before it is
            // destroyed.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public WebView getWebView() {
        return webView;
    }
}
