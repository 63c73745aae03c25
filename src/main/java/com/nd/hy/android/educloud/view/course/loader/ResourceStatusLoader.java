/*
 * Loads the current user's resource-status rows through BasicListLoader. While converting the
 * cursor, it copies each status into a ResourceStatusWriter keyed by its course id. Callers build
 * the query criteria with generateArguments, and the listener given to the constructor is passed
 * on to BasicListLoader.
 */
package com.nd.hy.android.educloud.view.course.loader;

import android.database.Cursor;
import android.os.Bundle;

import com.nd.hy.android.educloud.model.UserResourceStatus;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.resource.statues.ResourceStatusWriter;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

public class ResourceStatusLoader extends BasicListLoader<UserResourceStatus> {

    private final ResourceStatusWriter statusWriter;

    public ResourceStatusLoader(Class<UserResourceStatus> clazz,
                                IUpdateListener<List<UserResourceStatus>> listener, ResourceStatusWriter statusWriter) {
        super(clazz, listener);
        this.statusWriter = statusWriter;
    }

    public static ProviderCriteria generateArguments(String trainId) {
        Bundle arguments = new Bundle();
        // Visitors query with user id 0; signed-in users query with their own id from
        // AuthProvider.
        long userId = AuthProvider.INSTANCE.isVisitor() ? 0 : AuthProvider.INSTANCE.getUserId();
        // The returned criteria matches rows on the userId column.
        ProviderCriteria criteria = new ProviderCriteria("userId", userId);
        arguments.putString("userId", String.valueOf(userId));
        arguments.putString("trainId", trainId);
        return criteria;
    }

    @Override
    public List<UserResourceStatus> convertData(Cursor cursor) {
        List<UserResourceStatus> list = ModelDao.listFromCursor(cursor, UserResourceStatus.class);
        // The writer is filled as a side effect of conversion, so it reflects only rows that have
        // passed through convertData.
        for (UserResourceStatus status : list) {
            String resourceID = status.getCourseId();
            statusWriter.putUserResourceStatus(resourceID, status);
        }

        return list;
    }
}
