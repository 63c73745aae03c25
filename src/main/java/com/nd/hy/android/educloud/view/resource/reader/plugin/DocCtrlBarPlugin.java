/*
 * Drives the reader's bottom bar: a seek bar and "n / total" label that follow page changes, and a
 * once-a-second study timer shown as elapsed/required time. Required seconds come from the locally
 * stored DocNeedTime for the document. Elapsed seconds come from a LastDocument row keyed by user,
 * app, course and document, which is saved when the reader app is destroyed. The timer starts
 * after the document opens once the reader guide has been shown, or on the "startCount" bus event,
 * and hasStartCount keeps it from being scheduled twice. Progress for the page just left is
 * uploaded on each page change, when the required time is reached, and on app destroy.
 */
package com.nd.hy.android.educloud.view.resource.reader.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.DocNeedTime;
import com.nd.hy.android.educloud.model.LastDocument;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.model.StudyProgress;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.guide.Guide;
import com.nd.hy.android.educloud.view.resource.video.StudyProgressUploadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.hy.media.core.common.SharePref;

public class DocCtrlBarPlugin extends ReaderPlugin implements SeekBar.OnSeekBarChangeListener, OnToolBarListener {
    private static final int TIME = 1000;
    private SeekBar mSeekBarReader;
    private TextView mTvPageNumber;

    /**
     * True while the user drags the seek bar, so onBeforePageChanged leaves the label to
     * onProgressChanged; it is cleared once the page change lands or when the drag ends on the
     * same page.
     */
    private boolean mIsFromUser = false;

    //记录预先播放的页数
    private int preIndex = -1;

    //持续学习的时长
    private int duration = 1;

    /**
     * Seconds of study the document requires; zero keeps the timer from starting.
     */
    private int needTime;

    private TextView tvTime;

    //本地记录的文档已学习时长
    private LastDocument lastDocument;

    private boolean hasStartCount = false;

    private int resourceId;
    private String courseId;

