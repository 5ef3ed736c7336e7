/*
 * Opens through start, which puts the URL and title into the Intent. onCreate reads both back,
 * sets the toolbar title and loads the URL into the layout's WebView, all in one step.
 */
package com.melriro.freemusic.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.melriro.freemusic.R;

/**
 * Shows one page, such as the help pages in assets, under the title it was started with.
 */
public class WebActivity extends BaseActivity {
    /**
     * These keys are shared by start and onCreate, so both sides must use the same names.
     */
    private static final String urlKey = "url";
    private static final String titleKey = "title";

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(urlKey, url);
        intent.putExtra(titleKey, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; otherwise those calls find
        // no views.
        setContentView(R.layout.activity_web);
        setUpToolbar((Toolbar) findViewById(R.id.web_toolbar), getIntent().getStringExtra(titleKey));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // The page loads with the WebView's default settings, since nothing here changes them.
        webView.loadUrl(getIntent().getStringExtra(urlKey));
    }
}
