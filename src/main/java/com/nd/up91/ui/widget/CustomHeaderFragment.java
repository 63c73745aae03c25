/*
 * Builds a default title bar on the four areas HeaderFragment exposes. By default the left area
 * holds a back button, and text views are inflated lazily into the left, center and right areas.
 * Each text setter first calls an ensure helper, which inflates the default layout only when the
 * matching field is null and the fragment is added. mTVLeft, mTVCenterTitle and mTVRight record
 * which default view each area now holds, and setLeftView, setCenterView and setRightView replace
 * an area's contents. Anything that touches an area needs onCreateView to have run, because the
 * area roots stay null until then.
 */
package com.nd.up91.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.hy.android.industry.ui.R;
import com.nd.up91.core.base.App;

/**
 * 默认实现的一种header。
 */
public class CustomHeaderFragment extends HeaderFragment {

    private TextView mTVCenterTitle;
    private TextView mTVLeft;
    private TextView mTVRight;
    private int mCenterColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the header and stores the area containers; setDefaultLeftView
        // and the minimum widths below depend on them.
        final ViewGroup viewGroup = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        viewGroup.setClickable(true);
        viewGroup.setMinimumHeight(this.getResources().getDimensionPixelSize(R.dimen.header_height));
        setDefaultLeftView();
        
