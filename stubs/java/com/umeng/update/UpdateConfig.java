// Stand-in for Umeng update's com.umeng.update.UpdateConfig (no registry serves the old SDK).
package com.umeng.update;

/** Update settings. */
public final class UpdateConfig {

    private UpdateConfig() {
    }

    public static void setDebug(boolean debug) {
    }
}
