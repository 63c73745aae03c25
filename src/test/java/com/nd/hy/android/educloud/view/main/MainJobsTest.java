package com.nd.hy.android.educloud.view.main;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Jobs 13-20 (JOBS.md): the home screen, MainActivity, for a signed-in user of project 1. */
@RunWith(AppHost.Runner.class)
public class MainJobsTest {

    /** Signs in "student" and picks project 1 as the splash and platform screens do. */
    static void signIn() throws Exception {
        AppHost.awaitApp();
        assertNull(AuthProvider.INSTANCE.login("student", "secret", null, null, Config.getSolution()).getMessage());
        Project project = new Project();
        project.setProjectId(1);
        project.setTitle("莱州教育云");
        ProjectCache.save(project);
        Config.APP_ID = "1";
        AuthProvider.INSTANCE.setVisitor(false);
        UserService.getProjectInfo();
    }

    // Job 13
    @Test
    public void seeTheHomeDashboard() throws Exception {
        signIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.run(3000);
        System.out.println(AppHost.screen(main));
    }
}
