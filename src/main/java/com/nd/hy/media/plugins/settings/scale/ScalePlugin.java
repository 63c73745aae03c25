/*
 * Builds a row of radio buttons for four display-scale choices in a settings panel, checks the one
 * matching the player's current scale, and on click applies the chosen scale to the player and
 * broadcasts it. onViewCreated fills mItems and the radio group and stores each item's Scale as
 * its view tag. onClick reads that tag back. mapFromScaleType and mapToScaleType convert between
 * the plugin's Scale values and the player's ScaleType in both directions.
 */
package com.nd.hy.media.plugins.settings.scale;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.R;
import com.nd.hy.media.core.engine.model.ScaleType;
import com.nd.hy.media.plugins.settings.base.BaseSettingItemPlugin;

/**
 * 尺寸设置项目插件
 */
public class ScalePlugin extends BaseSettingItemPlugin implements View.OnClickListener {

    public ScalePlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }
    
    /**
     * Set only in onViewCreated, so it is null until the view has been created.
     */
    private Scale[] mItems;

    @Override
    public void onViewCreated(View view) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_content);

        // The array order fixes the button order: original, 4:3, 16:9, fill.
        Scale[] items = new Scale[4];
        items[0]=Scale.VIEW_ORIGINAL;
        items[1]=Scale.VIEW_4_3;
        items[2]=Scale.VIEW_16_9;
        items[3]=Scale.VIEW_FILL;
        mItems=items;
        
        RadioGroup rgContainer = (RadioGroup) view.findViewById(R.id.rg_child_item_container);
        // Read once before the loop; each Scale is then compared by identity, so only the button
        // matching the player's current scale is checked.
        Scale cbSelectedType = mapFromScaleType(getMediaPlayer().getScale());
        for (Scale type : mItems) {
            View item = inflater.inflate(R.layout.video_child_item_settings, null);
            RadioButton rbItem = (RadioButton) item.findViewById(R.id.rb_child_item);
            rbItem.setText(inflater.getContext().getResources().getString(type.resourceId));
            // The view id comes from the Scale's own id, and the tag carries the Scale so onClick
            // can recover it without looking it up.
            item.setId(type.id);
            item.setTag(type);
            item.setOnClickListener(this);
            // add child item to container
            rgContainer.addView(rbItem,
                    inflater.getContext().getResources().getDimensionPixelSize(R.dimen.settings_child_item_width),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (type == cbSelectedType) {
                rbItem.setChecked(true);
            }
        }
        tvTitle.setText(inflater.getContext().getResources().getString(R.string.settings_size));
    }

    /**
     * ScaleType values not listed here fall back to VIEW_ORIGINAL, so that button is checked when
     * the player's scale has no matching item.
     */
    private Scale mapFromScaleType(ScaleType scaleType) {
        switch (scaleType) {
        case FitOriginal:
            return Scale.VIEW_ORIGINAL;
        case Fit16_9:
            return Scale.VIEW_16_9;
        case Fit4_3:
            return Scale.VIEW_4_3;
        case FitFill:
            return Scale.VIEW_FILL;
        default:
            break;
        }
        return Scale.VIEW_ORIGINAL;
    }

    /**
     * Scale -> ScaleType
     * @param scale Scale
     * @return ScaleType
     */
    private ScaleType mapToScaleType(Scale scale) {
        // Inverse of mapFromScaleType; a Scale not listed falls back to FitOriginal.
        switch (scale) {
        case VIEW_ORIGINAL:
            return ScaleType.FitOriginal;
        case VIEW_16_9:
            return ScaleType.Fit16_9;
        case VIEW_4_3:
            return ScaleType.Fit4_3;
        case VIEW_FILL:
            return ScaleType.FitFill;
        default:
            break;
        }
        return ScaleType.FitOriginal;
    }

    @Override
    public void onClick(View v) {
        // The player's scale is changed before the broadcast. The message carries the plugin's
        // Scale value, not the ScaleType, so receivers of "scale_mode_changed" get the Scale enum.
        Scale type = (Scale) v.getTag();
        getMediaPlayer().setScale(mapToScaleType(type));
        PluginMessage message = new PluginMessage(type);
        getPluginContext().sendBroadcast("scale_mode_changed", message);
    }

    @Override
    public void onCreated() {
        
    }
}
