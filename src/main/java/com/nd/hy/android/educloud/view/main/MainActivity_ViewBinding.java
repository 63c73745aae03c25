/*
 * Wires MainActivity's thirty view fields to views in its layout and nulls all of them on unbind.
 * The fields cover the header, the pull-to-refresh pager, the visitor and sign areas, the grid,
 * the weather panel, the recommended-article carousel, the empty state and the collapse layout.
 * The one-argument constructor searches the window's decor view; the two-argument form searches
 * any given root. Every lookup is required, so a layout that lacks any of these ids, or holds a
 * view of another type, fails during binding.
 */
package com.nd.hy.android.educloud.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.PullToRefreshViewPager;
import com.sp.ui.material.pulltocollapse.PullToCollapseBaseLayout;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import me.relex.circleindicator.CircleIndicator;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the whole window hierarchy. Call it after the content view is set; otherwise
    // the lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each call throws IllegalStateException naming the quoted field when the id is absent or the
    // view cannot be cast. Binding then stops at the first failure, and the later fields stay
    // unset.
    target.mTvHeaderCenter = Utils.findRequiredViewAsType(source, R.id.tv_header_center, "field 'mTvHeaderCenter'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_viewpager, "field 'rlContent'", RelativeLayout.class);
    // The pager field is the project's PullToRefreshViewPager, so the layout must declare that
    // widget at this id and not a plain ViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", PullToRefreshViewPager.class);
    target.mViewGroup = Utils.findRequiredViewAsType(source, R.id.view_group, "field 'mViewGroup'", LinearLayout.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mRlVisitor = Utils.findRequiredViewAsType(source, R.id.rl_visitor, "field 'mRlVisitor'", RelativeLayout.class);
    target.mIvSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'mIvSign'", ImageView.class);
    target.mRlSign = Utils.findRequiredViewAsType(source, R.id.rl_sign_layout, "field 'mRlSign'", RelativeLayout.class);
    target.mIvUnSign = Utils.findRequiredViewAsType(source, R.id.iv_unsign, "field 'mIvUnSign'", ImageView.class);
    // The grid is the header-and-footer GridView from an external views library, so the layout
    // must use that class at this id.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gl_main, "field 'mGridView'", GridViewWithHeaderAndFooter.class);
    target.rlLoadFaild = Utils.findRequiredViewAsType(source, R.id.rl_load_failed, "field 'rlLoadFaild'", RelativeLayout.class);
    target.mRlFour = Utils.findRequiredViewAsType(source, R.id.rl_four, "field 'mRlFour'", RelativeLayout.class);
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    target.mLlWeather = Utils.findRequiredViewAsType(source, R.id.ll_weather, "field 'mLlWeather'", LinearLayout.class);
    target.mIvWeatherIcon = Utils.findRequiredViewAsType(source, R.id.iv_weather_icon, "field 'mIvWeatherIcon'", ImageView.class);
    target.mTvWeatherCity = Utils.findRequiredViewAsType(source, R.id.tv_weather_city, "field 'mTvWeatherCity'", TextView.class);
    target.mTvWeatherDate = Utils.findRequiredViewAsType(source, R.id.tv_weather_date, "field 'mTvWeatherDate'", TextView.class);
    target.mTvWeatherInfo = Utils.findRequiredViewAsType(source, R.id.tv_weather_info, "field 'mTvWeatherInfo'", TextView.class);
    target.mTvWeatherTmp = Utils.findRequiredViewAsType(source, R.id.tv_weather_tmp, "field 'mTvWeatherTmp'", TextView.class);
    target.mRlCourseSchedule = Utils.findRequiredViewAsType(source, R.id.ll_course_schedule1, "field 'mRlCourseSchedule'", RelativeLayout.class);
    target.mRlRecommendArticle = Utils.findRequiredViewAsType(source, R.id.container_recommend_article, "field 'mRlRecommendArticle'", RelativeLayout.class);
    // This pager is the plain support-library ViewPager, separate from the refreshable pager
    // above, and it is bound next to the CircleIndicator found two lines below.
    target.mArticleViewPager = Utils.findRequiredViewAsType(source, R.id.article_viewpager, "field 'mArticleViewPager'", ViewPager.class);
    target.mTvArticleTittle = Utils.findRequiredViewAsType(source, R.id.tv_article_tittle, "field 'mTvArticleTittle'", TextView.class);
    target.mArticleIndicator = Utils.findRequiredViewAsType(source, R.id.article_indicator, "field 'mArticleIndicator'", CircleIndicator.class);
    target.mLlArticlesLoading = Utils.findRequiredViewAsType(source, R.id.container_recommend_article_loading, "field 'mLlArticlesLoading'", LinearLayout.class);
    target.mRlArticlesArticles = Utils.findRequiredViewAsType(source, R.id.rl_recommend_article_with_title, "field 'mRlArticlesArticles'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mProgressBar'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    // The collapse container is typed to PullToCollapseBaseLayout from an external material UI
    // library.
    target.pullToCollapseBaseLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_collapse_base_layout, "field 'pullToCollapseBaseLayout'", PullToCollapseBaseLayout.class);
    target.llChangeHeight = Utils.findRequiredViewAsType(source, R.id.ll_change_height, "field 'llChangeHeight'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran, and the exception reports the repeated call instead
    // of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound, so after unbind the activity holds no
    // reference to any of the thirty views.
    target.mTvHeaderCenter = null;
    target.rlContent = null;
    target.mViewPager = null;
    target.mViewGroup = null;
    target.mBtnLogin = null;
    target.mRlVisitor = null;
    target.mIvSign = null;
    target.mRlSign = null;
    target.mIvUnSign = null;
    target.mGridView = null;
    target.rlLoadFaild = null;
    target.mRlFour = null;
    target.mIvSetting = null;
    target.mLlWeather = null;
    target.mIvWeatherIcon = null;
    target.mTvWeatherCity = null;
    target.mTvWeatherDate = null;
    target.mTvWeatherInfo = null;
    target.mTvWeatherTmp = null;
    target.mRlCourseSchedule = null;
    target.mRlRecommendArticle = null;
    target.mArticleViewPager = null;
    target.mTvArticleTittle = null;
    target.mArticleIndicator = null;
    target.mLlArticlesLoading = null;
    target.mRlArticlesArticles = null;
    target.mProgressBar = null;
    target.mTvEmpty = null;
    target.pullToCollapseBaseLayout = null;
    target.llChangeHeight = null;
  }
}
