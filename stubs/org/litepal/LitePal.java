// Stands in for LitePal (org.litepal), which no registry serves: a small working replacement over
// Android's SQLite, written from what this app calls.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the application context and opens the database every DataSupport model is stored in.
 * Tables are not made here: each model class makes its own table the first time it is used.
 */
public class LitePal {

    /**
     * File name of the database that holds the model tables.
     */
    public static final String DATABASE_NAME = "litepal.db";

    private static Context context;
    private static SQLiteOpenHelper helper;

    /**
     * Keeps the application context; the database is opened on the first query. A database opened
     * for an earlier context is closed.
     */
    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * Returns the writable database, opening it on first use.
     *
     * @throws IllegalStateException when initialize was never called
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
