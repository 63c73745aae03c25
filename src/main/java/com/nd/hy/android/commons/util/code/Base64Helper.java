/*
 * Turns Base64 image text into a Bitmap, accepting either bare Base64 or a data URI whose payload
 * follows the first comma.
 */
package com.nd.hy.android.commons.util.code;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64编解码
 */
public final class Base64Helper {

    private Base64Helper() {
    }

    /**
     * Base64图片数据（可带"data:image/...;base64,"前缀）转为Bitmap；无法解码时为null
     */
    public static Bitmap stringtoBitmap(String string) {
        if (string == null) {
            return null;
        }
        int comma = string.indexOf(',');
        // For "data:image/png;base64,XYZ" only "XYZ" is decoded; text without the data: prefix is
        // decoded whole.
        if (string.startsWith("data:") && comma > 0) {
            string = string.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            // decodeByteArray yields null for bytes that are not an image, so both failure paths
            // end in null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
