package com.nd.hy.android.plugin.frame.core.model;

import java.io.Serializable;

/**
 * One &lt;plugin&gt; element of a plugin configuration file. It travels in the arguments of the
 * plugin's fragment, so it stays Serializable.
 */
public class PluginEntry implements Serializable {

    /** 插件id, as written in the XML (e.g. "@+id/reader_ctrl") */
    public String id;

    /** 插件类名 */
    public String plugin;

    /** 布局资源id, 0 for a plugin without a view */
    public int layout;

    public Type type = Type.PLUGIN;

    /** a disabled entry is not built */
    public boolean enable = true;

    /** shown as soon as the app starts */
    public boolean visible = false;

    /** class name of an AbsIndicator deciding visibility and layout on mode changes, or null */
    public String indicator;

    @Override
    public String toString() {
        return "PluginEntry{" + id + ", " + plugin + "}";
    }
}
