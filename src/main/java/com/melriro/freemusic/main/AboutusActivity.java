package com.melriro.freemusic.main;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.melriro.freemusic.R;

/**
 * Says what the app is, under a toolbar with a back arrow.
 */
public class AboutusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setUpToolbar((Toolbar) findViewById(R.id.about_toolbar), getString(R.string.about_us));
    }
}
