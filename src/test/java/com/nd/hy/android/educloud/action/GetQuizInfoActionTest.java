package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.base.AppRequestService;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.hermes.frame.action.ActionHandler;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.service.RequestServiceRunner;
import com.nd.hy.android.hermes.frame.view.PageDelegate;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Job 47 (a tap on one of my discussions): GetQuizInfoAction, posted through the app's request
 * service, is rebuilt there with its quiz id, asks the server for that topic and hands the
 * QuizInfo to the page's callback; a server error code reaches onFail with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class GetQuizInfoActionTest {

    /** One server for the whole run: the app's API client keeps the first Config.API_URL it sees. */
    private static HttpServer sServer;

    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the app's own start-up (settings, request manager) runs first in the background
        try {
            com.nd.hy.android.educloud.AppHost.runUntil(() -> com.activeandroid.ActiveAndroid.getContext()
                    == RuntimeEnvironment.getApplication(), 5000);
            com.nd.hy.android.educloud.AppHost.run(300);
        } catch (AssertionError stillQueued) {
            // its start-up waits behind earlier tests' work and will not run during this test
        }
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sServer.createContext("/v1/discuss/detail", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String query = exchange.getRequestURI().getQuery();
                    String body = query.contains("quizId=42") && query.contains("projectId=7")
                            ? "{\"code\":0,\"data\":{\"Id\":42,\"Content\":\"怎样报名\",\"ReplyCount\":3}}"
                            : "{\"code\":404,\"message\":\"话题不存在\"}";
                    byte[] bytes = body.getBytes("UTF-8");
                    exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
                    exchange.sendResponseHeaders(200, bytes.length);
                    exchange.getResponseBody().write(bytes);
                    exchange.close();
                }
            });
            sServer.start();
        }
        Config.API_URL = "http://127.0.0.1:" + sServer.getAddress().getPort();
        Config.APP_ID = "7";
        AppContextUtil.init(RuntimeEnvironment.getApplication());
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
        page.postAction(new GetQuizInfoAction(42), callback());
        page.postAction(new GetQuizInfoAction(5), callback());
        RequestServiceRunner.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() == 2;
            }
        }, 10000);

        Collections.sort(results);
        assertEquals("[42 怎样报名 3, fail 话题不存在 404]", results.toString());
    }
}
