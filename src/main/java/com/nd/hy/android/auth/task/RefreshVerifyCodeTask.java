/*
 * Task that fetches a new picture verify code for a client and hands the result to an optional
 * listener. call asks HyAuthModule with the client id, solution and IP address; onSuccess then
 * forwards the data to the listener.
 */
package com.nd.hy.android.auth.task;

import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.module.PicVerifyCodeResult;

public class RefreshVerifyCodeTask extends BaseTask<PicVerifyCodeResult> {

    private int clientId;
    private PicVerifyCodeResult picVerifyCodeResult;
    private OnRefreshCodeSuccessListener onRefreshCodeSuccessListener;
    private String solution;
    private String ipAddress;

    /**
     * Returns this so it can be chained after the constructor.
     */
    public RefreshVerifyCodeTask setOnRefreshCodeSuccessListener(OnRefreshCodeSuccessListener onRefreshCodeSuccessListener) {
        this.onRefreshCodeSuccessListener = onRefreshCodeSuccessListener;
        return this;
    }


    public RefreshVerifyCodeTask(PicVerifyCodeResult picVerifyCodeResult,String solution,String ipAddress, int clientId) {
        this.picVerifyCodeResult = picVerifyCodeResult;
        this.solution = solution;
        this.ipAddress = ipAddress;
        this.clientId = clientId;

    }

    @Override
    public PicVerifyCodeResult call() throws Exception {
        BaseResultEntry<PicVerifyCodeResult> resultBaseResultEntry = new BaseResultEntry<PicVerifyCodeResult>();
        // The result of getVerifyCode replaces the entry created on the line before; only its data
        // is returned.
        resultBaseResultEntry = HyAuthModule.getVerifyCode(clientId, solution, ipAddress);
        return resultBaseResultEntry.getData();
    }

    @Override
    protected void onSuccess(PicVerifyCodeResult picVerifyCodeResult) throws Exception {
        super.onSuccess(picVerifyCodeResult);
        // The data is passed on as received, without the null check the token tasks make.
        if (null != onRefreshCodeSuccessListener) {
            onRefreshCodeSuccessListener.onRefreshCodeSuccess(picVerifyCodeResult);
        }
    }


    public interface OnRefreshCodeSuccessListener {
        public void onRefreshCodeSuccess(PicVerifyCodeResult picVerifyCodeResult);
    }
}
