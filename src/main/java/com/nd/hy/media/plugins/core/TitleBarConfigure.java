package com.nd.hy.media.plugins.core;

/**
 * Description：多媒体播放器配置信息
 */
public class TitleBarConfigure {

	/**
	 * The title and close control show by default. The 5000 and 1000 defaults match
	 * ControllerBarConfigure.
	 */
	private boolean title = true;
	private boolean close = true;
	private long hideDelay = 5000;
	private long hideDuration = 1000;
	
	/**
	 * 设置头部信息显示
	 * @param title
	 */
	public void setTitleVisible(boolean title){
		this.title = title;
	}
	/**
	 * 设置关闭控件显示
	 * @param close
	 */
	public void setCloseVisible(boolean close){
		this.close = close;
	}
	/**
	 * 隐藏延迟
	 * @param hideDelay
	 */
	public void setHideDelay(long hideDelay) {
		// The setters store values unchecked, so zero or negative values pass through.
		this.hideDelay = hideDelay;
	}
	/**
	 * 隐藏时长
	 * @param hideDuration
	 */
	public void setHideDuration(long hideDuration) {
		this.hideDuration = hideDuration;
	}
	/**
	 * 头部信息显示
	 * @return
	 */
	public boolean isTitleVisible() {
		return title;
	}
	/**
	 * 关闭控件显示
	 * @return
	 */
	public boolean isCloseVisible() {
		return close;
	}
	/**
	 * 隐藏延迟
	 * @return
	 */
	public long getHideDelay() {
		return hideDelay;
	}
	/**
	 * 隐藏时长
	 * @return
	 */
	public long getHideDuration() {
		return hideDuration;
	}
	
}
