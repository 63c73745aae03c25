// Stand-in for ActiveAndroid's com.activeandroid.query.Delete (the ORM fork the code uses, which no
// registry serves): a small working replacement on Android's SQLite.
package com.activeandroid.query;

import com.activeandroid.Model;

/** Starts a delete: {@code new Delete().from(Type.class).where(...).execute()}. */
public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
