/*
 * Shows the detail screen for one article: a header with back and share buttons, the title, type,
 * author and date, an HTML body in a web view, comment and like counts, and a reply entry. On
 * creation it shows a loading state, starts a local list loader filtered by project id and article
 * id, and requests the article from the service. The remote success callback does not touch the
 * article views; they are filled only in onUpdate, from the first row the loader delivers. The
 * remoteLoading flag, set by the remote callbacks, decides whether an empty loader result reveals
 * the empty container. Liking, replying and favouriting need a logged-in user, and a successful
 * like or favourite change requests the article again.
 */
package com.nd.hy.android.educloud.view.theory.articledetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.CatalogType;
import com.nd.hy.android.educloud.model.NewsArticleDetail;
import com.nd.hy.android.educloud.rx.base.RxBaseFragment;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.ArticleServiceRx;
import com.nd.hy.android.educloud.util.NativeShareUtil;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.view.exam.helper.ViewUtil;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.note.CommonReplyDialogFragment;
import com.nd.hy.android.educloud.view.widget.web.BasicWebView;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;

public class CommonArticleDetailFragment extends RxBaseFragment implements View.OnClickListener, IUpdateListener<List<NewsArticleDetail>> {
    /**
     * Bundle key for the flag that makes the fragment open the comment list once the article body
     * has first loaded.
     */
    public static final String IS_COMMENT = "is_comment";
    /**
     * Article to show, restored from the arguments; it filters the local query and is passed to
     * every service call.
     */
    @Restore("article_id")
    private int articleId;
    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    /**
     * Loader id passed to restartLoader, so each reload replaces this fragment's previous loader
     * instead of adding another one.
     */
    private int mLoadergenLoaderId = genLoaderId();
    @BindView(R.id.rl_content)
    View containView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_datetime)
    TextView tv_datetime;
    @BindView(R.id.webview)
    BasicWebView webview;
    @BindView(R.id.ll_img)
    LinearLayout mLlImg;
    @BindView(R.id.et_reply_num)
    TextView tv_reply_num;
    @BindView(R.id.et_diggCount)
    TextView tv_diggCount;
    @BindView(R.id.et_reply)
    View tv_reply;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mRlEmpty;
    /**
     * When true, the first content load also opens the comment list; onUpdate then resets it so
     * later updates do not open it again.
     */
    @Restore(IS_COMMENT)
    private boolean isComment;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    /**
     * Last article shown by onUpdate; it stays null until data arrives, so share, like, reply and
     * comment-list actions do nothing before that.
     */
    private NewsArticleDetail newsArticleDetail;
    /**
     * Starts true so that an empty local result during the first fetch does not flash the empty
     * screen; only the remote error callback sets it false.
     */
    private AtomicBoolean remoteLoading = new AtomicBoolean(true);
    private CatalogType catalogType;

    public static CommonArticleDetailFragment newInstance() {
        return new CommonArticleDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_common_article_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The loading state must be set before the loader and the request start, because either
        // may call back and replace the empty-view text.
        showLoading();
        initHeader();
        bindView();
        bindListener();
        // The cached local rows are queried first, so stored data can appear while the remote
        // request is still running.
        loadCacheData();
        remoteData();
    }


    private void bindView() {
        tv_reply.setOnClickListener(this);
        tv_reply_num.setOnClickListener(this);
        tv_diggCount.setOnClickListener(this);
    }

    private void bindListener() {
        mRlEmpty.setOnClickListener(this);
    }

    /**
     * Requests the article from the service; it is also the retry path from the empty view and the
     * refresh after a like or favourite change.
     */
    private void remoteData() {
        showLoading();
        bindLifecycle(ArticleServiceRx.getNewsArticleDetail(articleId)).subscribe(new Action1<NewsArticleDetail>() {
            @Override
            public void call(NewsArticleDetail newsArticleDetail) {
                // The returned article is not bound here; this only keeps empty local results from
                // showing the empty screen and clears the spinner.
                remoteLoading.set(true);
                hideLoading();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mPbEmptyLoader.setVisibility(View.GONE);
                // The empty view first gets the "no detail" text; a BizException with code 0 then
                // swaps it for the retry text and icon, which is the only state in which a tap on
                // the empty area retries.
                setEmptyView();
                showMessage(throwable.getMessage());
                if (throwable instanceof BizException) {
                    if (((BizException) throwable).getCode() == 0) {
                        mTvEmpty.setText(R.string.load_fail_and_retry);
                        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
                    }
                }
                // From now on an empty loader result shows the empty container instead of staying
                // on the loading view.
                remoteLoading.set(false);
            }
        });
    }

    private void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void hideLoading() {
        // Waits 500 ms before dropping the spinner. The view fields may have been nulled by unbind
        // by then, so the check below keeps this from touching a torn-down view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPbEmptyLoader != null && getActivity() != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                    setEmptyView();
                }
            }
        }, 500);
    }

    private void setEmptyView() {
        mTvEmpty.setText(R.string.no_detail);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_info, 0, 0);
    }

    /**
     * Loads this project's stored rows for the article through a BasicListLoader that reports to
     * onUpdate; the where clause combines the project id and article id conditions.
     */
    private void loadCacheData() {
        ProviderCriteria criteria = new ProviderCriteria("projectId", Config.getProjectId());
        criteria.addEq("articleId", articleId);
        BasicListLoader<NewsArticleDetail> loader = new BasicListLoader<>(NewsArticleDetail.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(mLoadergenLoaderId, null, loader);
    }

    private void initHeader() {
        mSimpleHeader.setCenterText(R.string.common_article_detail_fragment);
        // Both header buttons report to onClick, which tells them apart by the ids tv_header_left
        // and tv_header_right.
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
        mSimpleHeader.bindRightView(R.drawable.ic_share, null, this);
    }

    private void refreshCommentCount() {
        bindLifecycle(ArticleServiceRx.getNewsArticleDetail(articleId)).subscribe(new Action1<NewsArticleDetail>() {
            @Override
            public void call(NewsArticleDetail newsArticleDetail) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

    }

    /**
     * Dispatches every click bound in this fragment by view id. Like and reply check login first
     * and show the login dialog instead; the empty area retries only while it shows the
     * load-failure text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_header_right:
                doShare();
                break;
            case R.id.vg_empty_container:
                // The displayed text is compared with the retry string, so the "no detail" state
                // set after a successful fetch does not retry.
                if (mTvEmpty.getText().toString().equals(getString(R.string.load_fail_and_retry))) {
                    remoteData();
                }
                break;
            case R.id.et_diggCount:
                if (!AuthProvider.INSTANCE.isUserLogin()) {
                    showLoginDialog();
                    return;
                }
                doPraise();
                break;
            case R.id.et_reply_num:
                jump2CommentList();
                break;

            case R.id.et_reply:
                if (!AuthProvider.INSTANCE.isUserLogin()) {
                    showLoginDialog();
                    return;
                }
                showReplyDialog();
                break;
        }
    }

    /**
     * Opens the article's comment list in a container activity, passing the news-article comment
     * type and the article id; does nothing before an article is loaded.
     */
    private void jump2CommentList() {
        if (newsArticleDetail == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("comment_type", CommentReplyDialogFragment.NEWS_ARTICLE_TYPE);
        bundle.putInt("content_id", newsArticleDetail.getArticleId());
        ContainerActivity.start(getActivity(), MenuFragmentTag.ArticleCommentFragment, bundle);
    }

    /**
     * 文章赞操作
     *
     */
    private void doPraise() {
        // A user who already liked the article gets a message instead of a second request.
        // onUpdate also disables the like view in that case.
        if (newsArticleDetail == null) {
            return;
        }
        if (newsArticleDetail.isDigg()) {
            showMessage(R.string.parsised);
        } else {
            bindLifecycle(ArticleServiceRx.praiseArticle(newsArticleDetail.getArticleId())).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    showMessage(R.string.praise_done);
                    // The article is fetched again so the like count and liked state can change
                    // after the like.
                    remoteData();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showMessage(throwable.getMessage());
                }
            });
        }
    }

    /**
     * Receives loader results. With rows it binds the first one and hides the empty view; with no
     * rows it shows the empty view only after a failed remote fetch. Synchronized so that two
     * deliveries cannot interleave their updates of newsArticleDetail.
     */
    @Override
    public synchronized void onUpdate(List<NewsArticleDetail> newsArticleDetail) {
        if (newsArticleDetail != null && !newsArticleDetail.isEmpty()) {
            hideEmpty();
            NewsArticleDetail article = newsArticleDetail.get(0);
            // Holds the previously shown article, or a freshly constructed instance when nothing
            // was shown yet, so the content comparison below has something to compare against.
            NewsArticleDetail oldNews = new NewsArticleDetail();
            if (this.newsArticleDetail != null) {
                oldNews = this.newsArticleDetail;
            }
            this.newsArticleDetail = article;
            // An empty type or author hides its view; a non-empty value only sets the text and
            // does not make the view visible again.
            if (TextUtils.isEmpty(article.getTypeTitle())) {
                tvType.setVisibility(View.GONE);
            } else {
                tvType.setText(article.getTypeTitle());
            }
            tvTitle.setText(article.getTitle());
            if (TextUtils.isEmpty(article.getAuthor())) {
                tvAuthor.setVisibility(View.GONE);
            } else {
                tvAuthor.setText(article.getAuthor());
            }

            // 日期和时间
            String pubDate = article.getPubDate();
            // 转换日期和时间的格式
            if (!TextUtils.isEmpty(pubDate) && pubDate.indexOf(" ") > 0) {
                // Keeps only the text before the first space, for example "A B" becomes "A". A
                // value with no space, or with a space at index 0, is shown unchanged.
                pubDate = pubDate.substring(0, pubDate.indexOf(" "));
            }
            tv_datetime.setText(pubDate);
            tv_reply_num.setText(recoverNumberString(article.getCommentCount()));
            tv_diggCount.setText(recoverNumberString(article.getDiggCount()));
            // Disabling the like view once the user has liked the article stops further like
            // clicks through the UI.
            tv_diggCount.setEnabled(!article.isDigg());

            // When the body is unchanged, the web view is not reloaded and the jump to comments is
            // skipped, so count-only updates do not reset the page.
            if (oldNews.getContent() != null && oldNews.getContent().equals(article.getContent())) {
                return;
            }
            String completeHTML = doStyle(article);
            Log.v("CommonArticle", "completeHTML = " + completeHTML);
            webview.loadWebView(completeHTML, false);

            // 是评论跳转的，就需要直接跳转到评论列表
            if (isComment) {
                // The flag is cleared before the jump so that a later content change does not open
                // the comment list again.
                isComment = false;
                jump2CommentList();
            }
        } else {//没有加载到数据
            if (!remoteLoading.get()) {
                //远程没有返回数据
                showEmpty();
            }
        }
    }


    /**
     * Builds the page by putting a style block before the raw article HTML, so images shrink to
     * the view width with auto height and do not overflow horizontally.
     */
    private String doStyle(NewsArticleDetail newsArticleDetail) {
        StringBuilder style = new StringBuilder();
        style.append("<style>\n");
        style.append("img{\n max-width:100%;\n");
        style.append(buildImageRanderingRule()); // 添加这个属性，品质无损的缩放
        style.append("height:auto\n");
        style.append("}\n");
        style.append("</style>");
        style.append(newsArticleDetail.getContent());

        return style.toString();
    }

    /**
     * Checks login and a loaded article, then shows the reply dialog through
     * ViewUtil.safeShowDialogFragment under CommonReplyDialogFragment.TAG.
     */
    private void showReplyDialog() {
        if (!AuthProvider.INSTANCE.isUserLogin()) {
            showLoginDialog();
            return;
        }
        if (newsArticleDetail == null) {
            return;
        }
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new ViewUtil.IDialogBuilder<ArticleReplyDialogFragment>() {
            @Override
            public ArticleReplyDialogFragment build() {
                return ArticleReplyDialogFragment.newInstance(newsArticleDetail.getArticleId(), true, null);
            }
        }, CommonReplyDialogFragment.TAG);
    }

    /**
     * Counts above 10000 are shown in units of ten thousand with one decimal, for example 12345
     * gives 1.2345, formatted as "1.2". A count of exactly 10000 or less is shown as plain digits.
     */
    private String recoverNumberString(int num) {
        DecimalFormat df = new DecimalFormat("####.0");
        if (num > 10000) {
            return String.format(getString(R.string.news_article_number_ten_thousand), df.format(num / 10000F));
        }
        return String.valueOf(num);
    }

    /**
     * Fills mLlImg with one ImageView per stored image URL; tapping one opens the large-image
     * viewer at that index with the full URL list.
     */
    private void showImages(final NewsArticleDetail newsArticleDetail) {
        if (newsArticleDetail.getImgStoreUrls() != null && newsArticleDetail.getImgStoreUrls().length > 0) {
            mLlImg.setVisibility(View.VISIBLE);
        } else {
            mLlImg.setVisibility(View.GONE);
        }
        // 获取屏幕信息
        Display display =
                ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int empty = BasicUiUtils.dip2px(getActivity(), 40);
        // Target width is the display width minus 40 dp; loaded images narrower than this are
        // stretched to it.
        final int width = display.getWidth() - empty;

        final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.topMargin = BasicUiUtils.dip2px(getActivity(), 5);

        // Clears old image views first so that repeated calls do not pile up duplicates.
        mLlImg.removeAllViews();
        String[] array = newsArticleDetail.getImgStoreUrls();
        for (int i = 0, len = array.length; i < len; i++) {
            final String imgUrl = array[i];
            final ImageView imageView = new ImageView(getActivity());
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(param);

            // The tag holds the image index that the click handler reads back as the viewer's
            // starting position.
            imageView.setTag(i);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currIndex = (int) v.getTag();
                    // 跳转到大图浏览界面
                    Bundle bundle = new Bundle();
                    bundle.putInt("curr_index", currIndex);// 第几张
                    bundle.putStringArrayList("image_urls", new ArrayList<>(Arrays.asList(newsArticleDetail.getImgStoreUrls())));
                    ContainerActivity.start(getActivity(), MenuFragmentTag.PartyLargeImageFragment, bundle);
                }
            });

            // Each image loads asynchronously; only the completion callback acts, and it returns
            // once the fragment has no activity.
            ImageLoader.getInstance().displayImage("" + imgUrl, imageView, ImageDisplayWithoutFadeInStrategy.HOME_AVATAR.getDisplayOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Stretches narrow images to the target width and keeps the aspect ratio, for
                    // example a width of 1000 and a 500x300 image give a height of 1000*300/500 =
                    // 600.
                    if (loadedImage.getWidth() < width) {
                        int imageH = loadedImage.getHeight();
                        int imageW = loadedImage.getWidth();
                        // 拉伸宽度到屏幕宽度
                        int h = width * imageH / imageW;
                        // 按比例拉伸
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, h);
                        param.topMargin = BasicUiUtils.dip2px(getActivity(), 5);
                        imageView.setLayoutParams(param);
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

            mLlImg.addView(imageView);
        }

    }

    /**
     * hideEmpty and showEmpty switch between the empty container and the content; the null check
     * covers calls that arrive after unbind has cleared the view fields.
     */
    private void hideEmpty() {
        if (mRlEmpty == null) {
            return;
        }
        mRlEmpty.setVisibility(View.GONE);
        containView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        if (mRlEmpty == null) {
            return;
        }
        mRlEmpty.setVisibility(View.VISIBLE);
        containView.setVisibility(View.GONE);
    }

    private void doShare() {
        if (newsArticleDetail == null) {
            return;
        }
        String subject = newsArticleDetail.getTitle();
        String remark = null;
        String url = newsArticleDetail.getSharedUrl();
        // The message is the title followed by the shared URL on a new line; remark is always null
        // here, so no remark line is added.
        String msg = subject + "\n" + (TextUtils.isEmpty(remark) ? "" : remark + "\n") + url;
        NativeShareUtil.shareMsg(getActivity(), "分享到",
                getString(R.string.my_app_name), msg, null);
    }



    /**
     * Toggles the favourite state: it cancels if the article is already a favourite and creates a
     * favourite otherwise, then fetches the article again.
     */
    private void doFavorite() {
        if (!AuthProvider.INSTANCE.isUserLogin()) {
            showLoginDialog();
            return;
        }
        if (newsArticleDetail == null) {
            return;
        }

        if (newsArticleDetail.isFavorite()) {
            bindLifecycle(ArticleServiceRx.favoriteCancel(newsArticleDetail.getArticleId(), 0)).subscribe(new Action1<BaseEntry>() {
                @Override
                public void call(BaseEntry entry) {
                    showMessage(R.string.collection_favorite_cancel_done);
                    remoteData();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showMessage(throwable.getMessage());
                }
            });
        } else {
            bindLifecycle(ArticleServiceRx.favoriteCreate(newsArticleDetail.getArticleId(), 0)).subscribe(new Action1<BaseEntry>() {
                @Override
                public void call(BaseEntry entry) {
                    showMessage(R.string.collection_favorite_done);
                    // A successful create is recorded in HasFavoriteCache under the current user
                    // id as a string.
                    HasFavoriteCache.setValue(AuthProvider.INSTANCE.getUserId() + "", true);
                    remoteData();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showMessage(throwable.getMessage());
                }
            });

        }
    }

    /**
     * 图片缩放
     */
    private static String buildImageRanderingRule() {
        // Returns the CSS declaration that doStyle puts inside the img rule.
        StringBuilder result = new StringBuilder();
        result.append(" image-rendering: optimizeQuality;\n");
        return result.toString();
    }
}
