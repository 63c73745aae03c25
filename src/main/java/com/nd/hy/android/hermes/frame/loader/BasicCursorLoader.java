/*
 * Hands the raw Cursor to the listener for the model class's whole provider table, narrowed only
 * by the inherited selection, arguments and sort order. Nothing is converted here, so callers read
 * the columns themselves.
 */
package com.nd.hy.android.hermes.frame.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.activeandroid.Model;
import com.activeandroid.content.ContentProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

/**
 * 用于返回Cursor的Loader
 *
 * @param <T>
 */
public class BasicCursorLoader<T extends Model> extends AbsLoader<Cursor> {

    private Class<T> mClazz;

    public BasicCursorLoader(Class<T> clazz, IUpdateListener<Cursor> listener) {
        super(listener);
        mClazz = clazz;
    }

    public BasicCursorLoader(Class<T> clazz, IUpdateListener<Cursor> listener, ProviderCriteria providerCriteria) {
        super(listener, providerCriteria);
        mClazz = clazz;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getAppContext(), ContentProvider.createUri(mClazz, null), getProjection(), getSelection(),
                getArguments(), getSortOrder());
    }

    @Override
    public Cursor convertData(Cursor cursor) {
        // The listener gets the very cursor the loader manages. It stays valid until the loader
        // resets, and at that point the listener is sent null.
        return cursor;
    }

}
