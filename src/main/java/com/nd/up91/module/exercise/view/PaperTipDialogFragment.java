/*
 * A dialog showing a paper's instructions, titled for an exam or for practice. Its text and mode
 * travel in the fragment arguments set by newInstance.
 */
package com.nd.up91.module.exercise.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 试卷说明对话框: 显示试卷的说明文字
 */
public class PaperTipDialogFragment extends DialogFragment {

    private static final String ARG_CONTENT = "content";
    private static final String ARG_EXAM = "isExam";

    /**
     * @param content 说明文字
     * @param isExam  考试为 true, 标题显示"考试说明", 否则"练习说明"
     */
    public static DialogFragment newInstance(String content, boolean isExam) {
        // Values go into the arguments Bundle rather than fields, because the framework restores
        // arguments when it recreates the fragment through its no-argument constructor.
        PaperTipDialogFragment fragment = new PaperTipDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT, content);
        args.putBoolean(ARG_EXAM, isExam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the dialog shows an empty message under the practice title.
        String content = args == null ? null : args.getString(ARG_CONTENT);
        boolean isExam = args != null && args.getBoolean(ARG_EXAM);
        // The positive button has no listener, so pressing it only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(isExam ? "考试说明" : "练习说明")
                .setMessage(content == null ? "" : content)
                .setPositiveButton("知道了", null)
                .create();
    }
}
