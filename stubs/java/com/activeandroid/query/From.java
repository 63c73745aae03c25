// Stand-in for ActiveAndroid's com.activeandroid.query.From (the ORM fork the code uses, which no
// registry serves): a small working replacement on Android's SQLite. Values reach SQL as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.content.ContentProvider;

import java.util.ArrayList;
import java.util.List;

/** The table and where clauses of a select or delete. Several where calls are joined with AND. */
public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<String>();

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause) {
        if (clause != null && !clause.trim().isEmpty()) {
            if (mWhere.length() > 0) {
                mWhere.append(" AND ");
            }
            mWhere.append('(').append(clause).append(')');
        }
        return this;
    }

    public From where(String clause, Object... args) {
        where(clause);
        if (args != null) {
            for (Object arg : args) {
                mArgs.add(TableInfo.toArg(arg));
            }
        }
        return this;
    }

    /** Select: the matching rows. Delete: removes them and returns null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        TableInfo table = TableInfo.of(mType);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mDelete) {
            db.delete('"' + table.getName() + '"', whereOrNull(), args());
            ContentProvider.notifyChange(mType, null);
            return null;
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = query(db, table, null);
        try {
            while (cursor.moveToNext()) {
                // Each row gives a new object on every query; ActiveAndroid first looks the id up
                // in its entity cache and returns the object held there, so two of its queries can
                // yield the same instance.
                T row = (T) newInstance();
                row.loadFromCursor(cursor);
                result.add(row);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The first matching row, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        TableInfo table = TableInfo.of(mType);
        Cursor cursor = query(ActiveAndroid.getDatabase(), table, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T row = (T) newInstance();
            row.loadFromCursor(cursor);
            return row;
        } finally {
            cursor.close();
        }
    }

    public boolean exists() {
        TableInfo table = TableInfo.of(mType);
        Cursor cursor = query(ActiveAndroid.getDatabase(), table, "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private Cursor query(SQLiteDatabase db, TableInfo table, String limit) {
        return db.query('"' + table.getName() + '"', null, whereOrNull(), args(), null, null, null, limit);
    }

    private String whereOrNull() {
        return mWhere.length() == 0 ? null : mWhere.toString();
    }

    private String[] args() {
        return mArgs.isEmpty() ? null : mArgs.toArray(new String[mArgs.size()]);
    }

    private Model newInstance() {
        try {
            return mType.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
