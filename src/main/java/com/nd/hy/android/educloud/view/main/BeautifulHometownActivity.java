/*
 * Opens pages inside this activity class instead of the plain ContainerActivity; otherwise it
 * behaves exactly like its parent.
 */
package com.nd.hy.android.educloud.view.main;

import android.content.Context;
import android.os.Bundle;

/**
 * 美丽家乡的页面容器
 */
public class BeautifulHometownActivity extends ContainerActivity {

    public static void start(Context context, MenuFragmentTag tag, Bundle bundle) {
        start(context, BeautifulHometownActivity.class, tag, bundle);
    }
}
