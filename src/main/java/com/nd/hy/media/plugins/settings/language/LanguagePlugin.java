/*
 * Builds the language setting row. When the view is created, it fills a RadioGroup with one radio
 * button per subtitle of the player's current clip. If the clip has no subtitles, it instead adds
 * disabled buttons labelled from the language string array. Checking a button reads that button's
 * tag as a subtitle, sets it on the player and broadcasts "action_language_changed" so other
 * plugins can react. Subtitles come from getMediaPlayer().getClip(), so the player must already
 * hold a clip with subtitles when the view is built for real entries to appear.
 */
package com.nd.hy.media.plugins.settings.language;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.model.Clip;
import com.nd.hy.media.plugins.settings.base.BaseSettingItemPlugin;

import java.util.List;

/**
 * desc:语言设置
 */
public class LanguagePlugin extends BaseSettingItemPlugin implements CompoundButton.OnCheckedChangeListener {

    public LanguagePlugin(IPluginContext pluginContext, PluginEntry entry) {
        super(pluginContext, entry);
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void onViewCreated(View root) {
        super.onViewCreated(root);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TextView tv_title;
        RadioGroup rg_child_item_container;

        //1 获取字幕集合
        if (!isEmptySubTitle()) {
            // isEmptySubTitle has just confirmed that the clip and its subtitle list are non-null
            // and non-empty, so this list has at least one entry.
            List<Clip.CSubTitle> subTitleList = getMediaPlayer().getClip().getSubTitles();
            //2 循环生成子项
            tv_title = (TextView) findViewById(R.id.tv_content);
            rg_child_item_container = (RadioGroup) findViewById(R.id.rg_child_item_container);
            for (int i = 0; i < subTitleList.size(); i++) {
                Clip.CSubTitle subTitle = subTitleList.get(i);
                //1 添加子项目
                View subItemView = inflater.inflate(R.layout.video_child_item_settings, null);
                RadioButton rb_child_item = (RadioButton) subItemView.findViewById(R.id.rb_child_item);
                rb_child_item.setText(subTitle.subTitleName);
                // The view id comes from the subtitle's hashCode and the tag holds the subtitle
                // object itself, which is the object onCheckedChanged reads back.
                subItemView.setId(subTitle.hashCode());
                subItemView.setTag(subTitle);
                // Each button gets a fixed width from the dimen resource and fills the group's
                // height.
                rg_child_item_container.addView(rb_child_item, inflater.getContext().getResources().getDimensionPixelSize(R.dimen.settings_child_item_width), ViewGroup.LayoutParams.MATCH_PARENT);

                //设置初始状态 无字幕直接disable
                if (isEmptySubTitle()) {
                    rb_child_item.setEnabled(false);
                }
                // This is an identity comparison, so only the exact object the player returns as
                // its subtitle is pre-checked; an equal but distinct object leaves the button
                // unchecked.
                if (subTitle == getMediaPlayer().getSubTitle()) {
                    rb_child_item.setChecked(true);
                }
                // The listener is attached after the initial setChecked, so pre-checking the
                // current subtitle does not call setSubTitle or send the broadcast.
                rb_child_item.setOnCheckedChangeListener(this);
            }
            tv_title.setText(inflater.getContext().getResources().getString(R.string.settings_language));
        } else {
            // With no subtitles, the resource array only supplies labels; every button is disabled
            // so none can be chosen.
            String[] languageItems = getContext().getResources().getStringArray(R.array.language);
            tv_title = (TextView) findViewById(R.id.tv_content);
            rg_child_item_container = (RadioGroup) findViewById(R.id.rg_child_item_container);
            for (String item : languageItems) {
                View subItemView = inflater.inflate(R.layout.video_child_item_settings, null);
                RadioButton rb_child_item = (RadioButton) subItemView.findViewById(R.id.rb_child_item);
                rb_child_item.setText(item);
                subItemView.setId(item.hashCode());
                subItemView.setTag(item);
                rg_child_item_container.addView(rb_child_item, inflater.getContext().getResources().getDimensionPixelSize(R.dimen.settings_child_item_width), ViewGroup.LayoutParams.MATCH_PARENT);
                rb_child_item.setEnabled(false);
                rb_child_item.setOnCheckedChangeListener(this);
            }
            tv_title.setText(inflater.getContext().getResources().getString(R.string.settings_language));
        }
    }

    /**
     * 是否字幕为空
     *
     * @return
     */
    private boolean isEmptySubTitle() {
        // A missing clip, a null list and an empty list all count as empty. For example, a clip
        // with 2 subtitles returns false.
        Clip clip = getMediaPlayer().getClip();
        if (clip != null) {
            List<Clip.CSubTitle> subTitleList = clip.getSubTitles();
            if (subTitleList != null && subTitleList.size() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A RadioGroup unchecks the previously selected button when a new one is checked, which
        // also calls this listener with false; only the newly checked button is acted on.
        if (isChecked) {
            Clip.CSubTitle subTitle = (Clip.CSubTitle) buttonView.getTag();
            getMediaPlayer().setSubTitle(subTitle);
            // The broadcast carries no payload, so receivers must read the new subtitle from the
            // player.
            getPluginContext().sendBroadcast("action_language_changed", null);
        }
    }
}
