/*
 * Binds the fragment's view fields to views found by id in the inflated layout and clears them on
 * unbind. The constructor looks up each required view, and Butter Knife's Utils fails with a
 * message naming the field if a view is missing or has the wrong type. unbind nulls the same
 * fields and may run only once.
 */
package com.nd.hy.android.educloud.view.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;
import com.nd.up91.ui.widget.RingGradientBar;

public class ExamDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null to detect a second call.
   */
  private ExamDetailFragment target;

  @UiThread
  public ExamDetailFragment_ViewBinding(ExamDetailFragment target, View source) {
    this.target = target;

    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSvContent'", ScrollView.class);
    target.mTvTittle = Utils.findRequiredViewAsType(source, R.id.tv_exam_tittle, "field 'mTvTittle'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.iv_exam_header_left, "field 'mBtnBack'", ImageButton.class);
    target.mTvTittleDetail = Utils.findRequiredViewAsType(source, R.id.tv_exam_tittle_detail, "field 'mTvTittleDetail'", TextView.class);
    target.mRlExamProgress = Utils.findRequiredViewAsType(source, R.id.rl_exam_progress, "field 'mRlExamProgress'", ViewGroup.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", RingGradientBar.class);
    target.mTvBestScoreValue = Utils.findRequiredViewAsType(source, R.id.tv_best_score_value, "field 'mTvBestScoreValue'", TextView.class);
    target.mTvBestScoreKey = Utils.findRequiredViewAsType(source, R.id.tv_best_score_key, "field 'mTvBestScoreKey'", TextView.class);
    target.mTvNoScore = Utils.findRequiredViewAsType(source, R.id.tv_not_score, "field 'mTvNoScore'", TextView.class);
    target.mTvExamTime = Utils.findRequiredViewAsType(source, R.id.tv_exam_time_value, "field 'mTvExamTime'", TextView.class);
    target.mTvTimeStr = Utils.findRequiredViewAsType(source, R.id.tv_time_str, "field 'mTvTimeStr'", TextView.class);
    target.mTvExamPassLine = Utils.findRequiredViewAsType(source, R.id.tv_exam_passline, "field 'mTvExamPassLine'", TextView.class);
    target.mLlExamIntro = Utils.findRequiredViewAsType(source, R.id.ll_exam_intro, "field 'mLlExamIntro'", ViewGroup.class);
    target.mTvEnterExam = Utils.findRequiredViewAsType(source, R.id.tv_enter_exam, "field 'mTvEnterExam'", TextView.class);
    // mVwEmpty is declared as a plain View, so no type check is applied to it.
    target.mVwEmpty = Utils.findRequiredView(source, R.id.vg_empty_container, "field 'mVwEmpty'");
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamDetailFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, fragment code that reads these fields gets null, including delayed
    // runnables that only check getActivity().
    target.mSvContent = null;
    target.mTvTittle = null;
    target.mBtnBack = null;
    target.mTvTittleDetail = null;
    target.mRlExamProgress = null;
    target.mProgressBar = null;
    target.mTvBestScoreValue = null;
    target.mTvBestScoreKey = null;
    target.mTvNoScore = null;
    target.mTvExamTime = null;
    target.mTvTimeStr = null;
    target.mTvExamPassLine = null;
    target.mLlExamIntro = null;
    target.mTvEnterExam = null;
    target.mVwEmpty = null;
    target.mTvEmpty = null;
    target.mPbEmptyLoader = null;
  }
}
