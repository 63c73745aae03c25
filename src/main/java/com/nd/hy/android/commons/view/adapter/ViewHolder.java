/*
 * Splits item display into capturing a view once and filling it for each position.
 */
package com.nd.hy.android.commons.view.adapter;

import android.view.View;

/**
 * 列表项视图的持有者：新建视图时绑定一次，每次显示时填充数据
 */
public interface ViewHolder<T> {

    void onBindView(View view);

    void populateView(int position, T data);
}
