// Stand-in for iFlytek's com.iflytek.autoupdate.UpdateType (a vendor jar no registry serves).
package com.iflytek.autoupdate;

/** What kind of update a check found. */
public enum UpdateType {
    NoNeed, Normal, Force
}
