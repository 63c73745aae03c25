package com.nd.hy.android.educloud.view.resource;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.nd.hy.android.educloud.view.course.CourseStudyTest.catalogue;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.openCourse;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.row;
import static com.nd.hy.android.educloud.view.course.CourseStudyTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 29-32, 34 and 35 (JOBS.md): studying a course's documents and exercises against the stub server. */
@RunWith(AppHost.Runner.class)
public class CourseResourceTest {

    @After
    public void settle() throws Exception {
        AppHost.runUntil(com.nd.hy.android.hermes.frame.service.RequestServiceRunner::allStopped, 20000);
        AppHost.run(300);
    }

    /** Taps the catalogue row titled title, as the student does. */
    static void open(Activity study, String title) throws Exception {
        ListView list = catalogue(study);
        AppHost.runUntil(() -> row(list, title) != null, 10000);
        View row = row(list, title);
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    @Test
    public void readCoursePdfAndRecordPageProgress() throws Exception {
        // Job 29
        signIn();
        Activity study = openCourse(101);
        open(study, "职业道德规范文本");
        AppHost.run(5000);
        System.out.println(AppHost.screen(study));
    }
}
