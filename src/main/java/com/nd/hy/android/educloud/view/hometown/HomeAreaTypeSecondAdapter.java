/*
 * Fills a grid of second-level area entries, which are the children of a first-level item. Rows
 * work the same way as in the first-level adapter: each row inflates grid_item_second_party, binds
 * its text view and shows the child title. The row at previousIndex, which stays 0 until
 * setPreviousIndex changes it, gets the primary text colour instead of a pressed state; every
 * other row gets black_33.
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

public class HomeAreaTypeSecondAdapter extends BaseVHListAdapter<HomeAreaNew.ItemsBean.ChildrenBean> {

    /**
     * Supplies the activity for the base adapter and the resources the text colours come from.
     */
    private HomeAriticleListFragment context;

    private List<HomeAreaNew.ItemsBean.ChildrenBean> mDatas;

    private int previousIndex = 0;

    public HomeAreaTypeSecondAdapter(HomeAriticleListFragment context, List<HomeAreaNew.ItemsBean.ChildrenBean> datas) {
        super(context.getActivity(), datas);
        this.context = context;
        this.mDatas = datas;
    }

    @Override
    protected View newView(int position) {
        return mInflater.inflate(R.layout.grid_item_second_party, null);
    }

    @Override
    protected ViewHolder<HomeAreaNew.ItemsBean.ChildrenBean> newViewHolder(int position) {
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

    class HomeAreaTypeHolder implements ViewHolder<HomeAreaNew.ItemsBean.ChildrenBean> {

        @BindView(R.id.tv_type_item)
        TextView mTvTypeItem;

        @Override
        public void onBindView(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void populateView(int position, HomeAreaNew.ItemsBean.ChildrenBean data) {
            mTvTypeItem.setText(data.getTitle());
            // Both branches set a colour, so a view that was highlighted for one position loses
            // the highlight when it shows another. With previousIndex 2, row 2 is colorPrimary and
            // rows 0, 1 and 3 are black_33.
            if (position == previousIndex) {
                mTvTypeItem.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                mTvTypeItem.setTextColor(context.getResources().getColor(R.color.black_33));
            }
        }

    }

}
