/*
 * Loads every matching row of the model class's provider table as a list of models. It uses the
 * inherited selection, arguments and sort order. The row conversion is done by
 * ModelDao.listFromCursor, which this loader shares with other code.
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

import java.util.List;

/**
 * 基本Loader类，主要用于返回Model对象的List集合
 *
 * @param <T>
 */
public class BasicListLoader<T extends Model> extends AbsLoader<List<T>> {

    private Class<T> mClazz;

    public BasicListLoader(Class<T> clazz, IUpdateListener<List<T>> listener) {
        super(listener);
        mClazz = clazz;

    }

    public BasicListLoader(Class<T> clazz, IUpdateListener<List<T>> listener, ProviderCriteria providerCriteria) {
        super(listener, providerCriteria);
        mClazz = clazz;
    }

    @Override
    public List<T> convertData(Cursor cursor) {
        // A null cursor gives null, an empty one an empty list; rows are read from the first.
        return ModelDao.listFromCursor(cursor, mClazz);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null id gives the URI of the whole table, so the rows are limited only by the
        // selection and its arguments.
        return new CursorLoader(AppContextUtil.getContext(), ContentProvider.createUri(mClazz, null), getProjection(), getSelection(),
                getArguments(), getSortOrder());
    }

}
