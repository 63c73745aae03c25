/*
 * Shows the signed-in user's downloads for the current project as an expandable list grouped by
 * catalog and course, with an edit mode for picking and deleting items and an embedded reader for
 * image groups. A loader filtered by project and user delivers rows to onUpdate, which regroups
 * them into the shared map, totals their bytes and hands the map to the adapter. UpdateHandler
 * restarts that loader about once a second while the fragment is started and shown. The header
 * buttons, back handling and delete dialogs all read or flip mIsEditting and mSelectCount, so edit
 * mode should change only through switchEditStatus to keep the header, bottom pane and adapter in
 * step.
 */
package com.nd.hy.android.educloud.view.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.model.DownloadGroupItem;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.adapter.DownloadListMergeAdapter;
import com.nd.hy.android.educloud.view.dialog.MyConfirmDialog;
import com.nd.hy.android.educloud.view.download.inf.IEditPaneController;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.resource.reader.html5.DecompressListener;
import com.nd.hy.android.educloud.view.resource.reader.html5.WebViewActivity;
import com.nd.hy.android.educloud.view.util.StoredUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.ReaderConfiguration;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.app.ActivityDelegate;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;
import com.nd.hy.android.commons.util.Ln;
import com.nd.up91.downloadcenter.provider.AppDownloadManager;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.downloadcenter.provider.StorageManager;
import com.nd.up91.ui.helper.UIUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own edit-pane controller (registered in initAdapter), as the delete-dialog callback,
 * as a back-press target for its container activity and as the listener for decompression results.
 */
