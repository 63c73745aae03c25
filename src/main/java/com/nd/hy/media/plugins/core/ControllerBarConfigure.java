/*
 * Mutable settings for a control bar: which parts are visible, hide timing in milliseconds, and a
 * time separator string. The defaults show play, time and the seek bar, hide full-screen, and use
 * a 5000 ms delay, a 1000 ms duration and " / ".
 */
package com.nd.hy.media.plugins.core;

/**
 * Description：多媒体播放控制栏配置信息
 */
public class ControllerBarConfigure {
	
	private boolean play=true;
	private boolean time =true;
	private boolean seekBar=true;
	private boolean fullScreen=false;
	/**
	 * BaseControllerBar's own auto-hide uses a fixed 3000 ms and does not read this value.
	 */
	private long hideDelay = 5000;
	private long hideDuration = 1000;
	private String timeSeparator = " / ";
	
	public void setPlayVisible(boolean play){
		this.play=play;
	}
	
	public boolean isPlayVisible() {
		return play;
	}

	public void setTimeVisible(boolean time){
		this.time=time;
	}
	
	public boolean isTimeVisible() {
		return time;
	}
	
	public void setHideDelay(long hideDelay) {
		this.hideDelay = hideDelay;
	}
	
	public long getHideDelay() {
		return hideDelay;
	}
	
	public void setHideDuration(long hideDuration) {
		this.hideDuration = hideDuration;
	}
	
	public long getHideDuration() {
		return hideDuration;
	}
	
	public void setSeekBarVisible(boolean seekBar) {
		this.seekBar=seekBar;
	}
	
	public boolean isSeekBarVisible() {
		return seekBar;
	}

	public void setFullScreenVisible(boolean fullScreen) {
		this.fullScreen=fullScreen;
	}
	
	public boolean isFullScreenVisible() {
		return fullScreen;
	}
	
	/**
	 * No validation is done, so a null or empty separator is stored as given.
	 */
	public void setTimeSeparator(String separator) {
		this.timeSeparator = separator;
	}
	
	public String getTimeSeparator() {
		return timeSeparator;
	}
}
