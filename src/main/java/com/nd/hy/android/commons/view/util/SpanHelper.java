package com.nd.hy.android.commons.view.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Span助手,采用流式访问
 *
 */
public class SpanHelper {
  private Spannable span;

  public SpanHelper(CharSequence source) {
    // The source is copied into a new SpannableString, so the caller's text is not changed.
    span = new SpannableString(source);
  }

  /**
   * 前景色
   *
   * @param color 色值
   * @param start 起
   * @param end 止
   * @return SpanHelper
   */
  public SpanHelper foregroundColor(int color, int start, int end) {
    ForegroundColorSpan fcs = new ForegroundColorSpan(color);
    // New text typed at start takes the color, text typed at end does not. The range must lie
    // inside the text with start ≤ end, or setSpan throws.
    span.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return this;
  }

  /**
   * 背景色
   *
   * @param color 色值
   * @param start 起
   * @param end 止
   * @return SpanHelper
   */
  public SpanHelper backgroundColor(int color, int start, int end) {
    BackgroundColorSpan bcs = new BackgroundColorSpan(color);
    span.setSpan(bcs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return this;
  }

  /**
   * 绝对字体大小
   */
  public SpanHelper absoluteSize(int px, int start, int end) {
    // With true, px is read as dip and scaled by screen density, not used as raw pixels.
    AbsoluteSizeSpan size = new AbsoluteSizeSpan(px, true);
    span.setSpan(size, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    return this;
  }

  /**
   * 获取生成的Spanned 对象
   *
   * @return Spanned
   */
  public Spanned getSpan() {
    return span;
  }
}