        // Both side areas get the same minimum width.
        final int minSize = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.header_side_min_width);
        getRightRoot().setMinimumWidth(minSize);
        getLeftRoot().setMinimumWidth(minSize);
        
        return viewGroup;
    }

    /**
     * The argument is passed as a resource id. setBackgroundColor below takes a packed color value
     * instead. Both need getView() to be non-null.
     */
    public void setBackground(int color) {
        getView().setBackgroundResource(color);
    }

    public void setBackgroundColor(int color) {
        getView().setBackgroundColor(color);
    }

    /**
     * The color is stored so that generateCenterTitle can apply it to a title inflated later; 0
     * means no color was chosen.
     */
    public void setCenterTextColor(int color) {
        mCenterColor = color;
        if (mTVCenterTitle != null) {
            mTVCenterTitle.setTextColor(mCenterColor);
        }
    }

    public void setCenterTextSize(int unit, int size) {
        if (mTVCenterTitle != null) {
            mTVCenterTitle.setTextSize(unit, size);
        }
    }

    /**
     * 左侧默认布局，由返回按钮组成，点击时返回
     */
    protected void setDefaultLeftView() {
        // A null mTVLeft marks the left area as holding the default back-button layout; the
        // setters below test it to decide whether to restore that layout.
        mTVLeft = null;

        setLeftView(R.layout.custom_header_left);
        final ImageButton imb_header_left = (ImageButton) getLeftRoot().findViewById(R.id.btn_header_left);
        imb_header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    public void setDefaultLeftRes(int drawableId) {
        if (mTVLeft != null) {
            mTVLeft = null;
            setLeftView(R.layout.custom_header_left);
        }
        final ImageButton imb_header_left = (ImageButton) getLeftRoot().findViewById(R.id.btn_header_left);
        imb_header_left.setImageResource(drawableId);
    }

    public void setDefaultLeftDivider(int colorId) {
        if (mTVLeft != null) {
            mTVLeft = null;
            setLeftView(R.layout.custom_header_left);
        }

        getLeftRoot().findViewById(R.id.divider_left).setBackgroundColor(App.getApplication().getResources().getColor(colorId));
    }

    public void setDefaultLeftDividerRes(int colorId) {
        getLeftRoot().findViewById(R.id.divider_left).setBackgroundResource(colorId);
    }

    /**
     * When mTVLeft is null, the left area's first child is taken to be the default layout that
     * contains btn_header_left.
     */
    public void setDefaultLeftListener(View.OnClickListener listener) {
        if (mTVLeft == null) {
            getLeftView().findViewById(R.id.btn_header_left).setOnClickListener(listener);
        } else
            mTVLeft.setOnClickListener(listener);
    }

    public void setDefaultRightListener(View.OnClickListener listener) {
        if (!ensureDefaultRight()) {
            return;
        }

        mTVRight.setOnClickListener(listener);
    }

    public void setLeftView(View view) {
        getLeftRoot().removeAllViews();
        if (view != null) {
            getLeftRoot().addView(view);
        }
    }

    public void setLeftView(int resId) {
        getLeftRoot().removeAllViews();
        // Passing the left root as parent attaches the inflated layout to it directly.
        getLayoutInflater(null).inflate(resId, getLeftRoot());
    }

    public View getLeftView() {
        // This returns the area's first child, while getRightView returns the right container
        // itself.
        return getLeftRoot().getChildAt(0);
    }

    public void setRightView(View view) {
        getRightRoot().removeAllViews();
        if (view != null) {
            getRightRoot().addView(view);
        }
    }

    public void setRightView(int resId) {
        getRightRoot().removeAllViews();
        getLayoutInflater(null).inflate(resId, getRightRoot());
    }

    public View getRightView() {
        return getRightRoot();
    }
    
    /**
     * Clearing mTVRight makes the next setRightText or setDefaultRightListener inflate the default
     * right layout again.
     */
    public void cleanRightView() {
        if (getRightRoot() == null) {
            return;
        }
        
        getRightRoot().removeAllViews();
        mTVRight = null;
    }

    public void setCenterView(View view) {
        getCenterRoot().removeAllViews();
        if (view != null) {
            getCenterRoot().addView(view);
        }
    }

    public void setCenterView(int resId) {
        getCenterRoot().removeAllViews();
        getLayoutInflater(null).inflate(resId, getCenterRoot(), true);
    }

    public ViewGroup getCenterView() {
        return getCenterRoot();
    }

    /**
     * Before the fragment is added, nothing is inflated, and false tells the caller to do nothing.
     * An existing text view is reused and returns true.
     */
    private boolean ensureTextLeft() {
        if (mTVLeft == null && isAdded()) {
            View root = getLayoutInflater(null).inflate(R.layout.custom_header_text_left, null);
            mTVLeft = (TextView) root.findViewById(R.id.tv_header_left);
            setLeftView(root);
        }

        return mTVLeft != null;
    }

    /**
     * The center area is emptied before the default title is inflated into it.
     */
    private boolean ensureDefaultCenter() {
        if (mTVCenterTitle == null && isAdded()) {
            setCenterView(null);
            generateCenterTitle();
        }

        return mTVCenterTitle != null;
    }

    public View getTvCenter() {
        if (ensureDefaultCenter()) {
            return getCenterView().getChildAt(0);
        } else {
            return null;
        }
    }

    private boolean ensureDefaultRight() {
        if (mTVRight == null && isAdded()) {
            View root = getLayoutInflater(null).inflate(R.layout.custom_header_right, null);
            mTVRight = (TextView) root.findViewById(R.id.tv_header_right);
            setRightView(root);
        }

        return mTVRight != null;
    }

    public void setLeftText(CharSequence text) {
        if (!ensureTextLeft()) {
            return;
        }

        mTVLeft.setText(text);
    }

    public void setLeftText(int strId, Object... args) {
        setLeftText(getActivity().getString(strId, args));
    }

    public void setCenterText(CharSequence text) {
        if (!ensureDefaultCenter()) {
            return;
        }
        mTVCenterTitle.setText(text);
        mTVCenterTitle.requestFocus();
    }

    public void setCenterText(int strId, Object... args) {
        setCenterText(getActivity().getString(strId, args));
    }

    public void setRightText(CharSequence text) {
        if (!ensureDefaultRight()) {
            return;
        }

        mTVRight.setText(text);
    }

    public void setRightText(int strId, Object... args) {
        setRightText(getActivity().getString(strId, args));
    }

    /**
     * 清空中间区域并重新生成中间显示文字的TextView
     */
    public TextView resetCenterView() {
        setCenterView(null);
        generateCenterTitle();
        return mTVCenterTitle;
    }

    /**
     * Because the view is attached, inflate returns the center container, so findViewById searches
     * the title inside it.
     */
    private void generateCenterTitle() {
        final View root = getLayoutInflater(null).inflate(R.layout.custom_header_center, getCenterRoot(), true);
        mTVCenterTitle = (TextView) root.findViewById(R.id.tv_header_center);
        if (mCenterColor != 0) {
            mTVCenterTitle.setTextColor(mCenterColor);
        }
    }

    /**
     * colorId is a color resource resolved through the application resources. Nothing happens
     * before the view exists.
     */
    public void setHeaderBackGround(int colorId) {
        View view = getView();
        if (view != null) {
            view.setBackgroundColor(App.getApplication().getResources().getColor(colorId));
        }
    }

    /**
     * Both bottom-divider setters do nothing when the bottom area is missing.
     */
    public void setBottomDivider(int idRes){
        View view = getAreaBottom();
        if (view != null) {
            view.setBackgroundResource(idRes);
        }
    }

    public void setBottomDividerColor(int colorRes){
        View view = getAreaBottom();
        if (view != null) {
            view.setBackgroundColor(App.getApplication().getResources().getColor(colorRes));
        }
    }
}
