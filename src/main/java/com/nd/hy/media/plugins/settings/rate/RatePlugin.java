/*
 * Builds the playback speed row with three choices: 1x, 1.25x and 1.5x. When the view is created,
 * it pre-checks the button whose mapped value equals the player's current rate. A click handler
 * reads the Rate from the clicked view's tag and passes its float value to setRate. Views are
 * looked up on root directly.
 */
package com.nd.hy.media.plugins.settings.rate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.plugins.settings.base.BaseSettingItemPlugin;

/**
 * desc:倍速插件
 */
public class RatePlugin extends BaseSettingItemPlugin implements View.OnClickListener {
    private Rate[] mItems;

    public RatePlugin(IPluginContext pluginContext, PluginEntry entry) {
        super(pluginContext, entry);
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void onViewCreated(View root) {
        mItems = new Rate[]{Rate.RATE_1X, Rate.RATE_1_25X, Rate.RATE_1_5X};
        LayoutInflater inflater = LayoutInflater.from(getContext());
        //设置标题
        TextView tv_title = (TextView) root.findViewById(R.id.tv_content);
        //设置子项
        RadioGroup radioGroup = (RadioGroup) root.findViewById(R.id.rg_child_item_container);
        // The rate is read once, before the loop, and used to pick the initially checked button.
        float rate = getMediaPlayer().getRate();
        for (Rate item : mItems) {
            //1 添加子项目
            View subItemView = inflater.inflate(R.layout.video_child_item_settings, null);
            RadioButton rb_child_item = (RadioButton) subItemView.findViewById(R.id.rb_child_item);
            rb_child_item.setText(inflater.getContext().getResources().getString(item.resourceId));
            subItemView.setId(item.id);
            //2 设置监听
            subItemView.setTag(item);
            // The click listener and the Rate tag are both set on the inflated item view, and
            // onClick reads the Rate back from that view's tag.
            subItemView.setOnClickListener(this);
            radioGroup.addView(rb_child_item, inflater.getContext().getResources().getDimensionPixelSize(R.dimen.settings_child_item_width), ViewGroup.LayoutParams.MATCH_PARENT);
            // This is an exact float comparison: a current rate of 1.25f checks the 1.25x button,
            // while a rate not in the table, such as 2.0f, leaves every button unchecked.
            if (rate == mapRateValue(item)) {
                rb_child_item.setChecked(true);
            }
        }
        tv_title.setText(inflater.getContext().getResources().getString(R.string.settings_rate));
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The tag is cast to Rate without a type check, so only views registered with a Rate tag
        // can route here.
        Rate rate = (Rate) tag;
        getMediaPlayer().setRate(mapRateValue(rate));
    }


    /**
     * 映射倍速数值表
     *
     * @param rate
     * @return
     */
    private float mapRateValue(Rate rate) {
        // Any constant not listed in the switch keeps the 1.0f default.
        float rateValue = 1.0f;
        switch (rate) {
            case RATE_1X:
                rateValue = 1.0f;
                break;
            case RATE_1_25X:
                rateValue = 1.25f;
                break;
            case RATE_1_5X:
                rateValue = 1.5f;
                break;
        }
        return rateValue;
    }
}
