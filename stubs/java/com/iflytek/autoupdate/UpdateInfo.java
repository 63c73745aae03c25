// Stand-in for iFlytek's com.iflytek.autoupdate.UpdateInfo (a vendor jar no registry serves).
package com.iflytek.autoupdate;

/** The answer to an update check. */
public class UpdateInfo {

    private final UpdateType mType;

    UpdateInfo(UpdateType type) {
        mType = type;
    }

    public UpdateType getUpdateType() {
        return mType;
    }
}
