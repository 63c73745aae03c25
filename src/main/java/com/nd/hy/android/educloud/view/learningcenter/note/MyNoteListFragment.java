/*
 * Shows the signed-in user's notes as a paged, refreshable list by filling in the hooks of
 * BaseLoadAndRefreshListFragment. Those hooks supply the request for a page, a local loader
 * filtered by user and project, and wrappers that tag each note as "note" and the end of the list
 * as "no_more". The adapter turns those tags into NoteItem or NoMoreItem rows. When the user
 * confirms a deletion, NoteItem posts a "delete_my_note" bus event. This fragment receives it and
 * passes the note to LearningServiceRx.deletaMyNote, wrapped with bindLifecycle.
 */
package com.nd.hy.android.educloud.view.learningcenter.note;

import android.support.annotation.NonNull;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.Note;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.LearningServiceRx;
import com.nd.hy.android.educloud.view.learningcenter.BaseLoadAndRefreshListFragment;
import com.nd.hy.android.educloud.view.theory.item.NoMoreItem;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.sp.views.adapter.item.NoDataItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Class： 我的笔记 Fragment
 */
public class MyNoteListFragment extends BaseLoadAndRefreshListFragment<NoteBase, Note> {

    /**
     * Computed once when the class loads and returned from getStaticLoaderId, so every instance of
     * this fragment uses the same loader id.
     */
    public static final int MY_NOTE_LIST_LOADER_ID = genLoaderId();

    public static MyNoteListFragment newInstance() {
        return new MyNoteListFragment();
    }

    @Override
    protected int getEmptyDrawableId() {
        return R.drawable.ic_note_empty;
    }

    @Override
    protected Observable<Integer> getRequestObservable(int currentPage, int pageSize) {
        return LearningServiceRx.getMyNoteList(currentPage, pageSize);
    }

    @Override
    protected NoteBase genNoMoreBaseData() {
        // The tag must match the "no_more" case in getItemView and the check in
        // NoteItem.hideLastDivider; the data is null because the end row shows no note.
        return new NoteBase<>("no_more", null);
    }

    @Override
    protected NoteBase genBaseData(Note item) {
        // The "note" tag selects NoteItem in getItemView; any other tag would fall through to the
        // default branch.
        return new NoteBase<>("note", item);
    }

    @Override
    protected CommonRcvAdapter<NoteBase> getAdapter(List<NoteBase> dataList) {
        return new CommonRcvAdapter<NoteBase>(dataList) {

            @Override
            public Object getItemViewType(NoteBase item) {
                // The tag string itself serves as the view type, so all rows with the same tag
                // share one item type.
                return item.getDataType();
            }

            @NonNull
            @Override
            public NoDataItem getItemView(Object type) {
                switch ((String) type) {
                    case "no_more":
                        return new NoMoreItem();
                    case "note":
                        // NoteItem gets the child fragment manager so it can show its edit dialog,
                        // and this adapter so it can tell which row is last.
                        return new NoteItem(getChildFragmentManager(), this);
                    default:
                        return null;
                }
            }
        };
    }

    @Override
    protected int getEmptyStringId() {
        return R.string.no_note;
    }

    @Override
    protected BasicListLoader genLoader() {
        // Restricts the cached Note rows to the current user and project, so notes from another
        // login or project do not appear in the list.
        ProviderCriteria criteria = new ProviderCriteria()
                .addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("projectId", Config.getProjectId());
        BasicListLoader loader = new BasicListLoader(Note.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());

        return loader;
    }

    @ReceiveEvents(name = "delete_my_note")
    private void onDeleteNote(Note note) {
        // A null payload is ignored, and no request is made.
        if (note == null) {
            return;
        }
        // Only failures give visible feedback, as a message built from the throwable; this method
        // does not change the list itself.
        bindLifecycle(LearningServiceRx.deletaMyNote(note)).subscribe(new Action1<PraiseResult>() {
            @Override
            public void call(PraiseResult praiseResult) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable != null) {
                    showMessage(throwable.getMessage());
                }
            }
        });
    }

    @Override
    protected void sortDataList(List<Note> data) {

    }

    @Override
    protected int getStaticLoaderId() {
        return MY_NOTE_LIST_LOADER_ID;
    }
}
