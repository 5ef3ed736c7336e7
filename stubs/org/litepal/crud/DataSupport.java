// Stands in for LitePal (org.litepal), which no registry serves: a small working replacement over
// Android's SQLite, written from what this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class of a stored model. Each subclass is one table named after the class; its non-static,
 * non-transient fields of simple types (String, the primitives and their boxes) are the columns,
 * and the table has an "id" primary key. A model field named id is kept equal to that key. The
 * table is created on first use and columns added later to the class are added to the table.
 * Conditions are a where clause followed by the values of its ? marks, bound as arguments.
 */
public class DataSupport {

    private static final String ID = "id";

    private static SQLiteDatabase checkedDatabase;
    private static final Set<String> checkedTables = new HashSet<>();

    /**
     * Row id once this object is stored, 0 before.
     */
    private long baseObjId;

    /**
     * Inserts this object as a new row, or updates its row when it is stored already.
     *
     * @return true when a row was written
     */
    public synchronized boolean save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = toValues(this);
        if (isSaved()) {
            return db.update(tableName(getClass()), values, ID + " = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long rowId = db.insert(tableName(getClass()), null, values);
        if (rowId == -1) {
            return false;
        }
        assignId(this, rowId);
        return true;
    }

    private boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Returns the rows with the given ids, or every row when no id is given, in id order.
     */
    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null, ID, null);
        }
        StringBuilder clause = new StringBuilder(ID + " IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            clause.append(i == 0 ? "?" : ", ?");
            args[i] = String.valueOf(ids[i]);
        }
        clause.append(")");
        return query(modelClass, clause.toString(), args, ID, null);
    }

    /**
     * Starts a query limited by a where clause and the values of its ? marks.
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /**
     * Deletes the rows that match the conditions, or every row when none are given.
     *
     * @return the number of rows deleted
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(tableName(modelClass), clause(conditions), arguments(conditions));
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String selection, String[] args,
                                          String orderBy, String limit) {
        Cursor cursor = database(modelClass).query(tableName(modelClass), null, selection, args,
                null, null, orderBy, limit);
        List<T> rows = new ArrayList<>();
        try {
            Map<String, Field> columns = columns(modelClass);
            while (cursor.moveToNext()) {
                T row = newInstance(modelClass);
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    int index = cursor.getColumnIndex(column.getKey());
                    if (index != -1 && !cursor.isNull(index)) {
                        readField(column.getValue(), row, cursor, index);
                    }
                }
                assignId(row, cursor.getLong(cursor.getColumnIndex(ID)));
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] arguments(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /**
     * Returns the database with the model's table in place: created when missing, and given any
     * column its class has gained since.
     */
    static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != checkedDatabase) {
            checkedDatabase = db;
            checkedTables.clear();
        }
        String table = tableName(modelClass);
        if (checkedTables.add(table)) {
            Map<String, Field> columns = columns(modelClass);
            StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                create.append(", ").append(column.getKey()).append(' ')
                        .append(sqlType(column.getValue().getType()));
            }
            db.execSQL(create.append(")").toString());

            Set<String> existing = new HashSet<>();
            Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                while (info.moveToNext()) {
                    existing.add(info.getString(info.getColumnIndex("name")).toLowerCase());
                }
            } finally {
                info.close();
            }
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                if (!existing.contains(column.getKey().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column.getKey() + " "
                            + sqlType(column.getValue().getType()));
                }
            }
        }
        return db;
    }

    /**
     * The stored fields of a model class and its superclasses below DataSupport, by column name.
     * A field named id is left out: it mirrors the id column.
     */
    private static Map<String, Field> columns(Class<?> modelClass) {
        Map<String, Field> columns = new LinkedHashMap<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || sqlType(field.getType()) == null
                        || ID.equalsIgnoreCase(field.getName())
                        || columns.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                columns.put(field.getName(), field);
            }
        }
        return columns;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : columns(model.getClass()).entrySet()) {
                Object value = column.getValue().get(model);
                String name = column.getKey();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void readField(Field field, Object row, Cursor cursor, int index) {
        Class<?> type = field.getType();
        try {
            if (type == String.class) {
                field.set(row, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(row, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(row, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(row, cursor.getShort(index));
            } else if (type == byte.class || type == Byte.class) {
                field.set(row, (byte) cursor.getInt(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(row, cursor.getInt(index) != 0);
            } else if (type == double.class || type == Double.class) {
                field.set(row, cursor.getDouble(index));
            } else if (type == float.class || type == Float.class) {
                field.set(row, cursor.getFloat(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the row id, and the model's own id field when it has one.
     */
    private static void assignId(Object model, long rowId) {
        ((DataSupport) model).baseObjId = rowId;
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!ID.equalsIgnoreCase(field.getName()) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(model, (int) rowId);
                    } else if (field.getType() == long.class || field.getType() == Long.class) {
                        field.set(model, rowId);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a constructor without arguments", e);
        }
    }
}
