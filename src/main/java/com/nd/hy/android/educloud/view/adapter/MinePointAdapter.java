/*
 * Lists PointItem records as rows showing the points gained, the rule remark and when they were
 * added. The holder binds its three TextViews once per row; populateView prefixes the points with
 * a plus sign, applies a font loaded from the app's assets, and turns the addTime text into a
 * formatted time.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.PointItem;
import com.nd.hy.android.educloud.util.TimeFormat;

import java.util.List;

public class MinePointAdapter extends BaseVHListAdapter<PointItem> {

    private List<PointItem> mDatas;
    private Context context;


    public MinePointAdapter(Context context, List<PointItem> datas) {
        super(context, datas);
        this.context = context;
        this.mDatas = datas;
    }

    @Override
    protected View newView(int viewType) {
    	return mInflater.inflate(R.layout.list_item_point, null);
    }

    @Override
    protected ViewHolder<PointItem> newViewHolder(int viewType) {
        return new PointHolder();
    }

    class PointHolder implements ViewHolder<PointItem> {
        @BindView(R.id.tv_point)
        TextView mTvPoint;
        @BindView(R.id.tv_rule)
        TextView mTvRule;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        @Override
        public void onBindView(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void populateView(int position, PointItem data) {
            // Example: a point value of 5 is shown as "+5"; the sign is added whatever the value.
            mTvPoint.setText("+" + data.getPoint());
            // The font file must exist at this asset path, otherwise createFromAsset throws.
            Typeface tf= Typeface.createFromAsset(context.getResources().getAssets(), "fonts/OpenSans-CondLight.ttf");
            mTvPoint.setTypeface(tf);
            mTvRule.setText(data.getRemark());

            // 取出 "(" 与 "+" 之间的毫秒时间戳
            String addTime = data.getAddTime();
            int index = addTime.indexOf("(");
            int index2 = addTime.indexOf("+");
            // Example: for "(1234+0800)", index is 0 and index2 is 5, so substring(1, 5) gives
            // "1234". The text must contain "+"; without one, index2 is -1 and substring throws,
            // and a non-numeric slice makes Long.valueOf throw.
            long time = Long.valueOf(addTime.substring(index + 1, index2));
            mTvTime.setText(TimeFormat.format(time));
        }

    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }
}
