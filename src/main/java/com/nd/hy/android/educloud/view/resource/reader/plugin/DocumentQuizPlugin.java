/*
 * Adds an ask checkbox to the reader that lets non-visitor users raise a question through the same
 * edit dialog the note plugin uses. The question is prefilled with the course and catalog ids from
 * the plugin arguments. A dialog already registered under the shared tag is reused rather than
 * duplicated, and dismissing a dialog created here clears the checkbox.
 */
package com.nd.hy.android.educloud.view.resource.reader.plugin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.note.CommonEditDialogFragment;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderQuizPlugin;

public class DocumentQuizPlugin extends ReaderQuizPlugin implements View.OnClickListener {
    private CheckBox cbAsk;
    private FragmentManager fragmentManager;

    private String courseId;
    private String catalogId;

    public DocumentQuizPlugin(PluginContext contex, PluginEntry plugEntry) {
        super(contex, plugEntry);
    }

    @Override
    public void onBindView(View rootView) {
        super.onBindView(rootView);
        cbAsk = (CheckBox) findViewById(R.id.cb_ask);
        // For visitors the checkbox is hidden and never gets a listener, so the quiz dialog cannot
        // be opened from it.
        if (AuthProvider.INSTANCE.isVisitor()) {
            cbAsk.setVisibility(View.GONE);
        } else {
            cbAsk.setOnClickListener(this);
        }
        fragmentManager = getReaderPlayer().getFragmentManager();
        Bundle arguments = getArguments();
        courseId = arguments.getString("courseId");
        catalogId = arguments.getString("catalogId");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cb_ask) {
            QuizInfo quizInfo = new QuizInfo();
            // Ids are copied only when non-empty; catalogId, when present, must be numeric for
            // Integer.valueOf to succeed.
            if (!TextUtils.isEmpty(courseId)) {
                quizInfo.setCourseId(String.valueOf(courseId));
            }
            if (!TextUtils.isEmpty(catalogId)) {
                quizInfo.setCatalogId(Integer.valueOf(catalogId));
            }
            // This plugin passes FG_DIALOG_ADD_QUIZ; the note plugin opens the same dialog with
            // FG_DIALOG_ADD_NOTE.
            editQuiz(fragmentManager, quizInfo, CommonEditDialogFragment.FG_DIALOG_ADD_QUIZ);
        }
    }

    private void editQuiz(FragmentManager manager, QuizInfo quizInfo, int type) {

        // Because the note plugin uses the same tag, an open note dialog is found here as well and
        // is kept instead of a new quiz dialog being created.
        CommonEditDialogFragment dialogFragment = (CommonEditDialogFragment) manager.findFragmentByTag(CommonEditDialogFragment.TAG);
        if (dialogFragment == null) {
            dialogFragment = CommonEditDialogFragment.newInstance(quizInfo, type);
            dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cbAsk.setChecked(false);
                }
            });
        }
        if (dialogFragment != null) {
            // Skipping show for an attached fragment means repeated taps while the dialog is up
            // have no effect.
            if (!dialogFragment.isAdded()) {
                dialogFragment.show(manager, CommonEditDialogFragment.TAG);
            }
        }
    }
}
