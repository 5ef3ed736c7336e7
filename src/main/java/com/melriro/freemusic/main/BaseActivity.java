package com.melriro.freemusic.main;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.melriro.freemusic.R;

/**
 * Base of the app's own screens. Screens with a toolbar put it in place of the action bar through
 * setUpToolbar, and its back arrow closes the screen.
 */
public class BaseActivity extends AppCompatActivity {

    protected void setUpToolbar(Toolbar toolbar, String title) {
        toolbar.setNavigationIcon(R.drawable.g1);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
