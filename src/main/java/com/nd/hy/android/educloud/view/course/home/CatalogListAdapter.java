/*
 * Drives a course catalog list whose rows are chapters, parts or resources. It picks one of three
 * row layouts from each item's catalog type and lets chapter rows pin as section headers. A single
 * SimpleViewHolder binds every row. Resource rows show a title, a type icon, duration text, study
 * progress and a download indicator. The indicator's state comes from the ResourceStatusReader or,
 * when the reader gives none, from whether the download executor already has a task for the row.
 * Tapping the indicator runs a chain of checks in onClick, then hands the row's CatalogWrapper to
 * the OnClickDownloadListener, sometimes only after a mobile-network confirmation dialog.
 */
package com.nd.hy.android.educloud.view.course.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.cache.AllowMobileNetDownloadCache;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.ResourceStatus;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.model.StudyResource;
import com.nd.hy.android.educloud.model.UserResourceStatus;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.course.listener.OnClickDownloadListener;
import com.nd.hy.android.educloud.view.course.util.StudyRecord;
import com.nd.hy.android.educloud.view.course.util.StudyResDownloadStatus;
import com.nd.hy.android.educloud.view.download.ResourceDownloadExecutor;
import com.nd.hy.android.educloud.view.resource.module.ModuleDialogHelper;
import com.nd.hy.android.educloud.view.resource.statues.ResourceStatusReader;
import com.nd.hy.android.educloud.view.util.IntConvertCN;
import com.nd.hy.android.educloud.view.util.StoredUtil;
import com.nd.hy.android.educloud.view.widget.NewRingProgressBar;
import com.nd.hy.android.educloud.view.widget.PinnedSectionListView;
import com.nd.hy.android.educloud.view.wrapper.CatalogWrapper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.List;

/**
 * 展示资源列表的adapter，实现view的复用，支持多种类型的子view。
 */
