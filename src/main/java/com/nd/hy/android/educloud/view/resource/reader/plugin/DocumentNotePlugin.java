/*
 * Adds a note checkbox to the reader that, for non-visitor users, opens a shared edit dialog
 * prefilled with the course and catalog ids from the plugin arguments. Only one dialog is shown at
 * a time: a fragment already registered under the dialog's tag is reused. Dismissing a dialog
 * created here unchecks the box again.
 */
package com.nd.hy.android.educloud.view.resource.reader.plugin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.Note;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.note.CommonEditDialogFragment;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderNotePlugin;

public class DocumentNotePlugin extends ReaderNotePlugin implements View.OnClickListener {
    private CheckBox cbNote;
    private FragmentManager fragmentManager;

    private String courseId;
    private String catalogId;

    public DocumentNotePlugin(PluginContext contex, PluginEntry plugEntry) {
        super(contex, plugEntry);
    }

    @Override
    public void onBindView(View rootView) {
        super.onBindView(rootView);
        cbNote = (CheckBox) findViewById(R.id.cb_note);
        // Visitors get no checkbox and no click listener, so they cannot open the note dialog from
        // here.
        if (AuthProvider.INSTANCE.isVisitor()) {
            cbNote.setVisibility(View.GONE);
        } else {
            cbNote.setOnClickListener(this);
        }
        fragmentManager = getReaderPlayer().getFragmentManager();
        Bundle arguments = getArguments();
        courseId = arguments.getString("courseId");
        catalogId = arguments.getString("catalogId");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cb_note) {
            Note note = new Note();
            // Empty or missing ids are left unset on the note; a non-empty catalogId must parse as
            // an integer or Integer.valueOf throws.
            if (!TextUtils.isEmpty(courseId)) {
                note.setCourseId(courseId);
            }
            if (!TextUtils.isEmpty(catalogId)) {
                note.setCatalogId(Integer.valueOf(catalogId));
            }
            // This plugin passes FG_DIALOG_ADD_NOTE; the quiz plugin opens the same dialog with
            // FG_DIALOG_ADD_QUIZ.
            addNote(fragmentManager, note, CommonEditDialogFragment.FG_DIALOG_ADD_NOTE);
        }
    }

    private void addNote(FragmentManager manager, Note note, int type) {
        // Looking up by tag first avoids stacking a second dialog; a reused fragment keeps the
        // note and dismiss listener it was created with.
        CommonEditDialogFragment dialogFragment = (CommonEditDialogFragment) manager.findFragmentByTag(CommonEditDialogFragment.TAG);
        if (dialogFragment == null) {
            dialogFragment = CommonEditDialogFragment.newInstance(note, type);
            dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cbNote.setChecked(false);
                }
            });
        }
        if (dialogFragment != null) {
            // isAdded prevents showing a fragment that is already attached, so a tap while the
            // dialog is open does nothing more.
            if (!dialogFragment.isAdded()) {
                dialogFragment.show(manager, CommonEditDialogFragment.TAG);
            }
        }
    }
}
