/*
 * Activity base that fetches the current user's project list with GetPorjectListAction and hands
 * the resulting count to an optional callback. When no user is logged in it returns at once. On
 * success it only logs according to the count, and forwards the count whatever its value. When
 * there is exactly one project, it reads that user's Project row from the local database just to
 * log its id.
 */
package com.nd.hy.android.educloud.view.base;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.action.GetPorjectListAction;
import com.nd.hy.android.educloud.base.BaseUpdateActivity;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

public abstract class ProjectInfoSuport extends BaseUpdateActivity {
    protected void remoteProjects(final RequestCallback<Integer> callback){
        // Returns without calling back at all, neither onSuccess nor onFail. A caller waiting on
        // the callback gets nothing while logged out.
        if(!AuthProvider.INSTANCE.isUserLogin()){
            return;
        }
        GetPorjectListAction getPorjectListAction=new GetPorjectListAction();
        postAction(getPorjectListAction, new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer resultCount) {
                if(resultCount != null){
                    if(resultCount==1){
                        // With a count of 1, the row is looked up locally by the logged-in userId.
                        // A null result only skips the log line.
                        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId());
                        Project project= (Project) new Select().from(Project.class)
                                .where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
                        if(project!=null){
                            Ln.v("remoteProject finish,is only one project:[%d]", project.getProjectId());
                        }
                    }else if(resultCount>1){
                        Ln.v("remoteProject finish,is more than one project");
                    }else{
                        Ln.v("remoteProject finish,has no project");
                    }
                }else{
                    Ln.v("remoteProject finish,count is null");
                }
                // The callback gets the raw count, which may be null, after the logging above. A
                // null callback is allowed.
                if(callback!=null){
                    callback.onSuccess(resultCount);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                // Failures are logged and passed on unchanged.
                Ln.e(errorType.getMessage());
                if(callback!=null){
                    callback.onFail(errorType);
                }
            }
        });
    }
}