public class CatalogListAdapter extends BaseVHListAdapter<CatalogWrapper> implements View.OnClickListener, PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Indexed directly by getItemViewType, so catalog types must be 0, 1 and 2 in this order. Any
     * other value makes newView throw ArrayIndexOutOfBoundsException.
     */
    private static int[] TYPE_LAYOUTS = new int[]{
            R.layout.list_item_catalog_chapter,     //单章
            R.layout.list_item_catalog_part,        //章节
            R.layout.list_item_catalog_resource     //资源
    };

    private final String mCourseId;
    private final OnClickDownloadListener mOnClickDownloadListener;
    private final ResourceStatusReader mResourceStatusReader;
    private int selectedItem = -1;
    private StudyRecord mRecord;
    /**
     * Static, so every adapter instance reads the same preference file. isAllowedMobileDownload
     * looks up a key that is the same as the file name.
     */
    private static final SharedPrefCache<String, Boolean> mIsAllowedMobileDownloadCache = new SharedPrefCache<>(AppContextUtil.getContext(),
            "allowDownloadingWithMobileNet", Boolean.class);
    /**
     * Row waiting for the mobile-network confirmation. onClick stores it and mOnClickListener
     * sends it on when the user confirms. A newer click made before confirming replaces it.
     */
    private CatalogWrapper mCurrentCatalogWrapper;

    public CatalogListAdapter(Context context, List<CatalogWrapper> data, String courseId, ResourceStatusReader resourceStatusReader, OnClickDownloadListener listener) {
        super(context, data);
        mCourseId = courseId;
        mResourceStatusReader = resourceStatusReader;
        mOnClickDownloadListener = listener;
        mRecord = StudyRecord.loadRecord(String.valueOf(AuthProvider.INSTANCE.getUserId()), mCourseId);
    }

    /**
     * Linear scan that returns the first row whose resource id equals id, or null when none match.
     * id must not be null because equals is called on it, and rows with a null resource id never
     * match.
     */
    public CatalogWrapper findDataById(String id) {

        for (CatalogWrapper catalogWrapper : getData()) {
            if (id.equals(catalogWrapper.getResourceId())) {
                return catalogWrapper;
            }
        }

        return null;
    }

    @Override
    protected View newView(int position) {
        int viewType = getItemViewType(position);
        int layoutId = TYPE_LAYOUTS[viewType];
        // Inflating without a parent means the layout_* params on the row's root element are not
        // applied.
        return mInflater.inflate(layoutId, null);
    }

    @Override
    protected ViewHolder<CatalogWrapper> newViewHolder(int position) {
        return new SimpleViewHolder();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Only the download indicator is handled here; onBindView registers the adapter on no
        // other view.
        if (vid == R.id.tv_catalog_resource_download) {
            // Guests stop here at once, even on rows where populateView shows them the view with a
            // preview icon.
            if (AuthProvider.INSTANCE.isVisitor()) {
                return;
            }
            if (!StoredUtil.isSDCardReady()) {
                ToastUtil.toast(R.string.sd_card_unmounted);
                return;
            }
            if (!NetStateManager.onNet(false)) {
                ToastUtil.toast(R.string.no_connection);
                return;
            }
            // populateView sets this tag to the row's CatalogWrapper before the view can be
            // clicked.
            CatalogWrapper catalogWrapper = (CatalogWrapper) v.getTag();
            // Compares the free byte count directly with the resource size. For example, 1,000
            // free against a size of 2,000 ends the click here with a toast.
            if (getAvailaleSize() < catalogWrapper.getResource().getSize()) {
                ToastUtil.toast(R.string.umeng_common_download_not_enough_storage);
                return;
            }
            // Any one of three conditions starts the download at once: Wi-Fi, the stored
            // allow-mobile preference, or AllowMobileNetDownloadCache being checked. Otherwise the
            // user is asked first.
            if (NetStateManager.isWify() || isAllowedMobileDownload() || AllowMobileNetDownloadCache.isChecked()) {
                if (mOnClickDownloadListener != null) {
                    mOnClickDownloadListener.onClickDownload(catalogWrapper);
                }
            } else {
                this.mCurrentCatalogWrapper = catalogWrapper;
                //显示允许下载
                ModuleDialogHelper helper = new ModuleDialogHelper(null, mCourseId);
                // The adapter's context must be a FragmentActivity, or this cast throws
                // ClassCastException.
                helper.showMobileDownloadingDialog(((FragmentActivity) mContext).getSupportFragmentManager(), mOnClickListener);
            }
        }
    }

    /**
     * Confirm callback for the mobile-network dialog. It forwards the wrapper that onClick saved
     * most recently, and does nothing when there is no download listener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnClickDownloadListener != null) {
                mOnClickDownloadListener.onClickDownload(mCurrentCatalogWrapper);
            }
        }
    };

    private boolean isAllowedMobileDownload() {
        Boolean result = mIsAllowedMobileDownloadCache.get("allowDownloadingWithMobileNet");
        // A missing entry counts as not allowed; the null check also avoids unboxing a null
        // Boolean.
        return result != null && result;
    }

    @Override
    public int getItemViewType(int position) {
        // This value indexes TYPE_LAYOUTS in newView and is compared with TYPE_CHAPTER in
        // isItemViewTypePinned.
        return getItem(position).getCatalogType();
    }

    /**
     * Free space on the primary external storage, computed as available block count times block
     * size. For example, 1,000 blocks of 4,096 bytes give 4,096,000. Both factors are held as
     * long, so the product is computed in long arithmetic.
     */
    public long getAvailaleSize() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the length of TYPE_LAYOUTS and cover every value that getItemViewType
        // returns.
        return 3;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only chapter rows stick as section headers.
        return viewType == CatalogWrapper.TYPE_CHAPTER;
    }

    /**
     * Holds one row's views. Which fields are non-null depends on the layout inflated for that
     * row's type.
     */
    public class SimpleViewHolder implements ViewHolder<CatalogWrapper> {


        @Nullable
        @BindView(R.id.rl_course_all)
        RelativeLayout mainLayout;

        @Nullable
        @BindView(R.id.tv_catalog_position)
        TextView mTvCatalogPosition;

        /**
         * 标题
         */
        @Nullable
        @BindView(R.id.tv_catalog_title)
        TextView mTvTitle;

        /**
         * 资源大小
         */
        @Nullable
        @BindView(R.id.tv_catalog_cost)
        TextView mTvResourceCost;

        /**
         * 资源学习状态
         */
        @Nullable
        @BindView(R.id.iv_catalog_progress)
        ImageView mIvCatalogProgress;

        @Nullable
        @BindView(R.id.tv_catalog_resource_download)
        TextView mTvResourceDownload;

        @Nullable
        @BindView(R.id.rspb_catalog_resource_progress)
        NewRingProgressBar mRpbDownloadProgress;

        @Override
        public void onBindView(View view) {
            // Optional bindings leave views that this layout lacks as null, which is why the
            // listener is attached only after a null check.
            ButterKnife.bind(this, view);
            if (mTvResourceDownload != null) {
                mTvResourceDownload.setOnClickListener(CatalogListAdapter.this);
            }
        }

        @Override
        public void populateView(int position, CatalogWrapper catalogWrapper) {
            int type = catalogWrapper.getCatalogType();
            // Chapter and part rows show a number and title.
            if (type != CatalogWrapper.TYPE_RESOURCE){
                setCatalogPosition(type, catalogWrapper);
                setCatalogTitle(catalogWrapper);
            } else{
                // True when the resource is open to guests; it is combined with the visitor checks
                // below.
                boolean visitor = catalogWrapper.getResource().isGuestCansee();
                // Loaded again on every bind, so the highlighted row follows the record currently
                // stored for this user and course.
                StudyRecord record = StudyRecord.loadRecord(String.valueOf(AuthProvider.INSTANCE.getUserId()), mCourseId);
                // Only the row whose resource id equals the record's is selected. Every other row
                // is reset explicitly, because row views are reused.
                if (record != null && record.getResourceId().equals(catalogWrapper.getResource().getId())) {
                    mainLayout.setSelected(true);
                } else {
                    mainLayout.setSelected(false);
                }
                mTvTitle.setText(catalogWrapper.getResource().getTitle());
                // Signed-in users see the indicator on every resource. Guests see it only on
                // guest-viewable resources; on any other resource it is GONE.
                if ((AuthProvider.INSTANCE.isVisitor() && visitor) || (!AuthProvider.INSTANCE.isVisitor())) {
                    mTvResourceDownload.setVisibility(View.VISIBLE);
                } else {
                    mTvResourceDownload.setVisibility(View.GONE);
                }
                // Guests on viewable resources get a preview icon in place of the download icon,
                // and the progress ring is hidden.
                if (AuthProvider.INSTANCE.isVisitor() && visitor){
                    mTvResourceDownload.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_preview,0);
                    mRpbDownloadProgress.setVisibility(View.GONE);
                }
                // onClick reads this tag to know which row was tapped.
                mTvResourceDownload.setTag(catalogWrapper);
                //设置资源信息
                setResourceInfo(catalogWrapper);
            }
        }


        /**
         * 设置资源信息(各种Icon,包含：学习状态、类型、时长、下载情况等)
         */
        private void setResourceInfo(CatalogWrapper catalogWrapper) {
            StudyResource mResource = catalogWrapper.getResource();
            //类型
            ResourceType resourceType = mResource.getResourceType();
            //类型：音频或视频或其他，根据Type置为不同的值
            setResourceTypeIcon(resourceType);

            String resourceId = catalogWrapper.getResourceId();
            // The total length feeds the duration text that showResourceStatus builds.
            long totalLength = mResource.getTotalLength();
            //资源状态
            showResourceStatus(catalogWrapper.getResource(), resourceType, totalLength);
            //下载信息
            showResourceDownloadStatus(catalogWrapper);
        }

        /**
         * 设置：时长+学习状态
         *
         * @param resourceType
         * @param totalLength
         */
        private void showResourceStatus(StudyResource resource, ResourceType resourceType, long totalLength) {
            String id = resource.getId();
            // No status is looked up when the resource has no id or no reader was given.
            // setResourceStatusIcon then shows the not-started level.
            UserResourceStatus userRs = id == null || mResourceStatusReader == null ? null :
                    mResourceStatusReader.getResourceStatus(mCourseId, resourceType, id);

            // The cost text depends only on the resource type and its total length, not on the
            // user's status.
            String statusStr = resourceType.getStatusForShow(totalLength);
            mTvResourceCost.setText(statusStr);

            setResourceStatusIcon(userRs);
        }

        /**
         * 根据下载状态StudyResDownloadStatus与DownloadInfo取得下载状态，并且显示
         *
         * @param catalogWrapper
         */
        private void showResourceDownloadStatus(CatalogWrapper catalogWrapper) {

            //下载状态
            StudyResDownloadStatus downloadStatus = catalogWrapper.getResourceId() == null || mResourceStatusReader == null ? null :
                    mResourceStatusReader.getDownloadStatus(mCourseId, catalogWrapper.getResource().getResourceType(), catalogWrapper.getResourceId());

            //获取并且设置下载状态
            StudyResDownloadStatus.State downloadState = StudyResDownloadStatus.State.NO_YET;
            // Reader status takes priority. Only without it does the code ask the download
            // executor whether a task already exists for this catalog, resource, course and type;
            // if one does, the row shows DOING.
            if (downloadStatus != null) {
                downloadState = downloadStatus.getState();
            } else {
                //查缓存中的下载数据
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setCatalogId(catalogWrapper.getCatalogId());
                downloadInfo.setResourceId(catalogWrapper.getResourceId());
                downloadInfo.setCourseId(mCourseId);
                downloadInfo.setResourceType(catalogWrapper.getResource().getType());
                boolean isExist = ResourceDownloadExecutor.getInstance().checkTaskExist(downloadInfo);
                if (isExist) {
                    downloadState = StudyResDownloadStatus.State.DOING;
                }
            }

            // Without reader status the size is 0. For example, a queued task with no reader
            // status shows DOING with the ring at 0 percent.
            long downloadSize = downloadStatus != null ? downloadStatus.getSize() : 0;//状态是已经存在下载的文件的大小
            setDownloadProgressStatus(downloadStatus, downloadState);
            setDownloadButtonStatus(catalogWrapper, downloadState, downloadSize, downloadState.isClickable());

        }

        //设置下载进度
        private void setDownloadProgressStatus(StudyResDownloadStatus downloadStatus, StudyResDownloadStatus.State downloadState) {
            // The ring is visible only for states that report progress. Its percent falls back to
            // 0 when there is no status.
            mRpbDownloadProgress.setVisibility(downloadState.isShowProgress() ? View.VISIBLE : View.GONE);
            if (downloadState.isShowProgress()) {
                mRpbDownloadProgress.setPerCent(downloadStatus != null ? downloadStatus.getPer() : 0);
                // DOING gets the in-progress background; every other state that shows progress
                // gets the waiting background.
                if (downloadState == StudyResDownloadStatus.State.DOING) {
                    mRpbDownloadProgress.setBackgroundResource(R.drawable.btn_resource_download_doing);
                }else {
                    mRpbDownloadProgress.setBackgroundResource(R.drawable.btn_resource_wait_download);
                }
            }
        }

        /**
         * 设置：下载状态
         *
         * @param downloadState  下载状态（下载完成？正在下载？等待下载？）
         * @param downloadedSize 当前已下载大小
         */
        private void setDownloadButtonStatus(CatalogWrapper catalogWrapper ,
                                             StudyResDownloadStatus.State downloadState, long downloadedSize,
                                             boolean isClickable) {
            // FINISH shows the downloaded size as text. Every other state shows only an icon and
            // takes its clickability from the state.
            switch (downloadState) {
                case FINISH:
                    mTvResourceDownload.setTextColor(getContext().getResources().getColor(R.color.color_res_downloaded));
                    String readableFileSize = Formatter.formatFileSize(mContext, downloadedSize);
                    // A size that formats as zero is shown as "1B". Otherwise ".00" is removed, so
                    // "12.00 MB" becomes "12 MB" while "12.50 MB" is left unchanged.
                    if (readableFileSize.startsWith("0.00")) {
                        readableFileSize = "1B";
                    } else {
                        readableFileSize = readableFileSize.replace(".00", "");
                    }
                    mTvResourceDownload.setText(readableFileSize);
                    // Guests keep whatever icon populateView set, such as the preview icon.
                    if (!AuthProvider.INSTANCE.isVisitor()){
                        mTvResourceDownload.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_resource_download_finish, 0);
                    }
                    break;
                default:
                    if (!AuthProvider.INSTANCE.isVisitor()){
                        mTvResourceDownload.setCompoundDrawablesWithIntrinsicBounds(0, 0, downloadState.getResId(), 0);
                    }
                    mTvResourceDownload.setClickable(isClickable);
                    mTvResourceDownload.setEnabled(isClickable);
                    // Clearing the text removes a size left behind when this reused view last
                    // showed a FINISH row.
                    mTvResourceDownload.setText("");
                    break;
            }

        }

        private void setResourceTypeIcon(ResourceType resourceType) {
            // getCompoundDrawables returns the left, top, right and bottom drawables. Only the
            // left one's level is changed, and nothing happens when no left drawable is set.
            Drawable[] drawable = mTvResourceCost.getCompoundDrawables();
            if (drawable != null && drawable[0] != null) {
                drawable[0].setLevel(resourceType.getIconDrawableLevel());
            }
        }

        /**
         * 设置：学习进度
         *
         * @param mResource
         */
        private void setResourceStatusIcon(StudyResource mResource) {
            mIvCatalogProgress.setImageLevel(mResource.getStatus());
        }

        private void setResourceStatusIcon(UserResourceStatus userRs) {
            // Starts at the not-started level; a status record whose status is null keeps this
            // level.
            int level = ResourceStatus.NO_YET.getDrawableLevel();
            if (userRs != null) {
                level = userRs.getStatus() != null ? userRs.getStatus().getDrawableLevel() :
                        level;
            }
            // Guests always get level 1, whatever their stored status is.
            mIvCatalogProgress.setImageLevel(AuthProvider.INSTANCE.isVisitor() ? 1 : level);
        }


        /**
         * 设置：章节/ 单元 /资源名序号
         *
         * @param type
         * @param catalogWrapper
         */
        private void setCatalogPosition(int type, CatalogWrapper catalogWrapper) {
            // Stored positions start at 0 and are shown from 1, e.g. 0 is shown as "1"; part rows
            // use plain digits.
            int position = catalogWrapper.getCatalogPosition() + 1;
            String positionStr = type == CatalogWrapper.TYPE_PART ? String.valueOf(position) : String.format("" , IntConvertCN.intToZH(catalogWrapper.getCatalogPosition() + 1));
            mTvCatalogPosition.setText(positionStr);
        }

        /**
         * 设置：章节/ 单元标题
         *
         * @param catalogWrapper
         */
        private void setCatalogTitle(CatalogWrapper catalogWrapper) {
            // A null wrapper or a null catalog shows a fixed placeholder title instead of
            // throwing.
            if (catalogWrapper == null || catalogWrapper.getCatalog() == null) {
                mTvTitle.setText("未知类型");
            } else {
                mTvTitle.setText(catalogWrapper.getCatalog().getTitle());
            }
        }

    }
}
