package com.velsavan.android.rt.base;

/**
 * A text view told whether the last touch hit a link.
 */
public interface LinkHitable {

    boolean isLinkHit();

    void setLinkHit(boolean flag);
}
