/*
 * Links the base app's final hook to the overridable getRequestManager. A subclass supplies its
 * manager by overriding that method and otherwise gets null.
 */
package com.nd.hy.android.hermes.frame;

import com.nd.hy.android.hermes.frame.service.RequestManager;

/**
 * 带请求管理器的应用基类：{@link #getRequestManager()}提供的管理器在初始化时交给ActionHandler，
 * 页面经postAction发出的请求都由它执行。
 */
public abstract class HermesApp extends BaseHermesApp {

    @Override
    protected final RequestManager getRequestManagerIfExists() {
        return getRequestManager();
    }

    /**
     * @return 应用的请求管理器，默认没有
     */
    protected RequestManager getRequestManager() {
        return null;
    }
}
