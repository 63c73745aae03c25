/*
 * Detects once whether the LaTeX Glide module is on the classpath, and gates LaTeX setup and URL
 * checks on that result.
 */
package com.velsavan.android.rt.module;

import android.content.Context;

import org.scilab.forge.jlatexmath.android.core.AjLatexMath;

/**
 * 支持 Latex 组件
 */
@SuppressWarnings("unused")
public class LatexSupport {

    /**
     * Fixed when the class loads, by probing for the module class by name.
     */
    public static final boolean HAS_SUPPORT = hasSupport();

    private static boolean sHasInit = false;

    private static boolean hasSupport() {
        try {
            Class<?> clazz = Class.forName("com.velsavan.android.latex.glide.LatexModule");
            return clazz != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void init(Context context) {
        // Skipped when support is missing or init has already run.
        if (!HAS_SUPPORT || sHasInit)
            return;
        AjLatexMath.init(context);
        sHasInit = true;
    }

    public static boolean checkLatexUrl(String url) {
        // Without support it returns false before reading url.
        return HAS_SUPPORT && url.startsWith("latex://");
    }
}
