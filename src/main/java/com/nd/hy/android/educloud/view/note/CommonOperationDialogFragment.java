/*
 * Bottom dialog offering edit, delete and cancel for either a discussion (QuizInfo) or one of its
 * replies (QuizReply). Each factory method puts exactly one of the two into the arguments, and the
 * click handler picks the branch by whether mQuizInfo is present. Editing hands off to
 * CommonEditDialogFragment or, for a discussion whose course title is blank, to a full-screen
 * page. Deleting only posts an EventBus event for some listener to act on. Every handled button
 * dismisses this dialog afterwards.
 */
package com.nd.hy.android.educloud.view.note;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.model.QuizReply;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.MessageActivity;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

public class CommonOperationDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = CommonOperationDialogFragment.class.getSimpleName();
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    /**
     * Restored under the same key that newInstance(QuizInfo) writes; null when the dialog was made
     * for a reply.
     */
    @Restore("quizInfo")
    private QuizInfo mQuizInfo;

    /**
     * Restored under the key that newInstance(QuizReply) writes; null when the dialog was made for
     * a discussion.
     */
    @Restore("quizReplyInfo")
    private QuizReply mQuizReply;

    public static CommonOperationDialogFragment newInstance(QuizInfo quizInfo) {
        CommonOperationDialogFragment fragment = new CommonOperationDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("quizInfo", quizInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonOperationDialogFragment newInstance(QuizReply quizReply) {
        CommonOperationDialogFragment fragment = new CommonOperationDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("quizReplyInfo", quizReply);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_reply_operation;
    }

    /**
     * Pins the window to the bottom and stretches it to the display width before wiring clicks.
     * For example, on a 1080-pixel-wide screen the dialog becomes 1080 pixels wide.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = dm.widthPixels;
        dialog.getWindow().setAttributes(params);
        bindListener();
    }

    private void bindListener() {
        mTvEdit.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Drops a tap that follows another too quickly, so a double tap cannot open two edit
        // dialogs or post two delete events.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.tv_cancel) {
            dismiss();

        } else if (i == R.id.tv_edit) {
            // A null mQuizInfo is taken to mean the dialog was built for a reply, so mQuizReply is
            // used.
            if (mQuizInfo != null) {
                onRecieveEditDiscuss();
            } else {
                doEditReply();
            }
            dismiss();

        } else if (i == R.id.tv_delete) {
            if (mQuizInfo != null) {
                onRecieveDeleteDiscuss();
            } else {
                onReceiveDeleteReply();
            }
            dismiss();

        }
    }

    private void onRecieveEditDiscuss() {
        // The title comes from the locally stored Course with this courseId when one exists,
        // otherwise from the course title carried in the quiz itself.
        ProviderCriteria criteria = new ProviderCriteria("courseId", mQuizInfo.getCourseId());
        Course course = new Select().from(Course.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
        String moduleName = course != null ? course.getTitle() : mQuizInfo.getCourseTitle();
        // With no usable title, editing opens as a full screen with code FG_EDIT_QUIZ instead of the
        // edit dialog.
        if (!StringUtil.isNotBlank(moduleName)) {
            Bundle args = new Bundle();
            args.putSerializable("quizInfo", mQuizInfo);
            args.putInt("code", NoteCreateOrEditFragment.FG_EDIT_QUIZ);
            MessageActivity.start(getContext(), MenuFragmentTag.NoteCreateOrEditFragment, args);

        } else {
            FragmentManager manage = getFragmentManager();
            // A dialog already registered under the tag is shown as found, keeping the arguments
            // it was created with; a new one is created only when none exists.
            CommonEditDialogFragment commonEditDialogFragment = (CommonEditDialogFragment) manage.findFragmentByTag(CommonEditDialogFragment.TAG);
            if (commonEditDialogFragment == null) {
                commonEditDialogFragment = CommonEditDialogFragment.newInstance(mQuizInfo, CommonEditDialogFragment.FG_DIALOG_EDIT_QUIZ);
            }

            // show is skipped when the dialog is already added, so the same fragment is not added
            // twice.
            if (commonEditDialogFragment != null && !commonEditDialogFragment.isAdded()) {
                commonEditDialogFragment.show(manage, CommonEditDialogFragment.TAG);
            }
        }
    }

    /**
     * Uses the same find-or-create steps as for discussions, but passes the reply and the
     * answer-editing mode and skips the course title check.
     */
    private void doEditReply() {
        FragmentManager manage = getFragmentManager();
        CommonEditDialogFragment commonEditDialogFragment = (CommonEditDialogFragment) manage.findFragmentByTag(CommonEditDialogFragment.TAG);
        if (commonEditDialogFragment == null) {
            commonEditDialogFragment = CommonEditDialogFragment.newInstance(mQuizReply, CommonEditDialogFragment.FG_DIALOG_EDIT_ANSWER);
        }
        if (commonEditDialogFragment != null && !commonEditDialogFragment.isAdded()) {
            commonEditDialogFragment.show(manage, CommonEditDialogFragment.TAG);
        }
    }

    private void onRecieveDeleteDiscuss() {
        // Carries no payload; the receiver must already know which discussion is meant.
        EventBus.postEvent("deleteDiscuss");
    }

    private void onReceiveDeleteReply() {
        // Passes the reply so the receiver knows which one to delete.
        EventBus.postEvent("deleteReply", mQuizReply);
    }
}
