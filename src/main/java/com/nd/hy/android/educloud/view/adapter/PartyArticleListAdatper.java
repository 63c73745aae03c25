/*
 * Feeds a list of PartyWorkItem into a list view with two row layouts. Each item's getLayoutType
 * picks the article row (0) or the month header row (1) from LAYOUT_TYPES, and that same value
 * drives newView, isEnabled and populateView. Each row gets a PartyWorkHolder whose fields are
 * bound by ButterKnife in onBindView and then filled by populateView according to the row's type.
 * getLayoutType must return 0 or 1, because it indexes LAYOUT_TYPES and must stay below
 * getViewTypeCount.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.PartyWorkItem;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;

import java.util.List;

/**
 * 党组织生活列表
 */
public class PartyArticleListAdatper extends BaseVHListAdapter<PartyWorkItem> {

    /**
     * Used by populateView to build the type tag TextViews and load their style and background.
     */
    private Context mContext;

    private List<PartyWorkItem> mDatas;

    /**
     * The array index is the view type: 0 is the article row and 1 is the month header row. The
     * order must match the values getLayoutType returns.
     */
    private static int[] LAYOUT_TYPES = new int[]{R.layout.list_item_party_work,
            R.layout.list_item_party_work_type};

    public PartyArticleListAdatper(Context context, List<PartyWorkItem> list) {
        super(context, list);
        this.mContext = context;
        this.mDatas = list;
    }

    @Override
    protected View newView(int position) {
        // Any layout type other than 0 or 1 makes this array access throw
        // ArrayIndexOutOfBoundsException.
        return mInflater.inflate(LAYOUT_TYPES[getItemViewType(position)], null);
    }

    @Override
    protected ViewHolder<PartyWorkItem> newViewHolder(int position) {
        return new PartyWorkHolder();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item, so a recycled row is only reused for an item
        // with the same layout.
        return getItem(position).getLayoutType();
    }

    @Override
    public int getViewTypeCount() {
        // Android's view recycling requires every type to lie in 0 to count minus 1. Here the
        // count is 2.
        return LAYOUT_TYPES.length;
    }

    @Override
    public boolean isEnabled(int position) {
        // Month header rows (type 1) report as disabled, so they are not clickable or selectable.
        return getItemViewType(position) == 0;
    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    class PartyWorkHolder implements ViewHolder<PartyWorkItem> {

        @Nullable
        @BindView(R.id.tv_meeting_title)
        TextView mMeetingTitle;

        @Nullable
        @BindView(R.id.ll_type)
        LinearLayout mStuCate;

        @Nullable
        @BindView(R.id.tv_date)
        TextView mDate;

        @Nullable
        @BindView(R.id.tv_read_cnt)
        TextView mReadCnt;

        @Nullable
        @BindView(R.id.tv_type_date)
        TextView mTypeDate;

        @Nullable
        @BindView(R.id.tv_type_count)
        TextView mTypeCount;

        @Nullable
        @BindView(R.id.tv_meeting_summary)
        TextView mMeetingSummary;

        @Nullable
        @BindView(R.id.iv_frist)
        ImageView mIvFirst;

        @Nullable
        @BindView(R.id.iv_second)
        ImageView mIvSecond;

        @Nullable
        @BindView(R.id.iv_third)
        ImageView mIvThird;

        @Override
        public void onBindView(View itemView) {
            // Fields whose ids are absent from this row's layout stay null, because the generated
            // binding uses optional lookups.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void populateView(int position, PartyWorkItem data) {
            // Branches on the same type that chose the layout, so each case touches only views
            // present in that layout.
            switch (getItemViewType(position)) {
                case 0:
                    mMeetingTitle.setText(data.getTitle());
                    // Clears the tags left by the previous item when the row is recycled; without
                    // this, tags would pile up.
                    mStuCate.removeAllViews();
                    // Adds one styled TextView per type. getTypes must not be null; an empty list
                    // leaves the tag row empty.
                    for (int i = 0; i < data.getTypes().size(); i++) {
                        TextView tView = new TextView(mContext);
                        tView.setTextAppearance(mContext, R.style.TextViewPartyType);
                        tView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_party_type));
                        LinearLayout.LayoutParams llparams =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The margin and the padding below are raw pixels, not dp, so their
                        // on-screen size varies with screen density.
                        llparams.rightMargin = 10;
                        tView.setLayoutParams(llparams);
                        tView.setPadding(16, 0, 16, 2);
                        tView.setGravity(Gravity.CENTER_VERTICAL);
                        tView.setText(data.getTypes().get(i).getTitle());
                        mStuCate.addView(tView);
                    }
                    mDate.setText(data.getMeetingTime());
                    // Concatenating with an empty string turns the count into text; passing an int
                    // to setText would be read as a resource id.
                    mReadCnt.setText(data.getReadCount() + "");
                    String summary = data.getMeetingSummary();
                    // A null or empty summary hides the view. VISIBLE is set back explicitly
                    // because a recycled row may have hidden it.
                    if (TextUtils.isEmpty(summary)) {
                        mMeetingSummary.setVisibility(View.GONE);
                    } else {
                        mMeetingSummary.setVisibility(View.VISIBLE);
                        mMeetingSummary.setText(summary);
                    }

                    // Shows up to three thumbnails. A null array hides all three. Otherwise each
                    // slot shows only if the array reaches it: for example, length 2 shows the
                    // first and second and hides the third, and URLs past the third are ignored.
                    String[] imgUrls = data.getImgUrls();
                    if (imgUrls == null) {
                        mIvFirst.setVisibility(View.GONE);
                        mIvSecond.setVisibility(View.GONE);
                        mIvThird.setVisibility(View.GONE);
                    } else {
                        if (imgUrls.length > 0) {
                            mIvFirst.setVisibility(View.VISIBLE);
                            // The default image is set before the asynchronous load, so a recycled
                            // row does not keep showing the previous item's picture while the new
                            // one loads.
                            mIvFirst.setImageResource(R.drawable.img_party_default);
                            UniversalImageLoaderHelper.showImage(imgUrls[0] + "?l400",
                                    mIvFirst, ImageDisplayWithoutFadeInStrategy.PARTY_AVATAR);
                        } else {
                            mIvFirst.setVisibility(View.GONE);
                        }

                        if (imgUrls.length > 1) {
                            mIvSecond.setVisibility(View.VISIBLE);
                            mIvSecond.setImageResource(R.drawable.img_party_default);
                            UniversalImageLoaderHelper.showImage(imgUrls[1] + "?l400",
                                    mIvSecond, ImageDisplayWithoutFadeInStrategy.PARTY_AVATAR);
                        } else {
                            mIvSecond.setVisibility(View.GONE);
                        }

                        if (imgUrls.length > 2) {
                            mIvThird.setVisibility(View.VISIBLE);
                            mIvThird.setImageResource(R.drawable.img_party_default);
                            UniversalImageLoaderHelper.showImage(imgUrls[2] + "?l400",
                                    mIvThird, ImageDisplayWithoutFadeInStrategy.PARTY_AVATAR);
                        } else {
                            mIvThird.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1:
                    mTypeDate.setText(data.getCreateMonth());
                    // Appends the unit 篇 to the count, so a count of 3 shows as "3篇".
                    mTypeCount.setText(data.getMonthCount() + "篇");
                    break;
            }
        }
    }
}
