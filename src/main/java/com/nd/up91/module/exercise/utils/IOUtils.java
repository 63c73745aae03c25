/*
 * Reads a whole input stream into a string, decoding it as UTF-8.
 */
package com.nd.up91.module.exercise.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流读取工具
 */
public final class IOUtils {

    private IOUtils() {
    }

    /** 读出整个流的文字(UTF-8) */
    public static String readToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads 4096-byte chunks until read returns -1, writing only the n bytes each read filled.
        // The stream is left open.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Bytes are decoded only once all have been collected, so a multi-byte character split
        // across two chunks still decodes whole.
        return out.toString("UTF-8");
    }
}
