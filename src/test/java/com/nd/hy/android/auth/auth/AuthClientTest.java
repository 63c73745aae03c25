/*
 * Signs users in through AuthClient against an in-process HTTP server that plays the auth service,
 * then checks both the returned AuthEntity and what HyAuthProvider reads back for the stored grant
 * or picture code. The server answers a fixed time and, on the token path, records the posted form
 * in lastForm so tests can see what was sent; only a password grant for alice succeeds.
 */
package com.nd.hy.android.auth.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.wrapper.AuthEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** Sign-in through the auth module's HyAuthApi against a local auth server (hy.auth.endpoint). */
@RunWith(RobolectricTestRunner.class)
public class AuthClientTest {

    private HttpServer server;
    private Context context;
    /**
     * Filled by token() from the latest form posted; JUnit makes a fresh test instance for each
     * method, so no entries carry over between tests.
     */
    private final Map<String, String> lastForm = new HashMap<String, String>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the endpoint
        // property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/server/time", ex -> answer(ex, "{\"Code\":0,\"Data\":{\"Time\":\"/Date(1700000000000+0800)/\"}}"));
        server.createContext("/oauth/token", this::token);
        server.start();
        System.setProperty("hy.auth.endpoint", "http://127.0.0.1:" + server.getAddress().getPort());
        context = RuntimeEnvironment.getApplication();
        HyAuthModule.INSTANCE.init(context, false);
    }

    @After
    public void tearDown() {
        // Cleared along with stopping the server so no later test sends auth requests to a closed
        // port.
        System.clearProperty("hy.auth.endpoint");
        server.stop(0);
    }

    private void token(HttpExchange ex) throws java.io.IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            body.write(b);
        }
        // Parses a urlencoded form: split on & and then on the first =, so a value keeps any later
        // '=', and a pair with no '=' maps to "" (an empty body gives a single "" key).
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            lastForm.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        if ("password".equals(lastForm.get("grant_type")) && "alice".equals(lastForm.get("username"))) {
            answer(ex, "{\"Code\":0,\"Data\":{\"AccessToken\":\"tok-alice\",\"RefreshToken\":\"r-1\",\"Uid\":42,"
                    + "\"ExpireIn\":3600,\"CreateTimestamp\":1700000000}}");
        } else {
            // A refusal still comes with HTTP 200; the failure is carried in Code 1, with a Detail
            // text and a picture verify code (SessionId, Image).
            answer(ex, "{\"Code\":1,\"Message\":\"invalid_grant\",\"Detail\":\"用户名或密码错误\","
                    + "\"VerifyCode\":{\"SessionId\":\"s-1\",\"Image\":\"aW1n\"}}");
        }
    }

    private static void answer(HttpExchange ex, String json) throws java.io.IOException {
        byte[] bytes = json.getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // The length must be in bytes, not chars: each Chinese character of the Detail takes three
        // UTF-8 bytes.
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void signInStoresTheGrantOfTheUser() {
        AuthEntity entity = AuthClient.INSTANCE.auth(context, "alice", "secret", 7, "cs", null, null, "sol");

        assertEquals("tok-alice", entity.getAccessToken());
        assertNull(entity.getMessage());
        assertEquals("7", lastForm.get("client_id"));
        // The password given to auth() must not reach the server as it was given.
        assertNotEquals("secret", lastForm.get("password"));
        HyAuthProvider provider = new HyAuthProvider(context);
        assertEquals("tok-alice", provider.getUserAccessToken());
        assertEquals("r-1", provider.getUserRefreshAccessToken());
        assertEquals(42, provider.getUserId());
    }

    @Test
    public void refusedSignInGivesTheDetailAndKeepsThePictureCode() {
        AuthEntity entity = AuthClient.INSTANCE.auth(context, "bob", "wrong", 7, "cs", null, null, "sol");

        assertNull(entity.getAccessToken());
        // The entity's message is taken from Detail, not from Message (invalid_grant).
        assertEquals("用户名或密码错误", entity.getMessage());
        HyAuthProvider provider = new HyAuthProvider(context);
        assertEquals("s-1", provider.getUserSessionId());
        assertEquals("aW1n", provider.getPicVerifyImage());
        assertNull(provider.getUserAccessToken());
    }
}
