/*
 * Adds an ask-a-question button to the video player, mirroring the note button. A click pauses a
 * playing video, builds a QuizInfo with the current course and catalog ids, and opens the shared
 * edit dialog in quiz mode. Dismissing the dialog resumes playback only if it was running before
 * and unchecks the button. Visitors get the button hidden.
 */
package com.nd.hy.android.educloud.view.resource.video.plugin;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.note.CommonEditDialogFragment;
import com.nd.hy.android.educloud.view.resource.video.MediaData;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;

public class QuizPlugin extends com.nd.hy.media.plugins.quiz.QuizPlugin implements View.OnClickListener {

    private CheckBox cbAsk;
    private FragmentManager fragmentManager;
    private MediaData mediaData;
    /**
     * Whether the video was already paused when the button was clicked; the dismiss listener
     * resumes playback only when this is false.
     */
    private boolean bPaused = false;

    public QuizPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onViewCreated(View v) {
        super.onViewCreated(v);
        // The fragment manager and MediaData are set here, while the checkbox is looked up in
        // onCreated. onClick needs both steps to have run.
        fragmentManager = getPluginContext().getApp().getPluginManager().getPluginManagerConfiguration().getFragmentManager();
        mediaData = (MediaData) getMediaPlayer().getArguments().getSerializable("resourceData");
    }

    @Override
    public void onCreated() {
        super.onCreated();
        cbAsk = (CheckBox) findViewById(R.id.cb_ask);

        // A visitor's button is hidden and never gets this plugin as its click listener.
        if (AuthProvider.INSTANCE.isVisitor()) {
            cbAsk.setVisibility(View.GONE);
        } else {
            cbAsk.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The state is read before the pause call; otherwise it would always be true and
        // dismissing would never resume playback.
        bPaused = getMediaPlayer().isPause();
        if (!bPaused) {
            getMediaPlayer().pause();
        }
        QuizInfo quizInfo = new QuizInfo();
        // Ids that are null are left unset on the QuizInfo.
        if (mediaData.courseId != null) {
            quizInfo.setCourseId(String.valueOf(mediaData.courseId));
        }
        if (mediaData.catalogId != null) {
            quizInfo.setCatalogId(Integer.valueOf(mediaData.catalogId));
        }
        // Request type FG_DIALOG_ADD_QUIZ is used here; NotePlugin passes FG_DIALOG_ADD_NOTE to the
        // same dialog.
        editQuiz(fragmentManager, quizInfo, CommonEditDialogFragment.FG_DIALOG_ADD_QUIZ);
    }

    private void editQuiz(FragmentManager fragmentManager, QuizInfo quizInfo, int requestType) {
        // Both this plugin and NotePlugin use CommonEditDialogFragment.TAG. A dialog already under
        // that tag is found here whichever plugin opened it, and it is not shown again while it is
        // added.
        CommonEditDialogFragment commonEditDialogFragment = (CommonEditDialogFragment) fragmentManager
                .findFragmentByTag(CommonEditDialogFragment.TAG);
        // Only a newly created dialog gets this dismiss listener, which restores playback and
        // clears cbAsk.
        if (commonEditDialogFragment == null) {
            commonEditDialogFragment = CommonEditDialogFragment.newInstance(quizInfo, requestType);
            commonEditDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!bPaused) {
                        getMediaPlayer().play();
                    }
                    cbAsk.setChecked(false);
                }
            });
        }
        if (commonEditDialogFragment != null && !commonEditDialogFragment.isAdded()) {
            commonEditDialogFragment.show(fragmentManager, CommonEditDialogFragment.TAG);
        }

    }
}
