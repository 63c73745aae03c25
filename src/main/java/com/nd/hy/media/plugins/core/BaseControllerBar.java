/*
 * Base for a media control bar plugin that hides itself after three seconds through an auto-hide
 * proxy. The proxy is created in onLoad and started in onCreated, so onLoad must run first or
 * later calls reach a null proxy. Broadcast actions restart, stop or bypass the countdown, and a
 * single-tap message shows or hides the bar based on its Boolean payload.
 */
package com.nd.hy.media.plugins.core;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.common.AutoHideProxy;

/**
 * Description：CTRL抽象类<br>
 * 此插件播放器开发者可继承开发多媒体界面
 * <li>多媒体控制界面要设置配置信息请使用{@link #setConfig(ControllerBarConfigure)}}
 */
public abstract class BaseControllerBar extends MediaPlugin {

	/**
	 * Starts with default settings, so getConfig returns null only if a caller passes null to
	 * setConfig.
	 */
	private ControllerBarConfigure mCtrlConfig = new ControllerBarConfigure();
	private AutoHideProxy mAutoHideProxy;

	/**
	 * 
	 * @param ctx
	 * @param entry
	 */
	public BaseControllerBar(IPluginContext ctx, PluginEntry entry) {
		super(ctx, entry);
	}

	/**
	 * 设置普通显示信息<br>
	 * @param ctrlConfig
	 */
	public void setConfig(ControllerBarConfigure ctrlConfig) {

		this.mCtrlConfig = ctrlConfig;
	}

	public ControllerBarConfigure getConfig() {

		return mCtrlConfig;
	}

	@Override
	public void onLoad() {
		mAutoHideProxy = new AutoHideProxy();
		// The 3000 ms delay is fixed here and does not read hideDelay from the configuration
		// object.
		mAutoHideProxy.set(this, 3000L);
	}

	@Override
	public void onCreated() {

		mAutoHideProxy.start();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);
		// Only becoming visible restarts the countdown; being hidden leaves the timer as it is.
		if (!hidden) {
			mAutoHideProxy.start();
		}
	}

	@Override
	public void onReceived(String action, PluginMessage message) {

		if (action.equalsIgnoreCase("pluginActionResetAutoHide")) {
			mAutoHideProxy.start();
		} else if (action.equalsIgnoreCase("pluginActionStartAutoHide")) {
			mAutoHideProxy.start();
		} else if (action.equalsIgnoreCase("pluginActionStopAutoHide")) {
			mAutoHideProxy.stop();
		} else if (action.equalsIgnoreCase("pluginActionOnSingleTap")) {
			// The single-tap message must carry a non-null Boolean. True shows the bar and
			// restarts the countdown, while false hides it at once.
			if ((Boolean) message.object) {
				show();
				mAutoHideProxy.start();
			} else {
				hide();
			}
		} else if (action.equals("pluginActionForceShowCtrl")) {
			mAutoHideProxy.stop();
			show();
		}
	}
}
