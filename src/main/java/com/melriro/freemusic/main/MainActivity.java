package com.melriro.freemusic.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.melriro.freemusic.R;
import com.melriro.freemusic.fragment.DiscoverFragment;
import com.melriro.freemusic.fragment.MyFragment;
import com.melriro.freemusic.fragment.SearchFragment;
import com.melriro.freemusic.fragment.TopListFragment;

/**
 * The main screen: a toolbar in an app bar over four pages with tabs, the regional chart first,
 * then discover, search and my music. The pager hands each page setUserVisibleHint as it is shown.
 */
public class MainActivity extends BaseActivity {
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appBarLayout = (AppBarLayout) findViewById(R.id.main_app_bar);
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        viewPager = (ViewPager) findViewById(R.id.main_pager);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // All four pages stay alive, so a search keeps its results while another page is shown.
        viewPager.setOffscreenPageLimit(3);
        ((TabLayout) findViewById(R.id.main_tabs)).setupWithViewPager(viewPager);
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Back to the first page, the chart.
     */
    public void showMainPage() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Undoes what the search page does to the app bar while it shows results: the toolbar stops
     * scrolling with the list and the app bar is shown in full again.
     */
    public void onFragmentVisible() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        params.setScrollFlags(0);
        toolbar.setLayoutParams(params);
        appBarLayout.setExpanded(true, true);
    }

    public void onTopListShown() {
        onFragmentVisible();
    }

    @Override
    public void onBackPressed() {
        // The search page takes the back press first while it shows results.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchFragment && ((SearchFragment) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_action_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            case R.id.main_action_setting:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {
        private final int[] titles = {R.string.main_tab_top, R.string.main_tab_discover,
                R.string.tap_search, R.string.main_tab_my};

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // An empty playlist id makes the page show the regional chart.
                    return TopListFragment.newInstance("");
                case 1:
                    return new DiscoverFragment();
                case 2:
                    return new SearchFragment();
                default:
                    return new MyFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
