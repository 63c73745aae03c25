/*
 * Carries one or two arbitrary payloads between plugins; constructors set only object, and a
 * Bundle can hold the message only when its payloads are serializable.
 */
package com.nd.hy.car.framework.core.model;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * 事务间的信息通信类
 *
 */
public class PluginMessage implements Serializable {
    public Object object;
    public Object object1;

    public PluginMessage(Object object) {
        this.object = object;
    }

    public PluginMessage(Serializable object) {
        this.object = object;
    }

    public PluginMessage(Parcelable object) {
        this.object = object;
    }
}
