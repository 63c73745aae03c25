/*
 * Switches a Window between full screen and forced non-full-screen, and can save the last state to
 * a shared-preferences file so it can be applied again later. A toggle reads the current
 * FLAG_FULLSCREEN bit, applies the opposite state through setFullScreen, and optionally stores it.
 * restoreFullScreen reads the stored value back and applies it.
 */
package com.nd.up91.module.exercise.utils;

import android.view.Window;
import android.view.WindowManager;

import com.nd.up91.core.util.device.SPrefHelper;

public enum FullScreenHelper {
	Instance;
	
	private static final String FULL_SCREEN = "fullscreen";
	
	private static final String LAST_FULL_SCREEN_STATE = "lastFullScreenState";
	
	public boolean isCurrWindowFullScreen(final Window dialogWindow) {
		// Tests only the fullscreen bit and ignores every other flag in the window attributes.
		return (dialogWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}
	
	/**
	 * 获取切换后最新的全屏状态，并支持是否本地保存此值. 
	 * @param dialogWindow 窗口
	 * @param remembered 是否本地保存此值
	 * @return switched fullscreen state
	 */
	public boolean toggleFullScreenState(final Window dialogWindow, boolean remembered) {
		// 取反即可
		boolean isFullScreen = isCurrWindowFullScreen(dialogWindow);
		
		setFullScreen(dialogWindow, !isFullScreen);
		
		if (remembered) {
			// The state is saved only when requested, so a later restore reapplies the last
			// remembered toggle, not any toggle made with remembered set to false.
			SPrefHelper sprefHelper = new SPrefHelper(dialogWindow.getContext(), FULL_SCREEN);
			sprefHelper.put(LAST_FULL_SCREEN_STATE, !isFullScreen);
		}
		
		return !isFullScreen;
	}
	
	/**
	 * 获取切换后最新的全屏状态，并本地保存此值. 
	 * @param dialogWindow 窗口
	 * @return switched fullscreen state
	 */
	public boolean toggleFullScreenStateThenRemember(final Window dialogWindow) {
		return toggleFullScreenState(dialogWindow, true);
	}

	/**
	 * 通过当前窗口的context实例获取需要保存的值还原全屏状态. 
	 * @param dialogWindow 窗口
	 */
	public void restoreFullScreen(final Window dialogWindow) {
		SPrefHelper sprefHelper = new SPrefHelper(dialogWindow.getContext(), FULL_SCREEN);
		setFullScreen(dialogWindow, sprefHelper.getBoolean(LAST_FULL_SCREEN_STATE));
	}
	
	private void setFullScreen(final Window dialogWindow, boolean fullScreen) {
		// Each branch sets one flag and clears its opposite, so the two flags are never left set
		// together.
		if (fullScreen) {
			dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
