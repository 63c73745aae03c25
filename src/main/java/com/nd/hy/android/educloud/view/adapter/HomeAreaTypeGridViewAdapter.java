/*
 * Feeds HomeArea entries into a grid of area titles, one tv_type_item per cell, and marks the
 * selected cell through its pressed state. Each cell's holder binds its view once, and
 * populateView then writes the title and the pressed flag by comparing the position with
 * previousIndex, which callers change through setPreviousIndex.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.HomeArea;
import com.nd.hy.android.educloud.view.hometown.HomeAriticleListFragment;

import java.util.List;

/**
 * 家乡食库待选地区目录列表适配器
 * 
 */
public class HomeAreaTypeGridViewAdapter extends BaseVHListAdapter<HomeArea> {

	private HomeAriticleListFragment context;

	private List<HomeArea> mDatas;
	
	 /**
     * 当前选中项的位置，首次进入默认为0
     */
    private int previousIndex = 0;

	public HomeAreaTypeGridViewAdapter(HomeAriticleListFragment context, List<HomeArea> datas) {
		// The base adapter gets the fragment's activity as its context, so the fragment must be
		// attached when this runs.
		super(context.getActivity(), datas);
		this.context = context;
		this.mDatas = datas;
	}

	@Override
	protected View newView(int viewType) {
		return mInflater.inflate(R.layout.grid_item_party, null);
	}

	@Override
	protected ViewHolder<HomeArea> newViewHolder(int viewType) {
		return new HomeAreaTypeHolder();
	}

	public int getPreviousIndex() {
		return previousIndex;
	}

	/**
	 * Only stores the index; cells already on screen keep their pressed state until populateView
	 * runs for them again.
	 */
	public void setPreviousIndex(int previousIndex) {
		this.previousIndex = previousIndex;
	}

	class HomeAreaTypeHolder implements ViewHolder<HomeArea> {

		@BindView(R.id.tv_type_item)
		TextView mTvTypeItem;

		@Override
		public void onBindView(View view) {
			ButterKnife.bind(this, view);
		}

		@Override
		public void populateView(int position, HomeArea data) {
			mTvTypeItem.setText(data.getTitle());

			// Example: with previousIndex 2, only the cell at position 2 is pressed; every other
			// cell is explicitly unpressed, which also clears the state on recycled cells.
			if (position == previousIndex) {
				mTvTypeItem.setPressed(true);
			} else {
				mTvTypeItem.setPressed(false);
			}
		}

	}

	@Override
	protected int getHolderTag() {
		return R.id.tag_holder;
	}
}
