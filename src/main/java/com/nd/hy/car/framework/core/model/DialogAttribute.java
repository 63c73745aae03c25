package com.nd.hy.car.framework.core.model;

/**
 * Attributes of a dialog element: window style, position, size and touch behaviour. Sizes are
 * pixels, or -1 (match parent) / -2 (wrap content).
 */
public class DialogAttribute extends Attribute {

    public int style;

    public int left;

    public int top;

    public int width;

    public int height;

    public int gravity;

    public boolean canceledOnTouchOutside;

    public boolean touchModal = true;

    public boolean touchAble = true;

    public boolean focusAble = true;
}
