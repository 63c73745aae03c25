/*
 * Shows one recommended article as a cover image and opens that article's detail screen when
 * tapped. newInstance() stores the article in the arguments under the class's simple name, and
 * afterCreate() reads it back. The image URL is resized only when it contains ".jpg" or ".JPG";
 * other URLs are loaded unchanged.
 */
package com.nd.hy.android.educloud.view.main;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.RecommendArticle;
import com.nd.hy.android.educloud.rx.base.RxBaseFragment;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.view.util.StringUtil;

/**
 * 单图活动的Fragment
 */
public class SimpleImageFragment extends RxBaseFragment {

    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.image)
    SimpleDraweeView mImage;

    private RecommendArticle currArticle;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_simple_image;
    }

    /**
     * The same key must be used in afterCreate() to read the article back.
     */
    public static SimpleImageFragment newInstance(RecommendArticle article) {
        SimpleImageFragment simpleImageFragment = new SimpleImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SimpleImageFragment.class.getSimpleName(), article);
        simpleImageFragment.setArguments(bundle);
        return simpleImageFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        currArticle = (RecommendArticle) getArguments().getSerializable(SimpleImageFragment.class.getSimpleName());
        // An empty cover URL skips image loading, but the click handler below is still set.
        if (!TextUtils.isEmpty(currArticle.getConverImgUrl())) {
            String url = currArticle.getConverImgUrl();
            String url2 = url + "";
            // 只有jpg地址能按尺寸格式化，其他（如GIF）使用原始地址
            if (url.contains(".jpg") || url.contains(".JPG")) {
                // Only JPG addresses get the 360 and 640 size values; a GIF URL, for example,
                // keeps url2 equal to url.
                url2 = StringUtil.formatUrlBySize(url, 360, 640);
            }
            ViewUtil.fastLoadFresco(Uri.parse(url2), mImage, 180, 320);
        }

        // The whole root layout is tappable and passes the article id under "article_id".
        mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("article_id", currArticle.getRecommendArticleId());
                ContainerActivity.start(getActivity(), MenuFragmentTag.CommonArticleDetailFragment, bundle);
                Ln.d("u click " + currArticle.getRecommendArticleId());
            }
        });
    }
}
