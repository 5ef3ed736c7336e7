/*
 * Maps PlayListSongs entities to PLAY_LIST_SONGS, one row per song in a playlist, holding the
 * playlist name and video id under a generated Long key. For each column, the property ordinal,
 * the bind index (ordinal + 1) and the cursor column (offset + ordinal) must agree, so reordering
 * columns means changing all three places. A new entity with a null id gets its key from SQLite,
 * and that key is written back after insert. The table has no unique constraint on NAME and
 * VIDEO_ID together, so duplicate rows are kept out only by the checks in DBHelper.
 */
package com.melriro.freemusic.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class PlayListSongsDao extends AbstractDao<PlayListSongs, Long> {

    public static final String TABLENAME = "PLAY_LIST_SONGS";

    public static class Properties {
        /**
         * _id is the key column. NAME and VIDEO_ID are plain columns that queries filter on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property VideoId = new Property(2, String.class, "videoId", false, "VIDEO_ID");
    }


    public PlayListSongsDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public PlayListSongsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. NAME and VIDEO_ID allow
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_LIST_SONGS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VIDEO_ID\" TEXT);"); // 2: videoId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_LIST_SONGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayListSongs entity) {
        stmt.clearBindings();

        // A null id is left unbound, so SQLite assigns the next row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(3, videoId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayListSongs entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(3, videoId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayListSongs readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order: id at offset, name at offset + 1, videoId at offset +
        // 2.
        PlayListSongs entity = new PlayListSongs(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // videoId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayListSongs entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlayListSongs entity, long rowId) {
        // For example, if the insert returns row id 7, the entity's id becomes 7, so a later
        // delete or update of the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayListSongs entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayListSongs entity) {
        // Returns false for an entity not yet inserted, which save uses to choose insert over
        // update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
