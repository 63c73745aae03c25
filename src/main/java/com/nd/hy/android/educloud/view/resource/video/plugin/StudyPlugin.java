/*
 * Tracks how far a user has watched a video and reports that progress while the player runs. It
 * also keeps seeks from going past the furthest point reached. Before a signed-in, online user can
 * play, MediaListener pauses playback and GetVideoRecordTask fetches a record string, which opens
 * the canPlay gate. Each play builds a fresh StudyProgress, and the watchDog heartbeat then
 * uploads it every Constant.REPORTING_TIME until pause, finish, error or unload. The static
 * limitedPosition (milliseconds) starts as the larger of the stored offline and server progress
 * and only ever grows.
 */
package com.nd.hy.android.educloud.view.resource.video.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.constants.Constant;
import com.nd.hy.android.educloud.dao.StudyProgressDao;
import com.nd.hy.android.educloud.model.Catalog;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.model.StudyProgress;
import com.nd.hy.android.educloud.model.VideoLength;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.ResourceService;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.resource.video.MediaData;
import com.nd.hy.android.educloud.view.resource.video.StudyProgressUploadTask;
import com.nd.hy.android.educloud.view.wrapper.CatalogWrapper;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.BaseMediaListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 播放器学习进度插件。 <ul>
 * 
 * <li>记录视频的播放进度
 * <li>播放过程中定时上报学习进度
 * <li>限制拖动不超过已学到的位置
 * 
 * </ul>
 */
public class StudyPlugin extends MediaPlugin {
    /**
     * True until the first onVideoAfterPlay, so the resume seek to currPosition happens at most
     * once per plugin instance.
     */
    private boolean firstLocation = true;
    private MediaData mediaData;
    private MediaListener mediaListener = new MediaListener();
    /** 最大到达位置 */
    private long maxSize = 0;
    /**
     * Progress record rebuilt on every play. Its positions are in seconds, while the player works
     * in milliseconds.
     */
    private StudyProgress studyProgress;
    /**
     * Resume point in seconds, copied from the stored VideoLength as a side effect of
     * getServerLastStudyProgress.
     */
    private long currPosition = 0;
    /**
     * Prepare position in seconds. -1 means onVideoPrepare has not yet passed its gate.
     */
    private long lastPosition = -1;
    /**
     * Record string from GetVideoRecordTask, sent with every progress upload.
     */
    private String videoRecord;
    /**
     * Play gate. GetVideoRecordTask sets it, and every play or finish clears it again, so each new
     * play by an online user who is not a visitor fetches a fresh record.
     */
    private boolean canPlay = false;

    // 以下用于视频学习看门狗.

    private final int MSG_HEART_BEAT = 0;

    /** 间隔（这里暂时定为一分钟） */
    private final long PERIOD = TimeUnit.SECONDS.toMillis(60);

