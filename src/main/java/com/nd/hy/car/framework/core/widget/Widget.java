/*
 * Hosts one plugin as an ordinary fragment. onAttach resolves the PluginManager and onCreate
 * resolves the plugin by its configured id; each lifecycle callback is then passed to that plugin.
 * The view comes from the plugin or, failing that, from the configured layout. Once the view is
 * created, the include elements are placed as child plugins in placeholders inside it. Enter and
 * exit animations are chosen by hidden state. A configuration change shows or hides the plugin by
 * its orientation setting, then shows included children that should now be visible.
 */
package com.nd.hy.car.framework.core.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nd.hy.car.framework.core.IPluginApp;
import com.nd.hy.car.framework.core.Plugin;
import com.nd.hy.car.framework.core.PluginManager;
import com.nd.hy.car.framework.core.model.Attribute;
import com.nd.hy.car.framework.core.model.IncludeElement;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.widget.base.BaseFragment;
import com.nd.hy.car.framework.core.widget.impl.WidgetAction;

import java.util.List;

/**
 * 普通小部件类
 *
 */
public class Widget extends BaseFragment {
    private int style;
    private int layout;
    private Attribute attribute;
    /**
     * Set in onAttach; when it stays null, onCreate logs an error and no plugin is resolved.
     */
    private PluginManager pluginManager;
    /**
     * Null when no manager exists or no plugin matches the id; each forwarded callback checks for
     * null first.
     */
    private Plugin plugin;
    /**
     * 0 means no custom animation, and onCreateAnimation then returns null.
     */
    private int animationEnter;
    private int animationOut;
    private PluginEntry pluginEntry;//插件配置信息类

    /**
     * 工厂方法
     * @param pluginEntry 映射的插件配置信息
     * @return 小部件
     */
    public static Widget newInstance(PluginEntry pluginEntry) {
        // The entry is stored under its class name, the key onCreate reads back, so it must be
        // Serializable.
        Bundle args = new Bundle();
        args.putSerializable(PluginEntry.class.getName(), pluginEntry);
        Widget fragment = new Widget();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Works only for fragments built through newInstance, since only those carry this
        // argument.
        pluginEntry = (PluginEntry)getArguments().getSerializable(PluginEntry.class.getName());
        attribute = pluginEntry.attribute;

        layout = attribute.layout;
        animationEnter = attribute.animationEnter;
        animationOut = attribute.animationOut;

        // Without a manager the fragment can still inflate its layout, but it has no plugin and
        // shows no children.
        if(pluginManager != null){
            plugin = (Plugin) pluginManager.getPlugin(pluginEntry.attribute.id);
            if(plugin != null) {
                plugin.onAttach(this);
                plugin.onCreate(savedInstanceState);
            }
        }else{
            Log.e("Widget", " plugin manager is null ");
        }
    }

    @Override public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if(plugin != null)
            view = plugin.onCreateView(inflater);