    public DocCtrlBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        EventBus.registerAnnotatedReceiver(this);
    }

    /**
     * The runnable reposts itself on this handler once per second until the watched time equals
     * needTime.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Clamping first means a stored value above the requirement displays as the full time,
            // e.g. 05:00/05:00, and triggers the final upload instead of counting on.
            if (lastDocument.getWatchedDuration() > needTime) {
                lastDocument.setWatchedDuration(needTime);
            }
            tvTime.setText(String.format("%s/%s", convertDate(lastDocument.getWatchedDuration()), convertDate(needTime)));
            if (lastDocument.getWatchedDuration() == needTime) {
                // preIndex + 1 turns the 0-based current page index into the 1-based page number
                // sent with the upload.
                uploadProgress(preIndex + 1);
                handler.removeCallbacks(this);
            } else {
                lastDocument.setWatchedDuration(lastDocument.getWatchedDuration() + 1);
                duration++;
                handler.postDelayed(this, TIME);
            }
        }
    };

    /**
     * Formats seconds as mm:ss under an hour and h:mm:ss otherwise, e.g. 125 gives 02:05 and 3725
     * gives 1:02:05.
     */
    private String convertDate(int time) {
        int hour = time / 3600;
        int mise = time % 3600;
        int minute = mise / 60;
        int second = mise % 60;
        if (hour == 0) {
            return String.format("%02d:%02d", minute, second);
        } else {
            return String.format("%d:%02d:%02d", hour, minute, second);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBindView(View rootView) {
        super.onBindView(rootView);
        mSeekBarReader = (SeekBar) findViewById(R.id.sb_document);
        mSeekBarReader.setOnSeekBarChangeListener(this);
        mTvPageNumber = (TextView) findViewById(R.id.tv_page_number);
        // The seek bar runs from 0 to pageCount - 1 so its progress equals the 0-based page index;
        // the label adds one for display.
        mSeekBarReader.setMax(getPageCount() - 1);
        mSeekBarReader.setProgress(getCurrentPageNumber());
        setPageNumber(getCurrentPageNumber() + 1);
        tvTime = (TextView) findViewById(R.id.tv_count_time);
        Bundle arguments = getArguments();
        courseId = arguments.getString("courseId");
        resourceId = arguments.getInt("resourceId");
        // courseId and resourceId must be read from the arguments before these lookups, which
        // filter on them.
        initLocalLastDoc();
        initNeedTime();
    }

    private void initLocalLastDoc() {
        // 用户在该教室下本地的上一个访问的文档
        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId()).addEq("projectId", Config.APP_ID).addEq("courseId", courseId).addEq("documentId", resourceId);
        lastDocument = new Select().from(LastDocument.class).where(providerCriteria.getWhereClause(), providerCriteria.getWhereParams()).executeSingle();
        // With no saved row, a fresh record for this user, app, course and document is built; it
        // is written only by updateCache.
        if (lastDocument == null) {
            lastDocument = new LastDocument();
            lastDocument.setCourseId(courseId);
            lastDocument.setUserId("" + AuthProvider.INSTANCE.getUserId());
            lastDocument.setProjectId(Config.APP_ID);
            lastDocument.setDocumentId("" + resourceId);
        }
    }

    private void initNeedTime() {
        // 当前的文档
        ProviderCriteria currentCriteria = new ProviderCriteria().addEq("documentId", resourceId);
        DocNeedTime docNeedTime = new Select().from(DocNeedTime.class).where(currentCriteria.getWhereClause(), currentCriteria.getWhereParams()).executeSingle();
        needTime = docNeedTime.getNeedTime();
    }

    @Override
    public void onAfterDocOpen(Document document) {
        super.onAfterDocOpen(document);
        if (mSeekBarReader != null) {
            mSeekBarReader.setMax(getPageCount() - 1);
            setPageNumber(getCurrentPageNumber() + 1);
        }
        // Until the reader guide has been shown, starting the timer is left to the startCount
        // event.
        if (!SharePref.hasGuideNotified(AppContextUtil.getContext(), Guide.Reader.getValue())) {
            return;
        }
        // tvTime is null before the view is bound; hasStartCount stops a second postDelayed that
        // would make the clock advance twice per second.
        if (needTime == 0 || tvTime == null || hasStartCount) {
            return;
        }
        hasStartCount = true;
        tvTime.setVisibility(View.VISIBLE);
        handler.postDelayed(runnable, TIME);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setPageNumber(progress + 1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsFromUser = true;
        NotificationService.get(getAppId()).onToolBarActionStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // A drag ending on a different page navigates there and leaves mIsFromUser set until
        // onAfterPageChanged clears it; a drag ending on the current page clears it here.
        if (getCurrentPageNumber() != progress) {
            gotoPageNumber(progress);
        } else {
            mIsFromUser = false;
        }
        NotificationService.get(getAppId()).onToolBarActionEnd();
    }

    @Override
    public void onAfterPageChanged(int pageIndex) {
        super.onAfterPageChanged(pageIndex);
        mIsFromUser = false;
        if (mSeekBarReader != null) {
            mSeekBarReader.setProgress(pageIndex);
        }
        setPageNumber(pageIndex + 1);
        // The first page change only records the page; later ones upload the page being left, e.g.
        // moving from index 2 to 3 sends page 3 with the seconds counted since the previous
        // change, then restarts duration at 1.
        if (-1 == preIndex) {
            preIndex = pageIndex;
        } else {
            // 切换页数，上报进度
            uploadProgress(preIndex + 1);
            preIndex = pageIndex;
            duration = 1;
        }
    }

    @Override
    public boolean onBeforePageChanged(int preIndex, int currentIndex) {
        if (!mIsFromUser) {
            // 非用户拖动进度条时，先按目标页更新页码显示
            setPageNumber(currentIndex + 1);
        }
        return super.onBeforePageChanged(preIndex, currentIndex);
    }

    private void uploadProgress(int currentIndex) {

        // 初始化对应的学习进度
        StudyProgress studyProgress = new StudyProgress();
        studyProgress.setUserId(AuthProvider.INSTANCE.getUserId() + "");
        studyProgress.setCourseId(courseId);
        studyProgress.setBaseResourceId(resourceId);
        studyProgress.setCurrentPage(currentIndex);
        studyProgress.setDuration(duration);
        studyProgress.setBaseResourceType(ResourceType.DOCUMENT.getCode());
        //提交数据
        new StudyProgressUploadTask(studyProgress, null).execute();
    }

    @Override
    public void onAppDestroy() {
        // Uploads the last page's time and saves the watched total, then stops the timer so no
        // tick runs after teardown.
        uploadProgress(preIndex + 1);
        updateCache();
        EventBus.unregisterAnnotatedReceiver(this);
        handler.removeCallbacks(runnable);
        EventBus.postEvent("studyResourceClose");
    }

    private void updateCache() {
        lastDocument.save();
    }

    private void setPageNumber(int pageNumber) {
        // The total is max + 1, which is the page count, giving labels such as 3 / 10.
        mTvPageNumber.setText(pageNumber + " / " + (mSeekBarReader.getMax() + 1));
    }

    @Override
    public void onToolBarActionStart() {
    }

    @Override
    public void onToolBarActionEnd() {
    }

    @Override
    public void onToolBarStateChanged(boolean show) {
        if (show) {
            show();
        } else {
            hide();
        }
    }

    /**
     * Posted by the time-guide plugin's button; applies the same guards as onAfterDocOpen.
     */
    @ReceiveEvents(name = "startCount")
    private void startCount(String startCount) {
        if (needTime == 0 || tvTime == null || hasStartCount) {
            return;
        }
        hasStartCount = true;
        tvTime.setVisibility(View.VISIBLE);
        handler.postDelayed(runnable, TIME);
    }
}
