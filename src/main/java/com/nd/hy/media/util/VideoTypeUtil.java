package com.nd.hy.media.util;

import java.util.Locale;

public class VideoTypeUtil {

    /**
     * The url's file extension with its dot, in lower case (".mp4"), ignoring any query or
     * fragment; "" when it has none.
     */
    public static String getVideoType(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot).toLowerCase(Locale.US);
    }
}
