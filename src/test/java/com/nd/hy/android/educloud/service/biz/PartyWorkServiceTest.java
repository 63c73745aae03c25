package com.nd.hy.android.educloud.service.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.PartyWorkType;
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
import java.net.InetSocketAddress;
import java.util.List;

/** A service call through BizProtocol against a local HTTP server: a reply is stored as rows, an error code throws. */
@RunWith(RobolectricTestRunner.class)
public class PartyWorkServiceTest {

    /** One server for the JVM: the API client keeps the endpoint it was first built with. */
    private static HttpServer server;
    private static volatile String reply;
    private static volatile String lastQuery;

    @Before
    public void setUp() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/v1/party/types", ex -> {
                lastQuery = ex.getRequestURI().getQuery();
                byte[] bytes = reply.getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            Config.API_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        AppContextUtil.init(RuntimeEnvironment.getApplication());
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), false);
        Config.APP_ID = "7";
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
    }

    @Test
    public void typesAreStoredAfterTheAllEntry() throws Exception {
        reply = "{\"code\":0,\"data\":[{\"typeId\":3,\"title\":\"党课\"}]}";

        PartyWorkService.getTypeList();

        assertEquals("projectId=7", lastQuery);
        List<PartyWorkType> rows = new Select().from(PartyWorkType.class).where("projectId = ?", "7").execute();
        assertEquals(2, rows.size());
        assertEquals("全部", rows.get(0).getTitle());
        assertEquals("党课", rows.get(1).getTitle());
    }

    @Test
    public void errorCodeThrows() {
        reply = "{\"code\":5,\"message\":\"项目不存在\"}";
        try {
            PartyWorkService.getTypeList();
            fail();
        } catch (BizException e) {
            assertEquals(5, e.getCode());
            assertEquals("项目不存在", e.getMessage());
        }
    }
}
