/*
 * Binds one article row in a recycler list: a title with an optional special icon, content, a
 * relative publish date, an optional image and a bottom divider. Read state comes from the
 * adapter, which must be a CommonCatalogSubFragment.CommonCatalogSubArticleAdapter; with any other
 * adapter the read lookups throw ClassCastException, which both callers catch and log. A click
 * opens the article detail for non-special articles, records the id as read and asks the adapter
 * to redraw that row, so its title turns selected.
 */
package com.nd.hy.android.educloud.view.theory.item;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.CommonArticleNew;
import com.nd.hy.android.educloud.util.TrainViewUtil;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.theory.CommonCatalogSubFragment;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.educloud.view.widget.CenteredImageSpan;
import com.sp.views.adapter.item.AdapterItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommonArticleItem implements AdapterItem<ArticleBase> {
    private Context mContext;
    @BindView(R.id.tv_tittle)
    TextView mTvTittle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.iv_img)
    SimpleDraweeView mIvImg;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.last_divider)
    View mLastDivider;
    /**
     * Set on each bind and read by the click listener created in the same bind.
     */
    private CommonArticleNew mCurrArticle;
    private final CommonRcvAdapter<ArticleBase> adapter;

    public CommonArticleItem(CommonRcvAdapter<ArticleBase> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBindViews(View root) {
        mContext = root.getContext();
        ButterKnife.bind(this, root);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(ArticleBase model, final int position) {
        // The model's data must be a CommonArticleNew or this cast throws.
        mCurrArticle = (CommonArticleNew) model.getData();
        try {
            List<Integer> readCache = getReadCache();
            // A selected title marks an already-read article; the else branch resets the state a
            // recycled row may carry.
            if (readCache != null && readCache.contains(mCurrArticle.getCommonArticleId())) {
                mTvTittle.setSelected(true);
            } else {
                mTvTittle.setSelected(false);
            }
        } catch (ClassCastException e) {
            Log.d("CommonArticle", "ClassCastException");
        }
        String tittle = mCurrArticle.getTitle();
        if (tittle != null && !TextUtils.isEmpty(tittle)) {
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
            mTvTittle.setVisibility(View.VISIBLE);
            if (mCurrArticle.getIsSpecial()) {
                // the leading placeholder character is replaced by the special-article icon
                spanBuilder.append("s " + tittle);
                // The span range 0 to 1 covers just the placeholder; the space keeps the icon
                // apart from the title text.
                spanBuilder.setSpan(new CenteredImageSpan(mContext, R.drawable.ic_is_special), 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanBuilder.append(tittle);
            }
            mTvTittle.setText(spanBuilder);
        } else {
            mTvTittle.setVisibility(View.GONE);
        }

        String content = mCurrArticle.getContent();
        if (content != null && !TextUtils.isEmpty(content)) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(content);
        } else {
            mTvContent.setVisibility(View.GONE);
        }

        // Publish dates must be in this exact pattern; anything else logs the ParseException and
        // leaves the date view as it was.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            TrainViewUtil.showPastDate(mTvDate, simpleDateFormat.parse(mCurrArticle.getPubDate()),
                    new Date(), R.color.gray_99);
        } catch (ParseException e) {
            Ln.e(e);
            Ln.e("date format is invalid");
        }

        if (!TextUtils.isEmpty(mCurrArticle.getImgUrl())) {
            String img_url = mCurrArticle.getImgUrl();
            String url = "" + img_url;
            // Only URLs containing .jpg or .JPG go through formatUrlBySize with 200 and 300, the
            // same sizes given to the Fresco load; other URLs load as given.
            if (img_url.contains(".jpg") || img_url.contains(".JPG")) {
                url = StringUtil.formatUrlBySize(img_url, 200, 300);
            }
            ViewUtil.fastLoadFresco(Uri.parse(url), mIvImg, 200, 300);
            mIvImg.setVisibility(View.VISIBLE);
        } else {
            mIvImg.setVisibility(View.GONE);
        }

        mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Special articles open no detail screen but are still marked read below.
                if (!mCurrArticle.getIsSpecial()) {
                    bundle.putInt("article_id", mCurrArticle.getCommonArticleId());
                    ContainerActivity.start(mContext, MenuFragmentTag.CommonArticleDetailFragment, bundle);
                }
                try {
                    List<Integer> articleIds = getReadCache();
                    // Only a new id is stored and redrawn, so repeated clicks add no duplicates;
                    // notifyItemChanged(position) reruns onUpdateViews, which now finds the id and
                    // selects the title.
                    if (!articleIds.contains(mCurrArticle.getCommonArticleId())) {
                        articleIds.add(mCurrArticle.getCommonArticleId());
                        updateReadCache(articleIds);
                        adapter.notifyItemChanged(position);
                    }
                } catch (ClassCastException e) {
                    Log.d("CommonArticle", "ClassCastException");
                }
                Ln.d("u click " + mCurrArticle.getTitle());
            }
        });
        hideDividerWhenLast(position);

    }

    /**
     * Throws ClassCastException itself for any other adapter type, so callers skip read tracking
     * by catching it.
     */
    private List<Integer> getReadCache() throws ClassCastException {
        if (adapter instanceof CommonCatalogSubFragment.CommonCatalogSubArticleAdapter) {
            return ((CommonCatalogSubFragment.CommonCatalogSubArticleAdapter) adapter).getReadIds();
        } else {
            throw new ClassCastException();
        }
    }

    /**
     * Reached only after getReadCache returned, so the adapter is already known to be the
     * read-tracking type here.
     */
    private void updateReadCache(List<Integer> readIds) {
        ((CommonCatalogSubFragment.CommonCatalogSubArticleAdapter) adapter).updateReadCache(readIds);
    }

    /**
     * Hides the divider on the final row, and also on the row before it when the final row is a
     * no_more footer. Example: 10 rows with row 9 a no_more footer, so row 8 hides its divider and
     * row 7 shows it.
     */
    private void hideDividerWhenLast(int position) {
        int lastPostion = adapter.getItemCount() - 1;
        if (position == lastPostion) {
            mLastDivider.setVisibility(View.INVISIBLE);
        } else if (position == lastPostion - 1 && adapter.getDataList().get(lastPostion).getDataType().equals("no_more")) {
            mLastDivider.setVisibility(View.INVISIBLE);
        } else {
            mLastDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_common_article;
    }

}
