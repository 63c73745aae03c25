/*
 * Settings option that decides whether the user may seek forward past the farthest point already
 * played. onViewCreated builds two radio choices whose tag index sets isSeekAble. The media
 * listener tracks the farthest position, and when the option is off it rejects a forward seek
 * beyond it and then rewinds.
 */
package com.nd.hy.media.plugins.settings;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.BaseMediaListener;

/**
 * 视频快速拖动参数设置类
 */
public class FastSeekPlugin extends MediaPlugin implements CompoundButton.OnCheckedChangeListener {

	private boolean isSeekAble = true;
	private MediaListener mediaListener = new MediaListener();
	private String[] seekAbles;

	public FastSeekPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
		super(pluginContext, pluginEntry);
	}

	@Override
	public void onLoad() {
		super.onLoad();
		getMediaPlayer().addVideoListener(mediaListener);
	}

	@Override
	public void onViewCreated(View view) {
		seekAbles = new String[] {
				getContext().getResources().getString(R.string.fast_seek_enabled),
				getContext().getResources().getString(R.string.fast_seek_disabled) };

		LayoutInflater inflater = LayoutInflater.from(getContext());
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		RadioGroup rgContent = (RadioGroup) view.findViewById(R.id.rg_child_item_container);

		for (int i = 0; i < seekAbles.length; i++) {
			String title = seekAbles[i];

			RadioButton videoChildItemSettings = (RadioButton) inflater.inflate(R.layout.video_child_item_settings, null).findViewById(R.id.rb_child_item);
			videoChildItemSettings.setText(title);
			// The id comes from the title hash, while the tag holds the index, 0 for enabled or 1
			// for disabled, that onCheckedChanged reads.
			videoChildItemSettings.setId(title.hashCode());
			videoChildItemSettings.setTag(i);
			int dimension = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.settings_child_item_width);
			rgContent.addView(videoChildItemSettings, dimension, ViewGroup.LayoutParams.MATCH_PARENT);
			if (isSeekAble) {
				if (i == 0) {
					videoChildItemSettings.setChecked(true);
				}
			} else {
				if (i == 1) {
					videoChildItemSettings.setChecked(true);
				}
			}
			// The listener is attached after the initial check, so restoring the current choice
			// does not call onCheckedChanged.
			videoChildItemSettings.setOnCheckedChangeListener(this);
		}
		tvContent.setText(inflater.getContext().getResources().getString(R.string.fast_seek_able));
	}

	@Override
	public void onCreated() {

	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Only the newly checked button changes the flag; the uncheck event of the other button is
		// ignored.
		if (isChecked) {
			// 控制快速拖动：Integer是1，为否，不支持快速拖动，为0时，为是，支持快速拖动
			int index = ((Integer) button.getTag()).intValue();
			if (index == 1) {
				isSeekAble = false;
			} else {
				isSeekAble = true;
			}
		}
	}


	class MediaListener extends BaseMediaListener {
		private long canSeek;

		@Override
		public void onVideoPlayingChanged(long time) {
			// canSeek only grows, so it holds the farthest position reported.
			canSeek = time <= canSeek ? canSeek : time;
		}

		@Override
		public boolean onVideoBeforeSeek(long time) {
			// For example, with canSeek at 30000 ms a seek to 31000 ms passes, while 31500 ms
			// exceeds the 1000 ms margin. With fast seek off, that seek returns false and, 10 ms
			// later, the player is sent back to 29500 ms.
			if ((time - canSeek) > 1000) {
				if (!isSeekAble) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							getMediaPlayer().seek(canSeek - 500);
						}
					}, 10);
				}
				return isSeekAble;
			}
			return true;
		}
	}
}
