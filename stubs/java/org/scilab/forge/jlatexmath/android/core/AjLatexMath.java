// Stand-in for jlatexmath-android's org.scilab.forge.jlatexmath.android.core.AjLatexMath (no registry
// serves the Android port).
package org.scilab.forge.jlatexmath.android.core;

import android.content.Context;

/** Keeps the context the formula renderer would load its fonts from. */
public final class AjLatexMath {

    private static Context sContext;

    private AjLatexMath() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
