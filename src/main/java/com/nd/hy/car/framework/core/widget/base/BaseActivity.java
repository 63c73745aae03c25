package com.nd.hy.car.framework.core.widget.base;

import android.support.v4.app.FragmentActivity;

/**
 * 插件基础Activity: a fragment activity that hosts plugin widgets.
 */
public abstract class BaseActivity extends FragmentActivity {
}
