/*
 * Shows a back button and the clip title over the player. The title is refreshed when a clip
 * prepares or starts playing, and the bar shows itself when playback stops or finishes. Pressing
 * back hides the title and control bars at once, finishes both 5 ms later, and closes the app
 * after 500 ms, passing it the current screen orientation.
 */
package com.nd.hy.media.plugins.ctrl;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.media.plugins.core.BaseTitleBar;

public class TitleBarPlugin extends BaseTitleBar implements View.OnClickListener
{

    private ImageButton mBtnBack;
    private TextView mTvTitle;

    public TitleBarPlugin(IPluginContext pPluginCtx, PluginEntry pPluginEntry)
    {
        super(pPluginCtx, pPluginEntry);
    }

    @Override
    public void onCreated()
    {
        super.onCreated();
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mBtnBack.setOnClickListener(this);
        setTitle();
        // The title asks for focus here, and the listener asks again on every focus change, so
        // focus keeps returning to it.
        mTvTitle.requestFocus();
        mTvTitle.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View pV, boolean pHasFocus)
            {
                mTvTitle.requestFocus();
            }
        });
        getMediaPlayer().addVideoListener(new MediaListener());
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == mBtnBack.getId())
        {
            try
            {
                // Lookup or cast failures are ignored, so the delayed finish steps below are still
                // posted.
                getPlugin("plugin_title_bar").hide();
                getPlugin("plugin_ctrl_bar").hide();
            }
            catch (Exception e)
            {
                // ignore
            }
            // The steps are staggered: plugins hide now, finish after 5 ms, and the app finishes
            // after 500 ms.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        getPlugin("plugin_title_bar").finish();
                        getPlugin("plugin_ctrl_bar").finish();
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }
            }, 5);
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    getPluginContext().getApp().finish(getContext().getResources().getConfiguration().orientation);
                }
            }, 500);
        }
    }

    private MediaPlugin getPlugin(String pTag)
    {
        // The result is cast to MediaPlugin. A plugin of another type throws ClassCastException,
        // which the callers in onClick catch.
        return (MediaPlugin) getPluginContext().getPlugin(pTag);
    }

    private void setTitle()
    {
        // With no clip, the previous title is left as it is.
        if (getMediaPlayer().getClip() != null)
        {
            mTvTitle.setText(getMediaPlayer().getClip().getTitle());
        }
    }

    class MediaListener extends BaseMediaListener
    {
        @Override
        public void onVideoAfterPlay()
        {
            setTitle();
        }

        @Override
        public void onVideoPrepare(long mills)
        {
            setTitle();
        }

        @Override
        public void onVideoFinish()
        {
            // Finish shows the bar and stops auto-hide, while a stop only shows the bar.
            overlayAfterFinish();
        }

        @Override
        public void onVideoAfterStop()
        {
            if (!isVisible())
            {
                TitleBarPlugin.this.show();
            }
        }

    }

    /**
     * @description 播放完成后显示标题栏并停止自动隐藏
     */
    private void overlayAfterFinish()
    {
        Log.v("AutoHideProxy", "overlayAfterFinish from titlebar............");
        TitleBarPlugin.this.show();
        // The Handler is tied to the looper of the calling thread, and the stop broadcast is sent
        // 100 ms after show().
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                getPluginContext().sendBroadcast("pluginActionStopAutoHide", null);
            }
        }, 100);
    }
}
