/*
 * Shows a loading spinner or a message over a target view through LoaderUtil. A set of companion
 * views is hidden while either is shown and made visible again by hideLoader. The target is held
 * weakly, so each public show or hide call does nothing once the target has been collected. The
 * layout comes from a LoaderContentStrategy, which defaults to IndustryLoaderContentStrategy.
 * Setters return this, so options can be chained before the first show.
 */
package com.nd.up91.ui.helper.loaderwrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.industry.ui.R;
import com.nd.up91.ui.effect.LoaderUtil;

import java.lang.ref.WeakReference;

public class LoadWrapper
{
    private WeakReference<View> mViewRef;
    private View mLoader;
    private View mLoadingView;
    private TextView mTvMessage;
    private View[] mViews;

    private LoaderContentStrategy mLoaderContentStrategy;

    protected boolean isVertical;
    protected boolean isFillParent;
    protected int mLayout;

    public LoadWrapper(View target, LoaderContentStrategy loaderContentStrategy)
    {
        mViewRef = new WeakReference<View>(target);
        mLoaderContentStrategy = loaderContentStrategy;
        ensureLoaderContentStrategy();
        // Loaders use the vertical layout unless setVertical(false) is called before showing.
        setVertical(true);
    }

    public LoadWrapper(View target)
    {
        mViewRef = new WeakReference<View>(target);
        ensureLoaderContentStrategy();
        setVertical(true);
    }

    private void ensureLoaderContentStrategy()
    {
        if (mLoaderContentStrategy == null) {
            mLoaderContentStrategy = new IndustryLoaderContentStrategy();
        }
    }

    public LoadWrapper appendViews(View ...v)
    {
        // Replaces any views given earlier rather than adding to them.
        mViews = v;
        return this;
    }

    public LoadWrapper setLayout(int layout)
    {
        this.mLayout = layout;
        return this;
    }

    public LoadWrapper setVertical(boolean isVertical)
    {
        this.isVertical = isVertical;
        return this;
    }

    public LoadWrapper setFillParent(boolean isFillParent)
    {
        this.isFillParent = isFillParent;
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // show line
    ///////////////////////////////////////////////////////////////////////////

    public void showLoader(String message)
    {
        if (!checkView())return;

        visAppendViews(false);
        // The loader is rebuilt through LoaderUtil on each show and its spinner and title are
        // looked up again, so setter changes take effect on the next show.
        buildLoader();

        mLoadingView.setVisibility(View.VISIBLE);
        // Removes any icon that an earlier showMessage put on the title.
        mTvMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvMessage.setText(message == null? mTvMessage.getResources().getString(R.string.wait_for_loading): message);

        mLoader.setOnClickListener(null);
    }

    public void showMessage(String message)
    {
        showMessage(0, message, null);
    }

    public void showMessage(int iconId, String message, View.OnClickListener l)
    {
        if (!checkView())return;

        visAppendViews(false);
        buildLoader();

        // An icon id of 0 means no icon was given, so the launcher icon is used instead.
        if(iconId == 0)iconId = R.drawable.ic_launcher;

        mLoadingView.setVisibility(View.GONE);
        mTvMessage.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        mTvMessage.setText(message);

        // Passing null leaves the message area with no click action, as showLoader also does.
        mLoader.setOnClickListener(l);
    }

    public void hideLoader()
    {
        if (!checkView())return;

        LoaderUtil.showViewNoLoader(mViewRef.get());
        // Clearing this makes isLoading return false until the next showLoader.
        mLoadingView = null;
        visAppendViews(true);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Utility
    ///////////////////////////////////////////////////////////////////////////

    private void visAppendViews(boolean visibility)
    {
        if (mViews == null) return;

        int length = mViews.length;
        // Walks the array from the end and skips null entries.
        while (--length >= 0)
        {
            if (mViews[length] == null) continue;
            mViews[length].setVisibility(!visibility ? View.GONE : View.VISIBLE);
        }
    }

    protected void buildLoader()
    {
        mLoader = LoaderUtil.showViewLoader(mViewRef.get(), mLoaderContentStrategy.generateLayoutId(isVertical), generateLayoutParams());
        mLoadingView = mLoader.findViewById(R.id.lv_loading_icon);
        mTvMessage = (TextView) mLoader.findViewById(R.id.tv_loading_title);
    }

    protected ViewGroup.LayoutParams generateLayoutParams()
    {
        // Null layout params are passed to LoaderUtil when the loader should not fill its parent.
        return isFillParent ? new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT) : null;
    }

    private boolean checkView()
    {
        return mViewRef.get() != null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // operate
    ///////////////////////////////////////////////////////////////////////////

    public boolean isLoading()
    {
        // False when no loader has been built or after hideLoader; otherwise follows the spinner's visibility.
        return mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE;
    }

}
