/*
 * Watches media loading and, when loading drags on slowly and a lower-quality clip exists, offers
 * to switch to that clip. A loading event records the player time and schedules a check 20 s later
 * on the handler. If playback has moved at most 5 s by then, the check shows this overlay in
 * landscape or a toast in portrait. Tapping the message swaps in the lowest available clip,
 * pauses, and broadcasts "clip_quality_changed", which schedules the check again. A seek also
 * schedules it again, with a fresh baseline.
 */
package com.nd.hy.media.plugins.overlay;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.R;
import com.nd.hy.media.core.IMediaPlayer;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.media.core.model.Clip;

import java.util.List;

public class LowNetworkPlugin extends MediaPlugin {
	private ImageButton mBtnClose;
	private TextView mTvMessage;
	private MediaListener mediaListener = new MediaListener();

	private float playRate = 0.0f;
	private final static long TIME_OUT = 20000;//视频加载超时时间
	/**
	 * -1 means no check is armed; any other value is the player time used as the baseline for the
	 * pending check.
	 */
	private long startLoadingTime = -1;
	/**
	 * Once set by the check, this flag is not cleared in this class, so the landscape overlay
	 * appears at most once per plugin instance.
	 */
	private boolean isNotify = false;

	public LowNetworkPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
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
		mBtnClose = (ImageButton) findViewById(R.id.btn_close);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		mBtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});

		mTvMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Clip clip = getLowerQualityClip();
				clip.setDefaultSubTitle(getMediaPlayer().getSubTitle());
				getMediaPlayer().setClip(clip);
				getMediaPlayer().pause();
				getPluginContext().sendBroadcast("clip_quality_changed",null);

				hide();
			}
		});
	}

	@Override
	public void onReceived(String action, PluginMessage message) {
		// Any pending check is dropped and a new one is scheduled a full 20 s out; the baseline in
		// startLoadingTime is left as it is.
		if (action.equals("clip_quality_changed")) {
			handler.removeMessages(0);
			Message msg = handler.obtainMessage(0);
			handler.sendMessageDelayed(msg, TIME_OUT);
		}
	}

	@Override
	public void onDestroy() {
		// Cancels the pending check so the handler does not query the player after the plugin is
		// destroyed.
		handler.removeMessages(0);
	}

	@Override
	public void hide() {
		// Clearing the rate lets the next check pass the rate test until the player reports a new
		// rate.
		playRate = 0.0f;
		super.hide();
	}

	private boolean hasLowerQualityClip() {
		Clip clip = getMediaPlayer().getClip();
		if (clip == null) {
			return false;
		}
		if (clip.getQuality() <= 0) {
			return false;
		}
		List<Clip> clipList = getMediaPlayer().getClipList();
		// Smaller quality numbers count as lower. For example, a current quality of 2 looks for
		// any clip of quality 1 or 0, while quality 0 has nothing lower.
		int lowQuality = clip.getQuality() - 1;
		for (Clip item : clipList) {
			if (item.getQuality() <= lowQuality) {
				return true;
			}
		}
		return false;
	}

	private Clip getLowerQualityClip() {
		List<Clip> clipList = getMediaPlayer().getClipList();
		// Takes the first clip of quality 0, then 1, then 2, and falls back to the first clip in
		// the list.
		for (Clip item : clipList) {
			if (item.getQuality() == 0) {
				return item;
			}
		}
		for (Clip item : clipList) {
			if (item.getQuality() == 1) {
				return item;
			}
		}
		for (Clip item : clipList) {
			if (item.getQuality() == 2) {
				return item;
			}
		}
		return clipList.get(0);
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Loading has recovered: the check is disarmed, so the next loading event arms a
				// new one.
				if (getMediaPlayer().getState() != IMediaPlayer.STATE_LOADING) {
					startLoadingTime = -1;
					return;
				}
				if (startLoadingTime >= 0) {
					long time = Math.abs(getMediaPlayer().getTime() - startLoadingTime);
					// For example, a baseline of 60000 ms and a current time of 63000 ms after the
					// 20 s wait gives 3000, so playback advanced only 3 s. With a rate below 10
					// and a lower clip available, the user is alerted.
					if (time <= 5000 && playRate < 10.0f && hasLowerQualityClip()) {
						Resources resources = getContext().getResources();
						Configuration configuration = resources.getConfiguration();
						if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
							// 横屏显示提示层
							if (!isNotify && !isVisible()) {
								isNotify = true;
								show();
							}
						} else {
							// 竖屏显示toast提示语
							Toast.makeText(getContext(), getContext().getResources().getString(R.string.lower_network_alert2), Toast.LENGTH_SHORT).show();
						}
					}
					// Disarming lets the next loading event arm a new check.
					startLoadingTime = -1;
				}
			}
		}
	};

	class MediaListener extends BaseMediaListener {

		@Override
		public void onVideoPrepare(long time) {
			hide();
		}

		@Override
		public void onVideoLoading(int percent) {
			// Only the first loading event arms a check; later ones are ignored until the check
			// disarms it.
			if (startLoadingTime == -1) {
				startLoadingTime = getMediaPlayer().getTime();
				Message msg = handler.obtainMessage(0);
				handler.sendMessageDelayed(msg, TIME_OUT);
			}
		}

		@Override
		public void onVideoLoadingRate(float rate) {
			playRate = rate;
		}

		@Override
		public void onVideoAfterSeek(long position) {
			// Any pending check is replaced and the baseline is reset to the post-seek time, so
			// time before the seek is not counted.
			handler.removeMessages(0);
			startLoadingTime = getMediaPlayer().getTime();
			Message msg = handler.obtainMessage(0);
			handler.sendMessageDelayed(msg, TIME_OUT);
		}

	}
}
