/*
 * Bottom banner that slides in and out over one second, with its visibility judged by the
 * animation in progress. show and hide post their animation through a Handler on the calling
 * thread, so it starts on a later message rather than inside the caller. A slide-in that completes
 * logs an analytics event and posts the banner's measured height on the event bus under
 * "continueStudyView". clearInAnimation cuts a running slide-in short and leaves the banner
 * invisible instead.
 */
package com.nd.hy.android.educloud.view.course;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;

public class ContinueStudyLayout extends LinearLayout implements Animation.AnimationListener {

    /**
     * Milliseconds for both animations; the value set in code replaces any duration in the
     * animation resources.
     */
    static final int         DEFAULT_ANIMATION_DURATION = 1000;

    private Animation        mInAnim;
    private Animation        mOutAnim;
    private OnClickListener  onContinueListener;

    /**
     * Set by clearInAnimation and reset by show. onAnimationEnd reads it to tell a cancelled
     * slide-in from a finished one.
     */
    private boolean          isToClearInAnimation       = false;

    public ContinueStudyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ContinueStudyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContinueStudyLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's views as its children.
        inflater.inflate(R.layout.lo_continue_study, this);

        AccelerateInterpolator interpolator = new AccelerateInterpolator();

        mInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        mInAnim.setDuration(DEFAULT_ANIMATION_DURATION);
        mInAnim.setAnimationListener(this);
        mInAnim.setInterpolator(interpolator);

        mOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
        mOutAnim.setAnimationListener(this);
        mOutAnim.setDuration(DEFAULT_ANIMATION_DURATION);
        mOutAnim.setInterpolator(interpolator);
    }

    /**
     * While an animation runs, its direction decides: sliding in counts as visible, sliding out as
     * hidden, even though the view is still drawn. With no animation it falls back to the
     * visibility flag, so INVISIBLE and GONE both count as hidden.
     */
    public final boolean isVisible() {
        Animation currentAnim = getAnimation();
        if (currentAnim != null) {
            return mInAnim == currentAnim;
        }
        return getVisibility() == View.VISIBLE;
    }

    public void hide() {
        if (isVisible()) {
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    startAnimation(mOutAnim);
                    // The click listener is dropped as the slide-out starts, so later taps no
                    // longer trigger continue.
                    setOnClickListener(null);
                }
            });
        }
    }

    public void show() {
        // Cleared first so that a show after clearInAnimation finishes its slide-in normally.
        isToClearInAnimation = false;
        // Does nothing while already visible or sliding in, so repeated calls do not restart the
        // animation. A listener is attached only if setOnContinueListener was called earlier.
        if (!isVisible()) {
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    startAnimation(mInAnim);
                    if(onContinueListener!=null){
                        setOnClickListener(onContinueListener);
                    }
                }
            });

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Both animations make the view visible at start, so the slide-out is drawn as well.
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation is detached before the visibility is set, so isVisible then reads the
        // flag.
        clearAnimation();
        if (animation == mOutAnim) {
            setVisibility(View.GONE);
        } else if (animation == mInAnim) {
            // A slide-in cut short by clearInAnimation ends invisible, with no analytics event or
            // bus post.
            if (isToClearInAnimation) {
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
                AnalyticsAgent.onEvent(getContext(), "STUDY", "CONTINUE");
                // Subscribers receive the banner height in pixels as measured in the last layout
                // pass.
                EventBus.postEvent("continueStudyView", getMeasuredHeight());
            }
        }
    }

    public void setOnContinueListener(OnClickListener onContinueListener) {
        this.onContinueListener = onContinueListener;
    }

    public void clearInAnimation() {
        Animation currentAnim = getAnimation();
        if (currentAnim != null) {
            // Only a running slide-in is cleared; a slide-out or an idle banner is left alone.
            if (mInAnim == currentAnim) {
                isToClearInAnimation = true;
                clearAnimation();
            }
        }
    }

}
