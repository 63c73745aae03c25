package com.nd.hy.android.educloud.service.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.PartyWorkItem;
import com.nd.hy.android.educloud.service.api.BizClient;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;

/** A service call through BizProtocol against a local HTTP server: a reply is stored as rows, an error code throws. */
@RunWith(RobolectricTestRunner.class)
public class PartyWorkServiceTest {

    private HttpServer server;
    private String reply;
    private String lastQuery;
    private String savedApiUrl;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/party/articles", ex -> {
            lastQuery = ex.getRequestURI().getQuery();
            byte[] bytes = reply.getBytes("UTF-8");
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        savedApiUrl = Config.API_URL;
        Config.API_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        resetBizClient();
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), false);
        Config.APP_ID = "7";
    }

    @After
    public void tearDown() throws Exception {
        ActiveAndroid.dispose();
        server.stop(0);
        Config.API_URL = savedApiUrl;
        resetBizClient();
    }

    /** BizClient builds its API once from Config.API_URL; drop it so the next use builds it again. */
    private static void resetBizClient() throws ReflectiveOperationException {
        Field api = BizClient.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    @Test
    public void firstPageIsStoredForTheType() throws Exception {
        reply = "{\"code\":0,\"data\":{\"totalCount\":2,\"items\":[{\"meetingId\":11,\"title\":\"三会一课\"},"
                + "{\"meetingId\":12,\"title\":\"主题党日\"}]}}";

        assertEquals(2, PartyWorkService.getArticleList(4, 0, 20).getItems().size());

        assertEquals("projectId=7&typeId=4&page=0&size=20", lastQuery);
        List<PartyWorkItem> rows = new Select().from(PartyWorkItem.class)
                .where("typeId = ? and projectId = ?", 4, "7").execute();
        assertEquals(2, rows.size());
        assertEquals("三会一课", rows.get(0).getTitle());
    }

    @Test
    public void errorCodeThrows() {
        reply = "{\"code\":5,\"message\":\"项目不存在\"}";
        try {
            PartyWorkService.getArticleList(4, 0, 20);
            fail();
        } catch (BizException e) {
            assertEquals(5, e.getCode());
            assertEquals("项目不存在", e.getMessage());
        }
    }
}
