/*
 * Builds a loading indicator in code: a progress image spinning at the centre of the layout, with
 * a fixed hint text under it. The constructor first creates the image and starts its rotation,
 * then adds the image and the text, because the text is placed by reference to the image's id.
 */
package com.nd.hy.android.educloud.view.widget.web;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.educloud.R;

/**
 * 带旋转图标和提示文字的加载视图
 */
public class CircleAnimsLoadingView extends RelativeLayout {

    private Context context;
    private ImageView imageView;
    private TextView textView;

    public CircleAnimsLoadingView(Context context) {
        super(context);
        // Must be set before createAnimationsAndStart, which loads the rotation animation with
        // this context.
        this.context = context;
        createAnimationsAndStart();
        addView(imageView);
        textView = new TextView(getContext());
        textView.setText("正在努力加载");
        textView.setTextSize(13f);
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Works only because createAnimationsAndStart has already given the image its id.
        textLp.addRule(RelativeLayout.BELOW , imageView.getId());
        textView.setLayoutParams(textLp);
        addView(textView);
    }

    public void createAnimationsAndStart(){
        imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.ic_common_progress);
        RelativeLayout.LayoutParams imageViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageViewLp);
        imageView.setId(R.id.image_id);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.anim_circle_loading_view);
        // Keeps the spin at a constant speed instead of easing in and out.
        rotate.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotate);
    }
}
