/*
 * Drives an expandable list whose groups hold downloads, drawing each child either as a finished
 * row or as an in-progress row. setData turns a map from group to downloads into the group list.
 * For each child, getChildView picks the row kind from the download manager's byte counts or from
 * a finished flag. A view holder then fills the row and stores the download and its status as view
 * tags for the click handlers to read. Clicks go through operation, which drops quick repeats and
 * dispatches on the row's holder type. In-progress rows pause or resume after checks on edit mode,
 * network, storage and mobile-data permission. Finished rows open the resource offline.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.app.DownloadManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.cache.AllowMobileNetDownloadCache;
import com.nd.hy.android.educloud.model.DownloadGroupItem;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.view.download.DownloadManagerFragmentMerge;
import com.nd.hy.android.educloud.view.download.DownloaderOperationHelper;
import com.nd.hy.android.educloud.view.download.ExerciseDownloadInfoParser;
import com.nd.hy.android.educloud.view.download.inf.DownloadingStatusImgLevel;
import com.nd.hy.android.educloud.view.download.inf.IEditPaneController;
import com.nd.hy.android.educloud.view.download.inf.OnDownloadInfoDeleteCallback;
import com.nd.hy.android.educloud.view.resource.module.ModuleDialogHelper;
import com.nd.hy.android.educloud.view.resource.module.ResourceOpenExecutor;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.up91.core.view.inject.ViewInjectUtils;
import com.nd.up91.downloadcenter.provider.DownloadBytesAndStatusWapper;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements DownloadingStatusImgLevel for the LEVEL_* image levels that select the operation
 * icon's state.
 */
public class DownloadListMergeAdapter extends DownloadListCommonsAdapter implements DownloadingStatusImgLevel {

    /**
     * Serves both as the preference file name and as the key read in isAllowedMobileDownload.
     */
    private static final String IS_ALLOWED_DOWNLOADING_AT_MOBILE = "isAllowedDownloadingAtMobile";
    private SharedPrefCache<String, Boolean> mIsAllowedMobileDownloadCache = new SharedPrefCache<>(AppContextUtil.getContext(), IS_ALLOWED_DOWNLOADING_AT_MOBILE, Boolean.class);

    /**
     * The owning fragment, used for its activity, its storage check and its out-of-space dialog.
     */
    private DownloadManagerFragmentMerge downloadMngAct;

    public DownloadListMergeAdapter(DownloadManagerFragmentMerge activity, DownloadManagerPro downloadManagerPro, IEditPaneController editPaneController, OnDownloadInfoDeleteCallback onDownloadInfoDeleteCallback) {
        super(activity.getActivity(), downloadManagerPro, editPaneController, onDownloadInfoDeleteCallback);
        this.downloadMngAct = activity;
    }

