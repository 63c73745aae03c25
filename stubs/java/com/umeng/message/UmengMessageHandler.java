// Stand-in for Umeng push's com.umeng.message.UmengMessageHandler (no registry serves the old SDK).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Handles arriving push messages; subclasses customise them. */
public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** Null lets the SDK use its default notification. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
