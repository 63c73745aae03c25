/*
 * Finds the running Application from the context AppContextUtil holds, or else by calling
 * ActivityThread's currentApplication through reflection.
 */
package com.nd.up91.core.base;

import android.app.Application;
import android.content.Context;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * The running application, for code that has no context at hand.
 */
public final class App {

    private App() {
    }

    public static Application getApplication() {
        Context context = AppContextUtil.getContext();
        if (context instanceof Application) {
            return (Application) context;
        }
        // Reflection is the fallback when the held context is null or not an Application, and any
        // failure there becomes an IllegalStateException.
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application yet", e);
        }
    }
}
