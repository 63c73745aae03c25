/*
 * Lists Project titles, each row with an icon that marks a single chosen project. selectItem
 * stores a position in curIndex and calls notifyDataSetChanged, so visible rows are repopulated.
 * populateView then gives the selected icon only to the row whose position equals curIndex.
 * curIndex starts at 0, so the first project shows as selected until selectItem is called.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.Project;

import java.util.List;

public class ProjectAdapter extends BaseVHListAdapter {

    private List<Project> mDatas;
    private Context       context;
    /**
     * Position of the chosen row. Its default of 0 marks the first row.
     */
    private int           curIndex;

    public ProjectAdapter(Context context, List<Project> datas) {
        super(context, datas);
        this.context = context;
        this.mDatas = datas;
    }

    @Override
    protected View newView(int position) {
        @SuppressLint("InflateParams")
        View view = mInflater.inflate(R.layout.list_item_project, null);
        return view;
    }

    @Override
    protected ViewHolder newViewHolder(int position) {
        return new ProjectHolder();
    }

    public void selectItem(int position) {
        // Any int is accepted; a position outside the list leaves every row with the normal icon.
        curIndex = position;
        notifyDataSetChanged();
    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    class ProjectHolder implements ViewHolder<Project> {

        @BindView(R.id.tv_project_name)
        TextView  mTvName;
        @BindView(R.id.iv_project_select)
        ImageView mIvProject;

        @Override
        public void onBindView(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void populateView(int position, Project data) {
            mTvName.setText(data.getTitle());
            // Both branches set the image because a recycled row may still show the previous
            // position's icon.
            if (curIndex == position) {
                mIvProject.setImageResource(R.drawable.ic_preoject_selected);
            } else {
                mIvProject.setImageResource(R.drawable.ic_preoject_normal);
            }
        }
    }

}
