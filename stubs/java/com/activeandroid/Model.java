// Stand-in for ActiveAndroid's com.activeandroid.Model (the ORM fork the code uses, which no registry
// serves): a small working replacement on Android's SQLite.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.content.ContentProvider;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A row of the table made from the subclass's @Column fields. The row id is kept in a transient
 * field and read through an ignored getter, so Gson and Jackson see only the subclass's fields.
 */
public abstract class Model {

    private transient Long mId;

    public Model() {
    }

    @JsonIgnore
    public final Long getId() {
        return mId;
    }

    /** Inserts the row, or updates it when it has an id (inserting it again under that id if it was deleted). */
    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        TableInfo table = TableInfo.of(getClass());
        android.content.ContentValues values = table.toValues(this);
        if (mId != null) {
            int updated = db.update(TableInfo.quote(table.getName()), values, TableInfo.quote(TableInfo.ID_COLUMN) + " = ?",
                    new String[]{String.valueOf(mId)});
            if (updated == 0) {
                values.put(TableInfo.ID_COLUMN, mId);
                db.insertOrThrow(TableInfo.quote(table.getName()), null, values);
            }
        } else {
            mId = db.insertOrThrow(TableInfo.quote(table.getName()), null, values);
        }
        ContentProvider.notifyChange(getClass(), mId);
        return mId;
    }

    /** Deletes the row; the object keeps its id, so a later save writes the row back. */
    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo table = TableInfo.of(getClass());
        ActiveAndroid.getDatabase().delete(TableInfo.quote(table.getName()), TableInfo.quote(TableInfo.ID_COLUMN) + " = ?",
                new String[]{String.valueOf(mId)});
        ContentProvider.notifyChange(getClass(), mId);
    }

    /** Fills the fields whose columns the cursor holds, and the id. */
    public final void loadFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(TableInfo.ID_COLUMN);
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        TableInfo.of(getClass()).load(this, cursor);
    }
}
