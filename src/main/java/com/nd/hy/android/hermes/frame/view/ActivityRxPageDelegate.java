/*
 * Ends every bound Observable before the base onDestroy runs, so no main-thread callback reaches a
 * destroyed activity.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;

/**
 * Activity的Rx页面代理：绑定的Observable在Activity销毁时取消
 */
public class ActivityRxPageDelegate extends LifecycleRxPageDelegate {

    public ActivityRxPageDelegate(AbsRxHermesActivity activity, ICallback<Bundle> callback) {
        super(activity, callback);
    }

    @Override
    public void onDestroy() {
        end();
        super.onDestroy();
    }
}
