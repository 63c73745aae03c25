// Stand-in for the desugar runtime's ThrowableExtension, which old Android build tools put into the
// app and no registry serves.
package com.google.devtools.build.android.desugar.runtime;

/** Prints a throwable's stack trace. */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
