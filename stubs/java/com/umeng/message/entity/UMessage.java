// Stand-in for Umeng push's com.umeng.message.entity.UMessage (no registry serves the old SDK): a push
// message read from its JSON.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A push message: title, text, the activity or intent to open, and extra key/values. */
public class UMessage {

    public String title;
    public String text;
    public String activity;
    public String intent;
    public Map<String, String> extra;

    private final JSONObject mRaw;

    public UMessage(JSONObject raw) {
        mRaw = raw;
        JSONObject body = raw.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        title = body.optString("title", null);
        text = body.optString("text", null);
        activity = body.optString("activity", null);
        intent = body.optString("intent", null);
        JSONObject extras = raw.optJSONObject("extra");
        if (extras != null) {
            extra = new HashMap<String, String>();
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return mRaw;
    }
}
