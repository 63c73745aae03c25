/*
 * Opens pages inside this activity class rather than the plain ContainerActivity; otherwise it
 * behaves exactly like its parent.
 */
package com.nd.hy.android.educloud.view.main;

import android.content.Context;
import android.os.Bundle;

/**
 * 完善注册资料的页面容器
 */
public class RegisterInfoActivity extends ContainerActivity {

    public static void start(Context context, MenuFragmentTag tag, Bundle bundle) {
        start(context, RegisterInfoActivity.class, tag, bundle);
    }
}
