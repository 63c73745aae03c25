/*
 * Supplies view holders and binding logic for a comment list shown through
 * RecyclerViewHeaderFooterAdapter. populateViewHolder fills each row from an ArticleComment:
 * avatar, name, relative time, praise state and content, which carries a reply prefix when the
 * comment answers another user. Praise and row taps are not handled here but posted on EventBus
 * with the row position. A small AsyncTask measures the content's line count after binding, then
 * either clamps it to five lines with a "show all" control or shows it in full. The tag on the
 * content TextView ties each measurement to the comment that started it.
 */
package com.nd.hy.android.educloud.view.adapter.intermediary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.ArticleComment;
import com.nd.hy.android.educloud.util.TrainViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentRecycleViewIntermediary
        implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<CommentRecycleViewIntermediary.ViewHolder> {
    private Context context;
    /**
     * May be null, in which case getItemCount reports 0; setData only swaps this reference and
     * triggers no refresh here.
     */
    private List<ArticleComment> mDatas;
    private Drawable mPraiseDrawable;
    private Drawable mNoPraiseDrawable;

    public CommentRecycleViewIntermediary(Context context, List<ArticleComment> datas) {
        this.context = context;
        mDatas = datas;
        initPraiseDrawable();
    }

    /**
     * Bounds are set once because setCompoundDrawables draws with a drawable's existing bounds;
     * without them the icons would have zero size.
     */
    private void initPraiseDrawable() {
        mPraiseDrawable = context.getResources().getDrawable(R.drawable.btn_like_check);
        mPraiseDrawable.setBounds(0, 0, mPraiseDrawable.getMinimumWidth(), mPraiseDrawable.getMinimumHeight());

        mNoPraiseDrawable = context.getResources().getDrawable(R.drawable.btn_like_normal);
        mNoPraiseDrawable.setBounds(0, 0, mNoPraiseDrawable.getMinimumWidth(), mNoPraiseDrawable.getMinimumHeight());
    }

    public void setData(List<ArticleComment> datas) {
        this.mDatas = datas;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_theory_article_comment_detail, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void populateViewHolder(final ViewHolder viewHolder, final int position) {
        // A null entry leaves the recycled row's views unchanged, but the row click listener below
        // is still installed.
        ArticleComment comment = mDatas.get(position);
        if (comment != null) {
            ArticleComment.UserInfo user = comment.getUser();
            if (user != null) {
                viewHolder.mTvUserName.setText(user.username);
                String url = Config.convertUserLogo(user.UserLogo);
                // The avatar's tag holds the last loaded URL, so rebinding a holder to the same
                // user does not reload the image.
                if (!url.equals(viewHolder.mIvUserAvatar.getTag())) {
                    viewHolder.mIvUserAvatar.setTag(url);
                    viewHolder.mIvUserAvatar.setImageURI(Uri.parse(url));
                }
            }
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = format.parse(comment.getCreateTime());
                Date now = new Date();
                TrainViewUtil.showPastDate(viewHolder.mTvCreateTime, date, now, R.color.gray_99);
            } catch (ParseException e) {
                Ln.e(e);
                Ln.e("date format is invalid");
            }
            viewHolder.mTvPraise.setText(String.valueOf(comment.getDiggCount()));
            // A praised comment is highlighted and loses its click listener, so it cannot be
            // praised again from this row; otherwise a tap posts "articleCommentPraise" with the
            // position captured at bind time.
            if (comment.isDigg()) {
                viewHolder.mTvPraise.setCompoundDrawables(mPraiseDrawable, null, null, null);
                viewHolder.mTvPraise.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                viewHolder.mTvPraise.setOnClickListener(null);
            } else {
                viewHolder.mTvPraise.setTextColor(context.getResources().getColor(R.color.gray_77));
                viewHolder.mTvPraise.setCompoundDrawables(mNoPraiseDrawable, null, null, null);
                viewHolder.mTvPraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.postEvent("articleCommentPraise", position);
                    }
                });
            }
            String content = comment.getContent();
            String realContent;
            // A non-zero target user id marks a reply, and the content is prefixed with a fixed
            // label and the target user's name.
            if (comment.getToUserId() != 0) {
                realContent = String.format("%s%s： ", "回复", comment.getToUserName());
                realContent += content;
            } else {
                realContent = content;
            }
            viewHolder.mTvContent.setText(realContent);
            // The tag stores the bound comment id, so the line-count check runs only when the
            // holder first shows a comment or switches to a different one; rebinding the same
            // comment keeps the current collapsed or expanded state.
            if (viewHolder.mTvContent.getTag() == null
                    || (int) viewHolder.mTvContent.getTag() != comment.getCommentId()) {
                viewHolder.mTvContent.setTag(comment.getCommentId());
                viewHolder.mTvShowAll.setTag(false);
                // The task's background step does nothing, so its real effect is to defer the line
                // count to a later main-thread turn, after the new text has had a chance to be
                // laid out; TextView.getLineCount is 0 while no layout exists.
                AllReplyVisibleController async =
                        new AllReplyVisibleController(comment.getCommentId(), viewHolder.mTvContent,
                                new AllReplyVisibleController.OnCountCallBack() {
                                    @Override
                                    public void onCountComplete(int commentId,
                                            int replyContentCount) {
                                        // The holder may have been rebound to another comment
                                        // before this result arrives, so stale counts are ignored.
                                        if ((int) viewHolder.mTvContent.getTag() == commentId) {
                                            // For example, 7 lines are clamped to 5 with an
                                            // ellipsis and "show all" is shown, while 4 lines show
                                            // in full and "show all" is hidden.
                                            if (replyContentCount >= 5) {
                                                viewHolder.mTvContent.setMaxLines(5);
                                                viewHolder.mTvContent.setEllipsize(TextUtils.TruncateAt.END);
                                                viewHolder.mTvShowAll.setVisibility(View.VISIBLE);
                                            } else {
                                                viewHolder.mTvContent.setMaxLines(Integer.MAX_VALUE);
                                                viewHolder.mTvContent.setEllipsize(null);
                                                viewHolder.mTvShowAll.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                async.execute();
            }
            viewHolder.mTvShowAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lifting the line limit shows the whole text; the ellipsize setting then has
                    // no lines to cut.
                    viewHolder.mTvContent.setMaxLines(Integer.MAX_VALUE);
                    viewHolder.mTvShowAll.setVisibility(View.GONE);
                }
            });
        }
        // Row taps carry only the position; receivers must resolve it to a comment themselves.
        viewHolder.mRlListItemCommentDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent("articleCommentItemClick", position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemCount, this does not guard against a null list.
        return mDatas.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is reported.
        return 0;
    }

    /**
     * Non-static, so each holder keeps a reference to its enclosing intermediary; its fields are
     * filled by ButterKnife.bind in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user_avatar)
        SimpleDraweeView mIvUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView mTvUserName;
        @BindView(R.id.tv_create_time)
        TextView mTvCreateTime;
        @BindView(R.id.tv_praise)
        TextView mTvPraise;
        @BindView(R.id.tv_replied)
        TextView mTvReplied;
        @BindView(R.id.tv_replied_user)
        TextView mTvRepliedUser;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_show_all)
        TextView mTvShowAll;
        @BindView(R.id.rl_list_item_comment_detail)
        RelativeLayout mRlListItemCommentDetail;
        @BindView(R.id.iv_is_admin)
        ImageView mIvIsAdmin;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Static, so it holds only the TextView and callback given to it, not the enclosing
     * intermediary.
     */
    private static class AllReplyVisibleController extends AsyncTask<Integer, Integer, Integer> {
        private TextView contentTv;
        private int replyId;
        private OnCountCallBack callBack;

        public AllReplyVisibleController(int replyId, TextView contentTv, OnCountCallBack callBack) {
            this.replyId = replyId;
            this.callBack = callBack;
            this.contentTv = contentTv;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        public void start() {
            execute(0);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            //占住线程，等待显示
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Runs on the main thread and reports the comment id given at construction together
            // with the TextView's current line count.
            callBack.onCountComplete(replyId, contentTv.getLineCount());
        }

        public interface OnCountCallBack {
            void onCountComplete(int replyId, int replyContentCount);
        }
    }
}
