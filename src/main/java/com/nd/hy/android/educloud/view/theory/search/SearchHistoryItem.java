/*
 * Renders one saved keyword in the history list. Tapping the row posts "clickHistoryItemSearch"
 * with that keyword on the EventBus, and SearchFragment.doSearch runs the search.
 */
package com.nd.hy.android.educloud.view.theory.search;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.theory.search.adapter.SearchBase;
import com.sp.views.adapter.item.AdapterItem;

public class SearchHistoryItem implements AdapterItem<SearchBase> {

	@BindView(R.id.rl_root)
	RelativeLayout rlRoot;
	@BindView(R.id.tv_content)
	TextView       mTvContent;

	@Override
	public void onBindViews(View root) {
		ButterKnife.bind(this, root);
	}

	@Override
	public void onSetViews() {

	}

	@Override
	public void onUpdateViews(final SearchBase model, int position) {
		// The model's data is cast to String, which holds for rows built as "search_item". The
		// listener is reset on every update, so a reused row always posts its current keyword.
		mTvContent.setText((String) model.getData());
		rlRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.postEvent("clickHistoryItemSearch", (String) model.getData());
			}
		});
	}

	@Override
	public int getLayoutResId() {
		return R.layout.list_item_search_history;
	}
}
