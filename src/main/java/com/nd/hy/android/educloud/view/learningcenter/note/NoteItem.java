/*
 * Renders one note row with its course title, formatted publish time and content, plus delete,
 * edit and open actions. Views are bound once per row view in onBindViews, while onUpdateViews
 * runs for each position and rebinds text and listeners to the current note. Delete asks for
 * confirmation and then posts "delete_my_note" for MyNoteListFragment to handle. Edit shows a
 * CommonEditDialogFragment through the fragment manager passed in, and tapping the front view
 * opens the note detail screen. The adapter reference is used only to decide whether this row's
 * bottom divider shows.
 */
package com.nd.hy.android.educloud.view.learningcenter.note;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.Note;
import com.nd.hy.android.educloud.util.TimeFormat;
import com.nd.hy.android.educloud.view.dialog.MyConfirmDialog;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.note.CommonEditDialogFragment;
import com.sp.views.adapter.item.impl.AbsAdapterItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

/**
 * Class： 笔记 Item
 */
public class NoteItem extends AbsAdapterItem<NoteBase> {

    // 分割线
    @BindView(R.id.last_divider)
    View lastDivider;
    /**
     * The row's front area; tapping it opens the note detail screen.
     */
    @BindView(R.id.front)
    View mFontView;
    @BindView(R.id.tv_note_item_course_title)
    TextView mTvCourseTitle;
    @BindView(R.id.tv_note_item_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_note_item_content)
    TextView mContent;
    @BindView(R.id.tv_course_note_item_del)
    TextView mDelete;
    @BindView(R.id.tv_course_note_item_edit)
    TextView mEdit;

    /**
     * Shared with the list fragment and read for its item count and data list, so divider
     * visibility follows the current list.
     */
    private final CommonRcvAdapter<NoteBase> adapter;

    private FragmentManager manager;

    /**
     * Taken from the root view in onBindViews and null until then; it is used for dialogs,
     * resources and starting the detail activity.
     */
    private Context mContext;

    public NoteItem(FragmentManager manager, CommonRcvAdapter<NoteBase> adapter) {

        this.adapter = adapter;
        this.manager = manager;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_note_content;
    }

    @Override
    public void onBindViews(View root) {
        ButterKnife.bind(this, root);
        mContext = root.getContext();
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(NoteBase model, int position) {
        // The cast relies on the fragment building this item only for the "note" tag, whose data
        // genBaseData sets to a Note.
        final Note note = (Note) model.getData();
        String content = note.getContent();
        String pubTime = note.getPubTime();
        note.getNoteId();
        note.getCourseId();
        String courseTitle = note.getCourseTitle();

        mTvCourseTitle.setText(courseTitle);
        mTvCreateTime.setText(TimeFormat.format(pubTime));
        mContent.setText(content);

        // Listeners are set again on every update because a recycled row may have shown another
        // note; each listener captures the note of this bind.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any "pause_video" listener is notified before the confirm dialog opens; the
                // delete event is posted only from onConfirm, so cancelling leaves the note in
                // place.
                EventBus.postEvent("pause_video");
                new MyConfirmDialog(mContext
                        , mContext.getResources().getString(R.string.note_delete_confirm)
                        , mContext.getResources().getString(R.string.delete)
                        , new MyConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        delete(note);
                    }
                }).show();

            }
        });

        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent("pause_video");
                editNote(note, CommonEditDialogFragment.FG_DIALOG_EDIT_NOTE);

            }
        });

        mFontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeToNoteDetail(note);
            }
        });

        // Runs on every bind because a row's position relative to the end of the list changes as
        // pages are added.
        hideLastDivider(position);
    }

    /**
     * 隐藏列表最后数据的分割线
     *
     * @param position 当前列表位置
     */
    private void hideLastDivider(int position) {
        // Example: with 10 items where the last is the "no_more" row, position 9 (the last row)
        // and position 8 (the last note) hide the divider, and positions 0 to 7 show it. Reading
        // the last entry assumes getItemCount matches the size of the data list.
        if (position == adapter.getItemCount() - 1
                || (position == adapter.getItemCount() - 2 &&
                adapter.getDataList().get(adapter.getItemCount() - 1).getDataType().equals("no_more"))) {
            lastDivider.setVisibility(View.GONE);
        } else {
            lastDivider.setVisibility(View.VISIBLE);
        }
    }

    private void delete(Note note) {
        // The fragment sends the request; this item only hands over the note.
        EventBus.postEvent("delete_my_note", note);
    }

    private void invokeToNoteDetail(Note note) {

        Bundle bundle = new Bundle();
        // The detail screen must read the note under the "content" key, and putSerializable
        // requires Note to be Serializable.
        bundle.putSerializable("content", note);
        ContainerActivity.start(mContext, MenuFragmentTag.NoteDetailFragment, bundle);
    }

    private void editNote(Note note, int type) {
        // A dialog already registered under the tag is reused as it is, so a second tap does not
        // stack another one, and that dialog keeps its own note. The isAdded check prevents show
        // from being called on a dialog that is already attached.
        CommonEditDialogFragment dialog = (CommonEditDialogFragment) manager.findFragmentByTag(CommonEditDialogFragment.TAG);
        if (dialog == null) {
            dialog = CommonEditDialogFragment.newInstance(note, type);
        }
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(manager, CommonEditDialogFragment.TAG);
        }
    }
}
