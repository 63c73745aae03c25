package com.nd.hy.car.framework.core.msg;

import com.nd.hy.car.framework.core.model.Attribute;
import com.nd.hy.car.framework.core.model.PluginMessage;

/**
 * Receives the manager's broadcasts and attribute changes.
 */
public interface IMessageReceiver {

    void onAttributeChanged(Attribute attribute);

    void onReceived(String msgName, PluginMessage msg);
}
