/*
 * Shows PartyWorkType titles in a grid and marks one cell as the current choice. mPreviousIndex
 * holds the marked position. populateView sets the pressed state on the cell at that position and
 * clears it on every other cell, so the mark follows whatever value was last stored. The setter
 * does not refresh the grid itself; the change shows only once the cells are drawn again.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.PartyWorkType;

import java.util.List;

public class PartyTypeGridViewAdapter extends BaseVHListAdapter<PartyWorkType> {

    private List<PartyWorkType> mDatas;
    private Context             context;
    /**
     * Position of the marked cell. It starts at 0, so the first type is marked before any choice
     * is made.
     */
    private int                 mPreviousIndex;

    public PartyTypeGridViewAdapter(Context context, List<PartyWorkType> datas) {
        super(context, datas);
        mPreviousIndex = 0;
        this.context = context;
        this.mDatas = datas;
    }

    @Override
    protected View newView(int position) {
        @SuppressLint("InflateParams")
        View view = mInflater.inflate(R.layout.grid_item_party, null);
        return view;
    }

    @Override
    protected ViewHolder<PartyWorkType> newViewHolder(int position) {
        return new PartyTypeHolder();
    }

    public int getmPreviousIndex() {
        return mPreviousIndex;
    }

    public void setmPreviousIndex(int mPreviousIndex) {
        // Only stores the index. Cells already on screen keep their old state until they are
        // repopulated.
        this.mPreviousIndex = mPreviousIndex;
    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    class PartyTypeHolder implements ViewHolder<PartyWorkType> {
        @BindView(R.id.tv_type_item)
        TextView mTvTypeItem;

        @Override
        public void onBindView(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void populateView(int position, PartyWorkType data) {
            mTvTypeItem.setText(data.getTitle());
            // Both branches are needed because a recycled cell keeps the pressed state of
            // whichever position it showed before.
            if (position == mPreviousIndex) {
                mTvTypeItem.setPressed(true);
            } else {
                mTvTypeItem.setPressed(false);
            }
        }
    }

}
