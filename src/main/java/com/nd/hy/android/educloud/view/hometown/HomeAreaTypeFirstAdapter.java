/*
 * Fills a grid of first-level area categories. Each row inflates grid_item_first_party and gets a
 * HomeAreaTypeHolder, whose text view ButterKnife binds and which shows the item title.
 * previousIndex marks one row as selected by drawing its text view pressed. It starts at 0 and
 * callers change it through setPreviousIndex, but the change shows only when rows are populated
 * again.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.HomeAreaNew;

import java.util.List;

public class HomeAreaTypeFirstAdapter extends BaseVHListAdapter<HomeAreaNew.ItemsBean> {

    /**
     * Owning fragment; its activity is what the base adapter receives as context.
     */
    private HomeAriticleListFragment context;

    private List<HomeAreaNew.ItemsBean> mDatas;

    private int previousIndex = 0;

    public HomeAreaTypeFirstAdapter(HomeAriticleListFragment context, List<HomeAreaNew.ItemsBean> datas) {
        super(context.getActivity(), datas);
        this.context = context;
        this.mDatas = datas;
    }

    @Override
    protected View newView(int position) {
        return mInflater.inflate(R.layout.grid_item_first_party, null);
    }

    @Override
    protected ViewHolder<HomeAreaNew.ItemsBean> newViewHolder(int position) {
        return new HomeAreaTypeHolder();
    }

    public int getPreviousIndex() {
        return previousIndex;
    }

    public void setPreviousIndex(int previousIndex) {
        this.previousIndex = previousIndex;
    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    class HomeAreaTypeHolder implements ViewHolder<HomeAreaNew.ItemsBean> {

        @BindView(R.id.tv_type_item)
        TextView mTvTypeItem;

        @Override
        public void onBindView(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void populateView(int position, HomeAreaNew.ItemsBean data) {
            mTvTypeItem.setText(data.getTitle());
            // Pressed state marks selection, so only the row at previousIndex is pressed. The else
            // branch clears a pressed state that a view may still carry from another position it
            // showed earlier.
            if (position == previousIndex) {
                mTvTypeItem.setPressed(true);
            } else {
                mTvTypeItem.setPressed(false);
            }
        }

    }

}
