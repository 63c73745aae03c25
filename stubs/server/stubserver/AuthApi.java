package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Base64;

/**
 * Stub server (test code): the auth centre (the auth module's HyAuthApi). Tokens are plain random
 * stand-ins. The password arrives RSA-encrypted for a key the stub does not hold, so a non-empty
 * password is accepted for a known, enabled account; an unknown account is refused.
 */
final class AuthApi {

    /** Seconds a token lives. */
    private static final long EXPIRE_IN = 7 * 24 * 3600;

    private final StubServer server;
    private final Store store;

    AuthApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.post("/oauth/token", Envelope.AUTH, this::token);
        server.post("/oauth/authorize", Envelope.AUTH, this::authorize);
        server.post("/oauth/token/third", Envelope.AUTH, this::thirdToken);
        server.get("/oauth/token/valid", Envelope.AUTH, this::validToken);
        server.get("/verify/code", Envelope.AUTH, c -> newVerifyCode());
        server.get("/server/time", Envelope.AUTH, c -> store.mapper.createObjectNode()
                .put("Time", "/Date(" + System.currentTimeMillis() + "+0800)/"));
        server.get("/users/me", Envelope.AUTH, this::me);
        server.post("/users", Envelope.AUTH, c -> registerUser(c, c.param("user_name"), c.param("email"), c.param("id_card")));
        server.post("/users/custom", Envelope.AUTH, c -> registerUser(c, c.param("account"), null, null));
        server.post("/users/security", Envelope.AUTH, this::security);
    }

    private void checkClient(Call c) {
        String id = c.param("client_id");
        ObjectNode client = store.find("accounts", "clients", "clientId", id);
        if (client == null || (c.param("client_secret") != null
                && !client.path("secret").asText().equals(c.param("client_secret")))) {
            throw new Answer(10, "invalid_client");
        }
    }

    private JsonNode token(Call c) {
        String grant = c.param("grant_type", "");
        switch (grant) {
            case "client_credentials":
                checkClient(c);
                return grant(0);
            case "password": {
                checkClient(c);
                checkVerifyCode(c);
                ObjectNode user = store.userByName(c.param("username"));
                if (user == null || c.param("password", "").isEmpty() || !user.path("enabled").asBoolean(true)) {
                    Answer refused = new Answer(20, user == null ? "用户不存在" : "用户名或密码错误");
                    refused.extra = store.mapper.createObjectNode();
                    refused.extra.set("VerifyCode", newVerifyCode());
                    throw refused;
                }
                return grant(user.path("uid").asLong());
            }
            case "refresh_token": {
                Long uid = store.refreshTokens.remove(c.param("refresh_token", ""));
                if (uid == null) {
                    throw new Answer(21, "invalid_grant");
                }
                return grant(uid);
            }
            case "authorization_code": {
                Long uid = store.authCodes.remove(c.param("code", ""));
                if (uid == null) {
                    throw new Answer(22, "invalid_grant");
                }
                return grant(uid);
            }
            default:
                throw new Answer(23, "unsupported_grant_type");
        }
    }

    private JsonNode authorize(Call c) {
        checkVerifyCode(c);
        ObjectNode user = store.userByName(c.param("username"));
        if (user == null || c.param("password", "").isEmpty()) {
            throw new Answer(20, "用户名或密码错误");
        }
        String code = store.newToken("code");
        store.authCodes.put(code, user.path("uid").asLong());
        return store.mapper.createObjectNode().put("Code", code).put("State", c.param("state", ""));
    }

    private JsonNode thirdToken(Call c) {
        checkClient(c);
        ObjectNode user = store.find("accounts", "users", "thirdToken", c.param("third_token", "-"));
        if (user == null) {
            throw new Answer(24, "invalid_third_token");
        }
        return grant(user.path("uid").asLong());
    }

    private JsonNode validToken(Call c) {
        String token = c.param("access_token", "");
        Long uid = store.accessTokens.get(token);
        if (uid == null) {
            throw new Answer(25, "invalid_token");
        }
        return store.mapper.createObjectNode().put("AccessToken", token).put("Uid", uid).put("ExpireIn", EXPIRE_IN);
    }

    /** A new token pair for a user (uid 0: the client itself). */
    private ObjectNode grant(long uid) {
        String access = store.newToken(uid == 0 ? "client" : "user");
        String refresh = store.newToken("refresh");
        store.accessTokens.put(access, uid);
        store.refreshTokens.put(refresh, uid);
        return store.mapper.createObjectNode()
                .put("AccessToken", access)
                .put("RefreshToken", refresh)
                .put("ExpireIn", EXPIRE_IN)
                .put("CreateTimestamp", System.currentTimeMillis() / 1000)
                .put("Scope", uid == 0 ? "client" : "user")
                .put("Uid", uid);
    }

    /** A code is only checked when the request names a session the server issued. */
    private void checkVerifyCode(Call c) {
        String session = c.param("session_id");
        if (session == null || session.isEmpty()) {
            return;
        }
        String expected = store.verifyCodes.remove(session);
        if (expected == null || !expected.equalsIgnoreCase(c.param("verify_code", ""))) {
            Answer wrong = new Answer(30, "无效验证码");
            wrong.extra = store.mapper.createObjectNode();
            wrong.extra.set("VerifyCode", newVerifyCode());
            throw wrong;
        }
    }

    /** A picture verify code: the session id and a PNG; the code is the next one of data/accounts verifyCodes. */
    private ObjectNode newVerifyCode() {
        ArrayNode codes = store.list("accounts", "verifyCodes");
        String code = codes.size() == 0 ? "1234" : codes.get((int) (store.nextId() % codes.size())).asText();
        String session = store.newToken("session");
        store.verifyCodes.put(session, code);
        return store.mapper.createObjectNode()
                .put("SessionId", session)
                .put("Image", Base64.getEncoder().encodeToString(Images.png(code)));
    }

    private ObjectNode signedIn(Call c, String tokenParam) {
        ObjectNode user = store.userOfToken(c.param(tokenParam));
        if (user == null) {
            throw new Answer(25, "invalid_token", 401);
        }
        return user;
    }

    private JsonNode me(Call c) {
        ObjectNode user = signedIn(c, "access_token");
        ObjectNode out = store.mapper.createObjectNode()
                .put("UserId", user.path("uid").asLong())
                .put("DisplayName", user.path("realName").asText())
                .put("UserName", user.path("userName").asText())
                .put("AvatarUrl", user.path("picUrl").asText())
                .put("HasPassword", true)
                .put("Email", user.path("email").asText())
                .put("Mobile", user.path("mobile").asText())
                .put("IDCard", user.path("idCard").asText())
                .put("SecurityEmail", user.path("securityEmail").asText())
                .put("SecurityMobile", user.path("mobile").asText())
                .put("IsCanModifyPwd", user.path("canModifyPwd").asBoolean(true));
        ArrayNode accounts = out.putArray("AccountList");
        accounts.addObject().put("AccountType", "username").put("AccountName", user.path("userName").asText());
        return out;
    }

    private JsonNode registerUser(Call c, String account, String email, String idCard) {
        if (store.userOfToken(c.param("token")) == null && !store.accessTokens.containsKey(c.param("token", ""))) {
            throw new Answer(25, "invalid_token");
        }
        checkVerifyCode(c);
        if (account == null || account.isEmpty() || c.param("password", "").isEmpty()) {
            throw new Answer(40, "帐号和密码不能为空");
        }
        if (store.userByName(account) != null) {
            throw new Answer(41, "帐号已存在");
        }
        long uid = store.nextId();
        ObjectNode user = store.list("accounts", "users").addObject()
                .put("uid", uid).put("userName", account).put("realName", account)
                .put("email", email == null ? "" : email).put("idCard", idCard == null ? "" : idCard);
        user.putArray("projects").add(store.table("projects").path("defaultProjectId").asInt(1));
        return grant(uid);
    }

    private JsonNode security(Call c) {
        ObjectNode user = signedIn(c, "token");
        if (c.param("password", "").isEmpty()) {
            throw new Answer(20, "密码错误");
        }
        user.put("securityEmail", c.param("new_value", ""));
        return null;
    }
}
