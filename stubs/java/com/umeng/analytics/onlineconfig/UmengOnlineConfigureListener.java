// Stand-in for Umeng analytics' com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener (no
// registry serves the old SDK).
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/** Told when online parameters arrive. */
public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
