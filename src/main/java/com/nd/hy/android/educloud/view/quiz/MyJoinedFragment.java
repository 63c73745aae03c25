/*
 * Lists the discussions the user has joined and reuses the paging, loading and error handling
 * inherited from MyDiscussListFragment. remoteData asks for a page of 20 items starting from
 * mIndex, and its callback updates totalCount, the empty view, the refresh state and the loading
 * indicators. getViewAdapter returns an adapter over mCommentList that inflates each row from the
 * joined-discussion layout. CommentHolder is bound to that row by ButterKnife through the matching
 * _ViewBinding class, and populateView then copies one MyDiscussionItem into its widgets.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetMyJionedDiscussListAction;
import com.nd.hy.android.educloud.base.Config;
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
 * 我参与的讨论
 */
public class MyJoinedFragment extends MyDiscussListFragment {


    /**
     * Creates the fragment without an arguments bundle.
     */
    public static MyJoinedFragment newInstance() {
        return new MyJoinedFragment();
    }

    @Override
    public void remoteData() {
        showLoading();
        // The error counter restarts at zero for each request, so onFail counts only the failures
        // since the latest call.
        mReqConError = 0;
        // mIndex and the fixed page size of 20 are handed to the action unchanged.
        GetMyJionedDiscussListAction _MyJoinedDiscussListAction = new GetMyJionedDiscussListAction(mIndex, 20);
        postAction(_MyJoinedDiscussListAction, new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                // A null response leaves the old totalCount in place, so the empty check below
                // then tests that earlier value.
                if (response != null) {
                    totalCount = response.intValue();
                }
                // 如果总条数为0，显示空视图
                if (totalCount == 0) {
                    setEmptyView();
                }
                // The pull-to-refresh view can be null by the time the callback runs, so it is
                // checked before its refresh state is ended.
                if (mPlvContents != null) {
                    mPlvContents.onRefreshComplete();
                }
                hideFooterLoading();
                hideLoading();
            }

            @Override
            public void onFail(ErrorType errorType) {

                if (mPlvContents != null) {
                    mPlvContents.onRefreshComplete();
                }
                // The failure message is always shown, but the full error view appears only when
                // iSonResume is set.
                showMessage(errorType.getMessage());
                hideFooterLoading();
                mReqConError++;
                if (iSonResume) {
                    showErr();
                }
            }
        });
    }

    @Override
    protected BaseVHListAdapter getViewAdapter() {
        // The adapter reads mCommentList, so rows show whatever items that inherited list holds.
        return new BaseVHListAdapter<MyDiscussionItem>(getActivity(), mCommentList) {

            @Override
            protected View newView(int position) {
                // With no parent given to inflate, the layout_ attributes on the item's root are
                // not turned into LayoutParams.
                return mInflater.inflate(R.layout.list_item_my_discussion_i_joined, null);
            }

            @Override
            protected ViewHolder<MyDiscussionItem> newViewHolder(int viewType) {
                // Each row gets its own holder, and its view fields stay null until onBindView has
                // run.
                return new CommentHolder();
            }

            @Override
            protected int getHolderTag() {
                return R.id.tag_holder;
            }
        };
    }



    /**
     * The field names have to match MyJoinedFragment$CommentHolder_ViewBinding, which writes to
     * them directly. For that reason the fields cannot be private.
     */
    class CommentHolder implements ViewHolder<MyDiscussionItem> {

        @BindView(R.id.tv_my_discussion_item_title)
        TextView mTvMyDiscussionItemTitle;
        @BindView(R.id.tv_my_discussion_item_content)
        TextView mTvMyDiscussionItemContent;
        @BindView(R.id.iv_user_avatar)
        SimpleDraweeView mIvUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView mTvUserName;
        @BindView(R.id.iv_is_admin)
        ImageView mIvIsAdmin;
        @BindView(R.id.tv_like_count)
        TextView mTvLikeCount;
        @BindView(R.id.tv_divider_1)
        View mTvDivider1;
        @BindView(R.id.tv_comments_count)
        TextView mTvCommentsCount;
        @BindView(R.id.tv_divider_2)
        View mTvDivider2;
        @BindView(R.id.tv_last_update_time)
        TextView mTvLastUpdateTime;
        @BindView(R.id.last_divider)
        View mLastDivider;
        @BindView(R.id.ll_root)
        LinearLayout mLlRoot;
        @BindView(R.id.tv_modle)
        TextView mTvModle;
        @BindView(R.id.gv_grid)
        NointerScrollGridView mGridView;

        CommentHolder() {
        }

        @Override
        public void onBindView(View view) {
            // ButterKnife.bind finds the _ViewBinding class for this holder's class and fills
            // every @BindView field, so it must run before populateView.
            ButterKnife.bind(this, view);
        }

        @Override
        public void populateView(int position, MyDiscussionItem _MyDiscussionItem) {
            // A null item leaves every widget showing whatever it was last given.
            if (_MyDiscussionItem == null) {
                return;
            }

            String title = _MyDiscussionItem.getTitle();
            // Both branches set the content's colour and size, so a row last used for the other
            // case does not keep its old style. A blank title makes the content the main text,
            // shown black at 16sp.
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

            // Without user info, the name is cleared, the admin badge hidden and the avatar reset.
            if (_MyDiscussionItem.getUserinfo() != null) {
                String userName = _MyDiscussionItem.getUserinfo().username;
                /**
                 * 姓名超过12个字符就用...代替
                 */

                try {
                    // If the shortening call throws, the error is only logged and mTvUserName
                    // keeps its earlier text.
                    mTvUserName.setText(StringUtil.getLimitLengthString(userName, 12, "..."));
                } catch (Exception e) {
                    HermesLogger.E.print(e);
                }

                if (_MyDiscussionItem.getUserinfo().isManager) {
                    mIvIsAdmin.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so the name does not
                    // move between rows.
                    mIvIsAdmin.setVisibility(View.INVISIBLE);
                }

                mTvUserName.setTextColor(getActivity().getResources().getColor(R.color.gray_77));

                String userLogo = _MyDiscussionItem.getUserinfo().userLogo;
                // A null logo resets the avatar so no previous image is shown.
                if (userLogo != null) {
                    mIvUserAvatar.setImageURI(Uri.parse(Config.initUserLogo(userLogo)));
                } else {
                    // The cast selects SimpleDraweeView's Uri overload, because a bare null would
                    // match both the Uri and the String versions.
                    mIvUserAvatar.setImageURI((Uri) null);
                }
            } else {
                mTvUserName.setText("");
                mIvIsAdmin.setVisibility(View.INVISIBLE);
                mIvUserAvatar.setImageURI((Uri) null);
            }

            mTvMyDiscussionItemContent.setText(_MyDiscussionItem.getContent());
            String dateString = _MyDiscussionItem.getUpdateTime();
            String pastDateString = "";
            try {
                if (dateString != null) {
                    // The update time must follow the pattern yyyy-MM-dd HH:mm:ss. The parsed time
                    // and the current time go to TrainViewUtil.getPastDate, and its result is what
                    // the row shows.
                    pastDateString = TrainViewUtil.getPastDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString), new Date());
                }
            } catch (ParseException e) {
                // After a parse failure pastDateString is still empty, so the time field is
                // cleared instead of keeping an older value.
                HermesLogger.E.print("date format is invalid");
            }

            mTvLastUpdateTime.setText(pastDateString);
            // Adding the count to an empty string turns it into a String, so setText shows the
            // number and does not take an int as a resource id.
            mTvCommentsCount.setText("" + _MyDiscussionItem.getReplyCount());
            mTvLikeCount.setText("" + _MyDiscussionItem.getDiggCount());

            // The board label is shown only for a non-blank board title; otherwise it is removed
            // from the layout.
            if (StringUtil.isNotBlank(_MyDiscussionItem.getBoardTitle())) {
                mTvModle.setText(_MyDiscussionItem.getBoardTitle());
                mTvModle.setVisibility(View.VISIBLE);
            } else {
                mTvModle.setVisibility(View.GONE);
            }


            List imageStoresEntityList = _MyDiscussionItem.getImgStores();
            // A null or empty image list hides the grid. Any other list gets a new
            // ImageGridViewAdapter on every bind.
            if (imageStoresEntityList == null || imageStoresEntityList.size() == 0) {
                mGridView.setVisibility(View.GONE);

            } else {
                mGridView.setVisibility(View.VISIBLE);
                mGridView.setAdapter(new ImageGridViewAdapter(MyJoinedFragment.this.getContext(), imageStoresEntityList));
                mGridView.setVisibility(View.VISIBLE);
            }


        }
    }
}
