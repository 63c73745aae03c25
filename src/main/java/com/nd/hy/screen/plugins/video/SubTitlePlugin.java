/*
 * Resizes the subtitle text when the desktop layout changes, after the base subtitle plugin has
 * handled the message. MIXUP uses the small 4dp dimension; any other mode uses 8dp in landscape
 * and 6dp otherwise.
 */
package com.nd.hy.screen.plugins.video;

import android.content.res.Configuration;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.R;
import com.nd.hy.screen.common.ShowMode;

/**
 * 描述：字幕插件
 *
 * @包名：com.nd.hy.screen.plugins.video
 */
public class SubTitlePlugin extends com.nd.hy.media.plugins.subtitle.SubTitlePlugin {

    public SubTitlePlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onReceived(String message, PluginMessage pluginMessage) {
        super.onReceived(message, pluginMessage);
        if(message.equals("desktop_mode_changed")){
           // Unchecked cast: the message object must be a ShowMode, and a null object falls into
           // the non-MIXUP branch.
           ShowMode showMode = (ShowMode)pluginMessage.object;
            if(showMode == ShowMode.MIXUP){
                tvSubTitle.setTextSize(getContext().getResources().getDimension(R.dimen.plugin_common_4dp));
            }else{
                // Orientation is read only when the message arrives, so a later rotation without a
                // new mode message keeps the old size.
                if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    tvSubTitle.setTextSize(getContext().getResources().getDimension(R.dimen.plugin_common_8dp));
                }else {
                    tvSubTitle.setTextSize(getContext().getResources().getDimension(R.dimen.plugin_common_6dp));
                }
            }
        }
    }
}