        // An invalid layout id such as 0 makes inflate throw; the exception is logged and null is
        // returned, so the fragment then has no view.
        if(view == null){
            try {
                return inflater.inflate(layout, null);
            }catch (Exception e){
                Log.e("Widget", " plugin name = " + pluginEntry.attribute.id + " layout is " + layout);
            }
        }

        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Children are placed only after the parent plugin has seen its view, because their
        // placeholders live inside it.
        if(plugin != null) {
            plugin.onViewCreated(view);
            showElementsOnPluginCreated(view);//目的让被包含的子插件显示
        }
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        if (plugin != null) {
            plugin.onCreated(savedInstanceState);
            Log.v("Widget", " plugin name = " + pluginEntry.attribute.id + " is Created");
        }
    }

    /**
     * 根据是否隐藏加载不用的动画
     */
    @Override public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Example: while the fragment is hidden with animationOut 0, null is returned and the
        // fragment manager's default handling applies.
        if(isHidden()){//隐藏的话播放消失动画
            if(animationOut != 0)
                return AnimationUtils.loadAnimation(getActivity(), animationOut);
        }else{//否则显示的话播放打开动画
            if(animationEnter != 0)
                return AnimationUtils.loadAnimation(getActivity(), animationEnter);
        }
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(plugin != null)
            plugin.onHiddenChanged(hidden);
    }

    /**
     * 重写该方法主要为响应横竖屏时的变换或各平台环境设备调整时
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only enabled plugins follow the orientation rule, and the included children are checked
        // again right after it.
        if(plugin != null && pluginEntry.attribute.enabled){
            plugin.onConfigurationChanged(newConfig);

            // 1: 横屏, 2: 竖屏, 3: 随设备
             switch(pluginEntry.attribute.orientation){
                // Example: orientation 1 shows the plugin in landscape and hides it in any other
                // orientation.
                case 1:

                     if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                        plugin.show(true);
                     else
                        plugin.hide();

                    break;
                case 2:

                    if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
                        plugin.show(true);
                    else
                         plugin.hide();

                    break;
                case 3:

                     plugin.show(true);
                    break;
            }
            showElementsOnConfigChanged();
        }

        // The name is read null-safely, so this log line also runs when no plugin was resolved.
        Log.v(Widget.class.getName(), ">>>>>>>> plugin = " + (plugin != null ? plugin.getName() : null));
    }

    @Override public void onStart() {
        super.onStart();
        if (plugin != null)
            plugin.onStart();

    }

    @Override public void onPause() {
        super.onPause();
        if (plugin != null)
            plugin.onPause();

    }

    @Override public void onResume() {
        super.onResume();
        if (plugin != null)
            plugin.onResume();
    }

    @Override public void onStop() {
        super.onStop();
        if (plugin != null)
            plugin.onStop();
    }

    @Override public void onDestroy() {
        super.onDestroy();

        if (plugin != null)
            plugin.onDestroy();
    }

    /**
     * plugin is non-null here because onViewCreated checks it first, and that also ensures
     * pluginManager is set for the loop below.
     */
    private void showElementsOnPluginCreated(View parentViewRoot){
        if(parentViewRoot == null || !pluginEntry.attribute.enabled){
            Log.e(Widget.class.getName(), " view is null layout = " + plugin.getPluginEntry().attribute.layout + " plugin = " + plugin.getPluginEntry().attribute.id);
            return;
        }

        // With no include elements configured, nothing is placed.
        List<IncludeElement> pluginElements = pluginEntry.pluginElements;
        if(pluginElements == null)
            return;

        for (IncludeElement pluginElement : pluginElements) {
            Plugin plugin = (Plugin) pluginManager.getPlugin(pluginElement.plugin);

            if(plugin == null || !plugin.getPluginEntry().attribute.enabled)
                continue;

            // Children whose placeholder id is absent from the parent view are skipped.
            View subViewRoot = parentViewRoot.findViewById(pluginElement.id);
            if(plugin instanceof Plugin && subViewRoot != null){
                // isShowNow decides whether the child becomes visible at once or is only placed.
                plugin.show(new WidgetAction(getChildFragmentManager(), subViewRoot.getId()) , isShowNow(plugin));
            }
        }
    }

    /**
     * Called only when this widget has an enabled plugin, so the manager is set; no placeholder
     * lookup happens here.
     */
    private void showElementsOnConfigChanged(){
        List<IncludeElement> pluginElements = pluginEntry.pluginElements;
        if(pluginElements == null)
            return;

        for (IncludeElement pluginElement : pluginElements) {
            Plugin plugin = (Plugin) pluginManager.getPlugin(pluginElement.plugin);

            if(plugin == null || !plugin.getPluginEntry().attribute.enabled)
                continue;

            // Shown if not yet on screen; one already shown keeps its view and state (a reload
            // would build its view anew and lose what it shows, e.g. a document's pages).
            if(isShowNow(plugin))
                plugin.show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An IPluginApp activity supplies the manager. Otherwise the activity's fragments are
            // scanned, and the last one implementing IPluginApp wins. Any exception is logged and
            // leaves the manager null.
            if(activity instanceof IPluginApp){
                pluginManager = ((IPluginApp)activity).getPluginManager();
            }else {
                List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                for(Fragment fragment : fragments){
                    if(fragment instanceof IPluginApp){
                        pluginManager = ((IPluginApp) fragment).getPluginManager();
                    }
                }
            }
        }catch (Exception e){
            // If the Activity doesn't impl the pluginApp
            Log.e("Widget", " Not have plugin app ");
        }
    }

    /**
     * The visible flag is checked first, so a child marked not visible is never shown. After that,
     * 0 and 3 always show, 1 shows whenever not in portrait, and 2 only in portrait. Example:
     * visible, orientation 1, portrait gives false.
     */
    private boolean isShowNow(Plugin plugin){
        if(!plugin.getPluginEntry().attribute.visible)
            return false;

        int orientation = plugin.getPluginEntry().attribute.orientation;
        if(orientation == 0 || orientation == 3){
            return true;
        }

        boolean isCurrentPortrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? true:false);
        if(orientation == 2 && isCurrentPortrait){
            return true;
        }
        if(orientation == 1 && !isCurrentPortrait){
            return true;
        }

        return false;
    }
}
