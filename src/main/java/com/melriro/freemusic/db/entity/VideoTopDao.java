/*
 * Maps VideoTop objects to the VIDEO_TOP table through greenDAO's AbstractDao, keyed by the video
 * id string. createTable and dropTable manage the schema. bindValues copies the seven fields into
 * a prepared statement, and readKey and the two readEntity methods turn a cursor row back into a
 * key or an entity. All of them share one column order: property ordinal n is cursor position
 * offset + n and statement parameter n + 1, so the title is ordinal 1, position offset + 1 and
 * parameter 2. The caller supplies the key rather than SQLite, so a repeated plain insert of the
 * same video id violates the primary key.
 */
package com.melriro.freemusic.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "VIDEO_TOP".
*/
public class VideoTopDao extends AbstractDao<VideoTop, String> {

    public static final String TABLENAME = "VIDEO_TOP";

    /**
     * Properties of entity VideoTop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument true marks this as the primary key; ordinal 0 must line up with
         * offset + 0 in readKey and parameter 1 in bindValues.
         */
        public final static Property MVideoId = new Property(0, String.class, "mVideoId", true, "M_VIDEO_ID");
        public final static Property MTitle = new Property(1, String.class, "mTitle", false, "M_TITLE");
        public final static Property MThumbnails = new Property(2, String.class, "mThumbnails", false, "M_THUMBNAILS");
        public final static Property MChannelTitle = new Property(3, String.class, "mChannelTitle", false, "M_CHANNEL_TITLE");
        public final static Property MDuration = new Property(4, String.class, "mDuration", false, "M_DURATION");
        public final static Property MViewCount = new Property(5, String.class, "mViewCount", false, "M_VIEW_COUNT");
        public final static Property MPlaylistId = new Property(6, String.class, "mPlaylistId", false, "M_PLAYLIST_ID");
    }

    public VideoTopDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public VideoTopDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The TEXT NOT NULL key is not a row id alias, so SQLite supplies no value for it; each
        // entity needs its video id set before insert.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_TOP\" (" +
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_TOP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoTop entity) {
        // The statement is reused between entities; clearing first makes a null field go in as
        // NULL rather than keeping the earlier entity's value at that index.
        stmt.clearBindings();
 
        String mVideoId = entity.getMVideoId();
        // When the id is null nothing is bound, so NULL reaches the NOT NULL key column and the
        // insert fails.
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
            // Playlist id is ordinal 6 and so parameter 7; a new column needs matching positions
            // here, in the other bindValues, in both readEntity methods and in createTable.
            stmt.bindString(7, mPlaylistId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoTop entity) {
        // Same binding as the DatabaseStatement variant, for Android's SQLiteStatement type; both
        // must be kept identical.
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
        // With offset 4, the video id comes from column 4, and readEntity would take the playlist
        // id from column 10.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoTop readEntity(Cursor cursor, int offset) {
        VideoTop entity = new VideoTop(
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
    public void readEntity(Cursor cursor, VideoTop entity, int offset) {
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
    protected final String updateKeyAfterInsert(VideoTop entity, long rowId) {
        // rowId is ignored because the key is the text video id already held by the entity, so
        // nothing is written back.
        return entity.getMVideoId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(VideoTop entity) {
        if(entity != null) {
            return entity.getMVideoId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VideoTop entity) {
        // Dereferences entity directly, so unlike getKey it needs a non-null argument.
        return entity.getMVideoId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
