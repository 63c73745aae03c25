package com.nd.hy.car.framework.core.base;

import com.nd.hy.car.framework.core.model.Attribute;

/**
 * What other plugins may ask of a plugin they look up by id through IPluginContext.getPlugin.
 */
public interface IPlugin {

    void show();

    void show(boolean isReload);

    void hide();

    void toggle();

    boolean isVisible();

    void finish();

    void setAttribute(Attribute attribute);

    boolean isAdded();

    boolean isResumed();
}
