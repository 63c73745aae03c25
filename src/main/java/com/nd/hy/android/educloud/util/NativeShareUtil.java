/*
 * Builds an ACTION_SEND intent with a subject and text. When the path names an existing file, it
 * attaches that image as a stream. It then opens the system chooser.
 */
package com.nd.hy.android.educloud.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * 用系统的分享选择器分享文字（可带一张图片）
 */
public class NativeShareUtil {

    public static void shareMsg(Context context, String chooserTitle, String subject, String message, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        File image = TextUtils.isEmpty(imagePath) ? null : new File(imagePath);
        // A null, empty, missing or directory path falls back to a plain-text share.
        if (image != null && image.isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
