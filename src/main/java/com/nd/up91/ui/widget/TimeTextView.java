/*
 * Shows a countdown as HH:mm:ss text, refreshes it about once per second and calls the timeout
 * listener at the end. Each start method stores the remaining seconds and a wall-clock start time.
 * The ticker then recomputes the remaining time from those two values on every run instead of
 * decrementing a counter. Pausing folds the elapsed time into the remaining seconds. Detaching
 * only cancels pending ticks, so a RUNNING timer restarts ticking when reattached.
 */
package com.nd.up91.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 从设置好的时长开始倒计时
 */
public class TimeTextView extends TextView {  
    Handler stepTimeHandler;  
    private long beginMilliSecond;
    private long remainSecond;
    String TIMER_FORMAT = "HH:mm:ss";
    private OnClickListener timeoutListener;
    
    TimerState status = TimerState.TIMEOUT;
    public enum TimerState {RUNNING,PAUSE,TIMEOUT};
  
    public TimeTextView(Context context) {  
        super(context);    
    }

    public TimeTextView(Context context, AttributeSet attrs) {  
        super(context, attrs);    
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);    
    }
    
    public void setTimeoutListener(OnClickListener listener){
        timeoutListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because the remaining time is measured from beginMilliSecond, time spent detached still
        // counts down once ticking resumes here.
        if (stepTimeHandler != null && status == TimerState.RUNNING) {
            stepTimeHandler.removeCallbacks(ticker);
            ticker.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (stepTimeHandler != null) {
            stepTimeHandler.removeCallbacks(ticker);
        }
        super.onDetachedFromWindow();
    }
    
    /* 
     * 设置剩余时间（秒）并开始计时
     */  
    public void startTimer(long remainTime) {  
        if (remainTime < 0) {  
            return;  
        }
        remainSecond = remainTime;
        stepTimeHandler = new Handler();  
        beginMilliSecond = System.currentTimeMillis();
        status = TimerState.RUNNING;
        ticker.run();
    }        
    /** 开始计时器,读取字体内的时间信息 */
    public void startTimer() {
    	CharSequence charSq = getText();
        if(charSq == null||charSq.length()==0){
        	return;
        }else{
        	// Parses the shown text back into seconds, e.g. "00:01:30" gives 90; text that fails
        	// to parse gives 0.
        	remainSecond = getSecondByString(getText().toString(),TIMER_FORMAT);
        	stepTimeHandler = new Handler();  
            beginMilliSecond = System.currentTimeMillis();
            status = TimerState.RUNNING;
            ticker.run();	
        }
    }
    /** 暂停 */
    public void pauseTimer(){
    	long endMillisecond = System.currentTimeMillis();
    	// Works in milliseconds before truncating back to whole seconds: 10 s with 3400 ms elapsed
    	// gives 6600 ms, stored as 6.
    	remainSecond*=1000; remainSecond-=(endMillisecond-beginMilliSecond); remainSecond/=1000;
    	stepTimeHandler.removeCallbacks(ticker);
    	status = TimerState.PAUSE;
    }
    
    /**  
     * 每秒更新一次显示的剩余时间
     */
    Runnable ticker = new Runnable() {  
  
        public void run() {             
        	long millis = remainSecond*1000 - (System.currentTimeMillis()-beginMilliSecond);  
        	// Flooring at 1000 ms means the last text shown is 00:00:01, and reaching that floor
        	// is what selects the timeout branch below.
        	millis = millis>1000?millis:1000;
            String time = showTimeCount(millis);      
            setText(time);
            if(millis<=1000){
            	if(timeoutListener!=null){
            		timeoutListener.onClick(TimeTextView.this);
            	}
            	status = TimerState.TIMEOUT;
            }else{
            	long now = SystemClock.uptimeMillis();    
                // Aligns the next run to the next whole second of uptime, e.g. now 12345 posts at
                // 13000, so ticks stay on second boundaries.
                long next = now +  (1000 - now % 1000); 
            	stepTimeHandler.postAtTime(ticker, next);
            }
        } 
    }; 
    
    private String showTimeCount(long milliSecond) {  
        return getStringByMilliSecond(milliSecond,TIMER_FORMAT);   
    } 
    
    public static long getSecondByString(String dateString, String pattern) {  
        SimpleDateFormat format = new SimpleDateFormat(pattern);   
        // Parsing in UTC turns the time of day straight into a duration, e.g. "01:02:03" parses to
        // 3723000 ms, so 3723 seconds.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long seconds=0;
		try {
			seconds = format.parse(dateString).getTime();
			seconds/=1000;
		} catch (ParseException e) {
			Ln.e(e);
		}   
        return seconds;     
    }  
    public static String getStringByMilliSecond(long milliSecond, String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern);   
        // Formatting in UTC keeps the local zone offset out of the text; HH wraps after 24 hours,
        // so 25 hours shows as 01:00:00.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(milliSecond));
    }
}
