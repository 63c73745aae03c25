package com.nd.hy.car.framework.core.common;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a widget XML shipped in the app's assets.
 */
public class XmlReader {

    private Context context;

    public XmlReader(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the path is empty or no such asset exists.
     */
    public InputStream open(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            Log.e("widget", "widget xml not found: " + path);
            return null;
        }
    }
}
