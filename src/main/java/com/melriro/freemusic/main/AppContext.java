package com.melriro.freemusic.main;

import android.app.Application;
import android.content.Context;

import com.melriro.freemusic.db.DBHelper;
import com.melriro.freemusic.db.entity.DaoMaster;
import com.melriro.freemusic.db.entity.DaoSession;

import org.litepal.LitePal;

/**
 * The application: keeps its context, opens the LitePal and greenDAO databases and makes sure
 * the "favorites ♥" playlist exists.
 */
public class AppContext extends Application {
    /**
     * File of the greenDAO database (playlists, history, search records, video cache).
     */
    private static final String DB_NAME = "freemusic.db";

    private static Context context;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
        daoSession = DaoMaster.newDevSession(this, DB_NAME);
        DBHelper.savePlaylist("favorites \u2665");
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The greenDAO session over the app's database.
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
