/*
 * Wraps the Umeng update agent so an activity can check for a new app version and then show its
 * own confirm dialog that starts a download or an install. A check starts in updateBackground,
 * which runs on the main looper after a delay, or in updateOrWait, which is throttled to one
 * accepted call per two seconds. Both end in doUpdate, which sets the agent's options and wraps
 * the caller's listener so the last status and response are remembered. The two dialog methods
 * inflate the same layout and pick the OK or Continue button by Wi-Fi state. Both hand off to
 * startDownloadOrStartInstall, which reuses a file the agent already has. getInstance builds a new
 * facade on every call, so cached check state and flags belong to that one object only.
 */
package com.nd.hy.android.umengtool.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class UmengUpdateFacade {

    /**
     * Minimum gap in milliseconds between two checks accepted by updateOrWait; a call within 2000
     * ms of the last accepted one is turned away.
     */
    private static final int CHECK_UPDATE_WAIT_MSEC = 2 * 1000;

    private Activity activity = null;

    private boolean hasCheckedUpdate;
    /**
     * Integer.MIN_VALUE means no result has arrived yet; updateBackground replays the cached
     * result only once this has changed.
     */
    private int lastStatus = Integer.MIN_VALUE;
    private UpdateResponse lastResponse;
    /**
     * Time in milliseconds of the last check accepted by updateOrWait; it starts at zero, so the
     * first call always passes the throttle.
     */
    private long lastCheckTime;
    private DoWhenCheckUpBeforeTimeIsUp doT;
    private Handler mHandler;

    /**
     * Together with needCustomDialog, this decides in doUpdate whether the agent's own popup is
     * switched off.
     */
    private boolean showUpdateDialog = true;
    private boolean needCustomDialog;

    public interface DoWhenCheckUpBeforeTimeIsUp {
        void beforeTimeUp();
    }

    public interface UpdateDialogConfirm {
        void doOnOK();

        void doOnContinue();

        void doOnCancel();

        void doOnShow();

        void doOnDismiss();
    }

    private UmengUpdateFacade(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a fresh facade, so the throttle time, cached result and dialog flags are
     * not shared between callers; it also turns on the agent's debug setting.
     */
    public static UmengUpdateFacade getInstance(Activity activity) {
        UpdateConfig.setDebug(true);
        return new UmengUpdateFacade(activity);
    }

    /**
     * Creates the handler lazily on the activity's main looper, so delayed checks run on the UI
     * thread.
     */
    private Handler handlerFrom() {
        if (null == mHandler) {
            mHandler = new Handler(activity.getMainLooper());
        }
        return mHandler;
    }

    public void showUpdateDialog(final UpdateResponse updateResponse) {
        showUpdateDialog(updateResponse, null, null);
    }

    /**
     * The dialog cannot be cancelled. On Wi-Fi only OK is shown; otherwise the no-Wi-Fi warning
     * and the Continue button stay visible and OK is hidden. Either button dismisses the dialog,
     * then checks free space against target_size. If space is short, a toast is shown and the
     * download and the doOnOK or doOnContinue callback are skipped.
     */
    public void showUpdateDialog(final UpdateResponse updateResponse, final UpdateDialogConfirm updateDialogConfirm, final UmengDownloadListener downloadListener) {
        Builder builder = new Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.analytics_custom_dialog_update_confirm, null);

        TextView title = (TextView) view.findViewById(R.id.custom_dialog_update_title);
        TextView subTitle = (TextView) view.findViewById(R.id.custom_dialog_update_sub_title);
        TextView content = (TextView) view.findViewById(R.id.custom_dialog_update_content);
        TextView noWifiWarn = (TextView) view.findViewById(R.id.custom_dialog_update_no_wifi_warn);

        View btnCancel = view.findViewById(R.id.custom_dialog_update_btn_cancel);
        View btnContinue = view.findViewById(R.id.custom_dialog_update_btn_continue);
        View btnOk = view.findViewById(R.id.custom_dialog_update_btn_ok);

        // The version string is put into the title's format string from resources.
        title.setText(String.format(activity.getString(R.string.custom_dialog_update_title), updateResponse.version));

        // The subtitle lists the full package size first, then the patch size from size for a
        // delta update, then the content heading, each on its own line.
        String subTitleStr = activity.getString(R.string.custom_dialog_update_pagesize_title) + formatSize2Str(updateResponse.target_size);
        if (updateResponse.delta) {
            String deltaSize = activity.getString(R.string.custom_dialog_update_size_title) + formatSize2Str(updateResponse.size);
            subTitleStr += "\n" + deltaSize;
        }
        subTitleStr += "\n" + activity.getString(R.string.custom_dialog_update_content_title);
        subTitle.setText(subTitleStr);

        content.setText(updateResponse.updateLog);

        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (null != updateDialogConfirm) {
                    updateDialogConfirm.doOnShow();
                }
            }
        });
        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != updateDialogConfirm) {
                    updateDialogConfirm.doOnDismiss();
                }
            }
        });

        if (isWify())
        {
            noWifiWarn.setVisibility(View.GONE);
            btnContinue.setVisibility(View.GONE);

            btnOk.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    long availaleSize = getAvailaleSize();
                    // target_size is parsed as a whole number of bytes and compared with the free
                    // bytes on external storage.
                    if (availaleSize < Long.parseLong(updateResponse.target_size)) {
                        Toast.makeText(activity, "存储空间不足", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The caller's download listener, which may be null, is registered with the
                    // agent before the download starts, so the agent's progress and end callbacks
                    // reach it.
                    UmengUpdateAgent.setDownloadListener(downloadListener);
                    startDownloadOrStartInstall(updateResponse, downloadListener);
                    if (null != updateDialogConfirm) {
                        updateDialogConfirm.doOnOK();
                    }
                }
            });
        }
        else
        {
            btnOk.setVisibility(View.GONE);

            btnContinue.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    long availaleSize = getAvailaleSize();
                    if (availaleSize < Long.parseLong(updateResponse.target_size)) {
                        Toast.makeText(activity, "存储空间不足", Toast.LENGTH_LONG).show();
                        return;
                    }
                    UmengUpdateAgent.setDownloadListener(downloadListener);
                    startDownloadOrStartInstall(updateResponse, downloadListener);
                    if (null != updateDialogConfirm) {
                        updateDialogConfirm.doOnContinue();
                    }
                }
            });
        }

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != updateDialogConfirm) {
                    updateDialogConfirm.doOnCancel();
                }
            }
        });
        // Back presses and outside touches are both ignored, so the dialog closes only through its
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Free bytes on external storage are available blocks times block size, multiplied as longs;
     * for example, 1000 blocks of 4096 bytes give 4,096,000.
     */
    public long getAvailaleSize() {
        File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Returns without showing anything if the activity is finishing. Unlike showUpdateDialog, OK
     * and Continue keep the dialog open and swap the button row for a progress button. Only Cancel
     * closes the dialog, and no free-space check is made.
     */
    public void showForceUpdateDialog(final UpdateResponse updateResponse, final UpdateDialogConfirm updateDialogConfirm, final UmengDownloadListener downloadListener) {
        if (activity.isFinishing()) {
            return;
        }
        Builder builder = new Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.analytics_custom_dialog_update_confirm, null);

        TextView title = (TextView) view.findViewById(R.id.custom_dialog_update_title);
        TextView subTitle = (TextView) view.findViewById(R.id.custom_dialog_update_sub_title);
        TextView content = (TextView) view.findViewById(R.id.custom_dialog_update_content);
        TextView noWifiWarn = (TextView) view.findViewById(R.id.custom_dialog_update_no_wifi_warn);

        View btnCancel = view.findViewById(R.id.custom_dialog_update_btn_cancel);
        View btnContinue = view.findViewById(R.id.custom_dialog_update_btn_continue);
        View btnOk = view.findViewById(R.id.custom_dialog_update_btn_ok);

        // ll_operation holds the button row, which hides while a download runs; the progress
        // button shows the percentage text.
        final View vOperation = view.findViewById(R.id.ll_operation);
        final Button vProgress = (Button) view.findViewById(R.id.custom_dialog_update_btn_progress);

        title.setText(String.format(activity.getString(R.string.custom_dialog_update_title), updateResponse.version));

        String subTitleStr = activity.getString(R.string.custom_dialog_update_pagesize_title) + formatSize2Str(updateResponse.target_size);

        if (updateResponse.delta) 
        {
            String deltaSize = activity.getString(R.string.custom_dialog_update_size_title) + formatSize2Str(updateResponse.size);
            subTitleStr += "\n" + deltaSize;
        }
        subTitleStr += "\n" + activity.getString(R.string.custom_dialog_update_content_title);
        subTitle.setText(subTitleStr);

        content.setText(updateResponse.updateLog);

        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (null != updateDialogConfirm) {
                    updateDialogConfirm.doOnShow();
                }
            }
        });
        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != updateDialogConfirm) {
                    updateDialogConfirm.doOnDismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Wraps the caller's download listener. The start event is forwarded. Each progress value
        // goes to the base class and is also written into the progress button through the
        // UMUpdateProgress format. The end event hides the progress button and restores the button
        // row, so the user can try again or cancel, then forwards the result.
        final UmengDownloadListenerImpl listener = new UmengDownloadListenerImpl(activity) {

            @Override
            public void OnDownloadStart() {
                if (null != downloadListener) {
                    downloadListener.OnDownloadStart();
                }
            }

            @Override
            public void OnDownloadUpdate(int progress) {
                super.OnDownloadUpdate(progress);
                vProgress.setText(String.format(activity.getString(R.string.UMUpdateProgress), progress));
            }

            @Override
            public void OnDownloadEnd(int result, String file) {
                vProgress.setVisibility(View.GONE);
                vOperation.setVisibility(View.VISIBLE);
                if (null != downloadListener) {
                    downloadListener.OnDownloadEnd(result, file);
                }
            }
        };

        if (isWify())
        {
            noWifiWarn.setVisibility(View.GONE);
            btnContinue.setVisibility(View.GONE);
            btnOk.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The wrapping listener is registered with the agent, not the caller's, so the
                    // dialog's progress text updates during the download.
                    UmengUpdateAgent.setDownloadListener(listener);
                    vOperation.setVisibility(View.GONE);
                    vProgress.setVisibility(View.VISIBLE);
                    startDownloadOrStartInstall(updateResponse, listener);
                }
            });
        }
        else
        {
            btnOk.setVisibility(View.GONE);

            btnContinue.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    UmengUpdateAgent.setDownloadListener(listener);
                    vOperation.setVisibility(View.GONE);
                    vProgress.setVisibility(View.VISIBLE);
                    startDownloadOrStartInstall(updateResponse, listener);
                }
            });
        }

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != updateDialogConfirm) {
                    updateDialogConfirm.doOnCancel();
                }
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Asks the agent whether the file for this response is already downloaded. If it is not, a
     * download starts and reports to whichever listener is registered with the agent. If it is,
     * OnDownloadEnd is called at once with result 1 and the file path, and then the install
     * starts; on this path the force dialog also gets its button row back.
     */
    private void startDownloadOrStartInstall(final UpdateResponse updateResponse, UmengDownloadListener downloadListener) {
        File updateFile = UmengUpdateAgent.downloadedFile(activity, updateResponse);
        if (updateFile == null) {
            UmengUpdateAgent.startDownload(activity, updateResponse);
        } else {
            if (null != downloadListener) {
                downloadListener.OnDownloadEnd(1, updateFile.getAbsolutePath());
            }
            startInstall(updateFile);
        }
    }

    public void startInstall(File updateFile) {
        UmengUpdateAgent.startInstall(activity, updateFile);
    }

    // ------------------------------------------------------------------------
    // private
    // ------------------------------------------------------------------------

    private String formatSize2Str(String source) {
        // Parses the byte count as a double and scales it in steps of 1024 with two decimals; for
        // example, "1572864" becomes "1.50 MB" and "512" becomes "512.00 bytes". Input that is
        // null or cannot be parsed is caught and shown as "0.00 bytes". The format uses the
        // default locale, so the decimal mark may vary.
        double size;
        try {
            size = Double.valueOf(source);
            if (size < 1024) {
                return String.format("%.2f bytes", size);
            }
            if (size >= 1024 && size < 1024 * 1024) {
                return String.format("%.2f KB", size / 1024);
            }
            if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
                return String.format("%.2f MB", size / 1024 / 1024);
            }
            if (size >= 1024 * 1024 * 1024) {
                return String.format("%.2f GB", size / 1024 / 1024 / 1024);
            }
        } catch (Exception e) {
            size = 0;
        }
        return String.format("%.2f bytes", size);
    }

    /**
     * Returns the installed package's version name, or the placeholder text if the lookup throws.
     */
    private String getVerName() {

        String verName = "no version name";
        try {
            verName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        return verName;

    }

    public void updateBackground() {
        // Checks with no tips, no custom dialog, no download listener and no delay; the agent's
        // popup setting is left as this facade's flags make it.
        updateBackground(new UmengUpdateListenerImpl(activity, false, false, null, null), null, 0);
    }

    public void updateBackground(boolean needCustomDialog) {
        // Setting both flags to true makes doUpdate switch off the agent's popup, and the listener
        // then shows the custom dialog instead.
        setNeedCustomDilaog(needCustomDialog);
        updateBackground(new UmengUpdateListenerImpl(activity, false, needCustomDialog, null, null), null, 0);
    }

    public void updateBackground(final UmengUpdateListener updateListener, final UmengDownloadListener downloadListener, int delay) {
        updateBackground(updateListener, downloadListener, delay, false);
    }

    /**
     * After the delay, if this facade already holds a result, it is replayed to the new listener
     * without contacting the agent. Otherwise the check is marked as started and doUpdate runs.
     * Until a reply arrives lastStatus stays at its marker, so a second call in that window starts
     * another check.
     */
    public void updateBackground(final UmengUpdateListener updateListener, final UmengDownloadListener downloadListener, int delay, final boolean forceUpdate) {
        handlerFrom().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (hasCheckedUpdate && lastStatus != Integer.MIN_VALUE) {
                    updateListener.onUpdateReturned(lastStatus, lastResponse);
                } else {
                    hasCheckedUpdate = true;
                    doUpdate(updateListener, downloadListener, forceUpdate);
                }
            }
        }, delay);
    }

    public void updateOrWait(UmengUpdateListener updateListener, boolean needCustomDialog) {
        updateOrWait(updateListener, new UmengDownloadListenerImpl(activity), needCustomDialog);
    }

    public void updateOrWait(UmengUpdateListener updateListener, UmengDownloadListener downloadListener) {
        updateOrWait(updateListener, downloadListener, false);
    }

    /**
     * Throttle example: with the last accepted check at 10,000 ms, a call at 11,500 is rejected
     * because 10,000 > 9,500, and it runs doT or the default toast. A call at 12,500 passes.
     * needCustomDialog is ORed in, so once true it stays true on this facade.
     */
    public void updateOrWait(UmengUpdateListener updateListener, UmengDownloadListener downloadListener, boolean needCustomDialog) {
        long millis = System.currentTimeMillis();
        if (lastCheckTime > millis - CHECK_UPDATE_WAIT_MSEC) {
            if (null != doT) {
                doT.beforeTimeUp();
            } else { // 默认弹个提醒吧
                AnalyticsUtils.showToast(activity, R.string.UMToast_IsUpdating);
            }
        } else {
            lastCheckTime = millis;

            this.needCustomDialog = this.needCustomDialog || needCustomDialog;
            doUpdate(updateListener, downloadListener, false);
        }
    }

    /**
     * The wrapper drops a null response without telling the caller. Otherwise it caches the status
     * and response for updateBackground replays and forwards them. Agent options are set through
     * static calls, so they apply to the agent as a whole and not to this facade only.
     */
    private void doUpdate(final UmengUpdateListener updateListener, UmengDownloadListener downloadListener, boolean forceUpdate) {
        UmengUpdateListener newUpdateListener = new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                if (null == updateInfo) {
                    Log.e("DDDD", "null == updateResponse");
                    return;
                }
                Log.e("DDDD", "true=" + updateInfo.a(activity, true));
                Log.e("DDDD", "false=" + updateInfo.a(activity, false));
                lastStatus = updateStatus;
                lastResponse = updateInfo;
                updateListener.onUpdateReturned(updateStatus, updateInfo);
            }
        };

        // The agent's own popup is turned off when showUpdateDialog is false or needCustomDialog
        // is true; this method never turns it back on.
        if (!showUpdateDialog || (showUpdateDialog && needCustomDialog)) {
            UmengUpdateAgent.setUpdateAutoPopup(false);
        }
        // Delta updates are allowed, and checks run on any network, not only Wi-Fi.
        UmengUpdateAgent.setDeltaUpdate(true);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDownloadListener(downloadListener);
        UmengUpdateAgent.setUpdateListener(newUpdateListener);
        if (forceUpdate) {
            UmengUpdateAgent.forceUpdate(activity);
        } else {
            UmengUpdateAgent.update(activity);
        }
    }

    /**
     * Sets showUpdateDialog and needCustomDialog to the same value in one call.
     */
    public UmengUpdateFacade setNeedCustomDilaog(boolean needCustomDilaog) {
        this.showUpdateDialog = needCustomDilaog;
        this.needCustomDialog = needCustomDilaog;
        return this;
    }

    public UmengUpdateFacade setShowUpdateDialog(boolean showUpdateDialog) {
        this.showUpdateDialog = showUpdateDialog;
        return this;
    }

    public UmengUpdateFacade setDoWhenCheckUpBeforeTimeIsUp(DoWhenCheckUpBeforeTimeIsUp doT) {
        this.doT = doT;
        return this;
    }

    /**
     * Returns true when any reported network whose type name is "WIFI" is connected. Returns false
     * when the service or the list is missing.
     */
    private boolean isWify() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
