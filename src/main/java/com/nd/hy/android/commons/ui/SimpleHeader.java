/*
 * A header bar that inflates a three-slot layout (left, center and right text views) into itself,
 * paints itself with the primary color, then calls an overridable hook. Callers fill the side
 * slots with bindLeftView or bindRightView, which set text, icon, click listener and visibility
 * together. The back-action helpers reuse the left slot with a back icon. Subclasses can change
 * that icon through getBackResId and add setup in afterCreate.
 */
package com.nd.hy.android.commons.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SimpleHeader extends RelativeLayout {

    private static final String TAG = "SimpleHeader";
    private static final int DEFAULT_RES_BACK = R.drawable.ic_header_back_selector;
    private TextView  mTvLeft;
    private TextView  mTvCenter;
    private TextView  mTvRight;
    private FrameLayout mVgCenter;

    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this view makes the inflated children its own, which the findViewById calls
        // below rely on; all three lookups must finish before afterCreate runs.
        LayoutInflater.from(context).inflate(R.layout.widget_simple_header, this, true);
        mTvLeft = (TextView) this.findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) this.findViewById(R.id.tv_header_center);
        mTvRight = (TextView) this.findViewById(R.id.tv_header_right);
        setBackgroundColor(getResources().getColor(R.color.color_primary));
        // This runs while the constructor is still executing, so a subclass override sees its own
        // field initializers not yet applied.
        afterCreate(context);
    }

    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    public TextView getRightView() {
        return mTvRight;
    }

    public void cleanLeftView() {
        bindLeftView(0, null, null);
    }

    public void bindLeftView(int leftResId, String leftText, OnClickListener listener) {
        // INVISIBLE rather than GONE keeps the slot's space in the layout; for example (0, null,
        // null) hides it, while (0, "Edit", l) shows text only.
        boolean visible = leftResId != 0 || !TextUtils.isEmpty(leftText);
        mTvLeft.setText(leftText);
        // The icon goes on the text's left side, and 0 removes any earlier icon.
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(leftResId, 0, 0, 0);
        mTvLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mTvLeft.setOnClickListener(listener);
    }

    public void bindRightView(int rightResId, String rightText, View.OnClickListener listener) {
        boolean visible = rightResId != 0 || !TextUtils.isEmpty(rightText);
        mTvRight.setText(rightText);
        // The icon goes on the text's right side here.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightResId, 0);
        mTvRight.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    public void bindBackAction(final Activity activity) {
        bindBackAction(activity, getBackResId());
    }

    public void bindBackAction(final Activity activity, int backId) {
        // A backId of 0 falls back to getBackResId, so a subclass override still applies.
        bindLeftView(backId == 0 ? getBackResId() : backId, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    public void bindBackAction(final Fragment fragment) {
        bindBackAction(fragment, getBackResId());
    }

    public void bindBackAction(final Fragment fragment, int backId) {
        // A null fragment only logs, leaving the left slot as it was.
        if(fragment == null){
            Log.e(TAG,"fragment is null");
            return;
        }
        bindLeftView(backId == 0 ? getBackResId() : backId, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up at click time; unlike the Activity variant, this
                // finishes it instead of calling onBackPressed.
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    protected int getBackResId() {
        return DEFAULT_RES_BACK;
    }

    protected void afterCreate(Context context) {

    }

}
