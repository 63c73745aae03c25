/*
 * Builds the quality row, with one radio button per distinct quality found in the player's clip
 * list, ordered as in mItems. Checking a button finds the first clip with that quality, carries
 * over the current subtitle and sets that clip on the player. It then pauses, broadcasts
 * "clip_quality_changed" for QualityChangedPlugin to replay, and shows the loading plugin. To
 * block rapid repeated switching, every button is disabled at selection and restored to its
 * earlier enabled state 700 ms later through setItemsEnabled. While isNetworkValid is false,
 * buttons stay disabled, except the current quality or a sole option.
 */
package com.nd.hy.media.plugins.settings.quality;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.car.framework.core.Plugin;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.engine.model.EngineType;
import com.nd.hy.media.core.model.Clip;
import com.nd.hy.media.plugins.network.NetworkType;
import com.nd.hy.media.plugins.network.NetworkUtil;
import com.nd.hy.media.plugins.settings.base.BaseSettingItemPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:清晰度设置插件
 */
public class QualityPlugin extends BaseSettingItemPlugin implements CompoundButton.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    /**
     * Sets the display order of the buttons; qualities absent from the clip list are skipped.
     */
    private Quality[] mItems;
    /**
     * Holds the last "plugin_loading" lookup, which is shown after a switch.
     */
    private Plugin loadingPlugin;
    /**
     * Holds the enabled flags saved by setItemsEnabled(false), indexed by child position; it is
     * null when nothing is saved.
     */
    private boolean[] mItemStates;
    public QualityPlugin(IPluginContext pluginContext, PluginEntry entry) {
        super(pluginContext, entry);
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void onViewCreated(View root) {
        super.onViewCreated(root);
        mItems = new Quality[]{Quality.QUALITY_LOWER, Quality.QUALITY_SMOOTH, Quality.QUALITY_STANDARD, Quality.QUALITY_HIGHER, Quality.QUALITY_SUPER_HIGHER};
        List<Clip> clipList = getMediaPlayer().getClipList();
        List<Quality> qualites = new ArrayList<>();
        // Without clips, or with the ORIGINAL engine, only STANDARD is offered; qualites.size() ==
        // 1 then forces that one button enabled and checked.
        if (clipList == null || clipList.size() == 0
                || getMediaPlayer().getMediaEngine().getEngineType() == EngineType.ORIGINAL) {
            qualites.add(Quality.QUALITY_STANDARD);
        } else {
            // Each clip contributes its quality once. For example, clip qualities 2, 3, 2 give
            // [STANDARD, HIGHER], and an unknown id such as 9 maps to LOWER.
            for (Clip clip : clipList) {
                Quality tmp = Quality.getType(clip.getQuality());
                if (!qualites.contains(tmp)) {
                    qualites.add(tmp);
                }
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        //设置标题
        TextView tv_title = (TextView) findViewById(R.id.tv_content);
        //设置子项
        radioGroup =
                (RadioGroup) findViewById(R.id.rg_child_item_container);
        for (Quality item : mItems) {
            if (!qualites.contains(item)) {
                continue;
            }
            //1 添加子项目
            View subItemView = inflater.inflate(R.layout.video_child_item_settings, null);
            RadioButton rb_child_item = (RadioButton) subItemView.findViewById(R.id.rb_child_item);
            rb_child_item.setText(inflater.getContext().getResources().getString(item.resourceId));
            // The button id is the quality id, so ids range from 0 to 4.
            rb_child_item.setId(item.id);
            rb_child_item.setTag(item);
            radioGroup.addView(rb_child_item, inflater.getContext().getResources().getDimensionPixelSize(R.dimen.settings_child_item_width), ViewGroup.LayoutParams.MATCH_PARENT);
            //2 设置监听
            rb_child_item.setEnabled(isNetworkValid());
            // The current clip's quality, or a sole option, is enabled and checked regardless of
            // network state; getClip() must be non-null here.
            if (getMediaPlayer().getClip().getQuality() == item.getId() || qualites.size() == 1) {
                rb_child_item.setEnabled(true);
                rb_child_item.setChecked(true);
            }
            // The listener is attached after the initial check, so building the row never triggers
            // a clip switch.
            rb_child_item.setOnCheckedChangeListener(this);

        }
        tv_title.setText(inflater.getContext().getResources().getString(R.string.settings_quality));
    }

    private boolean isNetworkValid(){
        Clip clip = getMediaPlayer().getClip();
        // Returns true when there is no clip, on Wi-Fi, for local media, or for any status other
        // than TypeNotConnect. A non-local clip while not connected is the case that yields false.
        return clip == null || NetworkUtil.getConnectivityStatus(getContext()) == NetworkType.TypeWifi
                || clip.isLocalMedia() || NetworkUtil.getConnectivityStatus(getContext()) != NetworkType.TypeNotConnect;
    }

    private void setItemsEnabled(boolean enabled) {
        // Disabling saves the states only once; a second disable while states are saved does
        // nothing, and enabling with nothing saved does nothing. For example, states [true, false,
        // true] are saved, all three are disabled, and a later enable restores [true, false,
        // true].
        if (!enabled && mItemStates == null) {
            mItemStates = new boolean[radioGroup.getChildCount()];
            for (int i = 0; i < mItemStates.length; i++) {
                mItemStates[i] = radioGroup.getChildAt(i).isEnabled();
                radioGroup.getChildAt(i).setEnabled(false);
            }
        } else if (enabled && mItemStates != null) {
            // The loop is bounded by both lengths, so a change in the child count between save and
            // restore cannot index past either one.
            for (int i = 0; i < mItemStates.length && i < radioGroup.getChildCount(); i++) {
                radioGroup.getChildAt(i).setEnabled(mItemStates[i]);
            }
            mItemStates = null;
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //解决快速切换问题
            radioGroup.setEnabled(false);
            radioGroup.setClickable(false);
            setItemsEnabled(false);
            Object tag = buttonView.getTag();
            if (tag instanceof Quality) {
                Quality quality = (Quality) tag;
                // only the first clip with the selected quality is used
                for (Clip clip : getMediaPlayer().getClipList()) {
                    if (quality.getId() == clip.getQuality()) {
                        if (isNetworkValid()) {
                            clip.setDefaultSubTitle(getMediaPlayer().getSubTitle());
                            getMediaPlayer().setClip(clip);
                            getMediaPlayer().pause();
                            getPluginContext().sendBroadcast("clip_quality_changed", null);
                            Log.v("onCheckedChanged", "clip quality = " + clip.getQuality() + "clip url = " + clip.getUrl());
                            loadingPlugin = (Plugin)getPluginContext().getPlugin("plugin_loading");
                            if (loadingPlugin != null) {
                                loadingPlugin.show();
                            }
                        }
                        break;
                    }
                }
            }
            // The 700 ms re-enable runs whether or not a clip was switched, undoing the lock taken
            // at the start of this handler.
            radioGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    radioGroup.setEnabled(true);
                    radioGroup.setClickable(true);
                    setItemsEnabled(true);
                }
            }, 700);
        }
    }
}