public class DownloadManagerFragmentMerge extends DownloadCommonsFragment implements View.OnClickListener,
                                                                                     IEditPaneController,
                                                                                     DownloaderDeleteConfirmDlg.OnDownloaderDeleteDlgCallBack,
                                                                                     ContainerActivity.DispatchFragment,
                                                                                     DecompressListener {

    /**
     * The fields below are set by the generated view binding and are null after it unbinds.
     */
    @BindView(R.id.simple_header)
    SimpleHeader       mFrgSyncHeader;
    @BindView(R.id.area_operation)
    ViewGroup        mAreaBottomOperation;
    @BindView(R.id.download_bottom_hit)
    TextView           txtBottom;
    @BindView(R.id.elist_download)
    ExpandableListView mLvContent;
    @BindView(R.id.ll_content)
    LinearLayout       mLlContent;
    @BindView(R.id.offline_course_player)
    FrameLayout        mFlOffline;
    @BindView(R.id.btn_delete)
    TextView           mBtnDelete;
    @BindView(android.R.id.empty)
    View               emptyView;
    /**
     * Non-null only while the embedded reader is open; handlerBackPressed and
     * onConfigurationChanged test it to learn whether the reader is showing.
     */
    private ReaderPlayer     readerPlayer;
    private ReaderConfiguration mConfiguration;
    /**
     * Replaced by genLoaderId() in initAdapter, which afterCreate runs before initLoader, so the
     * loader is registered and restarted under the generated id rather than 0.
     */
    private int                 mDownloadInfoListId           = 0; // Loader Id
    private Dialog                   dialogDelSingle;
    private MyConfirmDialog          dialogDelMulti;
    private AlertDialog              outOfSpaceDialog;
    /**
     * True while the list is in selection mode; only switchEditStatus flips it.
     */
    private boolean                  mIsEditting;
    /**
     * Every send and remove in this class uses what 0, so removeMessages(0) drops the pending
     * refresh tick.
     */
    private UpdateHandler            mUpdateHandler                = new UpdateHandler();
    /**
     * Delay in milliseconds between two loader restarts.
     */
    private final int                REFRESH_TIME_DURATION         = 1000; // 1000ms
    private List<Long>               mOperationedDownloaderIds     = new ArrayList<>();
    /**
     * Read only by onConfigurationChanged, so a rotation with the reader open sizes the container
     * to the whole display.
     */
    private boolean                  mFullScreen                   = true;
    /**
     * Bundle from the last image-group event; onComplete reads its resourceTitle and hands it to
     * the reader as arguments.
     */
    private Bundle                   imageGroupData;

    /**
     * Must run before initAdapter, which passes mDownloadManagerPro to the adapter.
     */
    private void initDownloadMng() {
        mDownloadManagerPro = DownloadManagerPro.getInstance(AppContextUtil.getContext());
        mAppDownloadManager = AppDownloadManager.getDownloadManagerService(mDownloadManagerPro, getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the refresh loop at once; the onResume that follows removes this message and
        // queues a new one, so only one tick stays pending.
        mUpdateHandler.sendEmptyMessage(0);
    }

    @Override
    protected ExpandableListView getExpandableListView() {
        return mLvContent;
    }

    @Override
    protected TextView getBtnDelete() {
        return mBtnDelete;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        mBtnDelete.setOnClickListener(this);
        initHeader();
        initDownloadMng();
        initAdapter();
        initLoader();
        initConfiguration();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh loop while paused; onStart and onResume restart it.
        mUpdateHandler.removeMessages(0);

    }

    /**
     * The right button enters edit mode, or while editing toggles all checks; the left button
     * leaves edit mode before it lets the activity go back.
     */
    public void initHeader() {
        mFrgSyncHeader.setCenterText(getString(R.string.mine_download_management));
        // init delete button
        mFrgSyncHeader.bindRightView(R.drawable.header_right_delete_img_selector, "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsEditting) {
                    mSelectCount = getCheckedCount(); // notified
                    // With 5 rows all checked a tap clears them; with 3 of 5 checked, it checks
                    // all. The mDataCount > 0 test keeps an empty list (0 == 0) from counting as
                    // fully checked.
                    if (mSelectCount == mDataCount && mDataCount > 0) {
                        unCheckAll();
                    } else {
                        checkAll();
                    }
                    // Recomputes the count and the header label after the bulk change.
                    onItemSelectOperation();
                } else {
                    switchEditStatus();
                }
            }
        });

        // mIsEditting starts false, so this sets the icon-only header, clears any selection and
        // hides the pane.
        changeHeaderRightStatus();

        mFrgSyncHeader.bindLeftView(R.drawable.ic_header_back, "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsEditting) {
                    switchEditStatus();
                } else {
                    getActivity().onBackPressed();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays hidden until the next onUpdate decides whether the list is empty.
        emptyView.setVisibility(View.GONE);
        // Coming back to the screen always drops edit mode.
        if (mIsEditting) {
            switchEditStatus();
        }
        reFreshStoredSize();
        mUpdateHandler.removeMessages(0);
        mUpdateHandler.sendEmptyMessage(0);
    }

    private void reFreshStoredSize() {
        // The format gets two values: the free space of the download data directory and the byte
        // total that onUpdate last summed.
        txtBottom.setText(String.format(getString(R.string.download_bottom_hit),
                                        StoredUtil.getAvailaleSizeFormat(StorageManager.getsDownloadDataDirLowSpaceThreshold()),
                                        Formatter.formatFileSize(getActivity(), downloadTotalByte)));
    }

    /**
     * Init List Data Loader for DownloadInfo
     */
    private void initLoader() {
        // Only rows matching the current project id and user id are loaded; the criteria are fixed
        // when the loader is built.
        ProviderCriteria criteria = new ProviderCriteria();
        criteria.addEq("projectId", ProjectCache.getProject().getProjectId());
        criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
        mDownloadInfoLoader = new BasicListLoader<DownloadInfo>(DownloadInfo.class, this, criteria) {
            @Override
            public List<DownloadInfo> convertData(Cursor data) {
                return ModelDao.listFromCursor(data, DownloadInfo.class);
            }
        };
        getLoaderManager().initLoader(mDownloadInfoListId, null, mDownloadInfoLoader);
    }

    /**
     * Init DownloaderAdapter
     */
    private void initAdapter() {
        registerObserver(this);
        // The id must be set here, before initLoader reads it.
        mDownloadInfoListId = genLoaderId();
        mDownloadListCommonsAdapter = new DownloadListMergeAdapter(this,
                                                                   mDownloadManagerPro,
                                                                   getEditPaneController(),
                                                                   this);
        mLvContent.setAdapter(mDownloadListCommonsAdapter);
    }

    /**
     * delete downloader
     *
     * @param downloadInfo
     */
    @Override
    public void onDownlaodInfoDelete(DownloadInfo... downloadInfo) {
        // Deletes the model rows first, then the downloader records, then the executor tasks for
        // the same items; the loop does nothing on an empty array.
        for (DownloadInfo model : downloadInfo) {
            model.delete();
        }
        DownloaderOperationHelper.deleteDownloader(downloadInfo);
        ResourceDownloadExecutor.removeTask(downloadInfo);
    }

    ///////////// observer pattern ////////////////////
    @Override
    public void registerObserver(IEditPaneController controller) {
        // The controller is held weakly, so get() can return null once it is collected, a case
        // notifySelectCountChanged logs.
        mRefEditStatusListener = new WeakReference<>(controller);
    }

    @Override
    public void unRegisterObserver(IEditPaneController controller) {
        // Ignores its argument and clears whichever controller is held.
        mRefEditStatusListener.clear();
    }

    @Override
    protected IEditPaneController getEditPaneController() {
        return mRefEditStatusListener.get();
    }

    @Override
    public void notifySelectCountChanged() {
        // Called when a check state changes; here it forwards to this fragment's
        // onItemSelectOperation.
        IEditPaneController controller = mRefEditStatusListener.get();
        if (controller != null) {
            controller.onItemSelectOperation(); // selected count has changed
        } else {
            Ln.e("IEditPaneController is not set@line");
        }
    }

    @Override
    public void onShowHideStatusChanged(boolean isHidden) {
        // Hiding stops the refresh loop; showing starts it again.
        if (isHidden) {
            mUpdateHandler.removeMessages(0);
        } else {
            mUpdateHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            // Recounts so the dialog text matches the current checks.
            mSelectCount = getCheckedCount();
            showDownloadDeleteDlg();
        }
    }

    @Override
    public void onUpdate(List<DownloadInfo> downloadInfos) {
        // The map is rebuilt from scratch on each load, so groups whose downloads are gone
        // disappear.
        mDownloadInfoMap.clear();
        mDataCount = 0;
        // A null list shows the empty view and keeps the previous byte total, while the count
        // drops to 0.
        if (downloadInfos != null) {
            if (downloadInfos.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            mDataCount = downloadInfos.size();
            // The total restarts at 0 and each item adds to it through sumDownloadbyte.
            downloadTotalByte = 0;
            for (DownloadInfo downloadInfo : downloadInfos) {
                sumDownloadbyte(downloadInfo);
                // Items whose group keys are equal share one list in load order; two downloads in
                // catalog A, course X and one in catalog B give two groups of sizes 2 and 1.
                DownloadGroupItem item = new DownloadGroupItem(downloadInfo.getCatalogId(),
                                                               downloadInfo.getCatalogTitle(),
                                                               downloadInfo.getCourseId(),
                                                               downloadInfo.getCourseTitle());
                if (!mDownloadInfoMap.containsKey(item)) {
                    List<DownloadInfo> list = new ArrayList<>();
                    list.add(downloadInfo);
                    mDownloadInfoMap.put(item, list);
                } else {
                    mDownloadInfoMap.get(item).add(downloadInfo);
                }
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // Updates the bottom text with the new total.
        reFreshStoredSize();

        if (mDownloadListCommonsAdapter != null) {
            mDownloadListCommonsAdapter.setData(mDownloadInfoMap);
        }
    }

    /**
     * Each message runs refreshList, which queues the next one, so the loop goes on until
     * removeMessages(0).
     */
    private class UpdateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshList();
        }
    }

    @Override
    public boolean handlerBackPressed() {
        // The first back press closes the reader and locks to portrait; the next one leaves edit
        // mode; only then does it return false so the activity handles the press.
        if (readerPlayer != null) {
            mLlContent.setVisibility(View.VISIBLE);
            mFlOffline.setVisibility(View.GONE);
            readerPlayer.stop();
            readerPlayer = null;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            return true;
        }
        if (mIsEditting) {
            switchEditStatus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * refresh downloader list;
     */
    private void refreshList() {
        // The loader can only restart while the fragment is attached; otherwise it retries through
        // a posted Runnable every REFRESH_TIME_DURATION.
        if (getActivity() != null && isAdded()) {
            getLoaderManager().restartLoader(mDownloadInfoListId, null, mDownloadInfoLoader);
            // Queues the next tick.
            mUpdateHandler.sendEmptyMessageDelayed(0, REFRESH_TIME_DURATION);
        } else {
            mUpdateHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            }, REFRESH_TIME_DURATION);
        }
    }

    public void showOutOfSpaceDialog() {

        // Built once on first use and reused after that.
        if (outOfSpaceDialog == null) {
            outOfSpaceDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.download_out_of_space)
                                                                     .setPositiveButton(android.R.string.ok, null)
                                                                     .create();
        }
        outOfSpaceDialog.show();
    }

    /**
     * 判断存储空间是否不足
     *
     * @return
     */
    public boolean storedNotEnough() {
        // True when available space is under 1,024,000 bytes.
        return StoredUtil.getAvailaleSize(StorageManager.getsDownloadDataDirLowSpaceThreshold())
               < 1024000L;
    }

    public void showDownloadDeleteDlg() {
        // Without an item the dialog deletes whatever is checked.
        showDownloadDeleteDlg(null);
    }

    public void showDownloadDeleteDlg(DownloadInfo mDownloadInfo) {

        if (mDownloadInfo == null) {// 多选删除
            // A new dialog is built each time so its text carries the current mSelectCount.
            String dialogContent = AppContextUtil.getString(R.string.downloader_dlg_content,
                                                            onToBeDeletedItemCount());
            dialogDelSingle = new MyConfirmDialog(getActivity(),
                                                  dialogContent,
                                                  getString(R.string.btn_confirm),
                                                  new MyConfirmDialog.OnConfirmListener() {
                                                      @Override
                                                      public void onConfirm() {
                                                          onDeleteConfirm();
                                                      }
                                                  });
            dialogDelSingle.show();
        } else {
            // Single-item path: the selection is replaced by this item alone, so
            // deleteSelectedItems removes only it; the text is fixed at a count of 1, so one
            // dialog is built and reused.
            String dialogContent = UIUtils.getStringById(R.string.downloader_dlg_content, 1);
            mDownloadListCommonsAdapter.getmIsSelectMap().clear();
            mDownloadListCommonsAdapter.getmIsSelectMap().put(mDownloadInfo, true);
            if (dialogDelMulti == null) {
                dialogDelMulti = new MyConfirmDialog(getActivity(),
                                                     dialogContent,
                                                     getString(R.string.btn_confirm),
                                                     new MyConfirmDialog.OnConfirmListener() {
                                                         @Override
                                                         public void onConfirm() {
                                                             onDeleteConfirm();
                                                         }
                                                     });

            }
            dialogDelMulti.show();
        }
    }

    @Override
    public void onDeleteConfirm() {
        // Deletes the adapter's checked items, leaves edit mode, resets the count and reloads at
        // once instead of waiting for the next tick.
        deleteSelectedItems();
        if (mIsEditting) {
            switchEditStatus();
        }
        mSelectCount = 0;
        refreshList();
    }

    @Override
    public int onToBeDeletedItemCount() {
        return mSelectCount;
    }

    //////////////////////// switch to edit mode start ///////////////////////////////

    /**
     * switch to edit mode
     */
    private void switchEditStatus() {

        // Entering edit mode first clears all check states; on leaving, changeHeaderRightStatus
        // clears the selection.
        if (!mIsEditting) {
            mDownloadListCommonsAdapter.changeAllStatus(false);
        }

        mIsEditting = !mIsEditting;
        changeHeaderRightStatus();
    }

    private void changeHeaderRightStatus() {
        // Editing shows a text label with no icon and the delete pane; otherwise the icon returns,
        // the selection is cleared and the pane hides. Either way setEditing then gets the new
        // mode.
        if (mIsEditting) {
            mFrgSyncHeader.getRightView().setText(R.string.downloader_check_all);
            mFrgSyncHeader.getRightView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            onShowPane();
        } else {
            mFrgSyncHeader.getRightView().setText("");
            mFrgSyncHeader.getRightView()
                          .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.header_right_delete_img_selector, 0);
            clearSelected();
            onHidePane();
        }
        changeEditStatus();
    }

    @Override
    public void onShowPane() {
        mAreaBottomOperation.setVisibility(View.VISIBLE);
        // The storage text and the operation pane take turns in the same bottom area.
        txtBottom.setVisibility(View.GONE);
        setDeleteBtnText();
    }

    @Override
    public void onHidePane() {
        mAreaBottomOperation.setVisibility(View.GONE);
        txtBottom.setVisibility(View.VISIBLE);
        mOperationedDownloaderIds.clear();
    }

    @Override
    public void onItemSelectOperation() {
        // The label reads uncheck only when every row is checked and there is at least one row.
        mSelectCount = getCheckedCount(); // notified
        setDeleteBtnText();
        if (mIsEditting) {
            if (mSelectCount == mDataCount && mDataCount > 0) {
                mFrgSyncHeader.getRightView().setText(R.string.downloader_uncheck);
            } else {
                mFrgSyncHeader.getRightView().setText(R.string.downloader_check_all);
            }
        } else {
            mFrgSyncHeader.getRightView().setText("");
        }
    }

    private void changeEditStatus() {
        setEditing(mIsEditting);
    }


    //======reader
    private void initConfiguration() {
        // Built once and given to each ReaderPlayer made in onComplete.
        mConfiguration = new ReaderConfiguration.Builder().setPluginPath("reader_configuration.xml").build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only resizes while the reader is open.
        if (readerPlayer != null) {
            setSize(mFullScreen);
        }
    }

    @ReceiveEvents(name = "studyCourseOpenReaderMini")
    private void openPDFMini(String tag, Bundle data) {
        Intent intent = new Intent(getActivity(), OfflinePlayerActivity.class);
        intent.putExtra("offline_data", data);
        intent.putExtra("document_type", 0);
        startActivity(intent);
    }

    /**
     * Full screen takes the display size; otherwise height is half the width by integer math, so
     * 1080 wide gives 2 * 1080 / 4 = 540 high.
     */
    void setSize(boolean isFullScreen) {

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        ViewGroup.LayoutParams lp = mFlOffline.getLayoutParams();
        if (isFullScreen) {
            lp.width = width;
            lp.height = height;
        } else {
            lp.width = width;
            lp.height = 2 * lp.width / 4;
        }
        mFlOffline.setLayoutParams(lp);

    }

    /**
     * Swaps the list for the player and allows sensor rotation; closePlayer undoes both and locks
     * back to sensor portrait.
     */
    private void showPlayer() {
        mLlContent.setVisibility(View.GONE);
        mFlOffline.setVisibility(View.VISIBLE);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    private void closePlayer() {
        mLlContent.setVisibility(View.VISIBLE);
        mFlOffline.setVisibility(View.GONE);
        if (readerPlayer != null) {
            readerPlayer.stop();
            readerPlayer = null;
        }

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @ReceiveEvents(name = "studyCourseOpenReaderImage")
    private void openImageGroup(String tag, Bundle data) {
        // Kept for onComplete, which builds the reader from it after decompression.
        imageGroupData = data;
        Intent intent = new Intent(getActivity(), OfflinePlayerActivity.class);
        intent.putExtra("offline_data", data);
        intent.putExtra("document_type", 1);
        startActivity(intent);
    }

    /**
     * Decompression errors are ignored and reload does nothing.
     */
    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void reload() {
    }

    @Override
    public void onComplete(String filePath) {
        // Collects the regular files of the extracted directory, skipping one named ok, as page
        // paths in listFiles order. An empty directory shows a toast; it, a missing path or a
        // plain file all leave no pages, yet the reader is still built.
        final List<String> fileUri = new ArrayList<>();
        File f = new File(filePath);
        if (f.exists() && f.isDirectory()) {
            if (f.listFiles().length == 0) {
                ToastUtil.toast("文件下载解压出错");
            } else {
                File[] files = f.listFiles();
                for (int i = 0, length = f.listFiles().length; i < length; i++) {
                    if (files[i].isFile()&&!"ok".equals(files[i].getName())) {
                        fileUri.add(files[i].getAbsolutePath());
                    }
                }
            }
        }


        // The player goes into the offline container; its delegate always reports full screen and
        // closes the player on finish.
        readerPlayer = new ReaderPlayer.Builder().setContainerId(R.id.offline_course_player).setAppDelegate(new ActivityDelegate(getActivity()) {
            @Override
            public void finish(ReaderPlayer readerPlayer) {
                closePlayer();
            }

            @Override
            public void setFullScreen(boolean isFullScreen) {
                // Ignores the argument and always sizes to the full display.
                setSize(true);
            }

            @Override
            public boolean isFullScreen() {
                return true;
            }
        }).setConfiguration(mConfiguration).enableFitWidth(true).build();

        readerPlayer.setOnApplicationListener(new PluginApplication.OnApplicationListener<ReaderPlayer>() {
            @Override
            public void onApplicationStart(ReaderPlayer readerPlayer) {
                // Pages are numbered from 1 in fileUri order as an IMAGE document titled from
                // imageGroupData; files a and b become pages 1 and 2.
                readerPlayer.open(new ContentProvider() {
                    @Override
                    public void load(OnDocLoadingListener callback) {
                        Document document = new Document(imageGroupData.getString("resourceTitle"));
                        document.setDocType(Document.Type.IMAGE);
                        for (int i = 0; i < fileUri.size(); i++) {
                            Page page = new Page();
                            page.setNumber(i + 1);
                            page.setPageUrl(fileUri.get(i));
                            document.addPage(page);
                        }
                        callback.onDocLoadingComplete(document);
                    }
                });
            }

            @Override
            public void onApplicationStop(ReaderPlayer readerPlayer) {

            }
        });

        // Arguments are set and the container shown before the player starts.
        readerPlayer.setArguments(imageGroupData);
        showPlayer();
        readerPlayer.start();

    }

    @ReceiveEvents(name = "studyCourseOpenHtml5")
    private void openHtml5(String tag, Bundle data) {
        // The document comes from the Bundle's resourceTitle and Uri keys; the Bundle itself is
        // changed before it goes to the web view activity.
        Document doc = new Document(data.getString("resourceTitle"));
        doc.setDocUri(data.getString("Uri"));
        data.putBoolean("from_course_study", false);
        WebViewActivity.start(getActivity(), doc, data);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id the view binding requires.
        return R.layout.download_list_content_for_swipe;
    }

}
