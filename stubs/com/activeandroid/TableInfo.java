/*
 * Stand-in for ActiveAndroid (not served): the table of a Model class, read from its @Table and
 * @Column fields (superclass fields included). The first use of a class runs CREATE TABLE IF NOT
 * EXISTS with an "Id INTEGER PRIMARY KEY AUTOINCREMENT" column and one column per field.
 */
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<>();

    private final String mTableName;
    private final List<Field> mFields = new ArrayList<>();

    private TableInfo(Class<? extends Model> type) {
        mTableName = type.getAnnotation(Table.class).name();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    mFields.add(field);
                }
            }
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : mFields) {
            sql.append(", ").append(getColumnName(field)).append(' ').append(sqlType(field.getType()));
        }
        sql.append(')');
        ActiveAndroid.getDatabase().execSQL(sql.toString());
    }

    /** The table of this class, created in the database on first use. */
    public static synchronized TableInfo get(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTables.put(type, info);
        }
        return info;
    }

    /** Forgets the created tables, for a database opened again after dispose. */
    static synchronized void clear() {
        sTables.clear();
    }

    public String getTableName() {
        return mTableName;
    }

    public List<Field> getFields() {
        return mFields;
    }

    public String getColumnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        throw new IllegalArgumentException("Unsupported column type " + type.getName());
    }
}
