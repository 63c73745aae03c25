/*
 * Binds the ten view fields of a PartyWorkHolder to the views inside an inflated list row, and
 * clears those fields again on unbind. Each field is looked up under source with an optional
 * lookup, so a field stays null when the row layout lacks that id. This is how one holder type can
 * serve both of the adapter's row layouts. unbind works once per binding; a second call throws
 * IllegalStateException.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class PartyArticleListAdatper$PartyWorkHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private PartyArticleListAdatper.PartyWorkHolder target;

  @UiThread
  public PartyArticleListAdatper$PartyWorkHolder_ViewBinding(PartyArticleListAdatper.PartyWorkHolder target, View source) {
    this.target = target;

    // Optional lookups return null instead of throwing when the id is missing, so code using these
    // fields must only touch the ones its layout actually has.
    target.mMeetingTitle = Utils.findOptionalViewAsType(source, R.id.tv_meeting_title, "field 'mMeetingTitle'", TextView.class);
    target.mStuCate = Utils.findOptionalViewAsType(source, R.id.ll_type, "field 'mStuCate'", LinearLayout.class);
    target.mDate = Utils.findOptionalViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
    target.mReadCnt = Utils.findOptionalViewAsType(source, R.id.tv_read_cnt, "field 'mReadCnt'", TextView.class);
    target.mTypeDate = Utils.findOptionalViewAsType(source, R.id.tv_type_date, "field 'mTypeDate'", TextView.class);
    target.mTypeCount = Utils.findOptionalViewAsType(source, R.id.tv_type_count, "field 'mTypeCount'", TextView.class);
    target.mMeetingSummary = Utils.findOptionalViewAsType(source, R.id.tv_meeting_summary, "field 'mMeetingSummary'", TextView.class);
    target.mIvFirst = Utils.findOptionalViewAsType(source, R.id.iv_frist, "field 'mIvFirst'", ImageView.class);
    target.mIvSecond = Utils.findOptionalViewAsType(source, R.id.iv_second, "field 'mIvSecond'", ImageView.class);
    target.mIvThird = Utils.findOptionalViewAsType(source, R.id.iv_third, "field 'mIvThird'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyArticleListAdatper.PartyWorkHolder target = this.target;
    // Guards against a second unbind, which would otherwise silently null fields of a holder that
    // may already be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the binding no longer holds the holder once
    // unbind returns.
    this.target = null;

    target.mMeetingTitle = null;
    target.mStuCate = null;
    target.mDate = null;
    target.mReadCnt = null;
    target.mTypeDate = null;
    target.mTypeCount = null;
    target.mMeetingSummary = null;
    target.mIvFirst = null;
    target.mIvSecond = null;
    target.mIvThird = null;
  }
}
