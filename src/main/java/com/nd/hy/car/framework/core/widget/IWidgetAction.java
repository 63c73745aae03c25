package com.nd.hy.car.framework.core.widget;

import com.nd.hy.car.framework.core.base.BasePlugin;
import com.nd.hy.car.framework.core.model.Attribute;

/**
 * How a plugin is put on screen (as a fragment in a container, or as a dialog).
 */
public interface IWidgetAction {

    void show(BasePlugin plugin);

    void show(BasePlugin plugin, boolean isRelode);

    void hide(BasePlugin plugin);

    void toggle(BasePlugin plugin);

    void setAttribute(BasePlugin plugin, Attribute attribute);

    boolean isVisible(BasePlugin plugin);

    void finish(BasePlugin plugin);

    boolean isResumed(BasePlugin plugin);

    boolean isAdded(BasePlugin plugin);
}
