/*
 * Loads at most one model. It queries the model class's provider table with the inherited settings
 * and fills a fresh instance from the first row of the result. Neither a missing cursor nor an
 * empty one reaches the listener as an object; both give null.
 */
package com.nd.hy.android.hermes.frame.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.activeandroid.Model;
import com.activeandroid.content.ContentProvider;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

/**
 * 基本Loader类，主要用于返回单个Model对象
 *
 * @param <T>
 */
public class BasicDataLoader<T extends Model> extends AbsLoader<T> {

    private Class<T> mClazz;

    public BasicDataLoader(Class<T> clazz, IUpdateListener<T> listener) {
        super(listener);
        mClazz = clazz;
    }

    public BasicDataLoader(Class<T> clazz, IUpdateListener<T> listener, ProviderCriteria providerCriteria) {
        super(listener, providerCriteria);
        mClazz = clazz;
    }

    @Override
    public T convertData(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        T result = null;
        try {
            // moveToFirst also rewinds a cursor that has already been read. An empty cursor
            // returns false and leaves the result null. Only the first row is used, so a sort
            // order decides which match wins.
            if (cursor.moveToFirst()) {
                // The model class needs an accessible no-argument constructor. If creating it
                // fails, the error is printed and null is returned, so the caller cannot tell this
                // apart from no match.
                result = mClazz.newInstance();
                result.loadFromCursor(cursor);
            }

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return result;

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(AppContextUtil.getContext(), ContentProvider.createUri(mClazz, null), getProjection(), getSelection(),
                getArguments(), getSortOrder());
    }

}
