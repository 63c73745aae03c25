/*
 * Loads the user's study plans, the tasks of a plan and the details of a task from the API, and
 * writes them into local tables scoped by user and project. getMyPlanList replaces the user's
 * MyPLan row in a transaction, brings PlanCache in line with the new plan list through
 * updateCache, then writes the plans through BaseModelDao. getMyTaskList and getTaskDetail stamp
 * each item with its user, project and parent id and write the list through BaseModelDao scoped to
 * that parent. getPlanInfo only returns the server data.
 */
package com.nd.hy.android.educloud.service.biz;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.PlanCache;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.LearningTask;
import com.nd.hy.android.educloud.model.MyPLan;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.model.TaskDetail;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

public class TaskService extends EduCloudService {

    public static void getMyPlanList() throws BizException {
        BaseEntry<MyPLan> myPLanEntry = getBizApi().getMyPlanList(Config.APP_ID);
        myPLanEntry.throwExceptionIfError();
        if (myPLanEntry.getData() != null) {
            long userId = AuthProvider.INSTANCE.getUserId();
            MyPLan data = myPLanEntry.getData();
            data.setUid(userId);
            data.setProjectId(Config.APP_ID);
            ProviderCriteria criteria = new ProviderCriteria("userId", userId).addEq
                    ("projectId", Config.APP_ID);
            // The existing row is looked up before the transaction opens and deleted inside it, so
            // the new MyPLan replaces it for this user and project.
            MyPLan tmp = new Select().from(MyPLan.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
            ActiveAndroid.beginTransaction();
            if (tmp != null) {
                tmp.delete();
            }
            data.save();
            // updateCache runs inside the same transaction, after the new row is saved.
            updateCache(data);
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();

            // Plans are copied into a fresh list and stamped with Config.getProjectId(), while the
            // MyPLan row above is stamped with Config.APP_ID.
            List<Plan> planList = new ArrayList<Plan>();
            planList.clear();
            planList.addAll(data.getPlans());
            for (Plan plan : planList) {
                plan.setUid(AuthProvider.INSTANCE.getUserId());
                plan.setProjectId(Config.getProjectId());
            }
            ProviderCriteria planCriteria = new ProviderCriteria()
                    .addEq("projectId", Config.getProjectId())
                    .addEq("userId", AuthProvider.INSTANCE.getUserId());
            BaseModelDao<Plan> modelDao = new BaseModelDao<Plan>(Plan.class, planCriteria.getWhereClause(), planCriteria.getWhereParams());
            modelDao.updateList(planList);
        }
    }

    /**
     * Keeps the cached current plan in line with a fresh plan list. Nothing happens when no plan
     * is cached, and a null or empty list clears the cache. Otherwise the plan with the cached id
     * is saved again in its new form, or the cache is cleared when that id is gone. Example:
     * cached id 7 with new plans [3, 7] saves plan 7; with [3, 5] the cache is cleared.
     */
    private static void updateCache(MyPLan myPLan) {
        if (PlanCache.getPlan() == null) return;
        if (myPLan == null || myPLan.getPlans().isEmpty()) {
            PlanCache.clearCache();
            return;
        }
        int preLearnedPlanId = PlanCache.getPlan().getPlanId();
        // hasDeleted becomes true when the cached plan's id is found in the new list.
        boolean hasDeleted = false;
        for (Plan plan : myPLan.getPlans()) {
            if (preLearnedPlanId == plan.getPlanId()) {
                PlanCache.save(plan);
                hasDeleted = true;
                break;
            }
        }
        if (!hasDeleted) {
            PlanCache.clearCache();
        }

    }

    public static void getMyTaskList(int planId) throws BizException {
        BaseEntry<List<LearningTask>> learningTaskEntry = getBizApi().getTaskList(Config
                .APP_ID, planId);
        // A null entry skips the whole update, leaving stored tasks as they were.
        if (learningTaskEntry != null) {
            learningTaskEntry.throwExceptionIfError();
            List<LearningTask> dataList = learningTaskEntry.getData();
            long userId = AuthProvider.INSTANCE.getUserId();
            // Each task gets the planId it was requested for, so the criteria below select only
            // this plan's rows for this user and project.
            for (LearningTask task : dataList) {
                task.setUid(userId);
                task.setProjectId(Config.APP_ID);
                task.setPlanId(planId);
            }
            ProviderCriteria criteria = new ProviderCriteria("userId", userId).addEq("planId", planId)
                    .addEq("projectId", Config.APP_ID);
            BaseModelDao<LearningTask> modelDao = new BaseModelDao<LearningTask>(LearningTask
                    .class, criteria.getWhereClause(), criteria.getWhereParams());
            modelDao.updateList(dataList);
        }

    }

    public static void getTaskDetail(int taskId) throws BizException {
        BaseEntry<List<TaskDetail>> learningTaskDetailEntry = getBizApi().getTaskDetail(Config
                .APP_ID, taskId);
        learningTaskDetailEntry.throwExceptionIfError();

        if (learningTaskDetailEntry.getData() != null) {
            long userId = AuthProvider.INSTANCE.getUserId();
            List<TaskDetail> dataList = learningTaskDetailEntry.getData();
            // Each detail is tagged with the requested taskId, so the BaseModelDao criteria match
            // only this task's rows.
            for (TaskDetail task : dataList) {
                task.setUid(userId);
                task.setTaskId(taskId);
                task.setProjectId(Config.APP_ID);
            }
            ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId()).addEq
                    ("taskId", taskId).addEq("projectId", Config.APP_ID);
            BaseModelDao<TaskDetail> modelDao = new BaseModelDao<TaskDetail>(TaskDetail
                    .class, criteria.getWhereClause(), criteria.getWhereParams());
            modelDao.updateList(dataList);
        }
    }

    /**
     * Returns the plan as sent, possibly null, without storing it.
     */
    public static Plan getPlanInfo(int planid) throws BizException {
        BaseEntry<Plan> planBaseEntry = getBizApi().getPlanInfo(Config.APP_ID, planid);
        planBaseEntry.throwExceptionIfError();
        return planBaseEntry.getData();
    }

}
