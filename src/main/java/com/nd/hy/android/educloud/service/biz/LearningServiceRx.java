/*
 * Wraps the course, note and plan requests of the biz API in RxJava observables. Each observable
 * first writes the response into local ActiveAndroid tables and then emits a count or a result.
 * Every method stamps the fetched rows with the current user id and project id, then hands the
 * list to a BaseModelDao scoped by a ProviderCriteria built from the same values. For each
 * emission, doOnNext runs before map, so the table is written before a subscriber sees the value.
 * getMyPlanList also replaces the stored MyPLan row and keeps PlanCache in step through
 * updateCache.
 */
package com.nd.hy.android.educloud.service.biz;

import android.support.annotation.NonNull;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.PlanCache;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.CourseEntity;
import com.nd.hy.android.educloud.model.MyPLan;
import com.nd.hy.android.educloud.model.Note;
import com.nd.hy.android.educloud.model.NoteInfo;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LearningServiceRx extends EduCloudService {
    /**
     * 获取我的课程列表
     */
    public static Observable<Integer> getMyCourseList(final int pageIndex, final int pageSize) {
        // Emits the total course count reported by the server after the page has been stored, or 0
        // when the response carries no data.
        return getRxBizApi().getMyCourseList(Config.getProjectId(),pageIndex, pageSize)
                .doOnNext(new Action1<BaseEntry<CourseEntity>>() {
                    @Override
                    public void call(BaseEntry<CourseEntity> courseEntityBaseEntry) {
                        courseEntityBaseEntry.throwRxExceptionIfError();

                        if (courseEntityBaseEntry == null || courseEntityBaseEntry.getData() == null) {
                            return;
                        }
                        List<Course> courseList = courseEntityBaseEntry.getData().getCourseList();
                        if (courseList == null) {
                            return;
                        }
                        // The rows get the same user and project values that the DAO scope below
                        // filters on.
                        for (Course course : courseList) {

                            course.setUid(AuthProvider.INSTANCE.getUserId());
                            course.setProjectId(Config.getProjectId());
                        }

                        // Restricts the DAO to rows whose isRecommand, isForType and isNewest
                        // columns are all 0, so rows in the same table with any of these set are
                        // not in this scope.
                        ProviderCriteria criteria = new ProviderCriteria()
                                .addEq("isRecommand", 0)
                                .addEq("isForType", 0)
                                .addEq("isNewest", 0)
                                .addEq("projectId", Config.getProjectId())
                                .addEq("userId", AuthProvider.INSTANCE.getUserId());
                        BaseModelDao<Course> courseBaseModelDao = new BaseModelDao<>(Course.class,
                            criteria.getWhereClause(),
                            criteria.getWhereParams());

                        // Page 0 uses the plain updateList. Later pages pass the page size and the
                        // offset pageIndex * pageSize, so the call names the slice this page
                        // covers; for example, pageIndex 2 with pageSize 10 gives offset 20.
                        if (pageIndex == 0) {
                            courseBaseModelDao.updateList(courseList);
                        } else {
                            courseBaseModelDao.updateList(courseList, pageSize, pageIndex * pageSize);
                        }

                    }
                })
                .map(new Func1<BaseEntry<CourseEntity>, Integer>() {
                    @Override
                    public Integer call(BaseEntry<CourseEntity> courseEntityBaseEntry) {
                        // Null data maps to 0, so subscribers always receive a number.
                        if (courseEntityBaseEntry.getData() == null) {
                            return 0;
                        }
                        return courseEntityBaseEntry.getData().getTotalCount();
                    }
                });
    }

    /**
     * 获取笔记列表
     */
    public static Observable<Integer> getMyNoteList(final int pageIndex, final int pageSize) {
        // Follows the same store-then-count flow as getMyCourseList, for notes; the 0 argument is
        // passed to the API unchanged.
        return getRxBizApi().getMyNoteList(Config.getProjectId(),0, pageIndex, pageSize)
                .doOnNext(new Action1<BaseEntry<NoteInfo>>() {
                    @Override
                    public void call(BaseEntry<NoteInfo> noteEntry) {
                        noteEntry.throwRxExceptionIfError();

                        if (null == noteEntry || null == noteEntry.getData()) {
                            return;
                        }
                        List<Note> noteList = noteEntry.getData().getNoteList();
                        if (noteList == null) {
                            return;
                        }
                        for (Note note : noteList) {
                            note.setUid(AuthProvider.INSTANCE.getUserId());
                            note.setProjectId(Config.getProjectId());
                        }

                        // The note scope holds only project and user, with none of the flag
                        // columns used for courses.
                        ProviderCriteria criteria = new ProviderCriteria()
                                .addEq("projectId", Config.getProjectId())
                                .addEq("userId", AuthProvider.INSTANCE.getUserId());
                        BaseModelDao<Note> courseBaseModelDao = new BaseModelDao<>(Note.class,
                            criteria.getWhereClause(),
                            criteria.getWhereParams());

                        // Paging works as for courses; for example, pageIndex 3 with pageSize 20
                        // gives offset 60.
                        if (pageIndex == 0) {
                            courseBaseModelDao.updateList(noteList);
                        } else {
                            courseBaseModelDao.updateList(noteList, pageSize, pageIndex * pageSize);
                        }
                    }
                })
                .map(new Func1<BaseEntry<NoteInfo>, Integer>() {
                    @Override
                    public Integer call(BaseEntry<NoteInfo> courseEntityBaseEntry) {
                        if (courseEntityBaseEntry.getData() == null) {
                            return 0;
                        }
                        return courseEntityBaseEntry.getData().getTotalCount();
                    }
                });
    }

    /**
     * 删除笔记
     *
     * @param note 笔记
     */
    public static Observable<PraiseResult> deletaMyNote(@NonNull final  Note note) {
        // Asks the server to delete the note, removes the local copy when the server reports
        // success, and emits a PraiseResult built from the response envelope.
        return getRxBizApi().deleteMyNote(Config.getProjectId(), note.getCourseId(), note.getNoteId())
                .doOnNext(new Action1<BaseEntry<PraiseResult>>() {
                    @Override
                    public void call(BaseEntry<PraiseResult> praiseResultBaseEntry) {
                        praiseResultBaseEntry.throwRxExceptionIfError();
                        if (praiseResultBaseEntry == null) {
                            return;
                        }
                        // Only code 0 removes the local row; any other code leaves the table as it
                        // was, and the code still reaches the subscriber through map.
                        if (praiseResultBaseEntry.getCode() == 0) {
                            // The lookup matches course, note, project and user, and executeSingle
                            // returns at most one row, so at most one local copy is deleted.
                            ProviderCriteria criteria = new ProviderCriteria("courseId", note.getCourseId())
                                    .addEq("noteId", note.getNoteId())
                                    .addEq("projectId", Config.getProjectId())
                                    .addEq("userId", AuthProvider.INSTANCE.getUserId());
                            Note note1 = new Select().from(Note.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
                            if (note1 != null) {
                                ActiveAndroid.beginTransaction();
                                note1.delete();
                                ActiveAndroid.setTransactionSuccessful();
                                ActiveAndroid.endTransaction();
                            }
                        }
                    }
                })
                .map(new Func1<BaseEntry<PraiseResult>, PraiseResult>() {
                    @Override
                    public PraiseResult call(BaseEntry<PraiseResult> praiseResultBaseEntry) {
                        // A new PraiseResult is built from the envelope's code and message rather
                        // than taken from its data, so the subscriber gets the status even when
                        // the data is empty.
                        PraiseResult result = new PraiseResult();
                        result.setCode(praiseResultBaseEntry.getCode());
                        result.setMessage(praiseResultBaseEntry.getMessage());
                        return result;
                    }
                });
    }

    /**
     * 获取计划列表
     */
    public static Observable<Integer> getMyPlanList(int pageIndex, int pageSize) {
        // Loads every plan for the project in one response, stores the MyPLan wrapper and its
        // plans, and emits the number of plans.
        return getRxBizApi().getMyPlanList(Config.getProjectId())
                .doOnNext(new Action1<BaseEntry<MyPLan>>() {
                    @Override
                    public void call(BaseEntry<MyPLan> myPLanBaseEntry) {
                        myPLanBaseEntry.throwRxExceptionIfError();
                        if (myPLanBaseEntry == null || myPLanBaseEntry.getData() == null) {
                            return;
                        }

                        long uid = AuthProvider.INSTANCE.getUserId();
                        MyPLan myplan = myPLanBaseEntry.getData();
                        myplan.setUid(uid);
                        myplan.setProjectId(Config.APP_ID);

                        // The stored MyPLan is looked up by user and Config.APP_ID, the same
                        // values just set on the new one, so the new row takes the old one's
                        // place.
                        ProviderCriteria myPlanCriteria = new ProviderCriteria("userId", uid).addEq("projectId", Config.APP_ID);
                        MyPLan mylanlocal = new Select().from(MyPLan.class).where(myPlanCriteria.getWhereClause(), myPlanCriteria.getWhereParams()).executeSingle();
                        // Delete, save and cache update share one transaction. The finally block
                        // always ends it, and if a step throws before setTransactionSuccessful,
                        // the transaction is rolled back.
                        ActiveAndroid.beginTransaction();
                        try {
                            if (mylanlocal != null) {
                                mylanlocal.delete();
                            }
                            myplan.save();

                            updateCache(myplan);
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                        }

                        // The plans are copied into a new list, then stamped with user and project
                        // before storing.
                        List<Plan> planList = new ArrayList();
                        planList.clear();
                        planList.addAll(myplan.getPlans());

                        for (Plan plan : planList) {
                            plan.setUid(AuthProvider.INSTANCE.getUserId());
                            plan.setProjectId(Config.getProjectId());
                        }

                        ProviderCriteria criteria = new ProviderCriteria()
                                .addEq("projectId", Config.getProjectId())
                                .addEq("userId", AuthProvider.INSTANCE.getUserId());
                        // Plan rows are scoped by project and user and passed as one full list
                        // with no offset, since the response holds every plan.
                        BaseModelDao<Plan> planBaseModelDao = new BaseModelDao<>(Plan.class,
                                criteria.getWhereClause(),
                                criteria.getWhereParams());
                        planBaseModelDao.updateList(planList);

                    }
                })
                .map(new Func1<BaseEntry<MyPLan>, Integer>() {
                    @Override
                    public Integer call(BaseEntry<MyPLan> myPLanBaseEntry) {
                        if (myPLanBaseEntry.getData() == null) {
                            return 0;
                        }
                        // The count is the number of plans in this response, or 0 when the data is
                        // null.
                        return myPLanBaseEntry.getData().getPlans().size();
                    }
                });
    }

    /**
     * Keeps the plan held in PlanCache consistent with a fresh server list. Nothing happens when
     * no plan is cached, and an empty list clears the cache. A plan with the same planId replaces
     * the cached one, and a cached plan missing from the list is cleared. For example, with cached
     * planId 7, server plans 3 and 7 save the server's plan 7, while plans 3 and 5 clear the
     * cache.
     */
    private static void updateCache(MyPLan myPLan){

        if (PlanCache.getPlan() == null) {
            return;
        }
        if (myPLan==null||myPLan.getPlans().isEmpty()) {
            PlanCache.clearCache();
            return;
        }
        int oldPlanId = PlanCache.getPlan().getPlanId();
        boolean isexit = false;
        for (Plan candidate : myPLan.getPlans()) {
            if (oldPlanId == candidate.getPlanId()) {
                isexit = true;
                PlanCache.save(candidate);
                break;
            }
        }
        if (!isexit) {
            PlanCache.clearCache();
        }
    }

}
