/*
 * Shows this plugin 100 ms after a pluginActionPreLoadingFinish message arrives. Its view comes
 * unchanged from the base class, and its lifecycle hooks do nothing.
 */
package com.nd.hy.media.plugins.guide;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;

@SuppressWarnings("ucd")
public class UserGuidePlugin extends MediaPlugin{
	
    public UserGuidePlugin(IPluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater) {
		return super.onCreateView(inflater);
	}

	@Override
	public void onReceived(String action, PluginMessage pluginMessage) {
		// Every other action is ignored.
		if(action.equals("pluginActionPreLoadingFinish"))
		{
			// new Handler() binds to the calling thread's Looper, so onReceived must be called on
			// a thread that has one, normally the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					show();
				}
			}, 100);
		}
	}
	
	@Override
	public void onCreated() {

	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onUnLoad() {
	}
}
