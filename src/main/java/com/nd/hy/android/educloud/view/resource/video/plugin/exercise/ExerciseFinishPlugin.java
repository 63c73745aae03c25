/*
 * Shows the "question already finished" dialog over the video player and routes the user's choice
 * to continue playback, review the answers or answer again. It is fed by two broadcasts.
 * ACTION_DATA carries an ExerciseItemData in object and the question list in object1, and these
 * are stored and used for the title. ACTION_EXERCISE_FINISH then shows the dialog. When the dialog
 * is created it pauses playback and asks the exercise manager for saved answers to decide whether
 * the view button appears. Both onCreated and setTitle dereference exerciseItemData, so
 * ACTION_DATA must arrive before the dialog is created.
 */
package com.nd.hy.android.educloud.view.resource.video.plugin.exercise;

import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.course.module.ExerciseRequireImpl;
import com.nd.hy.android.educloud.view.resource.video.MediaData;
import com.nd.hy.android.educloud.view.resource.video.plugin.exercise.mode.ExerciseItemData;
import com.nd.hy.android.educloud.view.resource.video.plugin.exercise.mode.Questions;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.DialogAttribute;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.util.StringFormat;
import com.nd.up91.component.db.DbException;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndvideo.NonDegreeVideo;
import com.nd.up91.module.exercise.model.UserAnswer;

import java.util.List;

public class ExerciseFinishPlugin extends MediaPlugin implements View.OnClickListener {

    public static final String ACTION_EXERCISE_FINISH = "actionExerciseFinish";
    /**
     * Set to true in show and cleared in onCreated; while it is true, show returns early.
     */
    private boolean bShowing = false;
    private ExerciseItemData exerciseItemData;
    private List<Questions> questions;

    private Button btnContinuePlay;
    private Button btnViewExercise;
    private Button btnStartExercise;
    private ImageButton btnClose;
    private TextView tvTitle;

    public ExerciseFinishPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        btnContinuePlay = (Button) findViewById(R.id.btn_continue_play);
        btnViewExercise = (Button) findViewById(R.id.btn_view_exercise);
        btnStartExercise = (Button) findViewById(R.id.btn_start_exercise);
        btnClose = (ImageButton) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnContinuePlay.setOnClickListener(this);
        btnViewExercise.setOnClickListener(this);
        btnStartExercise.setOnClickListener(this);

        // btn_back may be missing from the inflated layout, so the close button is optional, while
        // the other three views are assumed present.
        if (btnClose != null) {
            btnClose.setOnClickListener(this);
        }

        // Playback is paused only while it has not finished, so a finished video is left
        // untouched.
        if (!getMediaPlayer().isFinish()) {
            getMediaPlayer().pause();
        }
        setTitle();
        bShowing = false;

        // The player's arguments carry the course context as a serialized MediaData under the key
        // "resourceData"; onClick reads it the same way.
        final MediaData mediaData = (MediaData) getMediaPlayer()
                                    .getArguments()
                                    .getSerializable("resourceData");

        // 是否存在答案，答完之后，允许查看
        NdExerciseCondition condition = new NdExerciseCondition();
        // The query combines app configuration and the signed-in user's token and id with the
        // course, catalog and question serial, which scopes the answer lookup to this user and
        // question.
        condition.setHost(Config.RAW_API);
        condition.setAccessToken(AuthProvider.INSTANCE.getUserAccessToken());
        condition.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
        condition.setProjectId(Config.APP_ID);
        condition.setPlatCode(Config.PLAT_CODE);

