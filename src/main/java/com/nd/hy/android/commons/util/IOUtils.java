/*
 * Stream helpers: read a whole stream into memory as text, and close streams while ignoring close
 * failures.
 */
package com.nd.hy.android.commons.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * 读完流并按UTF-8转为字符串，读完后关闭流
     */
    public static String readToString(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once over all collected bytes, so a multibyte UTF-8 character split
            // across two 4096-byte reads is still decoded correctly.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on a read failure alike, so the caller never has to close the
            // stream.
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
