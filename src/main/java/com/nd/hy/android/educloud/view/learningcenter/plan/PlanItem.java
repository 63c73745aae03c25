/*
 * Renders one plan row: a title prefixed with a plan icon, required and optional hour counts shown
 * only when the plan sets them, and the begin-to-end dates. onBindViews binds views once per row
 * view. onUpdateViews fills them for each position, stores the current plan in a field and sets a
 * click listener that opens the plan's task list. The adapter is consulted to show a top divider
 * on the first row and to hide the bottom divider on the last plan row.
 */
package com.nd.hy.android.educloud.view.learningcenter.plan;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.util.StringUtils;
import com.nd.hy.android.educloud.util.TimeFormat;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.widget.CenteredImageSpan;
import com.sp.views.adapter.item.impl.AbsAdapterItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.text.SimpleDateFormat;

/**
 * Class： 计划Item
 */
public class PlanItem extends AbsAdapterItem<PlanBase> {

    /**
     * Formats the begin and end times as yyyy/MM/dd in the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    @BindView(R.id.ll_init_divider)
    LinearLayout llInitDivider;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_required_hours)
    TextView tvRequiredHours;
    @BindView(R.id.tv_optional_hours)
    TextView tvOptionalHours;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.ll_divider)
    LinearLayout llDivider;
    @BindView(R.id.ll_content)
    LinearLayout llContent;


    private Context mContext;
    private final CommonRcvAdapter<PlanBase> adapter;
    /**
     * Overwritten on every bind; the click listener reads this field when tapped, so it opens the
     * plan bound most recently, which is the row's current plan.
     */
    Plan plan;
    public PlanItem(CommonRcvAdapter<PlanBase> adapter) {

        this.adapter = adapter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_plan;
    }

    @Override
    public void onBindViews(View root) {
        ButterKnife.bind(this, root);
        mContext = root.getContext();
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(PlanBase model, int position) {
        plan = (Plan) model.getData();
        String title = plan.getTitle();
        // A null title and an empty title both hide the title view.
        if (null != title && !TextUtils.isEmpty(title)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            tvTitle.setVisibility(View.VISIBLE);
            // The leading "s" is a placeholder character that the ImageSpan over range 0 to 1
            // covers, so the icon shows in its place, followed by a space and the title.
            builder.append("s" + " " + title);
            ImageSpan imageSpan = new CenteredImageSpan(mContext, R.drawable.ic_plan);
            builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(builder);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // The visibility test and the text test use the same condition on getRequireHour, so the
        // line is filled exactly when it is shown; zero or negative hours hide it.
        tvRequiredHours.setVisibility(plan.getRequireHour() <= 0 ? View.GONE : View.VISIBLE);

        if (plan.getRequireHour() > 0) {
            // The user's hours and the plan's hours, each passed through subZeroAndDot, fill in
            // that order the two placeholders of my_plan_hours, and the result is parsed as HTML.
            tvRequiredHours.setText(Html.fromHtml(String.format(mContext.getString(R.string.my_plan_hours),
                    StringUtils.subZeroAndDot(String.valueOf(plan.getUserRequireHour())),
                    StringUtils.subZeroAndDot(String.valueOf(plan.getRequireHour())))));
        }

        tvOptionalHours.setVisibility(plan.getOptionalHour() <= 0 ? View.GONE : View.VISIBLE);
        if (plan.getOptionalHour() > 0) {
            tvOptionalHours.setText(Html.fromHtml(String.format(mContext.getString(R.string.my_plan_hours),
                    StringUtils.subZeroAndDot(String.valueOf(plan.getUserOptionalHour())),
                    StringUtils.subZeroAndDot(String.valueOf(plan.getOptionalHour())))));
        }

        // TimeFormat.getTime turns the plan's time strings into millisecond values, which
        // sdf.format accepts as a Number.
        Long mStartTime = TimeFormat.getTime(plan.getBeginTime());
        Long mEndTime = TimeFormat.getTime(plan.getEndTime());
        String startTime = sdf.format(mStartTime);
        String endTime = sdf.format(mEndTime);
        tvDuration.setText(startTime + "-" + endTime);

        // Both divider checks run on every bind because a recycled row can move between the first,
        // middle and last positions.
        hideDividerWhenLast(position);
        showDividerWhenFirst(position);

        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("plan_info", plan);
                ContainerActivity.start(mContext, MenuFragmentTag.MyLearnTaskFragment, bundle);
            }
        });
    }

    /**
     * 第一项显示顶部分割线
     *
     * @param position 当前列表位置
     */
    private void showDividerWhenFirst(int position) {
        // Only the row at position 0 shows the top divider; every other row hides it.
        if (adapter.getItemCount() >= 0 && position == 0) {
            llInitDivider.setVisibility(View.VISIBLE);
        } else {
            llInitDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏分割线
     *
     * @param position 当前列表位置
     */
    private void hideDividerWhenLast(int position) {

        // Example: with 5 items ending in a "no_more" row, positions 3 and 4 hide the bottom
        // divider and positions 0 to 2 show it; without that end row, only position 4 hides it.
        if (position == adapter.getItemCount() - 1
                || (position == adapter.getItemCount() - 2
                && adapter.getDataList().get(adapter.getItemCount() - 1).getDataType().equals("no_more"))) {
            llDivider.setVisibility(View.GONE);
        } else {
            llDivider.setVisibility(View.VISIBLE);
        }
    }
}
