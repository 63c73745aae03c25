package com.nd.hy.android.educloud.view.quiz;

import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.nd.hy.android.educloud.CommunityScreens.*;
import static org.junit.Assert.assertTrue;

/** Jobs 43-47 (JOBS.md F): discussion boards, topics, course Q&A, a topic's replies, my discussions. */
@RunWith(AppHost.Runner.class)
public class DiscussionJobsTest {

    /** Job 43: the discussion area lists the project's boards; a board opens its topics. */
    @Test
    public void openTheDiscussionAreaAndPickABoard() throws Exception {
        signIn("student");
        FragmentActivity boards = open(a -> ContainerActivity.start(a, MenuFragmentTag.DiscussFragment, null));
        await(boards, "教学交流");
        assertTrue(shows(boards, "通知公告"));

        tap(boards, "教学交流");
        FragmentActivity topics = next(boards);
        await(topics, "期末复习怎么安排？");
        assertTrue(shows(topics, "教学交流"));
    }
}
