/*
 * Picks the large loading layout for vertical loaders and the small one otherwise.
 */
package com.nd.up91.ui.helper.loaderwrapper;

import com.nd.hy.android.industry.ui.R;

public class IndustryLoaderContentStrategy implements LoaderContentStrategy
{
    @Override
    public int generateLayoutId(boolean isVertical)
    {
        return isVertical? R.layout.vg_loading : R.layout.include_loading_small;
    }
}
