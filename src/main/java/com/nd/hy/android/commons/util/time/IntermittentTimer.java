/*
 * Records a sequence of named points on the uptime clock and reports the gap between each point
 * and the one before it. The constructor records a "start" point, so entry 0 is the start and
 * mParts and mPartTags stay the same length. mark appends to both lists and moves mIndex to the
 * newest entry. markAndCompute reads the last two entries, and both showAll variants walk the
 * pairs from index 1, logging either through Log.d or through the given logger.
 */
package com.nd.hy.android.commons.util.time;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 断续计时器
 *
 */
public class IntermittentTimer implements Serializable {
  private static final String LOG_FORMAT = "%s - %dms";
  final String    mTag;
  ArrayList<Long> mParts;
  ArrayList<String> mPartTags;
  int mIndex;

  public IntermittentTimer(@NonNull String tag) {
    mTag = tag;
    mParts = new ArrayList<>();
    mPartTags = new ArrayList<>();
    mark("start");
  }

  /**
   * 在当前时刻标识一个点
   *
   * @param tag 标识
   */
  public void mark(String tag) {
    long time = SystemClock.uptimeMillis();
    mPartTags.add(tag);
    mParts.add(time);
    mIndex = mParts.size() - 1;
  }

  /**
   * 标识之后返回当前时刻与前一标记时刻的时间差
   *
   * @param tag 标识
   * @return 与前一标识的时间差
   */
  public long markAndCompute(String tag) {
    mark(tag);
    if (mIndex <= 0) {
      return 0;
    }
    // For example, points at 100 ms and 250 ms give 150.
    return mParts.get(mIndex) - mParts.get(mIndex - 1);
  }

  /**
   * 显示全部时间
   */
  public void showAll() {
    // Starts at 1 because the start entry has no predecessor, so with only the start point nothing
    // is logged.
    for (int i = 1, size = mParts.size(); i < size; ++i) {
      Log.d(mTag, String.format(LOG_FORMAT, mPartTags.get(i), mParts.get(i) - mParts.get(i - 1)));
    }
  }

  /**
   * 使用Logger展示全部时间
   *
   * @param logger Logger
   */
  public void showAll(ITimeLogger logger) {
    if (logger == null) {
      showAll();
      return;
    }
    for (int i = 1, size = mParts.size(); i < size; ++i) {
      logger.log(mPartTags.get(i), mParts.get(i) - mParts.get(i - 1));
    }
  }
}
