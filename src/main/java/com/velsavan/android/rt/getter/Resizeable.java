package com.velsavan.android.rt.getter;

/**
 * Gives the widest an image may be drawn (0 or less: no limit).
 */
public interface Resizeable {

    int getLimitWidth();
}
