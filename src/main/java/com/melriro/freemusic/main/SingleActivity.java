/*
 * Base for screens that show one fragment under a toolbar: subclasses supply the fragment and the
 * title, and onCreate inflates the shared layout, binds the views, sets up the toolbar and adds
 * the fragment. getToolbarTitle is called during onCreate, so subclasses must answer it before any
 * setup of their own.
 */
package com.melriro.freemusic.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melriro.freemusic.R;

public abstract class SingleActivity extends AppCompatActivity {

    @BindView(R.id.setting_toolbar)
    Toolbar mSettingToolbar;
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;

    public abstract Fragment createFragment();

    public abstract String getToolbarTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singel);

        ButterKnife.bind(this);
        mSettingToolbar.setNavigationIcon(R.drawable.g1);
        mSettingToolbar.setTitle(getToolbarTitle());
        setSupportActionBar(mSettingToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the earlier fragment into the
        // container, so a new one is made only when none is found; this avoids two stacked copies.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = createFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
