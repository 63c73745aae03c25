/*
 * Deprecated wrappers that ask LoaderUtil to show a loading layout over a view, and later set the
 * text in that loader's title. Layout params are passed only when the loader should fill its
 * parent; otherwise null is passed on.
 */
package com.nd.up91.ui.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.industry.ui.R;
import com.nd.up91.ui.effect.LoaderUtil;

@Deprecated
public class LoaderHelper
{
    public static View showViewLoader(View v, boolean isFillParent)
    {
        ViewGroup.LayoutParams lp = null;
        if(isFillParent)
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This overload always uses the large vg_loading layout, while the three-argument form
        // uses the small one unless isLarge is set.
        return LoaderUtil.showViewLoader(v, R.layout.vg_loading, lp);
    }

    public static View showViewLoader(View v, boolean isFillParent, boolean isLarge)
    {
        ViewGroup.LayoutParams lp = null;
        if(isFillParent)
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int layoutId = R.layout.include_loading_small;
        if (isLarge) layoutId = R.layout.vg_loading;
        return LoaderUtil.showViewLoader(v, layoutId, lp);
    }

    private final static int getMessageResId()
    {
        return R.id.tv_loading_title;
    }

    public final static void setViewLoaderMessage(View view, CharSequence message)
    {
        View loader = LoaderUtil.getViewLoader(view);
        // Does nothing when no loader is attached to the view or when the loader's layout lacks
        // the title TextView.
        if (loader != null)
        {
            TextView tvMessage = (TextView) loader.findViewById(getMessageResId());
            if (tvMessage != null)
            {
                tvMessage.setText(message);
            }
        }
    }
}
