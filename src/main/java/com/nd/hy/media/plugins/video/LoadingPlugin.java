/*
 * Shows a loading overlay with a rate text and a random usage tip while the player buffers.
 * Listener events post LOADING_SHOW or LOADING_HIDE to showerHandler with a 200 ms delay. The
 * handler shows the overlay only in STATE_LOADING, and hides it only on the second or later hide
 * message while playing. Pause, finish and error hide it at once, and local clips hide it on any
 * message. The rate text depends on the engine: VLC gets a formatted number, ORIGINAL a fixed
 * string. loadingRate keeps the last reported rate so onCreated can show it.
 */
package com.nd.hy.media.plugins.video;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.IMediaPlayer;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.engine.model.EngineType;
import com.nd.hy.media.core.engine.sdk.mp.log.Logger;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.media.core.model.Clip;
import com.nd.hy.media.util.StringFormat;

import java.text.DecimalFormat;

public class LoadingPlugin extends MediaPlugin {

    public static final String TAG = "LoadingPlugin";

    /**
     * Three tips; setUserGuide picks an index from 0 to 2.
     */
    public static final int[] USER_GUIDE = new int[] { R.string.user_guide_light, R.string.user_guide_volume, R.string.user_guide_play, };

    private TextView tvLoading;
    private TextView tvGuide;
    /**
     * Counts LOADING_HIDE messages since the last LOADING_SHOW, so the first playing-time update
     * after loading does not hide the overlay.
     */
    private int hideAfterChangedCount = 0;

    /**
     * Last rate from the player; reset to 0 on finish, stop and error.
     */
    private float loadingRate = 0;

    private static final int LOADING_HIDE = 1;
    private static final int LOADING_SHOW = 2;

    /**
     * Delay in milliseconds before each show or hide message is handled.
     */
    private final long DELAY_TIME = 200;

    public LoadingPlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait hides the tip; any other orientation shows it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            tvGuide.setVisibility(View.GONE);
        } else {
            tvGuide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        getMediaPlayer().addVideoListener(new MediaListener());
    }

    @SuppressLint("HandlerLeak")
    private Handler showerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Checked before the message type, so a local clip hides the overlay whatever message
            // arrives.
            Clip clip = getMediaPlayer().getClip();
             if(clip != null && clip.isLocalMedia()){
            	hide();
            	return;
             }
            switch (msg.what) {
            case LOADING_SHOW:
                hideAfterChangedCount = 0;
                // 状态 6：准备中
                if (getMediaPlayer().getState() == IMediaPlayer.STATE_LOADING && !isVisible()) {
                    show();
                }
                break;
            case LOADING_HIDE:
                // The first hide message after a show raises the count to 1 and does nothing. The
                // second raises it to 2 and hides the overlay, but only if the player is playing
                // and the overlay is visible.
                if (++hideAfterChangedCount > 1) {
                    if (getMediaPlayer().isPlaying() ) {
                        if (isVisible()) {
                            hide();
                        }
                    }
                }
                break;
            default:
                // 其余情况不接收
                break;
            }

        }

    };

    @Override
    public void onCreated() {
        tvGuide = (TextView) findViewById(R.id.tv_guide);
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        setUserGuide();
        setLoadingRateValue(loadingRate);
    }

    /**
     * 设置loading文案
     * 
     * @param flRate
     *            加载速率
     */
    protected void setLoadingRateValue(float flRate) {
        formatRate(flRate);
    }

    /**
     * 格式化网速
     * 
     */
	private void formatRate(float flRate) {
		// tvLoading is null until onCreated, while the listener may report rates earlier; those
		// calls do nothing here, and onCreated replays loadingRate.
		if (null != tvLoading) {
			try {
				if (EngineType.VLC == getMediaPlayer().getMediaEngine()
						.getEngineType()) {
					// A nonzero rate gets a random 0 to 0.5 added; for example, 1.2 becomes
					// between 1.20 and 1.70 and is formatted with two decimals. A zero rate stays
					// "0.00".
					if (0 != flRate) {
						flRate = (float) (flRate + Math.random() * 0.5);
					}
					DecimalFormat df = new DecimalFormat("##0.00");
					String peerRate = df.format(flRate);
					if (null != peerRate) {
						if (null != tvLoading) {
							SpannableStringBuilder ss = StringFormat
									.formatCacheRate(
											getContext(),
											getContext()
													.getResources()
													.getString(
															R.string.loading_url),
											peerRate);

							tvLoading.setText(ss);
						}
					}
				} else if (EngineType.ORIGINAL == getMediaPlayer()
						.getMediaEngine().getEngineType()) {
					tvLoading
							.setText(getContext()
									.getResources()
									.getString(
											R.string.plt_vd_loading_rate_original));
				}
			} catch (Exception e) {
				// Any exception, for example from the engine lookup, is logged instead of thrown.
				Logger.printStackTrace(e);
			}
		}
	}

    @Override
    public void onHiddenChanged(boolean isHidden) {
        if (!isHidden) {
            // On becoming visible, the text shows a random value in [0, 8) rather than the stored
            // loadingRate.
            setLoadingRateValue((float) (8 * Math.random()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserGuide();
    }

    private void setUserGuide() {
        if (null == tvGuide) {
            return;
        }
        // Math.random() is in [0, 1), so i is 0, 1 or 2, matching the length of USER_GUIDE.
        int i = (int) (3 * Math.random());
        String text = getContext().getResources().getString(USER_GUIDE[i]);
        tvGuide.setText(text);

    }

    class MediaListener extends BaseMediaListener {
        public void onVideoLoading(int percent) {
            // Loading, prepare and seek schedule a show, and playing-time updates schedule a hide;
            // the handler makes the final decision from player state.
            showerHandler.sendEmptyMessageDelayed(LOADING_SHOW, DELAY_TIME);
        }

        public void onVideoPlayingChanged(long currentTime) {
            showerHandler.sendEmptyMessageDelayed(LOADING_HIDE, DELAY_TIME);
        }

        @Override
        public void onVideoLoadingRate(float rate) {
            // Stored so onCreated can show it if the view is created after the report.
            loadingRate = rate;
            setLoadingRateValue(rate);
        }

        @Override
        public void onVideoPrepare(long videoDuration) {
            showerHandler.sendEmptyMessageDelayed(LOADING_SHOW, DELAY_TIME);
        }

        @Override
        public void onVideoAfterPause() {
            hide();
        }

        @Override
        public void onVideoFinish() {
            hide();
            loadingRate = 0;
        }

        @Override
        public void onVideoAfterStop() {
            loadingRate = 0;
        }

        @Override
        public void onVideoError(Exception ex) {
            hide();
            loadingRate = 0;
        }
        @Override
         public void onVideoAfterSeek(long time) {
        	showerHandler.sendEmptyMessageDelayed(LOADING_SHOW, DELAY_TIME);
        }

    }

}
