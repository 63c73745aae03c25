/*
 * Ends the bound streams when the view goes and again when the fragment goes. The second end only
 * completes streams bound after the view was destroyed.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;

/**
 * Fragment的Rx页面代理：绑定的Observable在视图销毁或Fragment销毁时取消
 */
public class FragmentRxPageDelegate extends LifecycleRxPageDelegate {

    public FragmentRxPageDelegate(Object fragment, ICallback<Bundle> callback) {
        super(fragment, callback);
    }

    @Override
    public void onDestroyView() {
        end();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        end();
        super.onDestroy();
    }
}
