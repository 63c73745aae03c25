/*
 * Base activity that lets subclasses start an update check. checkUpdate configures the update
 * library's shared instance and starts an automatic check, and the listener receives the result
 * and asks the library to show the update dialog. The listener reads updManager, so checkUpdate
 * must assign it before autoUpdate is called.
 */
package com.nd.hy.android.educloud.base;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.nd.hy.android.educloud.view.base.BaseActivity;
import com.umeng.update.UmengDownloadListener;

/**
 * 充许升级的activity.增加检测服务功能.<br/> 采用讯飞的更新框架
 */
public abstract class BaseUpdateActivity extends BaseActivity {
    private static boolean isDialogShowing;
    private        IFlytekUpdate updManager;
    private boolean forceUpdate  = false;
    private boolean updateDoing  = false;

    private IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {

        @Override
        public void onResult(int errorcode, UpdateInfo result) {
            // A dialog is shown only when the check reports error code 0, returns a result, and
            // the type is not NoNeed; every other outcome is ignored without notice.
            if (0 == errorcode && null != result) {
                if (result.getUpdateType() == UpdateType.NoNeed) {
                    return;
                }
                //发起显示升级更新对话框
                updManager.showUpdateInfo(BaseUpdateActivity.this, result);
            }
        }
    };

    protected void checkUpdate() {
        /**
         * 获取讯飞的更新框架
         */
        updManager = IFlytekUpdate.getInstance(getApplicationContext());
        updManager.setDebugMode(true);
        // Parameters go to the library as strings, so boolean settings are written as "true" or
        // "false".
        updManager.setParameter("update_wifi", "false");
        updManager.setParameter("update_icon", "true");
        updManager.setParameter("update_style", "dialog");
        /**
         * 得到更新信息
         */
        updManager.autoUpdate(BaseUpdateActivity.this, updateListener);
    }

    /** 下载监听 */
    private class DownloadListener implements UmengDownloadListener {

        @Override
        public void OnDownloadStart() {

        }

        @Override
        public void OnDownloadUpdate(int i) {

        }

        @Override
        public void OnDownloadEnd(int i, String s) {

        }
    }

}
