/*
 * Settings button that opens SettingsDialogFragment with its enabled child plugins. onViewCreated
 * resolves the children named by the entry's plugin elements. onClick shows the dialog under TAG
 * in the host fragment's child manager, and a "clip_quality_changed" broadcast closes it by the
 * same tag.
 */
package com.nd.hy.media.plugins.settings;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.car.framework.core.IPluginApp;
import com.nd.hy.car.framework.core.Plugin;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.IncludeElement;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;

import java.util.ArrayList;
import java.util.List;

public class SettingsPlugin extends MediaPlugin implements View.OnClickListener {
    public static final String TAG = "SettingsPlugin";

	private boolean isPlaying;
	private ImageButton mBtnSetting;
	private List<Plugin> plugins;// 设置对话框中的子功能设置菜单插件列表

	public SettingsPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
		super(pluginContext, pluginEntry);
	}

	@Override
	public void onViewCreated(View view) {
		super.onViewCreated(view);
		mBtnSetting = (ImageButton) findViewById(R.id.btn_setting);
		mBtnSetting.setOnClickListener(this);

		// The list is rebuilt on each view creation, in element order, keeping only children that
		// resolve and are enabled.
		plugins = new ArrayList<>();
		for (IncludeElement element : getPluginEntry().pluginElements) {
			Plugin plugin = (Plugin) getPluginContext().getPlugin(element.plugin);
			if (plugin != null && plugin.getPluginEntry().attribute.enabled) {
				plugins.add(plugin);
			}
		}
	}

	@Override
	public void onReceived(String action, PluginMessage message) {
		if (action.equals("clip_quality_changed")) {
			IPluginApp app = getPluginContext().getApp();
			if (app instanceof Fragment) {
				Fragment fragment = (Fragment) app;
				DialogFragment dialogFragment = (DialogFragment) fragment.getChildFragmentManager()
						.findFragmentByTag(TAG);
				// dismissAllowingStateLoss lets the dialog close even after the host has saved its
				// state.
				if (dialogFragment != null)
					dialogFragment.dismissAllowingStateLoss();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Keeping the button disabled until the dialog's dismiss callback stops repeated taps from
		// opening a second dialog.
		if (view == mBtnSetting && mBtnSetting.isEnabled()) {
			mBtnSetting.setEnabled(false);
			SettingsDialogFragment fragment = SettingsDialogFragment.newInstance(this, plugins, new SettingsDialogFragment.OnDismissListener() {
				@Override
				public void onDismiss() {
					mBtnSetting.setEnabled(true);
				}
			});

			IPluginApp app = getPluginContext().getApp();
			// The dialog is shown only when the host app is a Fragment; TAG is what onReceived
			// uses to find it again.
			if (app instanceof Fragment) {
				Fragment fragment1 = (Fragment) app;
				fragment.show(fragment1.getChildFragmentManager(), TAG);
			}
		}

	}



	@Override
	public void onCreated() {
	}
}
