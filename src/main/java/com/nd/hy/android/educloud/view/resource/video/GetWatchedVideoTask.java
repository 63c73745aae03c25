/*
 * Counts the current user's stored study-progress records and reports the count to an optional
 * listener. A null query result counts as 0, and a failed query also reports 0 rather than leaving
 * the listener without an update.
 */
package com.nd.hy.android.educloud.view.resource.video;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.educloud.dao.StudyProgressDao;
import com.nd.hy.android.educloud.model.StudyProgress;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

public class GetWatchedVideoTask extends SafeAsyncTask<Integer> {

    private IUpdateListener<Integer> mListener;

    public GetWatchedVideoTask(IUpdateListener<Integer> listener) {
        this.mListener = listener;
    }

    @Override
    public Integer call() throws Exception {
        // The count is simply the number of rows returned for this user id. No filtering by course
        // or resource happens here.
        List<StudyProgress> progress = new StudyProgressDao().queryStudyProgressList(AuthProvider.INSTANCE.getUserId());
        if (progress != null) {
            return progress.size();
        }
        return 0;
    }

    @Override
    protected void onSuccess(Integer result) throws Exception {
        super.onSuccess(result);
        if (mListener != null) {
            mListener.onUpdate(result);
        }
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        // The base handling runs first. The listener then receives 0, so callers cannot tell a
        // failure apart from an empty history.
        super.onException(e);
        if (mListener != null) {
            mListener.onUpdate(0);
        }
    }
}
