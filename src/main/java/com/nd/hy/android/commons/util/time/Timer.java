/*
 * Measures elapsed uptime milliseconds, either around a single Runnable with the static compute or
 * as successive laps from an instance whose mStart begins at construction. mark returns the time
 * since mStart and then moves mStart to now, so each d or e call logs one lap and resets it.
 */
package com.nd.hy.android.commons.util.time;

import android.os.SystemClock;
import android.util.Log;

/**
 * 计时器
 *
 */
public class Timer {
  private static final String TIMER_LOG_FORMAT = "%s cost time: %dms";
  private static final String TAG = "HermesTimer";
  long mStart;

  public Timer() {
    mStart = SystemClock.uptimeMillis();
  }

  /**
   * 计算一个函数执行时间
   *
   * @param runnable 执行函数
   * @return 执行时间
   */
  public static long compute(Runnable runnable) {
    long start = SystemClock.uptimeMillis();
    runnable.run();
    return SystemClock.uptimeMillis() - start;
  }

  /**
   * 将当前时间和计数时开始时间打点。返回当前距离计时器开始或者上一次计时器触发时间。
   *
   * @return 距离上一次计数到当前计数的时间差
   */
  public long mark() {
    long current = SystemClock.uptimeMillis();
    long time = current - mStart;
    // For example, created at 1000, a mark at 1300 returns 300 and the next mark at 1450 returns
    // 150.
    mStart = current;
    return time;
  }

  /**
   * logDebug 一定时间间隔耗时
   *
   * @param message 消息头
   */
  public void d(String message) {
    Log.d(TAG, String.format(TIMER_LOG_FORMAT, message, mark()));
  }

  /**
   * Log Error 一定时间间隔耗时
   *
   * @param message 消息头
   */
  public void e(String message) {
    Log.e(TAG, String.format(TIMER_LOG_FORMAT, message, mark()));
  }
}
