/*
 * Renders a search entry row in an article list; a tap opens SearchFragment in ContainerActivity
 * with the row's classification ids. The row needs no per-item view setup, so binding only
 * attaches the click listener.
 */
package com.nd.hy.android.educloud.view.theory.item;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.theory.catalogtype.TabClassify;
import com.sp.views.adapter.item.AdapterItem;

public class SearchItem implements AdapterItem<ArticleBase> {
    @BindView(R.id.actv_search)
    TextView mActvSearch;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    private Context mContext;

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_article_search;
    }

    @Override
    public void onBindViews(View root) {
        mContext = root.getContext();
        ButterKnife.bind(this, root);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(final ArticleBase articleBase, int i) {

        // Each bind sets a new listener, replacing the one a recycled row carried, so a tap uses
        // this row's data.
        mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data must be a TabClassify; the cast runs at click time, so a wrong type fails
                // only when tapped.
                TabClassify classify = (TabClassify) articleBase.getData();
                Bundle bundle = new Bundle();
                bundle.putInt("first_classify", classify.getFirstClasssifyId());
                // The key is spelled as it stands here; a TabClassify built from names only sends
                // 0 for both ids.
                bundle.putInt("secnond_classify", classify.getSecondClassifyId());
                ContainerActivity.start(mContext, MenuFragmentTag.SearchFragment, bundle);
            }
        });
    }
}
