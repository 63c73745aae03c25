/*
 * Opens pages inside this activity class rather than the plain ContainerActivity; otherwise it
 * behaves like its parent.
 */
package com.nd.hy.android.educloud.view.main;

import android.content.Context;
import android.os.Bundle;

/**
 * 排行榜的页面容器
 */
public class RankActivity extends ContainerActivity {

    public static void start(Context context, MenuFragmentTag tag, Bundle bundle) {
        start(context, RankActivity.class, tag, bundle);
    }
}
