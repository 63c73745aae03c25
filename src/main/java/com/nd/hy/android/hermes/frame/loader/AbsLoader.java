/*
 * Keeps the query settings (projection, selection, arguments, sort order) that the subclasses here
 * read in onCreateLoader to build a CursorLoader. Each finished cursor goes through convertData,
 * and the result goes to the listener. Because the settings are read only when the LoaderManager
 * calls onCreateLoader, they must be set before the loader is started. The two callbacks are
 * final, so subclasses change only how the query is built and how rows become a T. A reset sends
 * null to the listener.
 */
package com.nd.hy.android.hermes.frame.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

public abstract class AbsLoader<T> implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Neither constructor sets this, so it stays null unless setProjection is called.
     */
    protected String[] mProjection;
    //where
    protected String   mSelection;
    // arguments for where ,other name is FilterArgs
    protected String[] mArguments;
    // sort
    protected String   mSortOrder;

    /**
     * May be null; both callbacks then drop their result without reporting anything.
     */
    protected IUpdateListener<T> mListener;

    public AbsLoader(IUpdateListener<T> listener) {
        mListener = listener;
    }

    /**
     * providerCriteria must not be null, because setProviderCriteria reads from it straight away.
     */
    public AbsLoader(IUpdateListener<T> listener, ProviderCriteria providerCriteria) {
        mListener = listener;
        setProviderCriteria(providerCriteria);
    }

    /**
     * setSelection to implement : 1 where xxxx ;2 where column=?
     */
    public AbsLoader<T> setSelection(String selection, String[] arguments) {
        mSelection = selection;
        mArguments = arguments;
        return this;
    }

    public AbsLoader<T> setProjection(String[] projection) {
        mProjection = projection;
        return this;
    }

    /**
     * Replaces selection, arguments and sort order together from the criteria and leaves the
     * projection as it was.
     */
    public AbsLoader<T> setProviderCriteria(ProviderCriteria providerCriteria) {
        setSelection(providerCriteria.getWhereClause(), providerCriteria.getWhereParams());
        setSortOrder(providerCriteria.getOrderClause());
        return this;
    }

    public String getSelection() {
        return mSelection;
    }

    /**
     * Changes only the clause and keeps any earlier arguments, so the number of ? placeholders
     * must still match them.
     */
    public AbsLoader<T> setSelection(String selection) {
        mSelection = selection;
        return this;
    }

    public String[] getArguments() {
        return mArguments;
    }

    public AbsLoader<T> setArguments(String[] arguments) {
        mArguments = arguments;
        return this;
    }

    public String[] getProjection() {
        return mProjection;
    }

    public String getSortOrder() {
        return mSortOrder;
    }

    public AbsLoader<T> setSortOrder(String sortOrder) {
        mSortOrder = sortOrder;
        return this;
    }

    /**
     * Its result, which may be null, is passed unchanged to the listener on every finished load.
     */
    public abstract T convertData(Cursor cursor);

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (mListener != null) {
            mListener.onUpdate(convertData(cursor));
        }
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        if (mListener != null) {
            // The listener must accept null, which tells it that the earlier data no longer holds.
            mListener.onUpdate(null);
        }
    }

    protected Context getAppContext() {
        return AppContextUtil.getContext();
    }
}
