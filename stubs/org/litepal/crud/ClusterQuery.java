// Stands in for LitePal (org.litepal), which no registry serves: a small working replacement over
// Android's SQLite, written from what this app calls.
package org.litepal.crud;

import android.database.Cursor;

import java.util.List;

/**
 * A query made by DataSupport.where: a where clause followed by the values of its ? marks.
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * Returns the matching rows in id order.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, DataSupport.clause(conditions),
                DataSupport.arguments(conditions), "id", null);
    }

    /**
     * Returns the first matching row, or null.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = DataSupport.query(modelClass, DataSupport.clause(conditions),
                DataSupport.arguments(conditions), "id", "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count(Class<?> modelClass) {
        String clause = DataSupport.clause(conditions);
        Cursor cursor = DataSupport.database(modelClass).rawQuery("SELECT COUNT(*) FROM "
                + DataSupport.tableName(modelClass) + (clause == null ? "" : " WHERE " + clause),
                DataSupport.arguments(conditions));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
