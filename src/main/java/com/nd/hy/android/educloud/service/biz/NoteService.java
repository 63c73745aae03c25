/*
 * Calls the blocking note endpoints: it lists the notes of one course into the local table, and it
 * creates, edits and deletes notes. Each call runs throwExceptionIfError on the envelope first.
 * Edit and delete change the stored Note row only when the envelope code is 0. Both then return a
 * new PraiseResult built from the envelope's code and message.
 */
package com.nd.hy.android.educloud.service.biz;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.Note;
import com.nd.hy.android.educloud.model.NoteInfo;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * NoteService
 */
public class NoteService extends EduCloudService {

    /**
     * 获取笔记列表
     */
    public static NoteInfo getNoteList(final int courseId, final int from, final int pageSize) throws BizException {

        BaseEntry<NoteInfo> noteEntry = getBizApi().getNoteList(Config.APP_ID, courseId, from, pageSize);
        noteEntry.throwExceptionIfError();
        // Null data is returned as it is, with no table write.
        if (noteEntry.getData() == null) {
            return noteEntry.getData();
        }
        List<Note> noteList = noteEntry.getData().getNoteList();
        long uid = AuthProvider.INSTANCE.getUserId();
        for (Note note : noteList) {
            note.setUid(uid);
            note.setProjectId(Config.APP_ID);
        }
        // The DAO scope is user, project and courseId, so this update works on rows of this
        // course only.
        ProviderCriteria coursewareCriteria = new ProviderCriteria("userId", uid).addEq("projectId", Config.APP_ID).addEq("courseId", courseId);
        BaseModelDao<Note> coursewareBaseModelDao = new BaseModelDao<>(Note.class, coursewareCriteria.getWhereClause(), coursewareCriteria.getWhereParams());
        // Page 0 uses the plain updateList, and later pages pass the offset from * pageSize; for
        // example, from 2 with pageSize 10 gives 20.
        if (from == 0) {
            coursewareBaseModelDao.updateList(noteList);
        } else {
            coursewareBaseModelDao.updateList(noteList, pageSize, from * pageSize);
        }
        return noteEntry.getData();
    }

    /**
     * 创建笔记
     */
    public static String createNote(final String courseId, final int timeMark, final String content)
            throws BizException {

        // Returns the envelope data unchanged; no local row is written here.
        BaseEntry<String> noteIdBaseEntry = getBizApi().createNote(Config.APP_ID, courseId, timeMark, content);
        noteIdBaseEntry.throwExceptionIfError();

        return noteIdBaseEntry.getData();
    }

    /**
     * 修改笔记
     */
    public static PraiseResult editNote(final String courseId, final long noteId, final String content)
            throws BizException {

        BaseEntry<PraiseResult> editResultBaseEntry = getBizApi().editNote(Config.APP_ID, courseId, noteId, content);
        editResultBaseEntry.throwExceptionIfError();
        if (editResultBaseEntry.getCode() == 0) {
            // The lookup matches course, note and project but not user, unlike the scope
            // getNoteList writes with.
            ProviderCriteria criteria = new ProviderCriteria("courseId", courseId).addEq("noteId", noteId).addEq("projectId", Config.APP_ID);
            Note note = new Select().from(Note.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
            if (note != null) {
                // pubTime is set from the device clock in yyyy-MM-dd HH:mm:ss form, not from a
                // server value.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ActiveAndroid.beginTransaction();
                note.setContent(content);
                note.setPubTime(format.format(new Date()));
                note.save();
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();
            }

        }
        // Built from the envelope, so callers see the server code and message whether or not a
        // local row was found.
        PraiseResult result = new PraiseResult();
        result.setCode(editResultBaseEntry.getCode());
        result.setMessage(editResultBaseEntry.getMessage());
        return result;
    }

    /**
     * 删除笔记
     */
    public static PraiseResult deleteNote(final String courseId, final long noteId) throws BizException {

        BaseEntry<PraiseResult> deleteResultBaseEntry =
            getBizApi().deleteNote(Config.APP_ID, courseId, noteId);
        deleteResultBaseEntry.throwExceptionIfError();
        // Only code 0 deletes the local note, and executeSingle yields at most one row to delete.
        if (deleteResultBaseEntry.getCode() == 0) {
            ProviderCriteria criteria = new ProviderCriteria("courseId", courseId).addEq("noteId", noteId).addEq("projectId", Config.APP_ID);
            Note note = new Select().from(Note.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
            if (note != null) {
                ActiveAndroid.beginTransaction();
                note.delete();
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();
            }
        }
        // Built from the envelope in the same way as in editNote.
        PraiseResult result = new PraiseResult();
        result.setCode(deleteResultBaseEntry.getCode());
        result.setMessage(deleteResultBaseEntry.getMessage());
        return result;
    }
}
