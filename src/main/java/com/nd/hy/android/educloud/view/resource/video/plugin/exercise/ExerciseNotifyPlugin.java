/*
 * Starts the quiz for a video question and resumes or re-prompts playback when the quiz reports
 * back. EXERCISE_NOTIFY (automatic) and EXERCISE_NOTIFY_FROM_USER (from the item button) both
 * store the item and question list, record which path was used in fromUser, and launch the
 * exercise. The inner receiver is registered with LocalBroadcastManager in onLoad and removed in
 * onUnLoad, and it handles ACTION_VIDEO_QUIZ_RESULT. It marks the question done, then seeks and
 * plays, or shows this dialog again. itemData is the state shared between the message handler, the
 * dialog and the receiver; it is cleared once a result is handled.
 */
package com.nd.hy.android.educloud.view.resource.video.plugin.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.resource.video.MediaData;
import com.nd.hy.android.educloud.view.resource.video.plugin.exercise.mode.ExerciseItemData;
import com.nd.hy.android.educloud.view.resource.video.plugin.exercise.mode.Questions;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.DialogAttribute;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.util.StringFormat;

import java.util.List;

public class ExerciseNotifyPlugin extends MediaPlugin {
    public static final String EXERCISE_NOTIFY = "pluginNotifyAction";
    public static final String EXERCISE_NOTIFY_FROM_USER = "pluginNotifyActionFromUser";

    private Button btnReplay;
    private Button btnStartExercise;
    private ImageButton btnClose;
    private TextView tvTitle;
    /**
     * When this is null no question is pending, and a quiz result then just resumes playback.
     */
    private ExerciseItemData itemData;
    private List<Questions> questions;
    private ExerciseResultListener exerciseResultListener = new ExerciseResultListener();
    private boolean bShowing = false;
    /**
     * Chooses how a quiz result is handled. User-started quizzes resume without seeking or
     * re-prompting.
     */
    private boolean fromUser = false;

