/*
 * Shows a course's summary text in a WebView on one page of a pager. afterCreate reads the course
 * from the fragment arguments, registers a pull-readiness listener in a shared map keyed by page
 * index, then sets up the WebView. The WebView shows the course's own summary when it has one;
 * otherwise the summary is fetched with GetCourseDetailAction, and a null or empty result or a
 * failed request shows the empty-state text. The readyForPullListeners map and the page index are
 * static, so every instance shares them.
 */
package com.nd.hy.android.educloud.view.course;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetCourseDetailAction;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.util.WebViewSettingHelper;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.widget.PullToCollapseCourse;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

import java.util.HashMap;

public class CourseStudyIntroFrag extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.webview)
    WebView mWebview;
    @Restore("current_course")
    Course mCurrentCourse;
    @BindView(R.id.pb_empty_loader)
    ProgressBar progressbar;
    /**
     * Set to true once a summary is loaded, the fetch succeeds or fails, or there is no course, so
     * a later call to initWebContent does not load again.
     */
    private boolean loaded = false; //是否整页面内容已加载完成
    @BindView(R.id.tv_empty)
    TextView mTvEmpty; // 空异常提示

    // 下拉回弹状态监听集合
    private static HashMap<Integer, PullToCollapseCourse.IReadyForPullListener> readyForPullListeners;
    /**
     * Static like the map, so it holds the index from the latest newInstance call.
     */
    private static int viewPagerIndex;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_intro;
    }

    /**
     * The map and index go into static fields, not the arguments. Creating page 0 and then page 1
     * before either runs afterCreate registers both listeners under key 1.
     */
    public static CourseStudyIntroFrag newInstance(Bundle args, HashMap<Integer,
            PullToCollapseCourse.IReadyForPullListener> readyForPullListeners, int index) {
        CourseStudyIntroFrag courseStudyIntroFrag = new CourseStudyIntroFrag();
        CourseStudyIntroFrag.readyForPullListeners = readyForPullListeners;
        viewPagerIndex = index;
        courseStudyIntroFrag.setArguments(args);
        return courseStudyIntroFrag;
    }

    private void initWebContent() {
        WebViewSettingHelper helper = new WebViewSettingHelper(mWebview);
        helper.invokeSetting(WebViewSettingHelper.WebViewSettingStrategy.NO_ZOOM_USE_BROWSER);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView open this one address itself. Any other URL is
                // sent to an ACTION_VIEW activity, and returning true stops the WebView from
                // navigating.
                if (url != null && url.equals("http://3g.163.com/touch/")) {
                    return false;
                }
                // 如果不是163首页地址,则使用系统浏览器打开
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //页面显示出来之前，界面进入过渡显示状态
                progressbar.setVisibility(View.VISIBLE);
                // The WebView stays hidden while loading and is shown again in onPageFinished.
                mWebview.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //页面显示出来之后，隐藏进度条
                progressbar.setVisibility(View.GONE);
                mWebview.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.INVISIBLE);
            }
        });
        //网页内容还没有加载
        if (!loaded) {
            //优先使用当前课程对象自带的简介
            String sourceID = "";
            if (mCurrentCourse != null) {
                sourceID = mCurrentCourse.getSummary();
            }
            if (!TextUtils.isEmpty(sourceID)) {
                loadContent(sourceID);
                loaded = true;
            } else {
                //没有简介时从课程接口获取
                getIntroData();
            }
        }
    }

    private void loadContent(String summery) {
        // Keeps the plain-text layout in HTML. For example, "a b\nc" becomes "a&nbspb<br>c".
        summery = summery.replace("\n", "<br>").replace(" ", "&nbsp");
        // The text is not escaped, so any markup in the summary is rendered as HTML.
        mWebview.loadData(summery, "text/html; charset=UTF-8", "utf-8");
    }

    /**
     * 获取课程简介，调用课程接口
     */
    private void getIntroData() {
        // Without a course there is no id to request, so it is only marked loaded.
        if (mCurrentCourse == null) {
            loaded = true;
            return;
        }
        GetCourseDetailAction action = new GetCourseDetailAction(mCurrentCourse.getCourseId());
        postAction(action, new RequestCallback<Course>() {
            @Override
            public void onSuccess(Course result) {
                // A null result or a blank summary shows the empty-state text instead of a blank
                // WebView.
                if (result == null || TextUtils.isEmpty(result.getSummary())) {
                    showNoCourseIntroTips();
                } else {
                    loadContent(result.getSummary());
                }
                loaded = true;
            }

            @Override
            public void onFail(ErrorType error) {
                showNoCourseIntroTips();
                loaded = true;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The course must be read first, because initWebContent chooses its content source from
        // mCurrentCourse.
        getCourseData(savedInstanceState);
        initReadyForPullToCollapseListener();
        initWebContent(); //初始化webView
    }

    /**
     * 获取课程基本信息
     */
    private void getCourseData(Bundle savedInstanceState) {
        // Reads the Bundle that was passed to newInstance. savedInstanceState is not used.
        mCurrentCourse = (Course) getArguments().getSerializable("current_course");
    }

    /**
     * 显示没有课程简介提示
     */
    private void showNoCourseIntroTips() {
        // All three views change together, so only the empty-state text is visible.
        progressbar.setVisibility(View.INVISIBLE);
        mWebview.setVisibility(View.INVISIBLE);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化监听下拉状态的监听
     */
    private void initReadyForPullToCollapseListener() {
        PullToCollapseCourse.IReadyForPullListener readyForPullListener = new PullToCollapseCourse.IReadyForPullListener() {
            @Override
            public boolean onIsReadyForPull() {
                // The page reports that it is ready for a pull at any scroll position.
                return true;
            }
        };
        // A listener already stored under this index, such as one from an earlier instance of the
        // page, is replaced, so each index keeps one listener. A null map skips registration.
        if (readyForPullListeners != null && readyForPullListeners.get(viewPagerIndex) != null) {
            readyForPullListeners.remove(viewPagerIndex);
        }
        if (readyForPullListeners != null) {
            readyForPullListeners.put(viewPagerIndex, readyForPullListener);
        }
    }


}
