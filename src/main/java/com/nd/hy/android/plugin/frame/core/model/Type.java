package com.nd.hy.android.plugin.frame.core.model;

/**
 * 插件类型: a plugin shown in its own container inside the app, or in a dialog.
 */
public enum Type {
    PLUGIN,
    DIALOG_PLUGIN;

    /**
     * Reads the "type" attribute of the plugin XML; anything but "dialog" is a plain plugin.
     */
    public static Type parse(String value) {
        if ("dialog".equalsIgnoreCase(value) || DIALOG_PLUGIN.name().equalsIgnoreCase(value)) {
            return DIALOG_PLUGIN;
        }
        return PLUGIN;
    }
}
