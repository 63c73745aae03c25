/*
 * Shows a volume seek bar that tracks the player's volume, driven by both drags and volume
 * callbacks. onLoad attaches a VolumeGestureDetector that shows this plugin when a drag starts and
 * hides it when the drag ends. Between onViewCreated or onResume and onPause, the plugin listens
 * for volume changes. While it is visible, each change refreshes the bar and restarts
 * autoHideProxy.
 */
package com.nd.hy.media.plugins.gesture.volume;

import android.view.View;
import android.widget.SeekBar;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.common.AutoHideProxy;
import com.nd.hy.media.core.listener.IVolumeListener;

public class VolumePlugin extends MediaPlugin implements IVolumeListener{
	protected SeekBar sbVolume;
	protected AutoHideProxy autoHideProxy = new AutoHideProxy();
	protected VolumeGestureDetector gestureDetector;
	
    public VolumePlugin(IPluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

	@Override
	public void onLoad() {
        gestureDetector = new VolumeGestureDetector(getMediaPlayer(),this);
        getMediaPlayer().addGestureListener(gestureDetector);
	}

	@Override
	public void onViewCreated(View view) {
		super.onViewCreated(view);
		sbVolume = (SeekBar)findViewById(R.id.sb_volume);

		// Binds the proxy to this plugin with 1500. start() is then called on resume and after
		// each visible volume change, and stop() on pause.
		autoHideProxy.set(this, 1500);
		getMediaPlayer().addVolumeListener(this);
	}
	
	@Override
	public void onCreated() {

	}

	@Override
	public void onPause() {
		// Paired with the re-add in onResume, so no volume callbacks reach the bar while paused.
		getMediaPlayer().removeVolumeListener(this);
		autoHideProxy.stop();
	}
	
	@Override
	public void onResume() {
		getMediaPlayer().addVolumeListener(this);
        if(sbVolume!=null)
        {
        	// The null check covers onResume running before onViewCreated has looked up the bar.
        	sbVolume.setProgress(getMediaPlayer().getVolume());
        }
        autoHideProxy.start();
	}

	@Override
	public boolean onBeforeVolumeChanged(int newValue) {
		return true;
	}

	@Override
	public void onAfterVolumeChanged(int curVolume) {
		// Hidden state skips the update. The bar reads the player's volume rather than the
		// curVolume argument.
		if(isVisible())
		{
	        sbVolume.setProgress(getMediaPlayer().getVolume());
			autoHideProxy.start();
		}
	}

	@Override
	public boolean onBeforeMute(boolean ismute) {
		return true;
	}

	@Override
	public void onAfterMute(boolean ismute) {
	}
}
