/*
 * Displays a small floating button for one question marker and decides what tapping it does. An
 * ACTION_DATA broadcast stores the item and the question list, anchors the dialog at the item's x
 * and y, and shows it. An AutoHideProxy hides the button again after 3000 ms. A tap first checks
 * that playback is allowed to reach the question's time, then that the previous question is done.
 * It then broadcasts either EXERCISE_NOTIFY_FROM_USER to ExerciseNotifyPlugin or
 * ACTION_EXERCISE_FINISH to ExerciseFinishPlugin. Single taps on the player and rotation hide the
 * button.
 */
package com.nd.hy.android.educloud.view.resource.video.plugin.exercise;

import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.resource.video.plugin.StudyPlugin;
import com.nd.hy.android.educloud.view.resource.video.plugin.exercise.mode.ExerciseItemData;
import com.nd.hy.android.educloud.view.resource.video.plugin.exercise.mode.Questions;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.DialogAttribute;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.common.AutoHideProxy;
import com.nd.hy.media.core.listener.IGestureListener;
import com.nd.hy.media.util.StringFormat;

import java.util.List;

public class ExerciseItemPlugin extends MediaPlugin implements IGestureListener {
    public static final String ACTION_DATA = "pluginExerciseItemData";
    private ExerciseItemData exerciseItemData;
    private Button btnItem;
    private AutoHideProxy autoHideProxy;
    private List<Questions> questions;
    /**
     * Milliseconds, compared against questionInTime, which is stored in seconds and multiplied by
     * 1000.
     */
    private long limitedPosition = 0;
    private DialogAttribute dialogAttribute;


    public ExerciseItemPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onLoad() {
        autoHideProxy = new AutoHideProxy();
        // The button hides itself 3000 ms after the timer is started in onCreated.
        autoHideProxy.set(this, 3000 );
        // Registering here lets player gestures reach onSingleTap.
        getMediaPlayer().addGestureListener(this);
    }

    @Override
    public void onCreated() {
        btnItem = (Button) findViewById(R.id.tv_exercise_item);
        setItemValue();
        autoHideProxy.start();


        btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                // The limit is re-read from StudyPlugin on every tap, so it reflects current
                // progress.
                limitedPosition = StudyPlugin.getLimitedTime();

                // For example, questionInTime 90 gives 90000 ms; with a limit of 60000 the
                // question is not reachable yet, so a toast is shown and nothing is sent.
                if (exerciseItemData.question.questionInTime * 1000 > limitedPosition) {
                    ToastUtil.toast(R.string.video_exercise_cannot_answer);
                    return;
                }

                // bAllowed becomes true once a quiz result reports the question done, so this
                // branch handles questions still to be answered.
                if (!exerciseItemData.question.bAllowed) {
                    // The first question (index 0) has no predecessor. Any later one requires the
                    // previous question's bAllowed flag, otherwise a toast is shown and nothing is
                    // sent.
                    if (exerciseItemData.questionIndex > 0) {
                        if (!questions.get(exerciseItemData.questionIndex - 1).bAllowed) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.exercise_not_finish), Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                    }
                    ExerciseItemData itemData = new ExerciseItemData();
                    itemData.question = exerciseItemData.question;
                    // The index is recomputed from the list with indexOf, which gives -1 if the
                    // question is not in it.
                    itemData.questionIndex = questions.indexOf(exerciseItemData.question);
                    PluginMessage msg = new PluginMessage(itemData);
                    msg.object1 = questions;
                    getPluginContext().sendBroadcast(ExerciseNotifyPlugin.EXERCISE_NOTIFY_FROM_USER, msg);
                } else {
                    // No payload is sent, so the finish plugin relies on the data it stored from
                    // the earlier ACTION_DATA broadcast.
                    getPluginContext().sendBroadcast(ExerciseFinishPlugin.ACTION_EXERCISE_FINISH, null);
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setItemValue();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation the button stays hidden until the next ACTION_DATA recomputes its
        // position.
        hide();
    }

    @Override
    public void onReceived(String action, PluginMessage msg) {
        if (action.equals(ExerciseItemPlugin.ACTION_DATA)) {
            exerciseItemData = (ExerciseItemData) msg.object;
            questions = (List<Questions>) msg.object1;
            dialogAttribute = (DialogAttribute) getPluginEntry().attribute;
            dialogAttribute.gravity = Gravity.LEFT | Gravity.TOP;
            dialogAttribute.left = exerciseItemData.x;
            // The bottom edge is placed at the item's y; for example, y 400 with height 60 gives
            // top 340, so the button sits just above the point.
            dialogAttribute.top = exerciseItemData.y - dialogAttribute.height;
            show(true);
        }  else if (action.equalsIgnoreCase("pluginActionOnSingleTap")) {
            // The single-tap message carries a Boolean; only a false value hides a visible button.
            if (!(Boolean)msg.object) {
                if (isVisible()) {
                    hide();
                }
            }
        }
    }


    private void setItemValue() {
        if (exerciseItemData != null && btnItem != null) {
            SpannableStringBuilder builder = null;
            builder = StringFormat.formatExercise(getContext(), getContext().getResources().getString(R.string.exercise),
                    String.valueOf(exerciseItemData.questionIndex + 1));
            btnItem.setText(builder);
        }
    }


    @Override
    public boolean onGestureBegin() {
        return false;
    }

    @Override
    public boolean onGestureEnd() {
        return false;
    }


    @Override
    public boolean onSingleTap(MotionEvent e) {
        // Any tap on the player hides the button; returning false leaves the tap unconsumed.
        hide();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
}
