/*
 * Opens pages inside this activity class rather than the plain ContainerActivity; in all other
 * respects it behaves like its parent.
 */
package com.nd.hy.android.educloud.view.main;

import android.content.Context;
import android.os.Bundle;

/**
 * 选择或切换项目（平台）的页面容器
 */
public class PlatFormActivity extends ContainerActivity {

    public static void start(Context context, MenuFragmentTag tag, Bundle bundle) {
        start(context, PlatFormActivity.class, tag, bundle);
    }
}
