/*
 * Renders the clear-history footer row of the search history list. When the row is tapped, it
 * wipes the persisted search history and both of the adapter's lists, then refreshes the list. The
 * adapter comes in through the constructor, and the view is bound in onBindViews before onSetViews
 * attaches the click listener.
 */
package com.nd.hy.android.educloud.view.theory.search;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.cache.SearchCache;
import com.nd.hy.android.educloud.view.theory.search.adapter.SearchBase;
import com.nd.hy.android.educloud.view.theory.search.adapter.SearchHistoryAdapter;
import com.sp.views.adapter.item.AdapterItem;

public class SearchFooterItem implements AdapterItem<SearchBase> {

	private SearchHistoryAdapter adapter;

	@BindView(R.id.rl_root)
	RelativeLayout rlRoot;

	public SearchFooterItem(SearchHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onBindViews(View root) {
		ButterKnife.bind(this, root);

	}

	@Override
	public void onSetViews() {

		rlRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the persisted history first, then both the adapter's unfiltered source
				// list and its displayed list, so no old entry survives in either one before the
				// list redraws.
				SearchCache.clearHistory();
				adapter.getOriginalData().clear();
				adapter.getData().clear();
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onUpdateViews(SearchBase model, int position) {

	}

	@Override
	public int getLayoutResId() {
		return R.layout.list_item_search_footer;
	}
}
