/*
 * Adds a note button to the video player. Clicking it pauses playback if the video was playing,
 * builds a Note tagged with the current course and catalog, and opens the shared edit dialog. When
 * that dialog closes, playback resumes only if it had been running, and the button is unchecked.
 * Visitors never see the button.
 */
package com.nd.hy.android.educloud.view.resource.video.plugin;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.Note;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.note.CommonEditDialogFragment;
import com.nd.hy.android.educloud.view.resource.video.MediaData;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;

public class NotePlugin extends com.nd.hy.media.plugins.note.NotePlugin implements View.OnClickListener {
    private CheckBox     cbNote;
    private FragmentManager fragmentManager;
    private MediaData       mediaData;
    /**
     * Holds whether the player was already paused at the moment of the click. The dismiss listener
     * reads it so that closing the dialog does not start a video the user had paused.
     */
    private boolean bPaused = false;

    public NotePlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onViewCreated(View v) {
        super.onViewCreated(v);
        cbNote = (CheckBox) findViewById(R.id.cb_note);

        // Visitors get no click listener at all; the button is hidden instead.
        if (AuthProvider.INSTANCE.isVisitor()) {
            cbNote.setVisibility(View.GONE);
        } else {
            cbNote.setOnClickListener(this);
        }
        fragmentManager = getPluginContext().getApp().getPluginManager().getPluginManagerConfiguration().getFragmentManager();
        // The MediaData stored under "resourceData" in the player arguments is what onClick reads
        // course and catalog ids from, so this must run before any click.
        mediaData = (MediaData) getMediaPlayer().getArguments().getSerializable("resourceData");
    }

    @Override
    public void onClick(View v) {
        // The paused state is captured before pausing, so bPaused records the user's state rather
        // than the one this plugin creates.
        bPaused = getMediaPlayer().isPause();
        if (!bPaused) {
            getMediaPlayer().pause();
        }
        Note note = new Note();
        // A null course or catalog id leaves that field unset on the Note instead of storing the
        // text "null".
        if (mediaData.courseId != null) {
            note.setCourseId(String.valueOf(mediaData.courseId));
        }
        if (mediaData.catalogId != null) {
            note.setCatalogId(Integer.valueOf(mediaData.catalogId));
        }
        // Request type FG_DIALOG_ADD_NOTE is used here; QuizPlugin passes FG_DIALOG_ADD_QUIZ to the
        // same dialog.
        addNote(fragmentManager, note, CommonEditDialogFragment.FG_DIALOG_ADD_NOTE);
    }

    private void addNote(FragmentManager fragmentManager, Note note, int requestType) {

        CommonEditDialogFragment commonEditDialogFragment = (CommonEditDialogFragment) fragmentManager
                .findFragmentByTag(CommonEditDialogFragment.TAG);
        // A dismiss listener is attached only when a new dialog is created; a dialog found under
        // the tag keeps whatever listener it already had.
        if (commonEditDialogFragment == null) {
            commonEditDialogFragment = CommonEditDialogFragment.newInstance(note, requestType);
            commonEditDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!bPaused) {
                        getMediaPlayer().play();
                    }
                    cbNote.setChecked(false);
                }
            });
        }
        // The dialog is shown only when it is not yet added, which keeps a quick second click from
        // adding it twice.
        if (commonEditDialogFragment != null && !commonEditDialogFragment.isAdded()) {
            commonEditDialogFragment.show(fragmentManager, CommonEditDialogFragment.TAG);
        }

    }
}
