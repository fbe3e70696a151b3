/*
 * Stand-in for ActiveAndroid (not served): the body of a Select or Delete. where() clauses are
 * joined with AND and their args bound as parameters. execute() returns the rows of a Select as
 * Model instances (no-arg constructor, fields set by Model.loadFromCursor), or runs the Delete and
 * returns null; executeSingle() returns the first row of a Select, or null.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mSelect;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArguments = new ArrayList<>();

    From(Class<? extends Model> type, boolean select) {
        mType = type;
        mSelect = select;
    }

    public From where(String clause, Object... args) {
        mWhere.append(mWhere.length() > 0 ? " AND (" : "(").append(clause).append(')');
        for (Object arg : args) {
            mArguments.add(String.valueOf(arg));
        }
        return this;
    }

    public <T extends Model> List<T> execute() {
        String table = TableInfo.get(mType).getTableName();
        String where = mWhere.length() > 0 ? " WHERE " + mWhere : "";
        if (!mSelect) {
            ActiveAndroid.getDatabase().execSQL("DELETE FROM " + table + where, mArguments.toArray());
            return null;
        }
        return query("SELECT * FROM " + table + where);
    }

    public <T extends Model> T executeSingle() {
        String table = TableInfo.get(mType).getTableName();
        String where = mWhere.length() > 0 ? " WHERE " + mWhere : "";
        List<T> rows = query("SELECT * FROM " + table + where + " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String sql) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, mArguments.toArray(new String[0]));
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                // New instance per row; the library reuses the cached instance of an already
                // loaded Id.
                Model row = constructor.newInstance();
                row.loadFromCursor(cursor);
                rows.add((T) row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
