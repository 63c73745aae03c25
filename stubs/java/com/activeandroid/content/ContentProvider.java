// Stand-in for ActiveAndroid's com.activeandroid.content.ContentProvider (the ORM fork the code uses,
// which no registry serves): serves the model tables to CursorLoaders, under the app's package name.
package com.activeandroid.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.List;

/** content://&lt;package&gt;/&lt;table&gt;[/&lt;id&gt;] for each model table. */
public class ContentProvider extends android.content.ContentProvider {

    @Override
    public boolean onCreate() {
        ActiveAndroid.initialize(getContext(), false);
        return true;
    }

    public static Uri createUri(Class<? extends Model> type, Long id) {
        TableInfo table = TableInfo.of(type);
        Uri.Builder uri = new Uri.Builder().scheme("content").authority(authority()).appendPath(table.getName());
        if (id != null) {
            uri.appendPath(String.valueOf(id));
        }
        return uri.build();
    }

    /** Tells the loaders watching a table that its rows changed. */
    public static void notifyChange(Class<? extends Model> type, Long id) {
        Context context = contextOrNull();
        if (context != null) {
            context.getContentResolver().notifyChange(createUri(type, id), null);
        }
    }

    private static Context contextOrNull() {
        return ActiveAndroid.getContext();
    }

    private static String authority() {
        Context context = contextOrNull();
        if (context == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized");
        }
        return context.getPackageName();
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Only tables whose model class has already passed through TableInfo.of in this process
        // are known, so a uri for a table not yet looked up fails here; ActiveAndroid's provider
        // knows all model tables from startup.
        if (segments.isEmpty() || TableInfo.byName(segments.get(0)) == null) {
            throw new IllegalArgumentException("Unknown table: " + uri);
        }
        return '"' + TableInfo.byName(segments.get(0)).getName() + '"';
    }

    private static String idSelection(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "\"" + TableInfo.ID_COLUMN + "\" = ?";
        return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    /** The row id of an item uri goes first, as a parameter. */
    private static String[] idArgs(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        int extra = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[extra + 1];
        args[0] = String.valueOf(Long.parseLong(uri.getPathSegments().get(1)));
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, extra);
        }
        return args;
    }

    @Override
    public String getType(Uri uri) {
        String kind = uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/";
        return kind + uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        Cursor cursor = db.query(table(uri), projection, idSelection(uri, selection), idArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = ActiveAndroid.getDatabase().insertOrThrow(table(uri), null, values);
        Uri row = uri.buildUpon().appendPath(String.valueOf(id)).build();
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = ActiveAndroid.getDatabase().update(table(uri), values, idSelection(uri, selection), idArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = ActiveAndroid.getDatabase().delete(table(uri), idSelection(uri, selection), idArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
