/*
 * Replaces stored models of one class that match a where clause. update and updateList run a
 * delete of the matching rows followed by saves inside one ActiveAndroid transaction. If anything
 * throws, the transaction is not marked successful and is rolled back. The static listFromCursor
 * turns cursor rows into models for the loaders.
 */
package com.nd.hy.android.hermes.frame.loader;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Model dao
 *
 * @param <T>
 */
public class ModelDao<T extends Model> {

    private Class<T> mClazz;

    /**
     * A null clause means the query in genFrom covers every row of the table.
     */
    private String   mWhere;

    /**
     * Bound to the ? placeholders in order; if null, the clause is used as written.
     */
    private String[] mWhereArgs;

    public ModelDao(Class<T> clazz) {
        mClazz = clazz;
    }

    public ModelDao(Class<T> clazz, String where) {
        mClazz = clazz;
        mWhere = where;
    }

    public ModelDao(Class<T> clazz, String where, String[] whereArgs) {
        mClazz = clazz;
        mWhere = where;
        mWhereArgs = whereArgs;
    }

    /**
     * The criteria's order clause is not kept, and providerCriteria must not be null.
     */
    public ModelDao(Class<T> clazz, ProviderCriteria providerCriteria) {
        mClazz = clazz;
        mWhere = providerCriteria.getWhereClause();
        mWhereArgs = providerCriteria.getWhereParams();

    }

    public String getWhere() {
        return mWhere;
    }

    public void setWhere(String where) {
        mWhere = where;
    }

    public String[] getWhereArgs() {
        return mWhereArgs;
    }

    public void setWhereArgs(String[] whereArgs) {
        mWhereArgs = whereArgs;
    }

    /**
     * setTransactionSuccessful runs only if doUpdate returns, so any exception rolls back the
     * delete as well as the save.
     */
    public final void update(T data) {
        ActiveAndroid.beginTransaction();

        try {
            doUpdate(data);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

    }

    /**
     * Deletes every matching row, because the offset is 0, and then saves data. Passing null just
     * clears the matching rows.
     */
    private void doUpdate(T data) {
        From from = genFrom(0);
        removeAll(from, 0);
        if (data == null) {
            return;
        }
        data.save();
        Log.e("ModelDao save", data.toString());
    }

    /**
     * Rows before offset in the query result are kept. For example, with 5 matching rows and
     * offset 2, the rows at indices 2, 3 and 4 are deleted, and then every item in dataList is
     * saved.
     */
    public final void updateList(List<T> dataList, int offset) {
        ActiveAndroid.beginTransaction();
        try {
            doUpdateList(dataList, offset);
            ActiveAndroid.setTransactionSuccessful();
        }
        finally {
            ActiveAndroid.endTransaction();
        }

    }

    /**
     * Subclasses that override this still run inside the transaction opened by updateList. A null
     * list only performs the delete.
     */
    protected void doUpdateList(List<T> dataList, int offset) {
        From from = genFrom(offset);
        removeAll(from, offset);
        if (dataList == null) {
            return;
        }
        for (T data : dataList) {
            data.save();
            Log.e("ModelDao", "save " + data.toString());
        }
    }

    private From genFrom(int offset) {
        From from = new Select().from(mClazz);
        if (mWhere != null) {
            if (mWhereArgs == null) {
                from.where(mWhere);
            }
            else {
                // The cast makes the string array itself the varargs array, so each string binds
                // to its own placeholder.
                from.where(mWhere, (Object[]) mWhereArgs);
            }
        }
        return from;
    }

    // deletes every matching row from the given offset on
    private void removeAll(From from, int offset) {
        try {
            // Loads every matching model into memory before any row is deleted.
            List<T> result = from.execute();
            if (result != null) {
                for (int i = offset, size = result.size(); i < size; i++) {
                    result.get(i).delete();
                    Log.e("ModelDao", "remove " + result.get(i).toString());
                }
            }
        }
        catch (SQLException e) {
            Log.e("ModelDao", "removeAll", e);
            // Rethrown so that the enclosing update never reaches setTransactionSuccessful and its
            // changes roll back.
            throw e;
        }
    }

    /**
     * Every row is read, from the first, also of a cursor read before (a loader hands its cursor
     * back when its screen starts again). Rows whose instance cannot be created are logged and
     * skipped.
     */
    public static <T extends Model> List<T> listFromCursor(Cursor cursor, Class<T> clazz) {
        // A null cursor gives null rather than an empty list.
        if (cursor == null) {
            return null;
        }
        List<T> dataList = new ArrayList<T>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            try {
                // Each row gets a new instance, so the model class needs an accessible no-argument
                // constructor.
                T data = clazz.newInstance();
                data.loadFromCursor(cursor);
                dataList.add(data);
            }
            catch (InstantiationException e) {
                HermesLogger.E.print(e);
            }
            catch (IllegalAccessException e) {
                HermesLogger.E.print(e);
            }
        }
        return dataList;
    }

}
