/*
 * Supplies the exercise module with app-specific behaviour by implementing its INdExerciseRequire
 * hooks: adding notes and questions through dialogs, saving JSON requests for later sending, and
 * showing a mini guide. The note and question actions build a model object from the course and
 * catalog ids and pass it to one shared edit dialog. That dialog is looked up by tag before a new
 * one is created. Offline requests are stamped with the current user id and stored as
 * OfflineRequest records.
 */
package com.nd.hy.android.educloud.view.course.module;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.nd.hy.android.educloud.model.Note;
import com.nd.hy.android.educloud.model.OfflineRequest;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.guide.GuideDialogFragment;
import com.nd.hy.android.educloud.view.note.CommonEditDialogFragment;
import com.nd.hy.android.educloud.view.resource.module.ModuleDialogHelper;
import com.nd.up91.core.datadroid.request.JsonReqWrapper;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.module.exercise.biz.ndexercise.INdExerciseRequire;

public class ExerciseRequireImpl extends INdExerciseRequire {


    /**
     * Built once in the constructor from the given courseId. Only callAddNote uses it.
     */
    private ModuleDialogHelper mDialogHelper;
    private  String courseId;

    public ExerciseRequireImpl(String courseId){
        this.courseId = courseId;
        mDialogHelper = new ModuleDialogHelper("", courseId);
    }

    /**
     * Reuses any fragment already registered under the shared tag. The isAdded check keeps show
     * from being called on a fragment that is already attached to the manager.
     */
    private void editQuiz(FragmentManager fm, QuizInfo quizInfo, int flag) {
        CommonEditDialogFragment fragment = (CommonEditDialogFragment)
                fm.findFragmentByTag(CommonEditDialogFragment.TAG);
        if (fragment == null) {
            fragment = CommonEditDialogFragment.newInstance(quizInfo, flag);
        }
        if (fragment != null && !fragment.isAdded()) {
            fragment.show(fm, CommonEditDialogFragment.TAG);
        }
    }

    @Override
    public void callAddNote(FragmentManager fm, String catalogId, String courseId) {
        mDialogHelper.showNoteAddDialog(fm, "-1", courseId, catalogId);
        Note note = new Note();
        note.setCourseId(courseId);
        // A null or empty catalogId leaves the catalog unset. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        if(!TextUtils.isEmpty(catalogId)) {
            note.setCatalogId(Integer.parseInt(catalogId));
        }
        // The flag puts the shared edit dialog into add-note mode.
        addNote(fm, note, CommonEditDialogFragment.FG_DIALOG_ADD_NOTE);
    }

    /**
     * Same tag lookup and show guard as editQuiz, but a new fragment is built from a Note.
     */
    private void addNote(FragmentManager fm, Note note, int flag) {
        CommonEditDialogFragment fragment = (CommonEditDialogFragment)
                fm.findFragmentByTag(CommonEditDialogFragment.TAG);
        if (fragment == null) {
            fragment = CommonEditDialogFragment.newInstance(note, flag);
        }
        if (fragment != null && !fragment.isAdded()) {
            fragment.show(fm, CommonEditDialogFragment.TAG);
        }
    }

    @Override
    public void callAddDisabuse(FragmentManager fm, String catalogId, String courseId) {
        QuizInfo quizInfo = new QuizInfo();
        // A null courseId leaves the quiz's course unset rather than storing null.
        if(courseId != null) {
            quizInfo.setCourseId(courseId);
        }
        // As in callAddNote, null or empty catalogId leaves the catalog unset.
        if(!TextUtils.isEmpty(catalogId)) {
            quizInfo.setCatalogId(Integer.valueOf(catalogId));
        }
        editQuiz(fm, quizInfo, CommonEditDialogFragment.FG_DIALOG_ADD_QUIZ);
    }

    @Override
    public void offlineRequest(ReqWrapper reqWrapper, String url, String method) {
        // The user id is read before the type check, so a stored record belongs to the user logged
        // in at call time.
        String uid = String.valueOf(AuthProvider.INSTANCE.getUserId());
        // Only JSON wrappers are stored. Any other ReqWrapper type is dropped without notice.
        if(reqWrapper instanceof JsonReqWrapper) {
            JsonReqWrapper jsonReqWrapper = (JsonReqWrapper) reqWrapper;

            if (jsonReqWrapper == null) {
                return;
            }

            // Stores the uid, url, the caller's method string, the wrapper's own method name, null
            // and the wrapper's post text, then saves the record straight away.
            OfflineRequest.build(uid,url,method,reqWrapper.getMethod().toString(),null,jsonReqWrapper.getPostText()).save();
        }
    }

    @Override
    public void showGuideDialog(FragmentManager fragmentManager, int viewId, View parentView, View shadowView) {
        // Passes all arguments unchanged to GuideDialogFragment.
        GuideDialogFragment.showMiniGuide(fragmentManager, viewId, parentView, shadowView);
    }


}
