/*
 * Hosts one plugin inside a dialog fragment built from a PluginEntry passed through the factory.
 * onAttach finds the PluginManager, either from the activity or from a fragment in the activity.
 * onCreate reads the DialogAttribute and looks up the plugin by its configured id. Each lifecycle
 * callback is then passed to that plugin when one was found. The plugin's own view is preferred
 * over the configured layout, and once the view exists the include elements are placed as child
 * plugins in their placeholder views. After onCreated the dialog window's gravity, offset, size
 * and touch flags come from the attribute.
 */
package com.nd.hy.car.framework.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nd.hy.car.framework.core.IPluginApp;
import com.nd.hy.car.framework.core.Plugin;
import com.nd.hy.car.framework.core.PluginManager;
import com.nd.hy.car.framework.core.common.ViewUtil;
import com.nd.hy.car.framework.core.model.DialogAttribute;
import com.nd.hy.car.framework.core.model.IncludeElement;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.widget.base.BaseDialogFragment;
import com.nd.hy.car.framework.core.widget.impl.WidgetAction;

import java.util.List;

/**
 * 对话框小部件类
 *
 */
public class DialogWidget extends BaseDialogFragment {
    /**
     * Set only in onAttach, which runs before onCreate; it stays null when no IPluginApp is found,
     * and then no plugin is resolved.
     */
    private PluginManager pluginManager;
    /**
     * Null when the manager is missing or knows no plugin for the configured id; every forwarded
     * callback checks for null first.
     */
    private Plugin plugin;
    /**
     * Cast from the entry's attribute in onCreate, so the entry must carry a DialogAttribute or
     * the cast throws ClassCastException.
     */
    private DialogAttribute attribute;
    /**
     * A nonzero theme resource here switches the dialog to STYLE_NO_FRAME with that theme.
     */
    private int style;
    /**
     * 0 and -1 both mean no layout is configured; see createView.
     */
    private int layout;

    /**
     * The entry goes under its class name, the same key onCreate reads back, so it must be
     * Serializable; keeping it in the arguments lets a recreated fragment read it again.
     */
    public static DialogWidget newInstance(PluginEntry pluginEntry) {
        Bundle args = new Bundle();
        args.putSerializable(PluginEntry.class.getName(), pluginEntry);
        DialogWidget fragment = new DialogWidget();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置对话的动画
     */
    private int animationEnter;//打开动画
    private int animationOut;//结束动画

    /** xml配置对象 */
    private PluginEntry pluginEntry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() has this entry only when the fragment was built through newInstance; a
        // fragment created any other way fails here.
        pluginEntry = (PluginEntry)getArguments().getSerializable(PluginEntry.class.getName());
        attribute = (DialogAttribute)pluginEntry.attribute;

        style = attribute.style;
        layout = attribute.layout;
        animationOut = attribute.animationOut;
        animationEnter = attribute.animationEnter;

        // The plugin is attached to this fragment before its own onCreate runs, which matches the
        // fragment's lifecycle order.
        if(pluginManager != null){//插件管理者可能为空
            plugin = (Plugin) pluginManager.getPlugin(pluginEntry.attribute.id);
            if(plugin != null) {
                plugin.onAttach(this);
                plugin.onCreate(savedInstanceState);
            }
        }

        // setStyle has to be called before the dialog is built, which is why it runs in onCreate
        // and not later.
        if (style != 0) {
            setStyle(DialogFragment.STYLE_NO_FRAME, style);
        }
    }

    /**
     * Example: the plugin returns null and layout is 0, so an error is logged and null is
     * returned, and the dialog gets no content view.
     */
    @Override public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if(plugin != null)
            view = plugin.onCreateView(inflater);

        if(view == null){
            if(layout != 0 && layout != -1)
                return inflater.inflate(layout, null);
            else
                Log.e("Widget", " plugin name = " + pluginEntry.attribute.id + " layout is null");
        }

