/*
 * Shows a countdown of remaining seconds as hours:minutes:seconds text. The ticker Runnable
 * displays remainSecond, then either decrements it and reposts itself one second later on
 * stepTimeHandler, or at zero calls the timeout listener and sets status to TIMEOUT.
 * startTimer(long) resets the count, startTimer() resumes from the current count, and pauseTimer
 * cancels the pending tick and sets PAUSE.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class TimerView extends TextView {

    public static enum TimerState {RUNNING, PAUSE, TIMEOUT}
    ;
    // 定义格式化格式
    String TIMER_FORMAT = "HH:mm:ss";
    TimerState status = TimerState.TIMEOUT;
    private long remainSecond;
    /**
     * Invoked with this view as the argument when the count reaches zero.
     */
    private View.OnClickListener timeoutListener;
    Handler stepTimeHandler;

    public void setTimeoutListener(View.OnClickListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    public TimerState getStatus() {
        return status;
    }

    public long getRemainSecond() {
        return remainSecond;
    }

    Runnable ticker = new Runnable() {
        public void run() {
            // Guards against a tick that runs after pauseTimer.
            if(status == TimerState.PAUSE) return;
            if (remainSecond < 0) {
                remainSecond = 0L;
            }
            String content = showTimeCount(remainSecond);
            setText(content);
            Log.e("DDDD", remainSecond + "content=" + content + ",," + (timeoutListener != null));
            if (remainSecond <= 0L) {
                if (timeoutListener != null) {
                    timeoutListener.onClick(TimerView.this);
                }
                status = TimerState.TIMEOUT;
            } else {
                // The decremented value is shown on the next tick; if the timer is paused in
                // between, startTimer() shows that value at once on resume.
                remainSecond--;
                stepTimeHandler.postDelayed(ticker, 1000);
            }
        }
    };

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重置倒计时时间并开始计时，一般初始化执行
     * @param time 剩余秒数
     */
    public void startTimer(long time) {
        remainSecond = (time < 0 ? 0 : time);
        // A zero or negative time only fires the timeout listener; status, text and any running
        // tick are left unchanged.
        if (remainSecond == 0L) {
            if (timeoutListener != null) {
                timeoutListener.onClick(TimerView.this);
            }
            return;
        }
        if (stepTimeHandler != null) {
            stepTimeHandler.removeCallbacks(ticker);
        }
        // A new Handler binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread; ticker.run then shows the first value synchronously.
        stepTimeHandler = new Handler();
        status = TimerState.RUNNING;
        ticker.run();
    }

    public void startTimer() {
        // Empty text means nothing has been shown yet, so there is no count to resume.
        if (getText() == null || getText().length() == 0) {
            return;
        }
        Log.e("DDDD", "remainSecond=" + remainSecond);
        if (stepTimeHandler != null) {
            stepTimeHandler.removeCallbacks(ticker);
        }
        stepTimeHandler = new Handler();
        status = TimerState.RUNNING;
        ticker.run();
    }

    public void pauseTimer() {
        if (stepTimeHandler != null) {
            stepTimeHandler.removeCallbacks(ticker);
        }
        status = TimerState.PAUSE;
    }

    private String showTimeCount(long time) {
        int timeInSecond = (int) time;
        if (timeInSecond == 0) {
            return "00:00:00";
        } else {
            // Example: 3725 seconds gives 01:02:05; hours are not wrapped at 24.
            return String.format("%02d:%02d:%02d", timeInSecond / 60 / 60, timeInSecond / 60 % 60, timeInSecond % 60);
        }
    }
}
