/*
 * Shows SRT subtitle text in a TextView, kept in step with playback time. When a clip has started
 * playing, or "action_language_changed" arrives, it reads the subtitle path from the player,
 * parses the file in an AsyncTask and stores the resulting map in currentSubtitle. Each
 * playback-time update scans that map and shows the body of the entry whose span contains the
 * time, or clears the text. Before a clip plays, the map is dropped if the player's subtitle path
 * differs from subtitlePath. The text size follows orientation in both onCreated and
 * onConfigurationChanged.
 */
package com.nd.hy.media.plugins.subtitle;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.TextView;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.media.core.model.Clip;
import com.nd.hy.media.plugins.subtitle.model.BaseSubtitle;

import java.util.Iterator;
import java.util.TreeMap;

public class SubTitlePlugin extends MediaPlugin {

	private String subtitlePath;
	/**
	 * Null until a parse finishes or after it is dropped; while null, time updates leave the text
	 * view untouched. As a TreeMap, it is iterated in ascending key order.
	 */
	private TreeMap<Integer, BaseSubtitle> currentSubtitle;

	public SubTitlePlugin(IPluginContext context, PluginEntry entry) {
		super(context, entry);
	}

	/**
	 * 字幕控制文本框
	 */
	protected TextView tvSubTitle;

	@Override
	public void onLoad() {
		getMediaPlayer().addVideoListener(new MediaListener());
	}

	@Override
	public void onCreated() {
		tvSubTitle = (TextView) findViewById(R.id.tv_subtitle);

		// Landscape gets the 8dp dimension and every other orientation the 6dp one;
		// onConfigurationChanged repeats the same choice.
		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tvSubTitle.setTextSize(
					getContext().getResources().getDimension(R.dimen.plugin_common_8dp));
		} else {
			tvSubTitle.setTextSize(getContext().getResources()
					.getDimension(R.dimen.plugin_common_6dp));
		}
	}

	@Override
	public void onReceived(String action, PluginMessage message) {

		// action must not be null, since equals is called on it.
		if (action.equals("action_language_changed")) {
			Clip.CSubTitle subTitle = getMediaPlayer().getSubTitle();
			if (subTitle == null || subTitle.subTitle == null) {
				return;
			}
			subtitlePath = subTitle.subTitle.getSubTitlePath();
			if (subtitlePath != null) {
				parserSubtitle();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tvSubTitle.setTextSize(
					getContext().getResources().getDimension(R.dimen.plugin_common_8dp));
		} else {
			tvSubTitle.setTextSize(getContext().getResources()
					.getDimension(R.dimen.plugin_common_6dp));
		}
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void parserSubtitle() {
		// doInBackground reads the subtitlePath field when it runs, not the value at the time of
		// this call. The result is assigned in onPostExecute, so currentSubtitle is only replaced
		// on the main thread.
		new AsyncTask<Integer, Boolean, TreeMap<Integer, BaseSubtitle>>() {

			@Override
			protected TreeMap<Integer, BaseSubtitle> doInBackground(Integer... params) {
				return SubtitleParser.parseSrt(subtitlePath);
			}

			@Override
			protected void onPostExecute(TreeMap<Integer, BaseSubtitle> result) {
				currentSubtitle = result;
			}
		}.execute();
	}

	class MediaListener extends BaseMediaListener {
		@Override
		public boolean onBeforePlayClip(Clip clip, long begin) {
			// This is a reference comparison: the map is cleared unless getSubtitle returns the
			// very same String object held in subtitlePath. onAfterPlayClip then parses again.
			if (getSubtitle() != subtitlePath) {
				currentSubtitle = null;
			}
			return true;
		}

		@Override
		public void onVideoPlayingChanged(long time) {
			if (currentSubtitle == null) {
				return;
			}

			String currentText = null;

			// A linear scan in key order; the first entry whose span strictly contains the time
			// wins. For example, an entry from 1000 to 3000 matches times 1001 through 2999 but
			// not 1000 or 3000.
			for (Iterator<Integer> iterator = currentSubtitle.keySet().iterator(); iterator
					.hasNext();) {
				Integer keys = iterator.next();

				BaseSubtitle subtitle = currentSubtitle.get(keys);

				if (time > subtitle.getBeginTime() && time < subtitle.getEndTime()) {
					currentText = subtitle.getSrtBody();

					break;
				}
			}

			// When no entry matches, currentText is still null and the text view is cleared.
			tvSubTitle.setText(currentText);
		}

		@Override
		public void onAfterPlayClip(Clip clip, long start) {
			Clip.CSubTitle subTitle = getMediaPlayer().getSubTitle();
			if (subTitle == null || subTitle.subTitle == null) {
				return;
			}
			// Same steps as the language-change branch in onReceived: no subtitle path means no
			// parse.
			subtitlePath = subTitle.subTitle.getSubTitlePath();
			if (subtitlePath != null) {
				parserSubtitle();
			}
		}
	}

	/**
	 * 获取字幕路径
	 * @return 字幕路径
	 */
	private String getSubtitle() {
		// Returns null when the player has no subtitle or its inner subtitle object is null.
		Clip.CSubTitle subTitle = getMediaPlayer().getSubTitle();
		if (subTitle == null || subTitle.subTitle == null) {
			return null;
		}
		return subTitle.subTitle.getSubTitlePath();
	}
}
