/*
 * List adapter for quiz posts, with one row layout for every item. QuizHolder binds views via
 * Butter Knife, fills title, content, author, counters, relative time, avatar and an image grid
 * from each QuizInfo. A tap on the row opens QuizDetailFragment in ContainerActivity. That call
 * passes the tapped quiz and the adapter's isOpenReply flag.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.util.TrainViewUtil;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.educloud.view.widget.CenteredImageSpan;
import com.nd.hy.android.educloud.view.widget.NointerScrollGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuizAdapter extends BaseVHListAdapter<QuizInfo> {
    private List<QuizInfo> quizInfoList;
    private Context mContext;
    private String mBoardId;
    private boolean isFromCourse;
    private boolean isOpenReply;

    public QuizAdapter(Context mContext, List<QuizInfo> quizList, boolean isFromCourse, boolean isOpenReply) {
        super(mContext, quizList);
        this.mContext = mContext;
        this.quizInfoList = quizList;
        this.isFromCourse = isFromCourse;
        this.isOpenReply = isOpenReply;
    }

    @Override
    protected View newView(int position) {
        return mInflater.inflate(R.layout.list_item_quiz_content, null);
    }

    @Override
    protected ViewHolder<QuizInfo> newViewHolder(int position) {
        return new QuizHolder();
    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    class QuizHolder implements ViewHolder<QuizInfo>, View.OnClickListener {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;

        @BindView(R.id.tv_quiz_item_content)
        TextView tvContent;

        @BindView(R.id.tv_quiz_item_title)
        TextView tvTitle;

        @BindView(R.id.iv_right)
        ImageView mIvRight;

        @BindView(R.id.iv_user_avatar)
        RoundedImageView mIvUserAvatar;
        @BindView(R.id.tv_usr_name)
        TextView mTvUsrName;
        @BindView(R.id.iv_is_admin)
        ImageView mIvIsAdmin;
        @BindView(R.id.tv_like_count)
        TextView mTvLikeCount;
        @BindView(R.id.tv_comments_count)
        TextView mTvCommentsCount;
        @BindView(R.id.tv_last_update_time)
        TextView mTvLastUpdateTime;
        @BindView(R.id.last_divider)
        View mLastDivider;
        @BindView(R.id.gv_grid)
        NointerScrollGridView mGridView;

        /**
         * Kept so onClick, which has only the view, knows which quiz this recycled row currently
         * shows.
         */
        QuizInfo currQuizInfo;

        @Override
        public void onBindView(View view) {
            ButterKnife.bind(this, view);

        }

        @Override
        public void populateView(int position, QuizInfo quiz) {
            currQuizInfo = quiz;
            llRoot.setOnClickListener(this);
            String title = quiz.getTitle();
            // An empty title falls back to the content text, so the title line is never blank when
            // content exists.
            if (TextUtils.isEmpty(title)) {
                title = quiz.getContent();
            }
            if (!quiz.isStick()) {
                tvTitle.setText(title);
            } else {
                // A stuck post gets a placeholder character plus a space in front. Position 0 is
                // then replaced by the stick icon through the image span below.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder("s " + title);
                CenteredImageSpan imageSpan = new CenteredImageSpan(mContext, R.drawable.ic_stick);
                stringBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitle.setText(stringBuilder);
            }
            // This tests the original title, not the local fallback. With title "" and content
            // "Hi", the title line shows "Hi" and the content line is hidden, so the text is not
            // shown twice.
            if (!TextUtils.isEmpty(quiz.getTitle())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(quiz.getContent());
            } else {
                tvContent.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between admins and others.
            mIvIsAdmin.setVisibility(quiz.getUser().isManager ? View.VISIBLE : View.INVISIBLE);
            try {
                // The username is shortened to 12 characters with "..." appended. Any exception it
                // throws is printed and leaves the previous text on the recycled row.
                mTvUsrName.setText(StringUtil.getLimitLengthString(quiz.getUser().username, 12, "..."));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String commentDate;
            // A post with no replies shows its creation time. Otherwise it shows the time of the
            // latest reply.
            if (quiz.getReplyCount() == 0) {
                commentDate = quiz.getCreateTime();
            } else {
                commentDate = quiz.getLastReplyTime();
            }
            try {
                // The stored string must match yyyy-MM-dd HH:mm:ss. It is turned into a past-time
                // label relative to now. If parsing fails, the raw string is shown unchanged.
                commentDate = TrainViewUtil.getPastDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(commentDate), new Date());
            } catch (ParseException e) {
                Ln.e(e);
                Ln.e("date format is invalid");
            }
            mTvLastUpdateTime.setText(commentDate);
            // The empty-string concatenation turns the int counts into text. Passing an int
            // directly to setText would be read as a string resource id.
            mTvCommentsCount.setText("" + quiz.getReplyCount());
            mTvLikeCount.setText("" + quiz.getDiggCount());
            String userLogoUrl = quiz.getUser().picUrl;
            // A null picture URL shows the empty avatar and stops a load still running for the
            // recycled row.
            if (userLogoUrl != null) {
                UniversalImageLoaderHelper.showImage(Config.initUserLogo(userLogoUrl), mIvUserAvatar, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
            } else {
                UniversalImageLoaderHelper.showImage(null, mIvUserAvatar, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
            }
            List imgList = quiz.getImgStores();
            // With no images the grid is hidden. Otherwise a fresh ImageGridViewAdapter is built
            // for this quiz's list on every bind.
            if (imgList == null || imgList.size() == 0) {
                mGridView.setVisibility(View.GONE);
            } else {
                mGridView.setAdapter(new ImageGridViewAdapter(mContext, imgList));
                mGridView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Only the root layout registers this listener, so only ll_root leads to the detail
            // page.
            switch (v.getId()) {
                case R.id.ll_root:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("quizInfo", currQuizInfo);
                    bundle.putBoolean("isOpenReply", isOpenReply);
                    ContainerActivity.start(mContext, MenuFragmentTag.QuizDetailFragment, bundle);
                    break;
            }
        }
    }
}
