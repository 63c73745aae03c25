/*
 * Base for a title bar plugin with the same three-second auto-hide and broadcast handling as the
 * control bar, without a configuration object. The proxy is built in onLoad and first started in
 * onCreated, so that order is required. Becoming visible, a reset or start action, or a true
 * single tap restarts the countdown, while stop and force-show actions halt it.
 */
package com.nd.hy.media.plugins.core;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.common.AutoHideProxy;

/**
 * Description：VideoTitleBar 抽象类<br>
 * 
 * <li>播放器开发者可继承开发多媒体界面
 */
public abstract class BaseTitleBar extends MediaPlugin {

	public static final String PLUGIN = "TitleBarPlugin";
	private AutoHideProxy mAutoHideProxy;
	
	public BaseTitleBar(IPluginContext ctx, PluginEntry entry) {
		super(ctx, entry);
	}

	@Override
	public void onLoad() {
		mAutoHideProxy = new AutoHideProxy();
		mAutoHideProxy.set(this, 3000L);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			mAutoHideProxy.start();
		}
	}

	@Override
	public void onCreated() {
		mAutoHideProxy.start();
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
			// The payload must be a non-null Boolean; false hides the bar at once without touching
			// the timer.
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