        return view;
    }

    /**
     * Child plugins are placed only after the parent plugin has seen its view, because their
     * placeholders are looked up inside that view.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(plugin != null) {
            plugin.onViewCreated(view);
            showElementsOnPluginCreated(view);//目的让被包含的子插件显示
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(plugin != null)
            plugin.onHiddenChanged(hidden);
    }

    /**
     * 当配置发生变化时会回调方法，则调用插件的相应方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation rules apply only to enabled plugins; orientation 0 or any value outside 1 to
        // 3 only passes the configuration on and leaves visibility as it is.
        if(plugin != null && pluginEntry.attribute.enabled){
            plugin.onConfigurationChanged(newConfig);

            // 1: 横屏, 2: 竖屏, 3: 随设备
            switch(pluginEntry.attribute.orientation){
                // Example: with orientation 1, turning the device to portrait hides the plugin,
                // and turning it back to landscape shows it again.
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
        }

        if(plugin != null)
            Log.v(Widget.class.getName(), ">>>>>>>> plugin = " + plugin.getName());
    }

    /**
     * 根据xml配置中include元素配置显示子插件
     * @param parentViewRoot 父插件的根视图
     */
    private void showElementsOnPluginCreated(View parentViewRoot){
        // Each include element names a plugin and a placeholder view id; unknown or disabled
        // plugins are skipped, and the rest go into their placeholders through the child fragment
        // manager.
        List<IncludeElement> pluginElements = pluginEntry.pluginElements;
        if(pluginElements == null) return;

        for (IncludeElement pluginElement : pluginElements) {
            // pluginManager is non-null here because this method runs only when a plugin was
            // resolved, and resolving one requires the manager.
            Plugin plugin = (Plugin) pluginManager.getPlugin(pluginElement.plugin);

            if(plugin == null || !plugin.getPluginEntry().attribute.enabled)
                continue;

            // A placeholder id that is missing from the parent view skips that child without any
            // log.
            View subViewRoot = parentViewRoot.findViewById(pluginElement.id);
            if(plugin instanceof Plugin && subViewRoot != null){
                // isShowNow decides whether the child is visible at once or only placed for later
                // showing.
                plugin.show(new WidgetAction(getChildFragmentManager(), subViewRoot.getId()) , isShowNow(plugin));
            }
        }
    }

    /**
     * 根据xml配置中include元素配置显示子插件
     * @param isDeviceShow 是否显示随设备
     */
    private void showElementsOnConfigChanged(boolean isDeviceShow){
        List<IncludeElement> pluginElements = pluginEntry.pluginElements;
        if(pluginElements == null) return;

        for (IncludeElement pluginElement : pluginElements) {
            Plugin plugin = (Plugin) pluginManager.getPlugin(pluginElement.plugin);

            if(plugin == null || !plugin.getPluginEntry().attribute.enabled)
                continue;

            if(plugin.getPluginEntry().attribute.orientation == 1 && !isDeviceShow && !plugin.isVisible()) {
                plugin.show();//竖屏插件跳出随设备变换
            }
        }
    }

    /**
     * 根据插件的配置判断是否现在显示
     */
    private boolean isShowNow(Plugin plugin){
        // Orientation 0 and 3 always show. Orientation 1 shows whenever the configuration is not
        // portrait, and 2 only in portrait. Example: orientation 2 in landscape gives false.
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

    /**
     * Window attributes are applied only when a plugin exists, and only after the plugin's own
     * onCreated.
     */
    @Override public void onCreated(Bundle savedInstanceState) {
        if (plugin != null) {
            plugin.onCreated(savedInstanceState);
            setAttributes();
        }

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
     * An activity implementing IPluginApp supplies the manager. Otherwise every fragment in the
     * activity's support manager is scanned, and the last one implementing IPluginApp wins. Any
     * exception here is logged and leaves the manager null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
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
     * 设置对话框的基本属性值
     */
    public void setAttributes(){
        // Precondition: the dialog and its window must already exist, since neither is checked for
        // null.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(attribute.gravity);

        // A negative left or top keeps the window's current offset; offsets count from the edge
        // chosen by the gravity set above.
        if(attribute.left >= 0)
            lp.x = attribute.left;
        if(attribute.top >= 0)
            lp.y = attribute.top;

        // A width of MATCH_PARENT becomes the full display width in pixels, WRAP_CONTENT stays
        // WRAP_CONTENT, and any other value is a pixel size, for example 600 gives 600 px. The
        // same rule applies to height.
        if(attribute.width == ViewGroup.LayoutParams.MATCH_PARENT){
            lp.width = ViewUtil.getDisplayMetrics(getActivity()).widthPixels;
        }else if(attribute.width == ViewGroup.LayoutParams.WRAP_CONTENT){
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }else
            lp.width = attribute.width;

        if(attribute.height == ViewGroup.LayoutParams.MATCH_PARENT){
            lp.height = ViewUtil.getDisplayMetrics(getActivity()).heightPixels;
        }else if(attribute.height == ViewGroup.LayoutParams.WRAP_CONTENT){
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }else
            lp.height = attribute.height;

        // When a touch outside cancels the dialog, none of the touch flags are applied. Otherwise
        // each false setting adds its window flag. For example, touchModal false lets touches
        // outside the dialog reach the windows behind it.
        if(attribute.canceledOnTouchOutside){
            dialog.setCanceledOnTouchOutside(attribute.canceledOnTouchOutside);
        }else {
            if(!attribute.touchModal)
                lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            if(!attribute.touchAble)
                lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            if(!attribute.focusAble)
                lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        // Changes made to lp take effect only once they are written back here.
        window.setAttributes(lp);
    }
}
