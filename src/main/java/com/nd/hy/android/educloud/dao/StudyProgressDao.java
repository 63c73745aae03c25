/*
 * Provides data access for StudyProgress rows through ActiveAndroid: a bulk delete inside one
 * transaction, plus queries by user. getOfflineLastStudyProgress returns the largest stored play
 * position for one user, course and resource.
 */
package com.nd.hy.android.educloud.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.model.StudyProgress;

import java.util.List;

public class StudyProgressDao extends BaseModelDao<StudyProgress> {

    public StudyProgressDao() {
        super(StudyProgress.class);
    }

    /**
     * 删除播放进度缓存
     *
     * @param list
     */
    public void deleteStudyProgressList(List<StudyProgress> list) {
        // If any delete throws, endTransaction runs without the success mark, so none of that
        // batch's deletes are committed.
        try {
            ActiveAndroid.beginTransaction();
            for (StudyProgress studyProgress : list) {
                studyProgress.delete();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 查询学习怕进度列表
     */
    public List<StudyProgress> queryStudyProgressList(long userId) {
        return new Select().from(StudyProgress.class).where("userId = ?", userId).execute();
    }

    /**
     * 查询离线课程的上一次学习进度
     *
     * @param userId
     * @param courseId
     * @param baseResourceId
     * @return
     */
    public long getOfflineLastStudyProgress(String userId, String courseId, int baseResourceId) {
        // Starting at 0 means that no matching rows, or only non-positive positions, give a result
        // of 0.
        long lastStudyProgress = 0;
        List<StudyProgress> list = new Select().from(StudyProgress.class)
                .where("userId = ? AND courseId = ? AND baseResourceId = ?", userId, courseId, baseResourceId)
                .execute();
        // Several rows may match the same user, course and resource, and the loop keeps the
        // furthest position, e.g. positions 30 and 120 give 120.
        for (StudyProgress progress : list) {
            if (progress.getCurPlayPosition() > lastStudyProgress) {
                lastStudyProgress = progress.getCurPlayPosition();
            }
        }

        return lastStudyProgress;
    }
}
