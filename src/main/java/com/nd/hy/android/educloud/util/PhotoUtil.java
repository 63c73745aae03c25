/*
 * File helpers for avatar and discussion images. tempDir picks a photo folder under the external
 * cache when storage is mounted, and under the internal cache otherwise. getTempPath and
 * insertImageToSD build on it. Both getTempPath overloads return 0 on success or a string resource
 * id for a message. The other helpers copy files, resolve image Uris to paths, scale bitmaps and
 * save JPEGs.
 */
package com.nd.hy.android.educloud.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 头像、讨论图片的文件处理：临时目录、复制、缩放、按 Uri 找到本地路径
 */
public class PhotoUtil {

    private static final String TEMP_DIR = "photo";

    /** 一个新的文件名（不含扩展名） */
    public static String GetGUID() {
        // Dropping the dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 把临时图片目录（以 / 结尾）追加到 path。成功返回 0，否则返回提示文字的资源号。
     */
    public static int getTempPath(StringBuilder path) {
        File dir = tempDir();
        if (dir == null) {
            // Reached only when the photo folder neither exists nor can be created.
            return R.string.sd_card_unmounted;
        }
        path.append(dir.getAbsolutePath()).append(File.separator);
        return 0;
    }

    /** 临时图片目录是否可用（dir 为要建在其下的子目录名，可为空）；可用返回 0，否则为提示文字的资源号 */
    public static int getTempPath(String dir) {
        File base = tempDir();
        if (base == null) {
            return R.string.sd_card_unmounted;
        }
        if (dir != null && dir.length() > 0) {
            // Creates the subfolder, including any parents, under the photo folder.
            new File(base, dir).mkdirs();
        }
        return 0;
    }

    private static File tempDir() {
        Context context = AppContextUtil.getContext();
        // The external cache is tried only when storage is mounted; if getExternalCacheDir still
        // returns null, the internal cache is used.
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, TEMP_DIR);
        // An existing folder is accepted as it is; null comes back only when the folder is absent
        // and mkdirs fails.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /** 文件扩展名（不含点）；没有扩展名时为 jpg */
    public static String getFileExt(File file) {
        String name = file == null ? "" : file.getName();
        int dot = name.lastIndexOf('.');
        // Examples: "a.png" gives "png"; "a" and "a." give "jpg"; for ".nomedia" the dot is at
        // index 0, so the result is "nomedia".
        return dot < 0 || dot == name.length() - 1 ? "jpg" : name.substring(dot + 1);
    }

    public static boolean CopyFile(File from, File to) {
        // Nothing is written when the source is not a regular file; an existing target file is
        // overwritten.
        if (from == null || to == null || !from.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Both streams are closed in finally on every path, and close swallows its own errors.
            close(in);
            close(out);
        }
    }

    /** content:// 或 file:// 的图片对应的本地文件路径；找不到时为 null */
    public static String getImgLocalPathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri, or one with no scheme, already carries the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column only, and takes the first row's value as the
            // path.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Returns null when the provider lacks that column.
                return idx < 0 ? null : cursor.getString(idx);
            }
        } catch (RuntimeException e) {
            // Provider errors, such as a SecurityException, become null rather than propagating.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** 缩放到给定宽高 */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so the aspect ratio changes unless the target matches
        // the source's ratio; for example, 200x100 zoomed to 100x100 scales x by 0.5 and y by 1.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 把图片存成临时目录下的 JPEG 文件，返回其 Uri；失败为 null */
    public static Uri insertImageToSD(Context context, Bitmap bitmap) {
        StringBuilder path = new StringBuilder();
        // A non-zero result means the folder is unavailable.
        if (getTempPath(path) != 0) {
            return null;
        }
        // A fresh GUID name keeps each saved image from overwriting an earlier one.
        File file = new File(path.append(GetGUID()).append(".jpg").toString());
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Saves at JPEG quality 90; compress returning false also yields null.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            close(out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Closing errors are swallowed so that cleanup never masks the method's main result.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // 已无可做
            }
        }
    }
}
