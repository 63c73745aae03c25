/*
 * Runs AuthProvider against an in-process HTTP server on a free loopback port, whose address goes
 * in the hy.auth.endpoint system property before init. The server answers /server/time with a
 * fixed time, and /oauth/token with a grant only when the form body names alice; anyone else gets
 * a Code 1 reply carrying a picture verify code. One test checks that a login holds through a
 * second init and is wiped by logout, except the last account name. The other checks that a
 * refused login keeps the verify image and session.
 */
package com.nd.hy.android.educloud.service.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** AuthProvider's sign-in against a local auth server (hy.auth.endpoint): kept over a re-init, cleared by logout. */
@RunWith(RobolectricTestRunner.class)
public class AuthProviderTest {

    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back for the endpoint
        // property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/server/time", ex -> answer(ex, "{\"Code\":0,\"Data\":{\"Time\":\"/Date(1700000000000+0800)/\"}}"));
        server.createContext("/oauth/token", this::token);
        server.start();
        System.setProperty("hy.auth.endpoint", "http://127.0.0.1:" + server.getAddress().getPort());
        app = RuntimeEnvironment.getApplication();
        AppContextUtil.init(app);
        AuthProvider.INSTANCE.init(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("hy.auth.endpoint");
        server.stop(0);
    }

    private void token(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Copies the request body byte by byte until read returns -1, the end of the stream.
        for (int b; (b = in.read()) != -1; ) {
            body.write(b);
        }
        // Only the substring username=alice is matched, so the password is ignored: alice with any
        // password succeeds, and bob in the second test is refused.
        if (body.toString("UTF-8").contains("username=alice")) {
            answer(ex, "{\"Code\":0,\"Data\":{\"AccessToken\":\"tok-alice\",\"RefreshToken\":\"r-1\",\"Uid\":42,"
                    + "\"ExpireIn\":3600,\"CreateTimestamp\":1700000000}}");
        } else {
            // A refusal still goes out as HTTP 200; only Code 1 in the JSON marks it, with Detail
            // as the message and the VerifyCode pair.
            answer(ex, "{\"Code\":1,\"Message\":\"invalid_grant\",\"Detail\":\"无效验证码\","
                    + "\"VerifyCode\":{\"SessionId\":\"s-1\",\"Image\":\"aW1n\"}}");
        }
    }

    private static void answer(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // bytes.length is the UTF-8 byte count, not the char count, which matters for the Chinese
        // Detail text.
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void loginSurvivesReInitAndLogoutClearsIt() {
        AuthProvider.INSTANCE.setVisitor(true);
        assertNull(AuthProvider.INSTANCE.login("alice", "secret", null, null, "sol").getMessage());

        // After a second init the signed-in user must remain, with the visitor flag cleared, uid
        // 42 and the token from alice's reply.
        AuthProvider.INSTANCE.init(app);
        assertTrue(AuthProvider.INSTANCE.isUserLogin());
        assertFalse(AuthProvider.INSTANCE.isVisitor());
        assertEquals(42, AuthProvider.INSTANCE.getUserId());
        assertEquals("tok-alice", AuthProvider.INSTANCE.getUserAccessToken());
        assertFalse(AuthProvider.INSTANCE.isVerifyCodeError());

        AuthProvider.INSTANCE.logout();
        assertFalse(AuthProvider.INSTANCE.isUserLogin());
        assertEquals(0, AuthProvider.INSTANCE.getUserId());
        assertNull(AuthProvider.INSTANCE.getUserAccessToken());
        assertEquals("alice", AuthProvider.INSTANCE.getLastUserAccount());
    }

    @Test
    public void refusedLoginAsksForThePictureCode() {
        // Bob is refused even with a verify code passed, and getMessage returns the reply's Detail
        // text.
        assertEquals("无效验证码", AuthProvider.INSTANCE.login("bob", "x", "1234", null, "sol").getMessage());

        assertFalse(AuthProvider.INSTANCE.isUserLogin());
        assertTrue(AuthProvider.INSTANCE.isVerifyCodeError());
        assertEquals("aW1n", AuthProvider.INSTANCE.getPicVerifyImage());
        assertEquals("s-1", AuthProvider.INSTANCE.getUserSessionId());
    }
}
