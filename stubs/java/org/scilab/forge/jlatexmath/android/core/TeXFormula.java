// Stand-in for jlatexmath-android's org.scilab.forge.jlatexmath.android.core.TeXFormula (no registry
// serves the Android port): keeps the formula's source; no rendering.
package org.scilab.forge.jlatexmath.android.core;

/** A LaTeX formula, known by its source text. */
public class TeXFormula {

    private final String mSource;

    private TeXFormula(String source) {
        mSource = source;
    }

    /** Like the library's partial parse, accepts any text; empty text gives an empty formula. */
    public static TeXFormula getPartialTeXFormula(String source) {
        return new TeXFormula(source == null ? "" : source);
    }

    public boolean isEmpty() {
        return mSource.trim().isEmpty();
    }
}
