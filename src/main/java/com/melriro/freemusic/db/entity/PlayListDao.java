/*
 * Maps PlayList entities to the PLAY_LIST table, whose only column, NAME, is a TEXT primary key,
 * so a playlist is identified by its name alone. The name is bound at index 1 on writes and read
 * from offset + 0 on reads. The key returned after insert is the name already on the entity rather
 * than a generated row id. load and deleteByKey therefore take the playlist name, which is how
 * DBHelper checks for and removes playlists.
 */
package com.melriro.freemusic.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class PlayListDao extends AbstractDao<PlayList, String> {

    public static final String TABLENAME = "PLAY_LIST";

    public static class Properties {
        /**
         * This is the only property and also the key. Its ordinal 0 sets both the bind index and
         * the cursor column.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
    }


    public PlayListDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public PlayListDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL on the key means a playlist cannot be stored without a name.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_LIST\" (" +
                "\"NAME\" TEXT PRIMARY KEY NOT NULL );");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayList entity) {
        // A null name stays unbound after clearBindings and would be inserted as NULL, which the
        // key constraint refuses.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayList entity) {
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PlayList readEntity(Cursor cursor, int offset) {
        PlayList entity = new PlayList(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayList entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    /**
     * rowId is ignored; the identity scope keys the entity by its name.
     */
    @Override
    protected final String updateKeyAfterInsert(PlayList entity, long rowId) {
        return entity.getName();
    }

    @Override
    public String getKey(PlayList entity) {
        if (entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayList entity) {
        return entity.getName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
