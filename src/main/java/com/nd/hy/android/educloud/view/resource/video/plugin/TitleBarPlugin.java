/*
 * Title bar overlay for the player that shows the clip's title and closes the player from its back
 * button. On the back button it hides the title and control bar plugins, then finishes them after
 * 5 ms. After 500 ms it closes the player app, passing the current screen orientation. Its
 * MediaListener refreshes the title on prepare and play. At the end of a video it shows the bar
 * and, after 100 ms, broadcasts a stop to auto-hide. It shows the bar again after a stop.
 */
package com.nd.hy.android.educloud.view.resource.video.plugin;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.media.plugins.core.BaseTitleBar;

/**
 * TitleBar插件<br/>
 */
public class TitleBarPlugin extends BaseTitleBar implements android.view.View.OnClickListener {

    private ImageButton mBtnBack;
    private TextView mTvTitle;

    public TitleBarPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();

        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnBack.setOnClickListener(this);
        setTitle();
        mTvTitle.requestFocus();
        // Requests focus again on every focus change, whether gained or lost, so the title keeps
        // focus.
        mTvTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mTvTitle.requestFocus();

            }
        });
        getMediaPlayer().addVideoListener(new MediaListener());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnBack.getId()) {
            try {
                // Failures when looking up or hiding the plugins are swallowed, so the close
                // sequence still goes on.
                getPlugin("plugin_title_bar").hide();
                getPlugin("plugin_ctrl_bar").hide();
            } catch (Exception e) {

            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        getPlugin("plugin_title_bar").finish();
                        getPlugin("plugin_ctrl_bar").finish();
                    } catch (Exception e) {

                    }
                }
            }, 5);
            // 延时关闭播放页面
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The app closes after 500 ms, once the 5 ms plugin finish has already run.
                    getPluginContext().getApp().finish(
                            getContext().getResources().getConfiguration().orientation);

                }
            }, 500);

        }

    }

    private MediaPlugin getPlugin(String id) {
        return (MediaPlugin) getPluginContext().getPlugin(id);
    }

    /**
     * 设置资源名称<br/>
     */
    private void setTitle() {
        // With no clip, the existing title text is left as it is.
        if (getMediaPlayer().getClip() != null) {
            mTvTitle.setText(getMediaPlayer().getClip().getTitle());
        }
    }

    /**
     * 视频播放完毕，显示标题栏并停止自动隐藏。
     */
    private void overlayAfterFinish() {
        Log.v("AutoHideProxy", "overlayAfterFinish from titlebar............");
        show();
        // 延时发送停止自动隐藏的广播
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                getPluginContext().sendBroadcast("pluginActionStopAutoHide", null);

            }
        }, 100);

    }

    class MediaListener extends BaseMediaListener {
        @Override
        public void onVideoAfterPlay() {
            setTitle();
        }

        @Override
        public void onVideoPrepare(long position) {
            setTitle();
        }

        @Override
        public void onVideoFinish() {
            overlayAfterFinish();
        }

        @Override
        public void onVideoAfterStop() {
            // The isVisible check means show is not called when the bar is already shown.
            if (!isVisible()) {
                show();
            }

        }

    }

}
