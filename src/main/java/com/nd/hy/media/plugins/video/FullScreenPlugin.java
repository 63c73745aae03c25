/*
 * Wires a full-screen button. On click it hides the title-bar and control-bar plugins, finishes
 * them 5 ms later, and 500 ms after the click calls setRequestedOrientation with the orientation
 * in the current resource configuration. The other plugins are looked up by name through the
 * plugin context.
 */
package com.nd.hy.media.plugins.video;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.MediaPlugin;

/**
 * 全屏按钮插件
 */
public class FullScreenPlugin extends MediaPlugin {

    private ImageButton btnFullScreen;

    public FullScreenPlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        btnFullScreen = (ImageButton) findViewById(R.id.btn_full_screen);
        btnFullScreen.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 隐藏标题栏和控制条
            	try {
            		getPlugin("plugin_title_bar").hide();
                    getPlugin("plugin_ctrl_bar").hide();
				} catch (Exception e) {}
                // new Handler() binds to the looper of the clicking thread, so finish runs on that
                // thread after the hide calls.
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                    	try {
                    		getPlugin("plugin_title_bar").finish();
                            getPlugin("plugin_ctrl_bar").finish();
						} catch (Exception e) {}
                    }
                }, 5);

                // 切换方向
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The configuration orientation is read when the runnable runs, 500 ms
                        // after the click, and is passed on unchanged.
                        getPluginContext().getApp().setRequestedOrientation(getContext().getResources().getConfiguration().orientation);
                    }
                }, 500);
            }
        });
    }

    /**
     * The result is cast to MediaPlugin; the click handler catches any failure from this lookup.
     */
    private MediaPlugin getPlugin(String pluginName) {
        return (MediaPlugin) getPluginContext().getPlugin(pluginName);
    }

    @Override
    public void onCreated() {
        
    }

}
