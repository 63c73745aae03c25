/*
 * Supplies a PullToCollapseBase with a collapsible course header: it inflates the header layout,
 * looks up the title bar, pager and indicator views from the base's layers, and fades the title
 * bar from transparent white to the header colour as the pull scale goes from 0 to 1. The maximum
 * pull distance is the header height minus the title bar height. Whether the list underneath may
 * start a pull is delegated to an IReadyForPullListener. The static INSTANCE holds the most
 * recently built or attached view, which ListViewReadyForPullListener uses when no owner was bound
 * through setIsReadyForPullListener.
 */
package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.nd.hy.android.educloud.R;
import com.sp.ui.material.pulltocollapse.PullToCollapseBase;

/**
 * 拖上去的Listview.
 */
public class PullToCollapseCourse extends PullToCollapseBase implements PullToCollapseBase.OnPullEventListener {

    private static final String TAG = "PullToCollapseListViewWithPullAnim";
    /**
     * Every constructor and every attach sets this; detaching clears it if it still refers to this view.
     * ListViewReadyForPullListener reads the pull mode and state from its own view, or from this if it has none.
     */
    public static PullToCollapseCourse INSTANCE;

    /**
     * While true, the first colour setup and every pull event are written to the log.
     */
    private boolean debug = true;
    /**
     * 标题栏
     */
    private ViewGroup collapsedTittleView;

    /**
     * 请求Header顶部布局的回调
     */
    private IReadyForPullListener readyForPullListener;

    /**
     * 第一次回调时初始化渐变颜色。
     */
    private boolean firstDraw = true;

    /**
     * 渐变动画相关的变量
     */
    private int start;
    private int end;


    /**
     * 标题栏
     */
    private TextView mHeaderCenter;

    /**
     * PullToCollapse最底部的所有布局,除了标题.
     */
    private ViewGroup toCollapseView;

    /**
     * 指标指标容器.
     */
    private ViewGroup indicatorContainer;

    /**
     * 父控件VP相关的变量
     */
    private UnderlinePageIndicator vpIndicator;
    private ViewPager viewPager;

    /**
     * All three constructors register this view as its own pull listener and make it INSTANCE.
     */
    public PullToCollapseCourse(final Context context) {
        super(context);
        this.context = context;
        setListeners();
        INSTANCE = this;
    }

    public PullToCollapseCourse(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setListeners();
        INSTANCE = this;
    }

