/*
 * Stores a zoom value and separately settable min and max bounds. The stored value starts at 1.
 */
package com.nd.hy.android.reader.core.widget.mode;

public class Scale {
    //最大缩放值
    public static final float MAX_SCALE_VALUE = 5.0f;
    //最小缩放值
    public static final float MIN_SCALE_VALUE = 1.0f;
    //当前缩放值
    private float mScale = MIN_SCALE_VALUE;
    //最小缩放值
    private float mMinScale = MIN_SCALE_VALUE;
    //最大缩放值
    private float mMaxScale = MAX_SCALE_VALUE;


    public void setScale(float scale) {
        // Clamps against the class constants, not the per-instance bounds. For example, 7.2
        // becomes 5.0 and 0.5 becomes 1.0.
        this.mScale = Math.max(Math.min(MAX_SCALE_VALUE, scale), MIN_SCALE_VALUE);
    }

    public float getScale() {
        return mScale;
    }

    public void setMaxScale(float maxScale) {
        this.mMaxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.mMinScale = minScale;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * Compares only the current values, exactly. This overloads rather than overrides
     * Object.equals, so collections fall back to identity.
     */
    public boolean equals(Scale scale) {
        return mScale == scale.mScale;
    }
}
