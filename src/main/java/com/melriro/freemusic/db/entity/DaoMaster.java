/*
 * Defines schema version 100 for six entity tables and creates DAO sessions on top of a database.
 * The constructor registers every DAO class with the greenDAO base, which builds the configuration
 * map that newSession hands to each DaoSession. createAllTables, dropAllTables and this
 * registration list the same six DAOs and must be kept in step. OpenHelper creates the tables when
 * a database is first opened, and DevOpenHelper handles an upgrade by dropping and recreating
 * every table, so stored rows are lost. newDevSession chains these: DevOpenHelper opens a writable
 * database, it is wrapped in a DaoMaster, and a session-scoped DaoSession is returned.
 */
package com.melriro.freemusic.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoMaster;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers. A database stored under an older version triggers onUpgrade,
     * which in DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 100;

    /**
     * onCreate passes false, so a plain CREATE TABLE fails if a table already exists instead of
     * silently keeping an old layout.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        HistoryDao.createTable(db, ifNotExists);
        PlayListDao.createTable(db, ifNotExists);
        PlayListSongsDao.createTable(db, ifNotExists);
        SearchRecordDao.createTable(db, ifNotExists);
        VideoCacheDao.createTable(db, ifNotExists);
        VideoTopDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        HistoryDao.dropTable(db, ifExists);
        PlayListDao.dropTable(db, ifExists);
        PlayListSongsDao.dropTable(db, ifExists);
        SearchRecordDao.dropTable(db, ifExists);
        VideoCacheDao.dropTable(db, ifExists);
        VideoTopDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        org.greenrobot.greendao.database.Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(HistoryDao.class);
        registerDaoClass(PlayListDao.class);
        registerDaoClass(PlayListSongsDao.class);
        registerDaoClass(SearchRecordDao.class);
        registerDaoClass(VideoCacheDao.class);
        registerDaoClass(VideoTopDao.class);
    }

    /**
     * Same as newSession(type), using IdentityScopeType.Session.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with IF EXISTS tolerates tables an older schema never had. onCreate then
            // recreates them all without the IF NOT EXISTS guard.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            DaoMaster.createAllTables(db, false);
        }
    }

}
