/*
 * Turns a photo upright: getDegree maps the file's EXIF orientation tag to a clockwise angle, and
 * rotateBitmap applies that angle to a decoded bitmap and returns the result.
 */
package com.nd.hy.android.educloud.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 照片方向：读出拍摄时的旋转角度并转正
 */
public class BitmapToolkit {

    /** 照片 EXIF 中的旋转角度（0、90、180、270） */
    public static int getDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL; mirrored orientations and any other
            // values also fall through to 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be read is treated as unrotated.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotating by 90 or 270 swaps width and height in the result, and filter true smooths the
        // resampling; with degree 0, Android may hand back the source bitmap itself.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
