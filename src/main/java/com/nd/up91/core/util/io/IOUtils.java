package com.nd.up91.core.util.io;

import java.io.File;

public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Joins the parts into a directory path ending in a separator, and makes the directory.
     * "/sd", "Log", "app" gives "/sd/Log/app/".
     */
    public static String generatePath(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.length() == 0) {
                continue;
            }
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != File.separatorChar) {
                sb.append(File.separatorChar);
            }
            sb.append(part);
        }
        if (sb.length() == 0 || sb.charAt(sb.length() - 1) != File.separatorChar) {
            sb.append(File.separatorChar);
        }
        String path = sb.toString();
        new File(path).mkdirs();
        return path;
    }
}
