/*
 * Opens or closes the note and question editing dialogs, and shows the mobile-network download
 * dialog, through a FragmentManager. The public show methods that have bodies all lead to the
 * seven-argument showQuizNoteDialog. When isDivorced is false, it builds a
 * CommonEditDialogFragment holding either a Note or a QuizInfo for the course and shows it through
 * ViewUtil.safeShowDialogFragment. When isDivorced is true, it looks up the fragment under the
 * same type-based tag and, if that fragment is visible, hides the keyboard and dismisses it.
 */
package com.nd.hy.android.educloud.view.resource.module;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.nd.hy.android.educloud.model.Note;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.view.download.MobileDownloadDialogFragment;
import com.nd.hy.android.educloud.view.note.CommonEditDialogFragment;

import java.io.Serializable;

public class ModuleDialogHelper implements Serializable {
    public static final int TYPE_NOTE = 0;
    /**
     * showQuizNoteDialog builds a Note only for this value; TYPE_NOTE and every other type build a
     * QuizInfo.
     */
    public static final int TYPE_DISABUSE = 1;
    private String courseId;

    public ModuleDialogHelper(String userId, String courseId) {
        this.courseId = courseId;
    }

    /**
     * Passes TYPE_DISABUSE because that is the type that produces a Note, with an empty catalog id
     * so no catalog is set on the note.
     */
    public void showNoteAddDialog(FragmentManager fragmentManager, String courseId, int lastEditPosition, boolean isDivorced) {
        showQuizNoteDialog(fragmentManager, "", courseId, "", TYPE_DISABUSE, lastEditPosition, isDivorced);
    }

    public void showNoteAddDialog(FragmentManager fragmentManager, String refObjId, String refObjName, String refObjType) {

    }

    public void showNoteAddDialog(FragmentManager fragmentManager, String refObjId, String refObjName, String refObjType,int lastEditPosition, boolean isDivorced) {

    }

    public void showQuizAddDialog(FragmentManager fragmentManager, String refObjId, String refObjName, String refObjType) {

    }

    public void showQuizAddDialog(FragmentManager fragmentManager, String refObjId, String refObjName, String refObjType,int lastEditPosition, boolean isDivorced) {

    }

    private void showQuizNoteDialog(FragmentManager fragmentManager, final String abstractText, final String courseId, final String catalogId, final int type) {
        showQuizNoteDialog(fragmentManager, abstractText, courseId, catalogId, type, 0, false);
    }

    /**
     * The type is also part of the fragment tag, so a later call with isDivorced true and the same
     * type finds and dismisses this dialog.
     */
    public void showQuizAddDialog(FragmentManager fragmentManager, final String courseId, final int lastPosition, final boolean isDivorced) {
        showQuizNoteDialog(fragmentManager, "", courseId, "", CommonEditDialogFragment.FG_DIALOG_ADD_QUIZ, lastPosition, isDivorced);
    }

    private void showQuizNoteDialog(FragmentManager fragmentManager, final String abstractText, final String courseId, final String catalogId, final int type, final int lastPosition, final boolean isDivorced) {
        // isDivorced true means close the existing dialog rather than open a new one.
        if (!isDivorced) {
            ViewUtil.safeShowDialogFragment(fragmentManager, new ViewUtil.IDialogBuilder<CommonEditDialogFragment>() {
                @Override
                public CommonEditDialogFragment build() {
                    if (TYPE_DISABUSE == type) {
                        Note note = new Note();
                        note.setCourseId(courseId);
                        // A null or empty catalog id leaves the note's catalog unset, while a
                        // non-numeric one makes Integer.parseInt throw NumberFormatException
                        // inside build.
                        if (!TextUtils.isEmpty(catalogId)) {
                            note.setCatalogId(Integer.parseInt(catalogId));
                        }
                        return CommonEditDialogFragment.newInstance(note, type);
                    }
                    QuizInfo quizInfo = new QuizInfo();
                    quizInfo.setCourseId(courseId);
                    return CommonEditDialogFragment.newInstance(quizInfo, type);
                }
            }, CommonEditDialogFragment.TAG + type);
        } else {
            Fragment fragment = fragmentManager.findFragmentByTag(CommonEditDialogFragment.TAG + type);
            // If the fragment is missing or not visible, nothing happens, so closing when no
            // dialog is shown is harmless.
            if (fragment != null && fragment.isVisible()) {
                CommonEditDialogFragment commonEditDialogFragment = (CommonEditDialogFragment) fragment;
                commonEditDialogFragment.hideSoftKeyBoard();
                commonEditDialogFragment.dismiss();
            }
        }

    }

    /**
     * Delegates to the private builder, which attaches the listener to a new
     * MobileDownloadDialogFragment before it is shown under the fixed FRAGMENT_TAG.
     */
    public void showMobileDownloadingDialog(FragmentManager fragmentManager, final View.OnClickListener listener) {
        showMobileDownloadDialog(fragmentManager, listener);
    }


    private void showMobileDownloadDialog(FragmentManager fragmentManager, final View.OnClickListener listener) {
        ViewUtil.safeShowDialogFragment(fragmentManager, new ViewUtil.IDialogBuilder<MobileDownloadDialogFragment>() {
            @Override
            public MobileDownloadDialogFragment build() {
                MobileDownloadDialogFragment dialogFragment = MobileDownloadDialogFragment.newInstance();
                dialogFragment.setOnClickListener(listener);
                return dialogFragment;
            }
        }, MobileDownloadDialogFragment.FRAGMENT_TAG);
    }

}
