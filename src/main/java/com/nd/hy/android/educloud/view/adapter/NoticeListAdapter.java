/*
 * Renders NoticeItem records as message rows with an unread marker, a title and a creation time.
 * Each row's holder binds its three views once; populateView then sets the marker's visibility
 * from the read flag, writes the title and formats createTime through TimeFormat for each
 * position.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.NoticeItem;
import com.nd.hy.android.educloud.util.TimeFormat;

import java.util.List;

public class NoticeListAdapter extends BaseVHListAdapter<NoticeItem> {

    private List<NoticeItem> mDatas;
    private Context context;


    public NoticeListAdapter(Context context, List<NoticeItem> datas) {
        super(context, datas);
        this.context = context;
        this.mDatas = datas;
    }

    @Override
    protected View newView(int viewType) {
    	return mInflater.inflate(R.layout.list_item_messge, null);
    }

    @Override
    protected ViewHolder<NoticeItem> newViewHolder(int viewType) {
        return new PointHolder();
    }

    class PointHolder implements ViewHolder<NoticeItem> {
        @BindView(R.id.iv_status)
        ImageView mIvStatus;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        @Override
        public void onBindView(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void populateView(int position, NoticeItem data) {

            // Example: an unread notice shows the status icon and a read one hides it with GONE;
            // because both branches set visibility, a recycled row never keeps a previous notice's
            // marker.
            if (!data.isRead()) {
                mIvStatus.setVisibility(View.VISIBLE);
            } else {
                mIvStatus.setVisibility(View.GONE);
            }

            mTvContent.setText(data.getTitle());

            mTvTime.setText(TimeFormat.format(data.getCreateTime()));
        }

    }

    /**
     * Returns the same tag_holder id as the other adapters in this package.
     */
    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }
}
