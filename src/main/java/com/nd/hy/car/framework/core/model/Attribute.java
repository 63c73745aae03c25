package com.nd.hy.car.framework.core.model;

import java.io.Serializable;

/**
 * A plugin element's attributes as read from the widget XML. Resource ids are 0 when unset;
 * orientation: 0 unspecified, 1 landscape, 2 portrait, 3 sensor.
 */
public class Attribute implements Serializable {

    public String id;

    public boolean enabled = true;

    public boolean visible = true;

    public boolean start;

    public int orientation;

    public int layout;

    public int animationEnter;

    public int animationOut;
}
