// Stand-in for Alibaba's com.alibaba.sdk.android.feedback.impl.FeedbackAPI (served only by Aliyun's own
// repository). There is no feedback service: opening the feedback screen does nothing.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

/** The feedback service entry points. */
public final class FeedbackAPI {

    private static Application sApplication;

    private FeedbackAPI() {
    }

    public static void init(Application application, String appKey) {
        sApplication = application;
    }

    public static void openFeedbackActivity() {
    }
}
