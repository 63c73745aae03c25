/*
 * Shows the drag target time against the clip length during a seek drag, and wires the mini
 * progress bar into the same gesture. onLoad creates a SeekGestureDetector bound to this plugin
 * and registers it with the player. onResume shows the mini bar, subscribes it and this plugin to
 * the detector, and refreshes the label. onPause removes both subscriptions, hides the mini bar
 * and stops auto-hide. Each onSeekChanged rewrites the label and restarts the auto-hide timer.
 */
package com.nd.hy.media.plugins.gesture.seek;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.common.AutoHideProxy;
import com.nd.hy.media.util.StringFormat;
import com.nd.hy.media.util.TimeUtil;

public class SeekGesturePlugin extends MediaPlugin implements ISeekGestureListener {

    protected TextView tvTime;
    protected SeekGestureDetector seekGestureDetector;

    protected AutoHideProxy autoHideProxy = new AutoHideProxy();


    public SeekGesturePlugin(IPluginContext pluginContext, PluginEntry entry) {
        super(pluginContext, entry);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        seekGestureDetector = new SeekGestureDetector(getMediaPlayer(), this, getPluginContext());
        getMediaPlayer().addGestureListener(seekGestureDetector);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        tvTime = (TextView) findViewById(R.id.tv_time);
        autoHideProxy.set(this, 1200L);
    }


    @Override
    public void onPause() {
        // Assumes onLoad has already run, since the detector is only created there.
        seekGestureDetector.removeSeekGestureListener(this);
        setMiniCtrlVisible(false);
        autoHideProxy.stop();
    }

    @Override
    public void onResume() {
        setMiniCtrlVisible(true);
        seekGestureDetector.addSeekGestureListener(this);
        autoHideProxy.start();
        setTime(getMediaPlayer().getTime());
    }

    private void setMiniCtrlVisible(boolean isAddSeekListener) {
        // Looked up by id on each call, and the cast requires that id to map to a
        // MiniCtrlBarPlugin; with no such plugin, nothing is shown or subscribed.
        MiniCtrlBarPlugin miniCtrlBarPlugin = (MiniCtrlBarPlugin) getPluginContext().getPlugin("plugin_mini_ctrl_bar");
        if(miniCtrlBarPlugin == null) {
            return;
        } else {
            if(isAddSeekListener) {
                miniCtrlBarPlugin.show();
                seekGestureDetector.addSeekGestureListener(miniCtrlBarPlugin);
            } else {
                miniCtrlBarPlugin.hide();
                seekGestureDetector.removeSeekGestureListener(miniCtrlBarPlugin);
            }
        }
    }

    @Override
    public void onCreated() {
    }

    @Override
    public boolean onSeekGestureStart(long time) {
        return false;
    }

    @Override
    public boolean onSeekGestureStop(long time) {
        return false;
    }

    @Override
    public void onSeekChanged(long time) {
        setTime(time);
        autoHideProxy.start();
    }

    private void setTime(long time){
        // The label is null before onViewCreated, so earlier time updates are dropped.
        if (tvTime == null) {
            return;
        }
        String curTime = TimeUtil.millisToString(time, false);
        String totalTime = TimeUtil.millisToString(getMediaPlayer().getLength(), false);
        SpannableStringBuilder csTime = StringFormat.formatTime(getContext(), curTime, totalTime, " / ");
        // The label's enabled state marks direction, enabled for a target ahead of playback and
        // disabled for one at or behind it; e.g. target 70000 at time 60000 enables it, and the
        // onResume refresh with the current time disables it.
        if(time>getMediaPlayer().getTime()) {
            tvTime.setEnabled(true);
        } else {
            tvTime.setEnabled(false);
        }
        tvTime.setText(csTime);
    }
}
