/*
 * Reads a title, resource id and uri from the player's argument Bundle in onCreated and sets the
 * title. onRequestClip wraps the uri in a single Clip, sets the scale to FitFill and reports
 * success to the listener, or reports failure when there is no uri.
 */
package com.nd.hy.media.plugins.video;

import android.os.Bundle;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.core.engine.model.ScaleType;
import com.nd.hy.media.core.model.Clip;
import com.nd.hy.media.plugins.core.BaseResourceOpenPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 从启动参数中拿到播放地址后直接播放的插件。
 */
public class ResourceOpenPlugin extends BaseResourceOpenPlugin {

	/**
	 * 资源id
	 */
	private String resourceId;

	/**
	 * 资源名
	 */
	private String title;

	/**
	 * uri
	 */
	private String uri;

	public ResourceOpenPlugin(IPluginContext context, PluginEntry entry) {
		super(context, entry);
	}

	@Override
	public void onCreated() {
	    
		Bundle bundle = getMediaPlayer()
				.getArguments();
		if (bundle != null) {
			title = bundle
					.getString("resourceTitle");
			resourceId = bundle
					.getString("resourceId");
			uri = bundle
					.getString("resourceUri");
			setTitle(title);
		}

		// The fields are filled before the base class's onCreated runs.
		super.onCreated();
	}

	@Override
	public void onRequestClip(IResourceOpenListener listener) {
		// uri is null when there was no Bundle or no "resourceUri" entry, which leads to
		// onFailed(null).
		if (null != uri) {
			Clip clip = new Clip(uri, title);

			// The player's scale is set to FitFill on every successful request.
			getMediaPlayer().setScale(
					ScaleType.FitFill);

			List<Clip> clips = new ArrayList<Clip>();
			clips.add(clip);

			listener.onSuccess(clips, null);
		} else {
			listener.onFailed(null);
		}

	}

}
