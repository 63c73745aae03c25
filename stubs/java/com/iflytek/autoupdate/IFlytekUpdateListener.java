// Stand-in for iFlytek's com.iflytek.autoupdate.IFlytekUpdateListener (a vendor jar no registry serves).
package com.iflytek.autoupdate;

/** Told the result of an update check; error code 0 is success. */
public interface IFlytekUpdateListener {
    void onResult(int errorCode, UpdateInfo result);
}