    /** 就是一个计时器，没什么更多操作 */
    private Handler watchDog = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clears any queued beat so that only one heartbeat chain is ever pending.
            watchDog.removeMessages(MSG_HEART_BEAT);
            if (!AuthProvider.INSTANCE.isVisitor()) {
                setVideoCurPos(getMediaPlayer().getTime());
                new StudyProgressUploadTask(studyProgress, videoRecord).execute();
            }
            // Reschedules itself. The chain runs until pauseCountDown removes the message.
            watchDog.sendEmptyMessageDelayed(MSG_HEART_BEAT, Constant.REPORTING_TIME);
        }

    };
    /** 记录能拉到的最高上限,毫秒为单位 */
    private static long limitedPosition;

    public StudyPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void onLoad() {

        // Registers the listener that drives the whole progress cycle.
        getMediaPlayer().addVideoListener(mediaListener);

        Bundle bundle = getMediaPlayer().getArguments();
        if (bundle != null) {
            mediaData = (MediaData) bundle.getSerializable("resourceData"); 
        }
        // getLimitedPosition reads mediaData, so it must run after the bundle lookup above.
        limitedPosition = getLimitedPosition();
    }

    @Override
    public void onUnLoad() {
        // Stops the heartbeat before the final upload, so the two uploads cannot overlap.
        pauseCountDown();
        if (studyProgress != null) {
            setVideoCurPos(getMediaPlayer().getTime());
            studyProgress.setResourceLength(maxSize);
            if (!AuthProvider.INSTANCE.isVisitor()) {
                new StudyProgressUploadTask(studyProgress, videoRecord).execute();
            } 
        }
        // Posts the close event even when nothing was played.
        EventBus.postEvent("studyResourceClose");
    }

    /**
     * 获取学习历史(毫秒为单位)
     */
    private long getLimitedPosition() {
        // Offline and server progress are both in seconds. For example, offline 120 and server 90
        // give 120 × 1000 = 120000 ms.
        long offlineTime = new StudyProgressDao().getOfflineLastStudyProgress(mediaData.userId, mediaData.courseId,
                mediaData.baseResourceId);
        return Math.max(offlineTime, getServerLastStudyProgress()) * 1000;
    }

    /**
     * 更新学习历史(毫秒为单位)
     * 
     * @param value
     */
    private void updateLimitedPosition(long value) {
        // Only raises the limit. A smaller value, such as a backward playing time, leaves it
        // unchanged.
        if (value > limitedPosition) {
            limitedPosition = value;
        }
    }

    /**
     * 服务端的上次学习进度(取最后一个已播区间的结束位置)
     */
    private long getServerLastStudyProgress() {
        // Looks up the locally stored VideoLength row for this user, course, video and app.
        ProviderCriteria providerCriteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("courseId", mediaData.courseId).addEq("videoId", mediaData.baseResourceId)
                .addEq("projectId", Config.APP_ID);

        VideoLength videoLength = (VideoLength) new Select().from(VideoLength.class)
                .where(providerCriteria.getWhereClause(), providerCriteria.getWhereParams()).executeSingle();
        if (videoLength != null) {
            currPosition = videoLength.getCurrentPlayPosition();
            List<VideoLength.PlayedInterval> list = videoLength.getPlayedInterval();
            if (list != null && list.size() > 0) {
                // The end of the last played interval is taken as the furthest point watched.
                return list.get(list.size() - 1).getEnd();
            }
        }
        return 0;
    }

    /**
     * 章节转换器，转换为显示用包装类
     * 
     * @param catalog
     */
    private List<CatalogWrapper> converToWrapper(Catalog catalog) {
        List<CatalogWrapper> catalogs = new ArrayList<>();
        ArrayList<String> psrcIds = new ArrayList<>();
        // psrcIds is shared across the loop, so each child's id list also holds the ids of the
        // children before it. Each child is expanded at depth 1 with its index i.
        if (catalog != null && catalog.getChildren() != null) {
            for (int i = 0; i < catalog.getChildren().size(); i++) {
                Catalog catalog2 = catalog.getChildren().get(i);
                psrcIds.add(String.valueOf(catalog2.getCatalogId()));
                catalog2.appendCatalogIds(psrcIds);
                catalogs.addAll(CatalogWrapper.convertCatalogForShow(null, catalog2, 1, i).values());
            }
        }
        return catalogs;
    }

    private void setVideoStart(long pos) {
        studyProgress = new StudyProgress(mediaData.userId, mediaData.courseId, mediaData.baseResourceId,
                ResourceType.VIDEO.getCode(), TimeUnit.MILLISECONDS.toSeconds(getMediaPlayer().getLength()));
        studyProgress.setNewPlay(true);
        // Converts milliseconds to seconds by truncation. For example, 65400 ms becomes 65.
        studyProgress.setCurPlayPosition(pos / 1000);
        studyProgress.setStartPlayPosition(pos / 1000);
    }

    /**
     * <p>
     * 每次暂停，退出屏幕都会调用
     */
    private void setVideoCurPos(long pos) {
        if (studyProgress != null) {

            long position = TimeUnit.MILLISECONDS.toSeconds(pos);
            // Position only moves forward. A backward seek or a pause at an earlier point keeps
            // the higher value.
            if (position > studyProgress.getCurPlayPosition()) {
                studyProgress.setCurPlayPosition(position);
            }

        } else {
            Log.e(StudyPlugin.class.getName(), "setVideoPause not start position");
        }
    }

    private void startWatch() {
        if (studyProgress != null) {
            studyProgress.setNewPlay(true);
            // Clears any pending beat first, so repeated plays do not start parallel heartbeat
            // chains.
            pauseCountDown();
            watchDog.sendEmptyMessageDelayed(MSG_HEART_BEAT, Constant.REPORTING_TIME);
        }
    }

    private void pauseCountDown() {
        watchDog.removeMessages(MSG_HEART_BEAT);
    }

    class GetVideoRecordTask extends SafeAsyncTask<String> {
        @Override
        public String call() throws Exception {
            return ResourceService.getVideoRecord(mediaData.courseId, mediaData.baseResourceId);
        }
        

        @Override
        protected void onSuccess(String t) throws Exception {
            // An empty result counts as a failure: canPlay stays false and playback stays blocked.
            if (!TextUtils.isEmpty(t)) {
                videoRecord = t;
                canPlay = true;
                // Calls play again. This time onVideoBeforePlay sees canPlay and lets it through.
                getMediaPlayer().play();
            } else {
                ToastUtil.toast("连接失败，请重试");
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            ToastUtil.toast("连接失败，请重试");
        }
    }

    // 改动注意：MediaListener 和GetVideoRecordTask是一组
    class MediaListener extends BaseMediaListener {

        /** 断点续播 */
        @Override
        public void onVideoPrepare(long position) {

            // Same gate as onVideoBeforePlay. While the record is missing, the clip is paused
            // until GetVideoRecordTask reopens it.
            if (!canPlay && !AuthProvider.INSTANCE.isVisitor() && NetStateManager.onNet()) {
                getMediaPlayer().pause();
                new GetVideoRecordTask().execute();

            } else {

                lastPosition = position / 1000;
                // A prepared start beyond the allowed limit is pulled back to limitedPosition.
                if (position > limitedPosition) {
                    long currentPos = limitedPosition;
                    getMediaPlayer().seek(currentPos);
                }

            }

        }

        @Override
        public boolean onVideoBeforePlay() {
            if (!canPlay && !AuthProvider.INSTANCE.isVisitor() && NetStateManager.onNet()) {
                new GetVideoRecordTask().execute();

            }

            // Visitors and offline users play without a record. Otherwise play waits for canPlay.
            return canPlay || AuthProvider.INSTANCE.isVisitor() || !NetStateManager.onNet();
        }

        @Override
        public void onVideoAfterPlay() {
            canPlay = false;

            // maxSize is the media length in seconds, set once and later stored as the resource
            // length.
            if (maxSize <= 0) {
                maxSize = TimeUnit.MILLISECONDS.toSeconds(getMediaPlayer().getLength());
            }

            if (firstLocation) {
                firstLocation = false;

                // Resume only if the stored point is set and lies more than 5 s from the prepared
                // one. For example, currPosition 300 and lastPosition 120 lead to a seek to 300000
                // ms.
                if (0 != currPosition && Math.abs(currPosition - lastPosition) > 5) {
                    getMediaPlayer().seek(currPosition * 1000);
                }

            }
            setVideoStart(getMediaPlayer().getTime());
            startWatch();
        }

        /** 断点续播初始化 */
        @Override
        public void onVideoAfterPause() {
            setVideoCurPos(getMediaPlayer().getTime());
            pauseCountDown();
        }

        /** 断点续播初始化 */
        @Override
        public void onVideoFinish() {
            canPlay = false;
            setVideoCurPos(getMediaPlayer().getTime());

            // Uploads only if playback ended within the last second. For example, length 600000
            // and time 599200 give 599000 ≤ 599200, so it uploads.
            if (getMediaPlayer().getLength() - TimeUnit.SECONDS.toMillis(1) <= getMediaPlayer().getTime()
                    && studyProgress != null) {
                if (!AuthProvider.INSTANCE.isVisitor()) {
                    studyProgress.setResourceLength(maxSize); 
                    new StudyProgressUploadTask(studyProgress, videoRecord).execute();
                }

            }
            pauseCountDown();
        }
        /** 断点续播初始化 */
        @Override
        public void onVideoError(Exception e) {
            setVideoCurPos(getMediaPlayer().getTime());
            pauseCountDown();
        }
        /** 断点续播 */
        @Override
        public boolean onVideoBeforeSeek(long time) {
            // Re-reads stored progress, raising the limit only if the stored value is higher.
            long limited = getLimitedPosition();
            if (limited > limitedPosition) {
                limitedPosition = limited;
            }
            // Compares whole seconds. With a limit of 125800 ms, a seek to 125999 passes (125 ≤
            // 125) and a seek to 126000 fails.
            Boolean canMove = time / 1000 <= limitedPosition / 1000;
            if (AuthProvider.INSTANCE.isVisitor()) {
                canMove = true;
            }
            if (!canMove) {
                ToastUtil.toast(R.string.video_can_not_move);
                // A rejected seek is replaced by a jump to the furthest point allowed.
                getMediaPlayer().seek(limitedPosition);
            }
            return canMove;
        }
        /** 断点续播 */
        @Override
        public void onVideoAfterSeek(long time) {
            setVideoCurPos(time);
        }

        /** 断点续播 修改值 */
        @Override
        public void onVideoPlayingChanged(long time) {
            super.onVideoPlayingChanged(time);
            // The current playing time (ms) extends the seekable range as the user watches.
            updateLimitedPosition(time);
        }
    }

    /**
     * 能拉到的最高位置(毫秒为单位)
     */
    public static long getLimitedTime() {
        // Static, so it returns the limit set by whichever StudyPlugin instance updated it last.
        return limitedPosition;
    }
}
