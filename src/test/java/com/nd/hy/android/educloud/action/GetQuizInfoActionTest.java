package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.CommunityScreens;
import com.nd.hy.android.educloud.base.AppRequestService;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.hermes.frame.action.ActionHandler;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.service.RequestServiceRunner;
import com.nd.hy.android.hermes.frame.view.PageDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * A tap on one of my discussions: GetQuizInfoAction, posted through the app's request
 * service, is rebuilt there with its quiz id, asks the server for that topic and hands the
 * QuizInfo to the page's callback; a server error code reaches onFail with the server's message.
 */
@RunWith(AppHost.Runner.class)
public class GetQuizInfoActionTest {

    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the stub server's student, signed in to project 1
        CommunityScreens.signIn("student");
        ActionHandler.INSTANCE.init(AppRequestService.getRequestManager(RuntimeEnvironment.getApplication()));
    }

    private RequestCallback<QuizInfo> callback() {
        return new RequestCallback<QuizInfo>() {
            @Override
            public void onSuccess(QuizInfo quiz) {
                results.add(quiz.getQuizId() + " " + quiz.getContent() + " " + quiz.getReplyCount());
            }

            @Override
            public void onFail(ErrorType errorType) {
                results.add("fail " + errorType.getMessage() + " " + errorType.getData().getInt("code"));
            }
        };
    }

    @Test
    public void topicComesBackInTheCallback() throws Exception {
        PageDelegate page = new PageDelegate(this, null);
        page.postAction(new GetQuizInfoAction(7101), callback());
        page.postAction(new GetQuizInfoAction(5), callback());
        RequestServiceRunner.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() == 2;
            }
        }, 10000);

        Collections.sort(results);
        assertEquals("[7101 关爱学生和严格要求矛盾吗？ 1, fail 讨论不存在 404]", results.toString());
    }
}
