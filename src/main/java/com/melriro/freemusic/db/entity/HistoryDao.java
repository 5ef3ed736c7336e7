/*
 * Maps History entities to the HISTORY table, whose single TEXT column VIDEO_ID is also its
 * primary key. Writes bind the id at statement index 1 and reads take it from column offset + 0 of
 * the cursor, both matching the property's ordinal 0. Since the key is the video id itself,
 * nothing is generated on insert, and updateKeyAfterInsert just returns the entity's own id. An
 * insertOrReplace with the same id overwrites the existing row instead of adding one.
 */
package com.melriro.freemusic.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class HistoryDao extends AbstractDao<History, String> {

    public static final String TABLENAME = "HISTORY";

    public static class Properties {
        /**
         * Ordinal 0 fixes both the cursor column and the bind index. True marks this column as the
         * primary key used by load and deleteByKey.
         */
        public final static Property VideoId = new Property(0, String.class, "videoId", true, "VIDEO_ID");
    }


    public HistoryDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public HistoryDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (" +
                "\"VIDEO_ID\" TEXT PRIMARY KEY NOT NULL );");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, History entity) {
        // Statements are reused, so old bindings are cleared first. A null id is left unbound and
        // reaches SQLite as NULL, which the NOT NULL key rejects.
        stmt.clearBindings();

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(1, videoId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, History entity) {
        stmt.clearBindings();

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(1, videoId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public History readEntity(Cursor cursor, int offset) {
        History entity = new History(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // videoId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, History entity, int offset) {
        entity.setVideoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(History entity, long rowId) {
        return entity.getVideoId();
    }

    /**
     * This method is null-safe, unlike hasKey below, which dereferences the entity directly.
     */
    @Override
    public String getKey(History entity) {
        if (entity != null) {
            return entity.getVideoId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(History entity) {
        return entity.getVideoId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
