/*
 * Base fragment for download lists shown in an expandable list, with subclasses supplying the list
 * view, the delete button and the adapter. afterCreate fetches the download manager singleton,
 * wraps it in an AppDownloadManager, routes child clicks to the adapter and hides the empty view.
 * The edit-pane operations act through the adapter and do nothing while it is null, keeping
 * mSelectCount and the delete button label in step. The edit-pane observer is held weakly and is
 * told when the selection changes. Bus events open the offline video player or start an exercise.
 */
package com.nd.hy.android.educloud.view.download;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetVideoPlayedInfoAction;
import com.nd.hy.android.educloud.model.DownloadGroupItem;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.VideoLength;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.adapter.DownloadListCommonsAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.download.inf.IEditObservable;
import com.nd.hy.android.educloud.view.download.inf.IEditOperation;
import com.nd.hy.android.educloud.view.download.inf.IEditPaneController;
import com.nd.hy.android.educloud.view.download.inf.OnDownloadInfoDeleteCallback;
import com.nd.hy.android.educloud.view.resource.video.MediaData;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.commons.util.Ln;
import com.nd.up91.downloadcenter.provider.AppDownloadManager;
import com.nd.up91.downloadcenter.provider.DownloadBytesAndStatusWapper;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndexercise.NonDegreeExercise;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public abstract class DownloadCommonsFragment extends BaseFragment
        implements ExpandableListView.OnChildClickListener, IEditObservable, IEditOperation,
        OnDownloadInfoDeleteCallback, IUpdateListener<List<DownloadInfo>>
{
    protected View fragmentView;
    protected DownloadListCommonsAdapter mDownloadListCommonsAdapter;
    protected HashMap<DownloadGroupItem, List<DownloadInfo>> mDownloadInfoMap = new HashMap<>();
    /**
     * mSelectCount feeds the delete button label, and checkAll copies mDataCount into it, so
     * mDataCount must hold the total number of selectable items before checkAll is called.
     */
    protected int mDataCount, mSelectCount, mDownloadInfoListId;
    protected DownloadManagerPro mDownloadManagerPro;
    protected AppDownloadManager mAppDownloadManager;
    /**
     * Only sumDownloadbyte adds to this total and nothing here resets it, so a caller re-summing
     * the list has to zero it first.
     */
    protected long downloadTotalByte = 0L;

    /**
     * Starts with a null referent rather than a null field, so get() can be called before any
     * observer registers and simply returns null.
     */
    protected WeakReference<IEditPaneController> mRefEditStatusListener = new WeakReference<IEditPaneController>(null);


    abstract protected TextView getBtnDelete();

    abstract protected ExpandableListView getExpandableListView();

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Must run first, because the next line passes mDownloadManagerPro into
        // AppDownloadManager.
        initDownloaderManager();
        mAppDownloadManager = AppDownloadManager.getDownloadManagerService(mDownloadManagerPro, getActivity());
        getExpandableListView().setOnChildClickListener(this);
        // Relies on fragmentView having been set in createView, and the layout must contain a view
        // with android.R.id.empty.
        setEmptyView();
    }

    @Override
    protected View createView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The view from an earlier creation of this fragment may still be attached to a container. A
        // view can have only one parent, so it is detached before the field is replaced.
        if (fragmentView != null) {
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
        }
        fragmentView = super.createView(inflater, container, savedInstanceState);
        return fragmentView;
    }

    protected void setEmptyView() {
        View emptyView = fragmentView.findViewById(android.R.id.empty);
        // Hidden at the start; once it is set as the list's empty view, the ExpandableListView
        // itself shows or hides it depending on whether its adapter has items.
        emptyView.setVisibility(View.GONE);
        getExpandableListView().setEmptyView(emptyView);
    }


    protected void initDownloaderManager() {
        mDownloadManagerPro = DownloadManagerPro.getInstance(AppContextUtil.getContext());
    }


    /**
     * Turns each loaded cursor into a list of DownloadInfo models. This fragment is passed in as
     * the listener, since it implements IUpdateListener for such lists.
     */
    protected LoaderManager.LoaderCallbacks<Cursor> mDownloadInfoLoader = new BasicListLoader<DownloadInfo>(DownloadInfo.class,
            this) {
        @Override
        public List<DownloadInfo> convertData(Cursor cursor) {
            return ModelDao.listFromCursor(cursor, DownloadInfo.class);
        }
    };

    /**
     * Adds the downloaded byte count of one item to the running total, for example 1024 then 2048
     * giving 3072. When no bytes-and-status wrapper comes back, the total is left unchanged.
     */
    protected void sumDownloadbyte(DownloadInfo info) {
        DownloadBytesAndStatusWapper downloadBytesAndStatusWapper = DownloaderOperationHelper.getBytesAndStatus(info);
        if (downloadBytesAndStatusWapper != null) {
            downloadTotalByte += downloadBytesAndStatusWapper.getDownloadBytes();
        }
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false reports the click as not consumed, so the list's default child-click
        // handling still runs.
        mDownloadListCommonsAdapter.operation(v, childPosition);
        return false;
    }


    @Override
    public void registerObserver(IEditPaneController observer) {
        // The observer is kept only through a weak reference, so registering does not keep it
        // alive.
        mRefEditStatusListener = new WeakReference<IEditPaneController>(observer);
    }


    @Override
    public void unRegisterObserver(IEditPaneController observer) {
        // Clears whichever observer is currently held.
        mRefEditStatusListener.clear();
    }

    protected IEditPaneController getEditPaneController() {
        return mRefEditStatusListener.get();
    }

    @Override
    public void notifySelectCountChanged() {
        // Null here means either nothing was registered or the observer has been collected; in
        // both cases only an error is logged.
        IEditPaneController observer = mRefEditStatusListener.get();
        if (observer != null) {
            observer.onItemSelectOperation();
        } else {
            Ln.e("IEditPaneController is not set@line");
        }
    }

    @Override
    public void setEditing(boolean edit) {
        if (null != mDownloadListCommonsAdapter) {
            mDownloadListCommonsAdapter.setEditStatus(edit);
        }
    }

    @Override
    public void cancelEdit() {

    }

    @Override
    public void clearSelected() {
        if (null != mDownloadListCommonsAdapter) {
            mDownloadListCommonsAdapter.cleanSelected();
            // The count is reset and the button refreshed together, so the label shows zero and
            // the button is disabled.
            mSelectCount = 0;
            setDeleteBtnText();
        }
    }

    protected void setDeleteBtnText() {
        // The label is formatted with the current count, and the button is enabled only for a
        // positive count: 3 enables it, 0 disables it.
        getBtnDelete().setText(AppContextUtil.getString(R.string.downloader_delete, mSelectCount));
        if (mSelectCount > 0) {
            getBtnDelete().setEnabled(true);
        } else {
            getBtnDelete().setEnabled(false);
        }
    }

    @Override
    public void checkAll() {
        if (null != mDownloadListCommonsAdapter) {
            mDownloadListCommonsAdapter.selectAll();
            // Unlike clearSelected, this does not refresh the delete button text.
            mSelectCount = mDataCount;
        }
    }

    public void unCheckAll() {
        if (null != mDownloadListCommonsAdapter) {
            mDownloadListCommonsAdapter.cleanSelected();
            mSelectCount = 0;
        }
    }

    @Override
    public int getCheckedCount() {
        // Asks the adapter for its own selected count rather than returning mSelectCount.
        return null != mDownloadListCommonsAdapter ? mDownloadListCommonsAdapter.getSelectedCount() : 0;
    }

    @Override
    public void deleteSelectedItems() {
        if (null != mDownloadListCommonsAdapter) {
            mDownloadListCommonsAdapter.deleteSelect();
        }
    }

    @Override
    public void onShowHide(boolean isShowEdPaneCtrl) {
        onShowHideStatusChanged(isShowEdPaneCtrl);
    }

    @Override
    public void onDownlaodInfoDelete(DownloadInfo... infoes) {
        // Each model row is deleted first; after that, the matching download tasks are removed in
        // one call with the same array.
        for (DownloadInfo downloadInfo : infoes) {
            downloadInfo.delete();
        }
        DownloaderOperationHelper.deleteDownloader(infoes);
    }

    public abstract void onShowHideStatusChanged(boolean isShowEdPaneCtrl);


    @ReceiveEvents(name = "studyCourseOpenVideo")
    private void openVideo(MediaData mediaData) {
        // Visitors skip the remote request, but the player is started in either case.
        if (!AuthProvider.INSTANCE.isVisitor()) {
            remoteVideoInterval(mediaData.courseId, mediaData.baseResourceId);
        }
        OfflineVideoPlayer.start(getActivity(), mediaData);
    }

    private void remoteVideoInterval(String courseId, int baseResourceId) {
        // The course id is parsed with 0 as its fallback, and a result of 0 returns before any
        // action is posted.
        int id = StringUtil.parseStringToInt(courseId, 0);
        if (id == 0) {
            return;
        }
        GetVideoPlayedInfoAction getVideoPlayedTimeAction = new GetVideoPlayedInfoAction(id, baseResourceId);
        postAction(getVideoPlayedTimeAction, new RequestCallback<VideoLength>() {
            @Override
            public void onSuccess(VideoLength videoLength) {

            }

            @Override
            public void onFail(ErrorType errorType) {

            }
        });
    }

    @ReceiveEvents(name = "studyExerciseMini")
    private void startExercise(Bundle bundle) {
        // The condition is read under the key exerciseCondition. Bundle.getBoolean yields false
        // for a missing startWithMini key, so the exercise is then started.
        NdExerciseCondition condition = (NdExerciseCondition) bundle.getSerializable("exerciseCondition");
        Boolean isStartWithMini = bundle.getBoolean("startWithMini");
        NonDegreeExercise exerciseInfo = new NonDegreeExercise(condition);
        if (!isStartWithMini) {
            ExerciseManager.getInstance(exerciseInfo, exerciseInfo).startPrepareExercise(getActivity(), condition);
        }
    }
}
