// Stand-in for Umeng update's com.umeng.update.UpdateResponse (no registry serves the old SDK),
// including the obfuscated a(Context, boolean) the code logs.
package com.umeng.update;

import android.content.Context;

/** The answer to an update check; here always "no update". */
public class UpdateResponse {

    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String target_size = "0";
    public String size = "0";
    public boolean delta;

    /** Whether this response offers an update the user has not ignored. */
    public boolean a(Context context, boolean checkIgnored) {
        return hasUpdate;
    }
}
