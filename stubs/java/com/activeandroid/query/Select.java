// Stand-in for ActiveAndroid's com.activeandroid.query.Select (the ORM fork the code uses, which no
// registry serves): a small working replacement on Android's SQLite.
package com.activeandroid.query;

import com.activeandroid.Model;

/** Starts a query: {@code new Select().from(Type.class).where(...).execute()}. */
public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
