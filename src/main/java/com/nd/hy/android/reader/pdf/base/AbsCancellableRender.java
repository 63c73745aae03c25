/*
 * Binds one MuPDF cookie to one render job so the native draw can be aborted. The constructor
 * creates the cookie and doInBackground hands it to the subclass. doCancel aborts it, and
 * doCleanup destroys it and clears the field, after which both doCancel and doCleanup do nothing.
 */
package com.nd.hy.android.reader.pdf.base;

import com.artifex.mupdfdemo.MuPDFCore;

/**
 * 抽象可取消的渲染任务
 */
public abstract class AbsCancellableRender<Params, Results> implements ICancellableRender<Params, Results> {

    private MuPDFCore.Cookie cookie;

    public AbsCancellableRender(MuPDFCore core) {
        this.cookie = core.new Cookie();
    }

    @Override
    public Results doInBackground(Params... params) {
       return doInBackground(cookie, params);
    }

    /**
     * 执行操作渲染
     *
     * @param cookie
     * @param params
     * @return 渲染结果
     */
    public abstract Results doInBackground(MuPDFCore.Cookie cookie, Params... params);


    @Override
    public void doCancel() {
        if (cookie == null) {
            return;
        }
        cookie.abort();
    }


    @Override
    public void doCleanup() {
        if (cookie == null) {
            return;
        }
        cookie.destroy();
        cookie = null;
    }
}
