/*
 * Shows one note taken from the hosting activity's intent under "content", and lets the user edit
 * it through a dialog or delete it after a confirmation. afterCreate must run first: it reads the
 * note into mNote, fills the header and text fields from it, and only then wires the buttons,
 * because every later step reads mNote. Deletion posts a NoteDeleteAction and closes the activity
 * when the server result code is 0. An "editNoteSuccess" event updates the shown content and the
 * stored note in place, without reloading.
 */
package com.nd.hy.android.educloud.view.note;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.NoteDeleteAction;
import com.nd.hy.android.educloud.model.Note;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.util.TrainViewUtil;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.dialog.MyConfirmDialog;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 笔记详情界面
 */

public class NoteDetailFragment extends BaseFragment implements View.OnClickListener
{

    @BindView(R.id.simple_header) //头部视图
    SimpleHeader mSimpleHeader;

    @BindView(R.id.tv_note_title) //标题
    TextView mTvNoteTitle;

    @BindView(R.id.tv_create_time) //创建时间
    TextView mTvCreateTime;

    @BindView(R.id.tv_content) //笔记内容
    TextView mTvContent;

    @BindView(R.id.ib_note_edit) //笔记编辑按钮
    ImageButton mBtnEdit;

    @BindView(R.id.ib_note_delete) //笔记删除按钮
    ImageButton mBtnDelete;

    private Note mNote; //当前笔记对象

    private String mTrainId; //培训id

    public static NoteDetailFragment newInstance()
    {
        return new NoteDetailFragment();

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        // Precondition: the launching intent must carry extras holding a serializable Note under
        // "content". getExtras() returns null when there are none, and everything below
        // dereferences mNote without a check.
        mNote = (Note) getActivity().getIntent().getExtras().getSerializable("content");
        initHeader();
        initData();
        bindListener();
    }

    /**
     * 头部视图初始化
     */
    private void initHeader()
    {
        // The note_detail_title resource is a format string; the note's course title is
        // substituted into it.
        mSimpleHeader.setCenterText(String.format(getResources().getString(R.string.note_detail_title),
                mNote.getCourseTitle()));
        // This fragment is passed as the click listener. onClick handles the tv_header_left id by
        // finishing the activity.
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    /**
     * 数据初始化
     */
    private void initData()
    {
        try
        {
            // pubTime is expected in the "yyyy-MM-dd HH:mm" pattern. It is shown relative to the
            // current time, in the gray_99 colour, by TrainViewUtil.
            TrainViewUtil.showPastDate(mTvCreateTime,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(mNote.getPubTime()),
                    new Date(),
                    R.color.gray_99);
        }
        catch (ParseException e)
        {
            // If the time cannot be parsed, the raw pubTime string is shown as-is, so the field is
            // never left blank.
            mTvCreateTime.setText(mNote.getPubTime());
            Ln.e(e);
        }
        // The title shows the catalog name; the course title appears only in the header.
        mTvNoteTitle.setText(mNote.getCatalogName());
        mTvContent.setText(mNote.getContent());
    }

    /**
     * 绑定监听
     */
    private void bindListener()
    {
        mBtnEdit.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_header_left:
                getActivity().finish();
                break;
            case R.id.ib_note_edit:
                // 编辑
                FragmentManager fm = getFragmentManager();
                // An edit dialog already registered under the tag is reused, so repeated taps do
                // not create a second instance.
                CommonEditDialogFragment fragment = (CommonEditDialogFragment) fm.findFragmentByTag(CommonEditDialogFragment.TAG);
                if (fragment == null)
                {
                    fragment = CommonEditDialogFragment.newInstance(mNote, CommonEditDialogFragment.FG_DIALOG_EDIT_NOTE);
                }
                // Showing a fragment that is already added would throw an IllegalStateException,
                // so a dialog that is still on screen is left alone.
                if (fragment != null && !fragment.isAdded())
                {
                    fragment.show(fm, CommonEditDialogFragment.TAG);
                }
                break;
            case R.id.ib_note_delete:
                // 删除
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 删除确认对话框
     */
    private void showDeleteDialog()
    {
        // Only the confirm button leads to delete(). Dismissing the dialog any other way leaves
        // the note untouched.
        MyConfirmDialog dialog = new MyConfirmDialog(getActivity(), getResources().getString(R.string.note_delete_confirm), getResources().getString(R.string.delete),
                new MyConfirmDialog.OnConfirmListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        delete();
                    }
                });
        dialog.show();
    }

    private void delete()
    {
        NoteDeleteAction action = new NoteDeleteAction(mNote.getCourseId(), mNote.getNoteId());
        // The delete request reports back as a PraiseResult, where code 0 means success. Any other
        // code's message is shown to the user.
        postAction(action, new RequestCallback<PraiseResult>()
        {
            @Override
            public void onFail(RequestCallback.ErrorType type)
            {
                showMessage(type.getMessage());
            }

            @Override
            public void onSuccess(PraiseResult result)
            {
                // A null result is ignored: the screen stays open and no message appears.
                if (result == null)
                {
                    return;
                }
                if (result.getCode() == 0)
                {
                    getActivity().finish();
                }
                else
                {
                    showMessage(result.getMessage());
                }

            }
        });
    }

    /**
     * Fired after the edit dialog saves. String.valueOf turns a null payload into the text "null".
     * The time is replaced with the past_date_minutes_inner string instead of being re-parsed,
     * because the note has just been changed.
     */
    @ReceiveEvents(name = "editNoteSuccess")
    private void noteItemEdit(Object msg) // 笔记编辑
    {
        mNote.setContent(String.valueOf(msg));
        mTvContent.setText(String.valueOf(msg));
        mTvCreateTime.setText(R.string.past_date_minutes_inner);
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_note_detail;
    }


}
