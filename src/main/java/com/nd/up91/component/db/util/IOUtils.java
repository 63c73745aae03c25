/*
 * Closes a database cursor, ignoring a null cursor and swallowing any error the close throws.
 */
package com.nd.up91.component.db.util;

import android.database.Cursor;

public class IOUtils {

    private IOUtils() {
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
