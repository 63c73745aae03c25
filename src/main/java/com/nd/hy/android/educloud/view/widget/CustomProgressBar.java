/*
 * Inflates a layout with left, centre and right images and fills a share of the bar by setting the
 * centre image's width. setPercent reads laid-out widths, so it only has an effect after layout;
 * before that getWidth returns 0.
 */
package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.hy.android.educloud.R;

public class CustomProgressBar extends RelativeLayout {
    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        initView(context);
    }

    private ImageView leftView, centerView, rightView;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.progressbar_main_activity, this, true);
        leftView = (ImageView) findViewById(R.id.progress_left);
        centerView = (ImageView) findViewById(R.id.progress_center);
        rightView = (ImageView) findViewById(R.id.progress_right);
    }

    public void setPercent(int percent) {
        // Scales the space between the two end images by percent with integer division, so 300 -
        // 20 - 20 = 260 at 50 percent gives 130 px.
        float width = (getWidth() - leftView.getWidth() - rightView.getWidth()) * percent / 100;
        ViewGroup.LayoutParams layoutParams = centerView.getLayoutParams();
        layoutParams.width = (int) width;
        centerView.setLayoutParams(layoutParams);
    }


}