    /**
     * Group order comes from the HashMap key set, so it follows the map's iteration order and not
     * insertion order. A null map leaves mGroupItemList null, and getGroup then returns null for
     * every position.
     */
    @Override
    public void setData(HashMap<DownloadGroupItem, List<DownloadInfo>> mItemListHashMap) {
        this.mItemListHashMap = mItemListHashMap;
        if (this.mItemListHashMap == null) {
            mGroupItemList = null;
        } else {
            mGroupItemList = new ArrayList<>();
            // Only keys are copied. Children are read from mItemListHashMap itself when rows are
            // built.
            for (DownloadGroupItem item : mItemListHashMap.keySet()) {
                mGroupItemList.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Debounces taps per child position. Each tap, dropped or not, resets the stored time.
     * Example: taps at 0, 300, 700 and 1300 ms run at 0, are dropped at 300 (300 ms gap) and 700
     * (400 ms gap), and run again at 1300 (600 ms gap). The map is keyed by child position only,
     * so equal child positions in different groups share one entry.
     */
    @Override
    public void operation(View view, int childPosition) {
        if (!lastClickTime.containsKey(childPosition)) {
            lastClickTime.put(childPosition, System.currentTimeMillis());
        } else {
            if (System.currentTimeMillis() - lastClickTime.get(childPosition) < 500) {
                lastClickTime.put(childPosition, System.currentTimeMillis());
                return;
            }
            lastClickTime.put(childPosition, System.currentTimeMillis());
        }
        // The row's tag holds its view holder, and its type decides the handler. A tag of any
        // other type does nothing.
        if (view.getTag() instanceof DownloadingViewHolder) {
            downloadingOperation(view);
        } else if (view.getTag() instanceof DownloadedViewHolder) {
            downloadedOperation(view);
        }
    }

    private void downloadingOperation(View view) {
        DownloadingViewHolder childViewHolder = (DownloadingViewHolder) view.getTag();
        doDownloadingOperation(childViewHolder);
    }

    /**
     * Checks run in a fixed order: edit mode, network, status tag, free storage, mobile-data
     * prompt, and only then pause or resume. Any failed check returns without touching the
     * download.
     */
    private void doDownloadingOperation(DownloadingViewHolder childViewHolder) {

        // The download was stored on the title view by populateView.
        final DownloadInfo downloadInfo = (DownloadInfo) childViewHolder.tvChildTitle.getTag();
        if (isEditing()) {
            //in edit mode a click only toggles the item's checkbox
            onCheckedChange(downloadInfo);
            return;
        }

        if (!NetStateManager.onNet2()) {
            ToastUtil.toast(R.string.net_none_tip);
            return;
        }

        // The status tag is set only at the end of populateView. A row whose binding returned
        // early, such as one with no byte record or one that had just finished, has no tag.
        if (childViewHolder.tvStatus.getTag() == null) {
            Ln.e("childViewHolder.tvStatus.getTag() is null");
            return;
        }

        // Running out of space shows the dialog instead of resuming or pausing.
        if (downloadMngAct.storedNotEnough()) {
            downloadMngAct.showOutOfSpaceDialog();
            return;
        }

        int status = (int) childViewHolder.tvStatus.getTag();
        // Off Wi-Fi, with neither stored permission, anything but a running download asks first,
        // and confirming resumes directly. A running download skips the prompt so it can
        // always be paused.
        if (!NetStateManager.isWify() && !isAllowedMobileDownload() && !AllowMobileNetDownloadCache.isChecked() && status != DownloadManager.STATUS_RUNNING) {
            // The dialog's confirm action resumes the download unconditionally. It does not go
            // through the status switch below.
            ModuleDialogHelper helper = new ModuleDialogHelper(null,null);
            helper.showMobileDownloadingDialog(downloadMngAct.getActivity().getSupportFragmentManager(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloaderOperationHelper.resumeDownloader(downloadInfo);
                }
            });
            return;
        }

        // The status read here may already be adjusted: populateView stores FAILED for a running
        // download with unknown size, so tapping it resumes rather than pauses. Any other status,
        // such as successful, does nothing.
        switch (status) {
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_FAILED:
                DownloaderOperationHelper.resumeDownloader(downloadInfo);
                break;
            case DownloadManager.STATUS_RUNNING:
                DownloaderOperationHelper.pauseDownloader(downloadInfo);
                break;
        }

    }

    /**
     * Re-binds the holder's fields to the clicked view before reading its tags, so they refer to
     * this row.
     */
    private void downloadedOperation(View view) {
        DownloadedViewHolder childViewHolder = (DownloadedViewHolder) view.getTag();
        childViewHolder.onBindView(view);
        doDownloadedOperation(childViewHolder);
    }

    /**
     * The download comes from the title tag that populateView sets. A row bound before that tag
     * was set yields null and is ignored.
     */
    private void doDownloadedOperation(DownloadedViewHolder childViewHolder) {

        final DownloadInfo downloadInfo = (DownloadInfo) childViewHolder.mTvTitle.getTag();
        if (downloadInfo == null){
            Ln.d("downloadInfo is null");
            return;
        }

        if (isEditing()) {
            //in edit mode a click only toggles the item's checkbox
            onCheckedChange(downloadInfo);
            return;
        }
        final ResourceType resourceType = downloadInfo.getResourceTypeEnum();
        String courseId = downloadInfo.getCourseId();
        String resourceId = downloadInfo.getResourceId();

        // Opens the finished resource from local storage, passing the download's course, unit,
        // catalog, title, download id and quality, with the offline flag set and mini start off.
        new ResourceOpenExecutor(AppContextUtil.getContext(), resourceType, courseId, resourceId, downloadInfo.getUnitId(),
                downloadInfo.getCatalogTitle(), downloadInfo.getTitle(), downloadInfo.getDownloadId(), downloadInfo.getQuality()).setStartWithMini(false).setOffline(true).open();
    }

    /**
     * For video and document items, a row counts as finished only when the download manager
     * reports equal total and downloaded bytes, for example 1000 of 1000. A missing record means
     * in progress. Other types rely on the download's finished flag.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final DownloadInfo downloadInfo = (DownloadInfo) getChild(groupPosition, childPosition);
        DownloadBytesAndStatusWapper wapper = DownloaderOperationHelper.getBytesAndStatus(downloadInfo);
        if ((downloadInfo.getResourceTypeEnum() == ResourceType.VIDEO || downloadInfo.getResourceTypeEnum() == ResourceType.DOCUMENT) ? (wapper != null && wapper.getTotalBytes() == wapper.getDownloadBytes()) : (downloadInfo != null && downloadInfo.getIsFinished())) {
            return buildDownloadedView(convertView, groupPosition, childPosition);
        } else {
            return buildDownloadingView(convertView, groupPosition, childPosition);
        }

    }

    /**
     * A recycled view is reused only when its tag is a finished-row holder. Otherwise a
     * finished-row layout is inflated, so the two row kinds never share a view.
     */
    private View buildDownloadedView(View convertView, final int groupPosition, final int childPosition) {
        DownloadedViewHolder vhHolder = null;
        if (convertView != null && (convertView.getTag() instanceof DownloadedViewHolder)) {
            vhHolder = (DownloadedViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.downloader_downloaded_list_merge_item_for_swipe, null, false);
            vhHolder = new DownloadedViewHolder();
            // Fields are bound through ButterKnife and then through ViewInjectUtils before the
            // holder is stored as the row tag that operation checks.
            vhHolder.onBindView(convertView);
            ViewInjectUtils.inject(convertView, vhHolder);
            convertView.setTag(vhHolder);
        }
        final DownloadInfo downloadInfo = (DownloadInfo) getChild(groupPosition, childPosition);
        // The listener is replaced on every bind so the captured download and child position match
        // what the row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditing()) {
                    onCheckedChange(downloadInfo);
                } else {
                    operation(v, childPosition);
                }
            }
        });
        vhHolder.populateView(groupPosition, downloadInfo);
        return convertView;
    }

    /**
     * Same reuse rule as the finished row, but keyed on the in-progress holder type.
     */
    private View buildDownloadingView(View convertView, final int groupPosition, final int childPosition) {
        DownloadingViewHolder vhHolder = null;
        if (convertView != null && convertView.getTag() instanceof DownloadingViewHolder) {
            vhHolder = (DownloadingViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.downloader_downloading_list_item_for_swipe, null, false);
            vhHolder = new DownloadingViewHolder();
            // Unlike the finished row, this holder is filled only by ViewInjectUtils.inject, with
            // no onBindView call.
            ViewInjectUtils.inject(convertView, vhHolder);
            convertView.setTag(vhHolder);
        }
        final DownloadInfo downloadInfo = (DownloadInfo) getChild(groupPosition, childPosition);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditing()) {
                    onCheckedChange(downloadInfo);
                } else {
                    operation(v, childPosition);
                }
            }
        });
        vhHolder.populateView(groupPosition, (DownloadInfo) getChild(groupPosition, childPosition));
        return convertView;
    }

    /**
     * Returns null, after logging, for a missing list or a position at or past its end, rather
     * than throwing.
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (mGroupItemList == null || mGroupItemList.size() <= groupPosition) {
            Ln.e("getGroup return null");
            return null;
        }
        return mGroupItemList.get(groupPosition);
    }

    /**
     * A missing preference counts as not allowed.
     */
    private boolean isAllowedMobileDownload() {
        Boolean isAllowed = mIsAllowedMobileDownloadCache.get(IS_ALLOWED_DOWNLOADING_AT_MOBILE);
        if (isAllowed == null) {
            isAllowed = false;
        }
        return isAllowed;
    }

    /**
     * Holder for an in-progress row. Its populateView writes the download into the title tag and
     * the effective status into the status tag, which doDownloadingOperation reads on click.
     */
    class DownloadingViewHolder implements ViewHolder<DownloadInfo> {

        @BindView(R.id.iv_operation)
        ImageView ivOperation;

        @BindView(R.id.tv_title)
        TextView tvChildTitle;

        @BindView(R.id.progress)
        ProgressBar progressBar;

        @BindView(R.id.tv_size)
        TextView tvSize;

        @BindView(R.id.tv_status)
        TextView tvStatus;

        /**
         * Binds the fields to the given row view through ButterKnife.
         */
        @Override
        public void onBindView(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The steps run in order: set the click handler, title and tag, fetch bytes and status,
         * handle the finished and no-record cases, fill size and progress, then store the status
         * and draw the icon and text.
         */
        @Override
        public void populateView(final int groupPosition, final DownloadInfo downloadInfo) {
            if (downloadInfo == null){
                Ln.e("downloadInfo is null");
                return;
            }
            // The operation icon gets its own handler, so tapping it acts without the row-level
            // debounce in operation.
            ivOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEditing()) {
                        //in edit mode a click only toggles the item's checkbox
                        onCheckedChange(downloadInfo);
                        return;
                    }
                    doDownloadingOperation(DownloadingViewHolder.this);
                }
            });
            tvChildTitle.setText(downloadInfo.getTitle());
            long downloadId = downloadInfo.getDownloadId();
            tvChildTitle.setTag(downloadInfo);
            DownloadBytesAndStatusWapper downloadBytesAndStatusWapper = DownloaderOperationHelper.getBytesAndStatus(downloadInfo);
            // Without a bytes-and-status record, the download goes through onCheckedChange and
            // deleteSelect. The row gets no size, progress or status tag.
            if (downloadBytesAndStatusWapper == null) {
                onCheckedChange(downloadInfo);
                deleteSelect();
                return;
            }
            int downloadBytes = downloadBytesAndStatusWapper.getDownloadBytes();
            int totalBytes = downloadBytesAndStatusWapper.getTotalBytes();
            int downloadstatus = downloadBytesAndStatusWapper.getDownloadStatus();


            // A successful download with all bytes present, for example 5000 of 5000, sends the
            // success broadcast and stops here, leaving progress and status untouched. A
            // successful status with a byte mismatch falls through to normal drawing.
            if (mDownloadManagerPro.isDownloadedSuc(downloadstatus)) {
                if (downloadBytes == totalBytes) {
                    mDownloadManagerPro.sendDownloadedSucBroad(downloadId, AppContextUtil.getContext());
                    return;
                }
            }

            // A negative total marks an unknown size; a download paused before it started shows no size.
            if (totalBytes < 0) {
                // A negative total means the size is unknown. A paused item then shows no size and
                // any other shows the failed text.
                tvSize.setText(downloadstatus == DownloadManager.STATUS_PAUSED ? "" : AppContextUtil.getString(R.string.download_failed));

                // a running download without a known size is shown as failed
                if (downloadstatus == DownloadManager.STATUS_RUNNING) {
                    // The status is rewritten before being stored, so both the icon and later
                    // clicks treat it as failed.
                    downloadstatus = DownloadManager.STATUS_FAILED;
                }

            } else {
                // The bar is made determinate because a pending item earlier may have left it
                // indeterminate. Example: 2 MB of 10 MB sets max to the total, progress to the
                // downloaded bytes, and shows both sizes formatted.
                progressBar.setIndeterminate(false);
                progressBar.setMax(totalBytes);
                progressBar.setProgress(downloadBytes);
                tvSize.setText(AppContextUtil.getString(R.string.download_current_size,
                        Formatter.formatFileSize(AppContextUtil.getContext(), downloadBytes),
                        Formatter.formatFileSize(AppContextUtil.getContext(), totalBytes)));

            }
            // Stores the possibly adjusted status that doDownloadingOperation switches on.
            tvStatus.setTag(downloadstatus);
            populateDownloadStatuIconAndText(downloadstatus, downloadId, downloadInfo);
        }

        /**
         * Sets the operation icon level and status text from the status. Statuses not handled here
         * leave the icon and text as they were.
         */
        private void populateDownloadStatuIconAndText(int downloadStatus, long downloadId, DownloadInfo downloadInfo) {
            switch (downloadStatus) {
                case DownloadManager.STATUS_RUNNING:
                    // A running download of a type other than video, document, exam or paper keeps
                    // its previous icon and text.
                    switch (downloadInfo.getResourceTypeEnum()) {

                        case VIDEO:
                        case DOCUMENT:
                            ivOperation.setImageLevel(LEVEL_DOWNLOADING);
                            tvStatus.setText(AppContextUtil.getString(R.string.download_is_downloading));
                            break;
                        case EXAM:
                        case PAPER:
                            ivOperation.setImageLevel(LEVEL_DOWNLOADING);
                            tvStatus.setText(AppContextUtil.getString(R.string.download_is_downloading));
                            break;

                    }

                    break;
                // A queued download has no progress to show, so the bar spins and the size is
                // cleared.
                case DownloadManager.STATUS_PENDING:
                    progressBar.setIndeterminate(true);
                    ivOperation.setImageLevel(LEVEL_WAITING);
                    tvStatus.setText(AppContextUtil.getString(R.string.download_in_queue));
                    tvSize.setText("");
                    break;

                case DownloadManager.STATUS_PAUSED:
                    ivOperation.setImageLevel(LEVEL_PAUSED);
                    tvStatus.setText(AppContextUtil.getString(R.string.download_pause));
                    break;

                case DownloadManager.STATUS_FAILED:
                    ivOperation.setImageLevel(LEVEL_FAILED);
                    // The failure text comes from the download manager for this download id.
                    String errormsg = mDownloadManagerPro.getErrorMsg(downloadId);
                    // Only for this exact message is the text cut at the first '(', keeping the
                    // part before the bracket. Other messages show unchanged.
                    if ("下载出错(存储卡中空间不足,请整理空间后再试)".equals(errormsg)) {
                        errormsg = errormsg.substring(0, errormsg.indexOf("("));
                    }
                    tvStatus.setText(errormsg);
                    tvSize.setText("");
                    break;

            }
            // In edit mode the selection state overrides the status icon set above.
            if (isEditing()) {
                ivOperation.setImageLevel(getItemSelectedStatusById(downloadInfo) ? LEVEL_CHECKED : LEVEL_UNCHECKED);
            }
            // The icon is always shown at the end, whatever the status.
            ivOperation.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Holder for a finished row. It shows the title, total size, extra info and type icons, and
     * the thumbnail only on tablets.
     */
    class DownloadedViewHolder implements ViewHolder<DownloadInfo> {

        /**
         * Marked nullable to match the optional lookup in the binding.
         */
        @Nullable
        @BindView(R.id.iv_operation)
        ImageView mIvOperation;

        @BindView(R.id.iv_course_type)
        ImageView mIvType;

        @BindView(R.id.iv_image)
        ImageView mIvThumbnail;

        @BindView(R.id.tv_title)
        TextView mTvTitle;

        @BindView(R.id.tv_size)
        TextView mTvSize;

        @BindView(R.id.tv_extra_info)
        TextView mTvExtraInfo;

        @BindView(R.id.area_thumbnail)
        View mImgContainer;

        @Override
        public void onBindView(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void populateView(int groupPosition, final DownloadInfo downloadInfo) {
            if (downloadInfo == null){
                Ln.e("downloadInfo is null");
                return;
            }
            // The operation icon serves only as a selection checkbox. It is visible in edit mode
            // and gone otherwise.
            if (isEditing()) {
                mIvOperation.setImageLevel(getItemSelectedStatusById(downloadInfo) ? LEVEL_CHECKED : LEVEL_UNCHECKED);
                mIvOperation.setVisibility(View.VISIBLE);
            } else {
                mIvOperation.setVisibility(View.GONE);
            }
            // The course type value is used directly as the icon's image level.
            mIvType.setImageLevel(downloadInfo.getCourseType());
            mIvOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckedChange(downloadInfo);
                }
            });

            // The download is tagged before the record check, so a click can still open it even
            // when the record lookup below fails.
            mTvTitle.setTag(downloadInfo);
            DownloadBytesAndStatusWapper downloadBytesAndStatusWapper = DownloaderOperationHelper.getBytesAndStatus(downloadInfo);

            // With no record, the method returns before the title, size, extra info and thumbnail
            // are set.
            if (downloadBytesAndStatusWapper == null) {
                Ln.e("downloadBytesAndStatusWapper is not null");
                return;
            }


            int totalBytes = downloadBytesAndStatusWapper.getTotalBytes();

            mTvTitle.setText(downloadInfo.getTitle());
            // A zero or negative total shows no size.
            if (totalBytes <= 0) {
                mTvSize.setText("");
            } else {
                mTvSize.setText(String.format(AppContextUtil.getString(R.string.download_total_size), Formatter.formatFileSize(AppContextUtil.getContext(), totalBytes)));
            }
            setResourceCountText(downloadInfo.getResourceTypeEnum(), downloadInfo.getExtraInfo());

            setResourceTypeIcon(downloadInfo.getResourceTypeEnum());
            // The thumbnail area is shown, and its image loaded, only on tablet devices.
            if (!AndroidUtil.isTabletDevice(downloadMngAct.getActivity())) {
                mImgContainer.setVisibility(View.GONE);
            } else {
                mImgContainer.setVisibility(View.VISIBLE);
                UniversalImageLoaderHelper.showImage(downloadInfo.getThumbnailPic(), mIvThumbnail, ImageDisplayWithoutFadeInStrategy.INSTANCE);
            }

        }

        /**
         * For exercise types, the extra info is parsed into numbers. When exactly two come back,
         * the second picks the status text. Otherwise, and for non-exercise types, the raw extra
         * info string is shown.
         */
        private void setResourceCountText(ResourceType resourceType, String extraInfo) {
            if (resourceType.isExercise()) {
                int[] array = ExerciseDownloadInfoParser.parseExtraInfo(extraInfo);
                if (array != null && array.length == 2) {
                    mTvExtraInfo.setText(resourceType.getStatusForShow(array[1]));
                } else {
                    mTvExtraInfo.setText(extraInfo);
                }
            } else {
                mTvExtraInfo.setText(extraInfo);
            }
        }

        /**
         * Sets the right-hand compound drawable of the extra-info text to the level for this
         * resource type. When there is no right drawable, nothing changes.
         */
        private void setResourceTypeIcon(ResourceType resourceType) {
            Drawable[] drawables = mTvExtraInfo.getCompoundDrawables();
            if (drawables == null) {
                return;
            }
            // Index 2 of getCompoundDrawables is the right-hand drawable, after left and top.
            Drawable rightDrawable = drawables[2];
            if (rightDrawable == null) {
                return;
            }
            rightDrawable.setLevel(resourceType.getIconDrawableLevel());
        }
    }


}