        condition.setCourseId(mediaData.courseId);
        condition.setCatalogId(mediaData.catalogId);
        condition.setSerialId(exerciseItemData.question.serialId);
        condition.setRequire(new ExerciseRequireImpl(mediaData.courseId));
        NonDegreeVideo nonDegreeVideo = new NonDegreeVideo(condition, exerciseItemData.question.questionIds, true);
        ExerciseManager exerciseManager = ExerciseManager.getInstance(nonDegreeVideo, nonDegreeVideo);
        try {
            List<UserAnswer> modelList = exerciseManager.getExerciseScene().getModelManager()
                    .getCurrentAnswer(nonDegreeVideo.getPaperKey());
            // The view button is shown only when a non-empty answer list is stored for this paper
            // key; a null list, an empty list or a DbException all hide it.
            if (modelList != null && modelList.size() != 0) {
                btnViewExercise.setVisibility(View.VISIBLE);
            } else {
                btnViewExercise.setVisibility(View.GONE);
            }
        } catch (DbException e) {
            btnViewExercise.setVisibility(View.GONE);
        }
    }

    private void setTitle() {
        if (tvTitle != null) {
            SpannableStringBuilder builder = null;
            // The displayed number is one-based, so questionIndex 0 shows as "1".
            builder = StringFormat.formatExercise(getContext(), getContext().getResources().getString(R.string.exercise_has_finish),
                    String.valueOf(exerciseItemData.questionIndex + 1));
            tvTitle.setText(builder);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click hides the dialog first, whichever button was pressed.
        hide();
        if (v == btnContinuePlay) {
            // Continuing resumes playback only if the video has not finished.
            if (!getMediaPlayer().isFinish()) {
                getMediaPlayer().play();
            }
        } else if (v == btnViewExercise) {
            final MediaData mediaData = (MediaData) getMediaPlayer()
                                        .getArguments()
                                        .getSerializable("resourceData");
            // The final true opens the exercise for viewing; the start button below passes false
            // to answer it.
            ExerciseProvider
                    .startExercise(getContext(), mediaData.userId, mediaData.courseId, mediaData.catalogId,
                            exerciseItemData.question.serialId,
                            exerciseItemData.question.questionIds, true);

        } else if (v == btnStartExercise) {
            final MediaData mediaData = (MediaData) getMediaPlayer()
                                        .getArguments()
                                        .getSerializable("resourceData");
            ExerciseProvider
                    .startExercise(getContext(), mediaData.userId, mediaData.courseId, mediaData.catalogId,
                            exerciseItemData.question.serialId,
                            exerciseItemData.question.questionIds, false);

        } else if (v == btnClose) {
            hide();
        }
    }

    @Override
    public void onReceived(String action, PluginMessage msg) {
        if (action.equals(ExerciseItemPlugin.ACTION_DATA)) {
            exerciseItemData = (ExerciseItemData) msg.object;
            // The cast is unchecked, and the sender must put a List of Questions in object1.
            questions = (List<Questions>) msg.object1;
            setTitle();
        } else if (action.equals(ACTION_EXERCISE_FINISH)) {
            show(true);
        }
    }

    @Override
    public void show(boolean animate) {
        // A repeat show while the flag is set is ignored, so the dialog attributes are not
        // recomputed.
        if (bShowing) {
            return;
        }
        bShowing = true;
        // In portrait the dialog covers the player's full size from its top-left corner and
        // ignores outside touches. In landscape it is centered at fixed dimension sizes and can be
        // dismissed by touching outside.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            DialogAttribute attr = (DialogAttribute) getPluginEntry().attribute;
            attr.gravity = Gravity.LEFT | Gravity.TOP;
            attr.width = getMediaPlayer().getWidth();
            attr.height = getMediaPlayer().getHeight();
            attr.canceledOnTouchOutside = false;
        } else {
            DialogAttribute attr = (DialogAttribute) getPluginEntry().attribute;
            attr.gravity = Gravity.CENTER;
            attr.width = getContext().getResources().getDimensionPixelSize(R.dimen.plugin_exercise_notify_width);
            attr.height = getContext().getResources().getDimensionPixelSize(R.dimen.plugin_exercise_notify_height);
            attr.canceledOnTouchOutside = true;
        }
        super.show(true);
    }
}