    public ExerciseNotifyPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        btnReplay = (Button) findViewById(R.id.btn_replay);
        btnStartExercise = (Button) findViewById(R.id.btn_start_exercise);
        btnClose = (ImageButton) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // btn_back may be missing from the layout, so its listener is attached only when it
        // exists.
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }

        btnReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay starts from the previous question's time, or from 0 for the first
                // question. For example, a previous questionInTime of 45 seeks to 45000 ms.
                int positin = 0;
                if (itemData != null) {
                    int questionIndex = itemData.questionIndex;
                    if (questionIndex > 0) {
                        // The question list must be set whenever itemData has an index above 0.
                        positin = questions.get(questionIndex - 1).questionInTime * 1000;
                    }
                }
                getMediaPlayer().seek(positin);
                getMediaPlayer().play();
                hide();
            }
        });

        // Launches the exercise again in answer mode and leaves the dialog open.
        btnStartExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MediaData mediaData = (MediaData) getMediaPlayer()
                                            .getArguments()
                                            .getSerializable("resourceData");
                ExerciseProvider
                        .startExercise(getContext(), mediaData.userId, mediaData.courseId, mediaData.catalogId,
                                itemData.question.serialId,
                                itemData.question.questionIds, false);
            }
        });

        setTitle();

        // On creation, playback is paused and snapped to the question's time if it drifted 1000 ms
        // or more. A question at 120 s with the player at 121500 ms is sought back to 120000,
        // while 120400 ms is left alone. itemData must be set by then.
        if (!getMediaPlayer().isFinish()) {
            getMediaPlayer().pause();
            int questionPosition = itemData.question.questionInTime * 1000;
            long position = getMediaPlayer().getTime();
            if (Math.abs(position - questionPosition) >= 1000) {
                getMediaPlayer().seek(questionPosition);
            }
        }
        bShowing = false;
    }

    private void showNotFromUser(PluginMessage msg) {
        fromUser = false;
        itemData = (ExerciseItemData) msg.object;
        questions = (List<Questions>) msg.object1;
        show(true);
        setTitle();
    }

    @Override
    public void onReceived(String action, PluginMessage msg) {
        if (action.equals(EXERCISE_NOTIFY)) {
            fromUser = false;
            if (getMediaPlayer() != null) {
                getMediaPlayer().pause();
            }
            itemData = (ExerciseItemData) msg.object;
            questions = (List<Questions>) msg.object1;
            final MediaData mediaData = (MediaData) getMediaPlayer()
                                        .getArguments()
                                        .getSerializable("resourceData");
            // The exercise is opened directly, and the dialog appears only later if the receiver
            // re-prompts.
            ExerciseProvider.startExercise(getContext(), mediaData.userId, mediaData.courseId, mediaData.catalogId,
                    itemData.question.serialId,
                    itemData.question.questionIds, false);

        } else if (action.equals(EXERCISE_NOTIFY_FROM_USER)) {
            // Playback is not paused on this path; the receiver resumes it after the result
            // without seeking.
            fromUser = true;
            itemData = (ExerciseItemData) msg.object;
            questions = (List<Questions>) msg.object1;
            final MediaData mediaData = (MediaData) getMediaPlayer()
                                        .getArguments()
                                        .getSerializable("resourceData");
            ExerciseProvider
                    .startExercise(getContext(), mediaData.userId, mediaData.courseId, mediaData.catalogId,
                            itemData.question.serialId,
                            itemData.question.questionIds, false);
        }
    }

    @Override
    public void show(boolean animate) {
        // Same placement rules as the finish dialog, except that the landscape height wraps its
        // content.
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
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attr.canceledOnTouchOutside = true;
        }
        super.show(true);
    }

    private void setTitle() {
        if (tvTitle != null) {
            SpannableStringBuilder builder = null;
            builder = StringFormat.formatExercise(getContext(), getContext().getResources().getString(R.string.exercise),
                    String.valueOf(itemData.questionIndex + 1));
            tvTitle.setText(builder);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        exerciseResultListener.start();
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        exerciseResultListener.stop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation, a visible dialog is shown again 200 ms later so its attributes are
        // recomputed for the new orientation.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    show(true);
                }
            }
        }, 200);
        Ln.v(ExerciseNotifyPlugin.class.getName(), "on config changed...................");
    }

    /**
     * Non-static so it can read and clear the outer itemData and control the player.
     */
    public class ExerciseResultListener extends BroadcastReceiver {
        public static final String ACTION_VIDEO_QUIZ_RESULT = "ACTION_VIDEO_QUIZ_RESULT";
        public static final String EXERCISE_HAS_DONE = "quizHasDone";
        private LocalBroadcastManager mLocalBroadcastManager;

        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getAction().equals(ACTION_VIDEO_QUIZ_RESULT)) {
                try {
                    // A result without the extra counts as done.
                    boolean hasDone = intent.getBooleanExtra(EXERCISE_HAS_DONE, true);
                    if (itemData != null) {
                        if (!fromUser) {
                            // For an automatic quiz that is done, the question is marked allowed
                            // and playback restarts from the question's time. Clearing itemData
                            // means later results only resume playback.
                            if (hasDone) {
                                itemData.question.bAllowed = true;
                                getMediaPlayer().seek(itemData.question.questionInTime * 1000);
                                itemData = null;
                                getMediaPlayer().play();
                                hide();
                            } else {
                                // quiz not done: show the prompt again while still at the question position
                                if (Math.abs(itemData.question.questionInTime * 1000 - getMediaPlayer().getTime()) <= 1500) {
                                    // With the 1500 ms tolerance, a question at 120 s with the
                                    // player at 121000 ms is re-prompted, while at 122000 ms it is
                                    // not.
                                    ExerciseNotifyPlugin.this.show();
                                }
                            }
                        } else {
                            // User-started quizzes mark the question only when done, but always
                            // clear the pending item and resume playback.
                            if (hasDone) {
                                itemData.question.bAllowed = true;
                            }
                            itemData = null;
                            getMediaPlayer().play();
                        }
                    } else {
                        // With nothing pending, a result simply resumes playback unless the video
                        // has finished.
                        if (!getMediaPlayer().isFinish()) {
                            getMediaPlayer().play();
                        }
                    }
                } catch (Exception ex) {
                    // Any failure while handling a result is logged by its message and the
                    // broadcast is dropped.
                    Ln.e(ExerciseNotifyPlugin.class.getSimpleName(), ex.getMessage());
                }
            }
        }

        private void start() {
            // Registration happens only while no manager is held, so repeated start calls do not
            // register twice.
            if (mLocalBroadcastManager == null) {
                mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
                if (mLocalBroadcastManager != null) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ACTION_VIDEO_QUIZ_RESULT);
                    mLocalBroadcastManager.registerReceiver(this, filter);
                }
            }
        }

        /**
         * Clearing the manager lets a later start register the receiver again.
         */
        private void stop() {
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.unregisterReceiver(this);
            }
            mLocalBroadcastManager = null;
        }
    }
}
