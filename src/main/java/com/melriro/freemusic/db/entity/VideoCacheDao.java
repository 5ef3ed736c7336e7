/*
 * Maps VideoCache objects to the VIDEO_CACHE table through greenDAO's AbstractDao, keyed by the
 * video id string. createTable and dropTable manage the schema. bindValues copies the seven fields
 * into a prepared statement, and readKey and the two readEntity methods rebuild a key or an entity
 * from a cursor row. Every method relies on one column order: property ordinal n is cursor
 * position offset + n and statement parameter n + 1, so the video id is ordinal 0, position offset
 * and parameter 1. Because the caller supplies the key rather than SQLite, a second plain insert
 * with the same video id violates the primary key.
 */
package com.melriro.freemusic.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "VIDEO_CACHE".
*/
public class VideoCacheDao extends AbstractDao<VideoCache, String> {

    public static final String TABLENAME = "VIDEO_CACHE";

    /**
     * Properties of entity VideoCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument true marks this as the primary key; its ordinal 0 must match offset
         * + 0 in readKey and parameter 1 in bindValues.
         */
        public final static Property MVideoId = new Property(0, String.class, "mVideoId", true, "M_VIDEO_ID");
        public final static Property MTitle = new Property(1, String.class, "mTitle", false, "M_TITLE");
        public final static Property MThumbnails = new Property(2, String.class, "mThumbnails", false, "M_THUMBNAILS");
        public final static Property MChannelTitle = new Property(3, String.class, "mChannelTitle", false, "M_CHANNEL_TITLE");
        public final static Property MDuration = new Property(4, String.class, "mDuration", false, "M_DURATION");
        public final static Property MViewCount = new Property(5, String.class, "mViewCount", false, "M_VIEW_COUNT");
        public final static Property MPlaylistId = new Property(6, String.class, "mPlaylistId", false, "M_PLAYLIST_ID");
    }

    public VideoCacheDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public VideoCacheDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key is TEXT NOT NULL, so unlike an INTEGER PRIMARY KEY SQLite never supplies a
        // value; each row needs its video id before it is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_CACHE\" (" +
                "\"M_VIDEO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: mVideoId
                "\"M_TITLE\" TEXT," + // 1: mTitle
                "\"M_THUMBNAILS\" TEXT," + // 2: mThumbnails
                "\"M_CHANNEL_TITLE\" TEXT," + // 3: mChannelTitle
                "\"M_DURATION\" TEXT," + // 4: mDuration
                "\"M_VIEW_COUNT\" TEXT," + // 5: mViewCount
                "\"M_PLAYLIST_ID\" TEXT);"); // 6: mPlaylistId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CACHE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoCache entity) {
        // The statement is reused; clearing first means a null field goes in as NULL instead of
        // keeping the previous entity's value at that index.
        stmt.clearBindings();
 
        String mVideoId = entity.getMVideoId();
        if (mVideoId != null) {
            // A null id is left unbound and so inserted as NULL, which the NOT NULL constraint
            // rejects.
            stmt.bindString(1, mVideoId);
        }
 
        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(2, mTitle);
        }
 
        String mThumbnails = entity.getMThumbnails();
        if (mThumbnails != null) {
            stmt.bindString(3, mThumbnails);
        }
 
        String mChannelTitle = entity.getMChannelTitle();
        if (mChannelTitle != null) {
            stmt.bindString(4, mChannelTitle);
        }
 
        String mDuration = entity.getMDuration();
        if (mDuration != null) {
            stmt.bindString(5, mDuration);
        }
 
        String mViewCount = entity.getMViewCount();
        if (mViewCount != null) {
            stmt.bindString(6, mViewCount);
        }
 
        String mPlaylistId = entity.getMPlaylistId();
        if (mPlaylistId != null) {
            // Playlist id is ordinal 6 and so parameter 7; a new column needs matching positions
            // here, in the other bindValues, in both readEntity methods and in createTable.
            stmt.bindString(7, mPlaylistId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoCache entity) {
        // Same binding as the DatabaseStatement variant, for Android's SQLiteStatement type; the
        // two must stay identical.
        stmt.clearBindings();
 
        String mVideoId = entity.getMVideoId();
        if (mVideoId != null) {
            stmt.bindString(1, mVideoId);
        }
 
        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(2, mTitle);
        }
 
        String mThumbnails = entity.getMThumbnails();
        if (mThumbnails != null) {
            stmt.bindString(3, mThumbnails);
        }
 
        String mChannelTitle = entity.getMChannelTitle();
        if (mChannelTitle != null) {
            stmt.bindString(4, mChannelTitle);
        }
 
        String mDuration = entity.getMDuration();
        if (mDuration != null) {
            stmt.bindString(5, mDuration);
        }
 
        String mViewCount = entity.getMViewCount();
        if (mViewCount != null) {
            stmt.bindString(6, mViewCount);
        }
 
        String mPlaylistId = entity.getMPlaylistId();
        if (mPlaylistId != null) {
            stmt.bindString(7, mPlaylistId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // With offset 2, the video id comes from column 2, and readEntity would take the playlist
        // id from column 8.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoCache readEntity(Cursor cursor, int offset) {
        VideoCache entity = new VideoCache(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mVideoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mThumbnails
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mChannelTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mDuration
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mViewCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // mPlaylistId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoCache entity, int offset) {
        // Refreshes an existing object in place, overwriting every field, including setting to
        // null any field whose column is now NULL.
        entity.setMVideoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMThumbnails(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMChannelTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMDuration(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMViewCount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMPlaylistId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(VideoCache entity, long rowId) {
        // rowId is ignored: the key is the text video id the entity already holds, so nothing is
        // written back.
        return entity.getMVideoId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(VideoCache entity) {
        if(entity != null) {
            return entity.getMVideoId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VideoCache entity) {
        // Dereferences entity directly, so unlike getKey it needs a non-null entity.
        return entity.getMVideoId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
