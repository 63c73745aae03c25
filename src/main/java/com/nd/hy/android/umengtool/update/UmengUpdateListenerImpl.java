/*
 * Handles the update agent's check result. Only the most recently created listener acts on a
 * result; older ones only log it. By status it shows the facade's custom dialog or force dialog,
 * the agent's own dialog, or an optional toast, then calls a protected hook. Subclasses can
 * override the hooks; all are empty except onHasUpdate.
 */
package com.nd.hy.android.umengtool.update;

import android.app.Activity;
import android.util.Log;

import com.nd.hy.android.umengtool.update.UmengUpdateFacade.UpdateDialogConfirm;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.concurrent.atomic.AtomicInteger;

public class UmengUpdateListenerImpl implements UmengUpdateListener {
    
    private static final String TAG = "UmengUpdate";
    
    private Activity activity;
    private boolean showTipWhenNoUpdate;
    private boolean showCustomDialog;
    private boolean forceUpdate;
    private UpdateDialogConfirm updateDialogConfirm;
    private UmengDownloadListener downloadListener;
    
    /**
     * Shared counter starting at 256; each new instance takes the next value as its checkId, so
     * the first one gets 257.
     */
    private static final AtomicInteger UMENG_CHECK_ID = new AtomicInteger(256);
    private int checkId = UMENG_CHECK_ID.addAndGet(1);
    
    /**
     * True only while no newer instance exists. For example, A gets 257 and B gets 258, leaving
     * the counter at 258, so A is no longer last and B is. Results for older checks are therefore
     * ignored.
     */
    public boolean isLast() {
        return UMENG_CHECK_ID.get() <= checkId;
    }
    
    /**
     * This constructor always sets forceUpdate to false; the six-argument one lets the caller
     * choose.
     */
    public UmengUpdateListenerImpl(Activity activity, boolean showTipWhenNoUpdate, boolean showCustomDialog, UpdateDialogConfirm updateDialogConfirm, UmengDownloadListener downloadListener) {
        super();
        this.activity = activity;
        this.showTipWhenNoUpdate = showTipWhenNoUpdate;
        this.showCustomDialog = showCustomDialog;
        this.forceUpdate = false;
        this.updateDialogConfirm = updateDialogConfirm;
        this.downloadListener = downloadListener;
    }
    
    public UmengUpdateListenerImpl(Activity activity, boolean showTipWhenNoUpdate, boolean showCustomDialog, boolean needForceUpdate, UpdateDialogConfirm updateDialogConfirm, UmengDownloadListener downloadListener) {
        super();
        this.activity = activity;
        this.showTipWhenNoUpdate = showTipWhenNoUpdate;
        this.showCustomDialog = showCustomDialog;
        this.forceUpdate = needForceUpdate;
        this.updateDialogConfirm = updateDialogConfirm;
        this.downloadListener = downloadListener;
    }
    
    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        
        if (!isLast()) {
            // 检查更新有批次的区别
            Log.d(TAG, "update return is no last: " + updateStatus);
            return;
        }
        
        Log.d(TAG, "update return status: " + updateStatus);
        // Despite its name, showTipWhenNoUpdate only controls the toasts for statuses 1 to 4; the
        // hook for each status runs either way.
        switch (updateStatus) {
            case 0: // has update
                if (showCustomDialog) {
                    if (forceUpdate) {
                        // A fresh facade shows the dialog, so it carries none of the cached state
                        // or flags of the facade that started the check.
                        UmengUpdateFacade.getInstance(this.activity).showForceUpdateDialog(updateInfo, updateDialogConfirm, downloadListener);
                    } else {
                        UmengUpdateFacade.getInstance(this.activity).showUpdateDialog(updateInfo, updateDialogConfirm, downloadListener);
                    }
                } else {
                    // Without the custom dialog, the work goes to onHasUpdate, which by default
                    // shows the agent's own dialog.
                    onHasUpdate(updateInfo);
                }
                break;
            case 1: // has no update
                if (showTipWhenNoUpdate) {
                    AnalyticsUtils.showToast(activity, R.string.custom_toast_no_update);
                }
                onHasNoUpdate(updateInfo);
                break;
            case 2: // none wifi
                if (showTipWhenNoUpdate) {
                    AnalyticsUtils.showToast(activity, R.string.UMGprsCondition);
                }
                onNoWiFi();
                break;
            case 3: // time out
                if (showTipWhenNoUpdate) {
                    AnalyticsUtils.showToast(activity, R.string.custom_toast_timeout);
                }
                onCheckTimeOut(updateInfo);
                break;
            case 4: // updating
                if (showTipWhenNoUpdate) {
                    AnalyticsUtils.showToast(activity, R.string.custom_toast_updating);
                }
                onUpdating();
                break;
                
            default:
                onUnknown(updateStatus);
                break;
        }
        
    }
    
    // 正在升级中
    protected void onUpdating() {
        
    }
    
    // 未知的状态
    protected void onUnknown(int flag) {
        
    }
    
    // 当前不存在新版本
    protected void onHasNoUpdate(UpdateResponse updateInfo) {
        
    }
    
    // 当前存在新版本
    protected void onHasUpdate(UpdateResponse updateInfo) {
        // Default behavior, which a subclass can override to handle a new version in its own way.
        UmengUpdateAgent.showUpdateDialog(this.activity, updateInfo);
    }
    
    // 检测超时
    protected void onCheckTimeOut(UpdateResponse updateInfo) {
        
    }
    
    // 当前有网络，但不是wifi网络
    protected void onNoWiFi() {
        
    }
    
}
