/*
 * A full-window, non-cancelable guide overlay shown at most once per guide or type. The static
 * entry points check a persisted shown flag, set it at once, and then either show the dialog
 * immediately or wait for the given root view's next pre-draw pass, handing a builder to
 * ViewUtil.safeShowDialogFragment with the class name as tag. The Guide travels in the fragment
 * arguments while the BlurScreenListener is held only in a field. createView inflates the frame,
 * adds the layout matching the Guide and, on the root view's next pre-draw, blurs it into the
 * background; onActivityCreated sizes the window to the activity content view, and the button
 * dismisses it.
 */
package com.nd.hy.android.educloud.view.guide;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.ViewBlurUtil;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.media.core.common.SharePref;

public class GuideDialogFragment extends BaseDialogFragment {
    private static final String KEY_GUIDE = "guide";
    /**
     * Prefix of the per-type flag key; type 2 gives "not_first_show2".
     */
    private static final String KEY_NOT_FIRST_SHOW = "not_first_show";
    private Guide mGuide;
    /**
     * Inflated root frame, passed to ViewBlurUtil.blur and searched for tv_full_screen in
     * onActivityCreated.
     */
    private FrameLayout mBackgroundView;
    /**
     * Set only through setBlurScreenListener and not saved in the arguments; when null, createView
     * skips the blur.
     */
    private GuideDialogFragment.BlurScreenListener mListener;

    public void setBlurScreenListener(GuideDialogFragment.BlurScreenListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Supplies the view whose next pre-draw triggers showing and blurring, and the rectangle
     * passed to the blur; either may be null.
     */
    public interface BlurScreenListener {
        View getActivityRootView();

        Rect getClipRect();
    }

    private static GuideDialogFragment newInstance(Guide guide, GuideDialogFragment.BlurScreenListener listener) {
        GuideDialogFragment dialog = new GuideDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_GUIDE, guide);
        dialog.setArguments(args);
        dialog.setBlurScreenListener(listener);
        return dialog;
    }

    /**
     * A null listener makes showGuide show the dialog at once, with no pre-draw wait and no blur.
     */
    public static boolean showMiniGuide(final FragmentManager fm, final Guide guide) {
        return showGuide(fm, guide, null);
    }