    public PullToCollapseCourse(final Context context, PullToCollapseBase.Mode mode) {
        super(context, mode);
        this.context = context;
        setListeners();
        INSTANCE = this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        INSTANCE = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Empty override: calls to setFilterTouchEvents have no effect on this view.
     */
    @Override
    public void setFilterTouchEvents(boolean filter) {
    }

    @Override
    protected ViewGroup inflaterAddtionalLO(LayoutInflater inflater) {
        // Inflated without a parent, so the detached layout is returned for the base to place;
        // toCollapseView is looked up in it before returning.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.course_study_bg_layout, null);
        findViewInAddtionlLO(layout);
        return layout;
    }

    private void findViewInAddtionlLO(ViewGroup pullToCollapseAdditional) {
        // 顶部
        toCollapseView = (ViewGroup) pullToCollapseAdditional.findViewById(R.id.view_to_collapse);
    }

    private final Context context;

    private void setListeners() {

        // firstDraw代表第一次回调属性变化时，获取相关属性。
        firstDraw = true;
        // Listening to its own pull events lets onPullEvent drive the title bar fade.
        setOnPullEventListener(this);
    }

    int redStep = 1;
    int greenStep = 1;
    int blueStep = 1;

    @Override
    public void onPullEvent(PullToCollapseBase refreshView, PullToCollapseBase.State state,
                            int scrollValue, float scale) {
        // Runs once, and needs findViewInTopLayer to have set mHeaderCenter and
        // collapsedTittleView already; the target colour comes from resources.
        if (firstDraw) {
            mHeaderCenter.setVisibility(View.INVISIBLE);
            mHeaderCenter.setBackgroundColor(Color.TRANSPARENT);
            firstDraw = false;
            end = context.getResources().getColor(R.color.bg_header);
            start = 0xffffff;

            r1 = (end >> 16 & 0xFF) % 256;
            g1 = (end >> 8 & 0xFF) % 256;
            b1 = (end >> 0 & 0xFF) % 256;

            r2 = (start >> 16 & 0xFF) % 256;
            g2 = (start >> 8 & 0xFF) % 256;
            b2 = (start >> 0 & 0xFF) % 256;

            // Per-channel distance from white down to the header colour; with a red channel of
            // 0x33 (51) the step is 255 - 51 = 204, so at scale 0.5 the bar's red is 255 - 102 =
            // 153 at alpha 127, and at scale 1 it is the opaque header colour.
            redStep = r2 - r1;
            greenStep = g2 - g1;
            blueStep = b2 - b1;
            COLOR_DISTANCE = end - start;
            if (debug)
                Log.d(TAG, "start = " + start + " ; " + "end = " + end + " ;"
                        + "COLOR_DISTANCE = " + COLOR_DISTANCE);
        }

        if (debug)
            Log.d(TAG, "State = " + state + " ; " + "ScrollScale = "
                    + scrollValue + " ;" + "Scale = " + scale);

        // 标题栏背景色随拉动比例渐变

        collapsedTittleView.setBackgroundColor(Color.argb((int) (scale * 255),
                r2 - (int) (redStep * scale),
                g2 - (int) (greenStep * scale),
                b2 - (int) (blueStep * scale)));

        // The title text appears once the pull scale reaches 0.2 and hides again below that.
        if (scale >= 0.2) {
            mHeaderCenter.setVisibility(View.VISIBLE);
        } else {
            mHeaderCenter.setVisibility(View.INVISIBLE);
        }
    }

    int r1 = 0;
    int g1 = 0;
    int b1 = 0;

    int r2 = 0;
    int g2 = 0;
    int b2 = 0;

    private int COLOR_DISTANCE;

    @Override
    protected void findViewInTopLayer(ViewGroup topLayer) {
        // Uses the inherited topLayer field, not the parameter, to find the title bar and its
        // text.
        collapsedTittleView = (ViewGroup) this.topLayer.findViewById(R.id.view_collapsed_tittle);
        mHeaderCenter = (TextView) collapsedTittleView.findViewById(R.id.tv_tittle);
        mHeaderCenter.setVisibility(View.INVISIBLE);
        mHeaderCenter.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 绑定ViewPage Indicator 以及 viewPager.
     */
    @Override
    protected void findViewInBottomLayer(ViewGroup topLayer) {
        // Looks up the indicator container, page indicator and pager in the layer passed in;
        // getMaximumPullScroll also needs the container's height.
        indicatorContainer = (ViewGroup) topLayer.findViewById(R.id.ll_indicator);
        vpIndicator = (UnderlinePageIndicator) topLayer.findViewById(R.id.tpi_indicator);
        viewPager = (ViewPager) topLayer.findViewById(R.id.vp_fg_container);
    }

    @Override
    protected boolean isBottomMainViewReadyForPull() {
        // With no listener set, the bottom view never reports ready, so no pull can start from it.
        if (readyForPullListener != null) {
            return readyForPullListener.onIsReadyForPull();
        }
        return false;
    }

    public void setIsReadyForPullListener(
            IReadyForPullListener readyForPullListener) {
        this.readyForPullListener = readyForPullListener;
        // Binding the owner makes the listener read this view's mode and state instead of the
        // static INSTANCE.
        if (readyForPullListener instanceof ListViewReadyForPullListener) {
            ((ListViewReadyForPullListener) readyForPullListener).owner = this;
        }
    }

    /**
     * 定义自己的ReadyForPullListener
     *
     */
    public interface IReadyForPullListener {
        public boolean onIsReadyForPull();
    }

    /**
     * 最大可以下拉的距离.
     */
    @Override
    protected int getMaximumPullScroll() {
        // Returns -1 until all three views report a non-zero measured height; otherwise the header
        // height minus the title bar height, e.g. 300 - 56 = 244 px.
        measureView(toCollapseView);
        measureView(collapsedTittleView);
        measureView(indicatorContainer);
        if (toCollapseView.getMeasuredHeight() != 0
                && collapsedTittleView.getMeasuredHeight() != 0
                && indicatorContainer.getMeasuredHeight() != 0) {
            return Math.round((toCollapseView.getMeasuredHeight() - collapsedTittleView
                    .getMeasuredHeight()) / 1);
        }
        return -1;
    }

    public static class ListViewReadyForPullListener implements
            IReadyForPullListener {
        private AbsListView listView;
        private PullToCollapseCourse owner;

        public ListViewReadyForPullListener(AbsListView listView) {
            this.listView = listView;
        }

        @Override
        public boolean onIsReadyForPull() {
            return onIsListViewReadyForPull(this.listView);
        }

        /**
         * 判断列表是否可以下拉.
         */
        private boolean onIsListViewReadyForPull(AbsListView absListView) {
            // Prefers the bound owner; without one it uses whichever view was most recently built
            // or attached.
            PullToCollapseCourse view = owner != null ? owner : INSTANCE;
            PullToCollapseBase.Mode currentMode = view.getMode();
            switch (currentMode) {
                // Only ENABLE mode allows a pull: in RESET state it is allowed without checking
                // the list, otherwise only when the list is at its top.
                case ENABLE:
                    if (view.getState() == PullToCollapseBase.State.RESET) {
                        return true;
                    }
                    return isFirstItemVisible(absListView);
            }
            return false;
        }

        /**
         * 判断第一个Item是否完全可见.
         */
        private static boolean isFirstItemVisible(AbsListView listView) {
            final Adapter adapter = listView.getAdapter();
            // An absent or empty adapter leaves nothing to scroll, so the list counts as at its
            // top.
            if (null == adapter || adapter.isEmpty()) {
                return true;
            }

            // Positions 0 and 1 both pass, and then the first attached child's top is compared
            // with the list view's own top.
            if (listView.getFirstVisiblePosition() <= 1) {
                final View firstVisibleChild = listView.getChildAt(0);
                if (firstVisibleChild != null) {
                    return firstVisibleChild.getTop() >= listView.getTop();
                }
            }
            return false;
        }
    }

    public View getToCollapseView() {
        return toCollapseView;
    }

    public View getCollapsedTittleView() {
        return collapsedTittleView;
    }

    public UnderlinePageIndicator getVpIndicator() {
        return vpIndicator;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
