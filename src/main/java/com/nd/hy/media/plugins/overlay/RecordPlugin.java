/*
 * Shows a prompt saying playback resumed from the last recorded position, then hides it again.
 * When "pluginActionPreLoadingFinish" arrives and the clip start is above zero, the text is built
 * from that start time and the auto-hide proxy is started. If the views do not exist yet,
 * onCreated applies the stored text. The media listener hides the prompt once playback drifts away
 * from that start, or on pause, finish, error or stop.
 */
package com.nd.hy.media.plugins.overlay;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.common.AutoHideProxy;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.media.util.StringFormat;
import com.nd.hy.media.util.TimeUtil;

public class RecordPlugin extends MediaPlugin implements View.OnClickListener {
	private TextView tvRecord;
	private ImageButton btnClose;
	private SpannableStringBuilder stringBuilder;
	private MediaListener mediaListener = new MediaListener();
	private AutoHideProxy autoHideProxy = new AutoHideProxy();

	public RecordPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
		super(pluginContext, pluginEntry);
	}

	@Override
	public void onLoad() {
		getMediaPlayer().addVideoListener(mediaListener);
	}

	@Override
	public void onUnLoad() {
		getMediaPlayer().removeVideoListener(mediaListener);
	}

	@Override
	public void onCreated() {
		tvRecord = (TextView) findViewById(R.id.tv_record);
		btnClose = (ImageButton) findViewById(R.id.btn_close);
		if (tvRecord != null) {
			// Applies text built by onReceived before this view existed; a null builder leaves the
			// text empty.
			tvRecord.setText(stringBuilder);
		}

		btnClose.setOnClickListener(this);
		autoHideProxy.set(this, 3000);
	}

	@Override
	public void onClick(View v) {
		hide();
	}

	@Override
	public void onReceived(String action, PluginMessage message) {
		if (action.equals("pluginActionPreLoadingFinish")) {
			if (getMediaPlayer().getClip().getStart() > 0) {
				String beforeTime = 
						getContext().getResources().getString(R.string.seek_last);
				stringBuilder = StringFormat.formatLast(getContext(), beforeTime, 
						TimeUtil.millisToString(getMediaPlayer().getClip().getStart(), false));
				if (tvRecord != null) {
					tvRecord.setText(stringBuilder);
				}

				autoHideProxy.start();
			}
		}
	}

	class MediaListener extends BaseMediaListener {

		@Override
		public void onVideoPlayingChanged(long time) {
			if (getMediaPlayer().getClip() == null){
				return;
			}
			// For example, a start of 60000 ms hides the prompt at 62500 ms or later, or at 57500
			// ms or earlier.
			if (Math.abs(time - getMediaPlayer().getClip().getStart()) >= 2500){
				
				hide();
			}
		}

		@Override
		public void onVideoAfterPause() {
			hide();
		}

		@Override
		public void onVideoFinish() {
			hide();
		}

		@Override
		public void onVideoError(Exception e) {
			hide();
		}

		@Override
		public void onVideoAfterStop() {
			hide();
		}
	}
}
