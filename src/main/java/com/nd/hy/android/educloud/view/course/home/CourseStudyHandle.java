package com.nd.hy.android.educloud.view.course.home;

import com.nd.hy.android.educloud.view.wrapper.CatalogWrapper;

/**
 * Implemented by the course study screen: opens a catalog item's resource in its player area.
 */
public interface CourseStudyHandle {
    void openResource(String currentCourseId, CatalogWrapper itemToStart, Callback<Boolean> callback);
}