    /**
     *
     * @param type : 1 练习模块；2 考试模块;3 考试总结
     */
    public static boolean showMiniGuide(final FragmentManager fragmentManager, final int type, final View rootView, final View view)
    {
        // Flags for these guides are kept in the "ExerciseGuideNotify" SharedPrefCache, keyed by
        // type, not through SharePref as showGuide does.
        SharedPrefCache<String, Boolean> cache = new SharedPrefCache<String, Boolean>(AppContextUtil.getContext(), "ExerciseGuideNotify", Boolean.class);
        String key = KEY_NOT_FIRST_SHOW + type;
        final GuideDialogFragment.BlurScreenListener listener = new GuideDialogFragment.BlurScreenListener() {
            @Override
            public View getActivityRootView() {
                return rootView;
            }

            // Visible part of the given view in its own coordinates, or null when no view was
            // passed.
            @Override
            public Rect getClipRect() {
                if(view == null)
                    return null;
                Rect frame = new Rect();
                view.getLocalVisibleRect(frame);
                return frame;
            }
        };
        // A missing entry counts as not shown; the null check keeps the Boolean from being unboxed
        // when absent.
        if(cache.get(key) != null && cache.get(key)) {
            return false;
        }
        // The flag is stored before showing. With a null rootView, nothing is stored and false is
        // returned.
        if(rootView == null) {
            return false;
        }
        cache.put(key, true);
        if(rootView != null) {
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes it fire once; left in place, this would
                    // run again on every later frame.
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Type 2 maps to EXAM, 3 to EXAM2, and any other value, 1 included, to
                    // Exercise.
                    Guide guide = Guide.Exercise;
                    if (type == 2) {
                        guide = Guide.EXAM;
                    } else if (type == 3) {
                        guide = Guide.EXAM2;
                    }
                    // Created once here, so the builder returns this same instance whenever it is
                    // called.
                    final GuideDialogFragment fragment = GuideDialogFragment.newInstance(guide, listener);
                    ViewUtil.safeShowDialogFragment(fragmentManager, new ViewUtil.IDialogBuilder<GuideDialogFragment>() {
                        @Override
                        public GuideDialogFragment build() {
                            return fragment;
                        }
                    }, GuideDialogFragment.class.getName());
                    // True lets the current drawing pass go ahead.
                    return true;
                }
            });
        }

        return true;
    }

    /**
     * Returns true when the dialog was shown or scheduled and false when the Guide's flag was
     * already set; the flag is set before showing, so a scheduled show that never runs still
     * counts as shown.
     */
    public static boolean showGuide(final FragmentManager fm, final Guide guide, final BlurScreenListener listener){
        if(!SharePref.hasGuideNotified(AppContextUtil.getContext(), guide.getValue()))
        {
            SharePref.setGuideNotify(AppContextUtil.getContext(), guide.getValue());
            // With a root view, showing waits for its next pre-draw, after it has been laid out;
            // otherwise the dialog is shown at once, passing the listener along even if its root
            // view is null.
            if(listener != null && listener.getActivityRootView() != null) {
                listener.getActivityRootView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        listener.getActivityRootView().getViewTreeObserver().removeOnPreDrawListener(this);
                        ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder<GuideDialogFragment>() {
                            @Override
                            public GuideDialogFragment build() {
                                return GuideDialogFragment.newInstance(guide, listener);
                            }
                        }, GuideDialogFragment.class.getName());
                        return true;
                    }
                });
            } else {
                ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder<GuideDialogFragment>() {
                    @Override
                    public GuideDialogFragment build() {
                        return GuideDialogFragment.newInstance(guide, listener);
                    }
                }, GuideDialogFragment.class.getName());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, with the guide style; without arguments mGuide stays null and createView then
        // shows only the bare frame.
        setStyle(STYLE_NO_FRAME, R.style.GuideDialogStyle);

        Bundle args = getArguments();
        if (args != null){
            mGuide = (Guide) args.getSerializable(KEY_GUIDE);
        }

    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBackgroundView = (FrameLayout) inflater.inflate(R.layout.base_dialog_guide,container,false);
        FrameLayout contentFrame =(FrameLayout) mBackgroundView.findViewById(R.id.frame_content);
        ButterKnife.bind(this, mBackgroundView);

        if(mGuide != null){
            View content = getGuideContentView(mGuide, inflater);
            if(content != null){
                // Index 0 puts the guide content behind any children frame_content already has.
                contentFrame.addView(content,0);
            }

            if(mListener != null){
                final View view = mListener.getActivityRootView();
                if(view != null){
                    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Runs once, when the root view is about to draw and so has its size.
                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            //模糊所有视图
                            ViewBlurUtil.blur(view, mBackgroundView, mListener.getClipRect());
                            // False cancels this drawing pass of the root view.
                            return false;
                        }
                    });
                }
            }
        }

        return mBackgroundView;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // A non-cancelable dialog ignores the back key, leaving btn_i_know as the way out.
        getDialog().setCancelable(false);

        mRootView.findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then posts a bus event only for CourseMain and Reader so
                // listeners learn the guide is gone.
                dismissAllowingStateLoss();
                if(mGuide == Guide.CourseMain) {
                    EventBus.postEvent("mainGuideDismiss");
                } else if(mGuide == Guide.Reader) {
                    EventBus.postEvent("readerGuideDismiss");
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int[] size = resetDialogSize();
        // For Reader, tv_full_screen is pushed down by 7/16 of the dialog width: a width of 1080
        // gives 1080 * 7 / 16 = 472 with integer division.
        if(mGuide != null && mGuide == Guide.Reader){
            resetViewMargin(mBackgroundView.findViewById(R.id.tv_full_screen), size[0] * 7 / 16);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sizes the dialog window to the activity's content view and returns {width, height}; returns
     * null when there is no dialog.
     */
    protected int[] resetDialogSize () {
        if ( getDialog() == null ) {
            return null;
        }
        Rect rect = new Rect();
        View container = getActivity().findViewById(android.R.id.content);
        container.getWindowVisibleDisplayFrame(rect);
        int width = container.getWidth();
        int height = container.getHeight();
        WindowManager.LayoutParams attrib = getDialog().getWindow().getAttributes();
        attrib.width = width;
        attrib.height = height;
        getDialog().getWindow().setAttributes(attrib);
        return new int[]{width, height};
    }

    /**
     * Inflated with a null parent, so the layout's root layout_ attributes are not applied and
     * addView gives it default params; a Guide not listed leaves null and nothing is added.
     */
    private View getGuideContentView(Guide guide, LayoutInflater inflater){
        View view = null;

        switch (guide){
            case Course:
                view = inflater.inflate(R.layout.course_guide,null);
                break;

            case CourseMain:
                view = inflater.inflate(R.layout.course_main_guide,null);
                break;

            case Reader:
                view = inflater.inflate(R.layout.course_play_guide,null);
                break;

            case Exercise:
                view = inflater.inflate(R.layout.exercise_guide,null);
                break;

            case EXAM:
                view = inflater.inflate(R.layout.exam_guide,null);
                break;

            case EXAM2:
                view = inflater.inflate(R.layout.exam_summary_guide,null);
                break;
        }

        return view;
    }

    /**
     * Assumes the view's layout params are MarginLayoutParams; setLayoutParams re-applies them so
     * the new margin takes effect.
     */
    private void resetViewMargin(View view, int marginTop){
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = marginTop;
        view.setLayoutParams(params);
    }
}
