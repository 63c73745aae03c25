/*
 * Lists the topics the user has published and relies on MyDiscussListFragment for paging, loading
 * and error state. remoteData requests 20 items from mIndex, and its callback sets totalCount,
 * shows the empty view for a zero total and ends the refresh and footer indicators. getViewAdapter
 * builds rows from the release layout, and CommentHolder, bound by ButterKnife through
 * MyReleaseFragment$CommentHolder_ViewBinding, fills them from each MyDiscussionItem. Unlike the
 * joined list, rows carry no user details, and the board title is always shown, shortened to 16
 * characters.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetMyIReleasedDiscussListAction;
import com.nd.hy.android.educloud.model.MyDiscussionItem;
import com.nd.hy.android.educloud.util.TrainViewUtil;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.educloud.view.widget.NointerScrollGridView;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.HermesLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 我发表的话题
 */
public class MyReleaseFragment extends MyDiscussListFragment {

    public static MyReleaseFragment newInstance() {
        return new MyReleaseFragment();
    }

    @Override
    public void remoteData() {
        showLoading();
        mReqConError = 0;
        // The action gets the current mIndex and a page size of 20.
        GetMyIReleasedDiscussListAction _MyReleasedDiscussListAction = new GetMyIReleasedDiscussListAction(mIndex, 20);
        postAction(_MyReleasedDiscussListAction, new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                // A null response keeps the previous totalCount, which the zero check below then
                // uses.
                if (response != null) {
                    totalCount = response.intValue();
                }
                // 如果总条数为0，显示空视图
                if (totalCount == 0) {
                    setEmptyView();
                }
                if (mPlvContents != null) {
                    mPlvContents.onRefreshComplete();
                }
                hideFooterLoading();
            }

            @Override
            public void onFail(ErrorType errorType) {
                // When the list view is null the callback stops here, so no message is shown and
                // mReqConError is not incremented.
                if (mPlvContents == null) {
                    return;
                }
                mPlvContents.onRefreshComplete();
                showMessage(errorType.getMessage());
                hideFooterLoading();
                mReqConError++;
                // The error view appears only while iSonResume is set, but the failure is counted
                // either way.
                if (iSonResume) {
                    showErr();
                }
            }
        });
    }

    @Override
    protected BaseVHListAdapter getViewAdapter() {
        return new BaseVHListAdapter<MyDiscussionItem>(getActivity(), mCommentList) {

            @Override
            protected View newView(int position) {
                // Inflated without a parent, so the layout_ attributes on the row's root are not
                // applied as LayoutParams.
                return mInflater.inflate(R.layout.list_item_my_discussion_i_release, null);
            }

            @Override
            protected ViewHolder<MyDiscussionItem> newViewHolder(int viewType) {
                return new CommentHolder();
            }

            @Override
            protected int getHolderTag() {
                return R.id.tag_holder;
            }
        };
    }

    /**
     * Field names match those that MyReleaseFragment$CommentHolder_ViewBinding assigns directly,
     * which is why none of them is private.
     */
    class CommentHolder implements ViewHolder<MyDiscussionItem> {

        @BindView(R.id.tv_my_discussion_item_title)
        TextView mTvMyDiscussionItemTitle;
        @BindView(R.id.tv_my_discussion_item_content)
        TextView mTvMyDiscussionItemContent;
        @BindView(R.id.tv_like_count)
        TextView mTvLikeCount;
        @BindView(R.id.tv_divider_1)
        View mTvDivider1;
        @BindView(R.id.tv_comments_count)
        TextView mTvCommentsCount;
        @BindView(R.id.tv_last_update_time)
        TextView mTvLastUpdateTime;
        @BindView(R.id.last_divider)
        View mLastDivider;
        @BindView(R.id.ll_root)
        LinearLayout mLlRoot;
        @BindView(R.id.tv_module_name)
        TextView mTvModuleName;
        @BindView(R.id.gv_grid)
        NointerScrollGridView mGridView;

        CommentHolder() {
        }

        @Override
        public void onBindView(View view) {
            // Fills every @BindView field of this holder; populateView needs this to have run
            // first.
            ButterKnife.bind(this, view);
        }


        @Override
        public void populateView(int position, MyDiscussionItem _MyDiscussionItem) {
            if (_MyDiscussionItem == null) {
                return;
            }

            String title = _MyDiscussionItem.getTitle();
            // Both branches set colour and size, so a row drawn for the other case does not keep
            // its style. Without a title the content is shown black at 16sp, and with one it is
            // shown gray at 15sp.
            if (StringUtils.isBlank(title)) {
                mTvMyDiscussionItemTitle.setVisibility(View.GONE);
                mTvMyDiscussionItemContent.setTextColor(getContext().getResources().getColor(R.color.black_44));
                mTvMyDiscussionItemContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


            } else {
                mTvMyDiscussionItemTitle.setVisibility(View.VISIBLE);
                mTvMyDiscussionItemTitle.setText(title);
                mTvMyDiscussionItemContent.setTextColor(getContext().getResources().getColor(R.color.gray_a6));
                mTvMyDiscussionItemContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

            }

            mTvMyDiscussionItemContent.setText(_MyDiscussionItem.getContent());
            String dateString = _MyDiscussionItem.getUpdateTime();
            String pastDateString = "";
            try {
                if (dateString != null) {
                    // The update time is parsed with the pattern yyyy-MM-dd HH:mm:ss and passed,
                    // together with the current time, to TrainViewUtil.getPastDate.
                    pastDateString = TrainViewUtil.getPastDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString), new Date());
                }
            } catch (ParseException e) {
                // pastDateString stays empty after a parse failure, so the row shows no time.
                HermesLogger.E.print("date format is invalid");
            }

            mTvLastUpdateTime.setText(pastDateString);
            // The empty-string prefix makes each count a String, so setText shows the number and
            // does not take it as a resource id.
            mTvCommentsCount.setText("" + _MyDiscussionItem.getReplyCount());
            mTvLikeCount.setText("" + _MyDiscussionItem.getDiggCount());
            /**
             * 模块名超过16个字符就用...代替
             */
            try {
                mTvModuleName.setText(StringUtil.getLimitLengthString(_MyDiscussionItem.getBoardTitle(), 16, "..."));
            } catch (Exception e) {
                // If shortening throws, the full board title is shown instead.
                e.printStackTrace();
                mTvModuleName.setText(_MyDiscussionItem.getBoardTitle());
            }

            List imageStoresEntityList = _MyDiscussionItem.getImgStores();
            // The grid is hidden for a null or empty image list and otherwise gets a new adapter
            // on each bind.
            if (imageStoresEntityList == null || imageStoresEntityList.size() == 0) {
                mGridView.setVisibility(View.GONE);
            } else {
                mGridView.setVisibility(View.VISIBLE);
                mGridView.setAdapter(new ImageGridViewAdapter(MyReleaseFragment.this.getContext(), imageStoresEntityList));
                mGridView.setVisibility(View.VISIBLE);
            }


        }
    }
}
