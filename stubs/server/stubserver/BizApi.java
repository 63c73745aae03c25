package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server (test code): the business API the app's services call through BizProtocol, one
 * handler per path. BizClient sends the auth centre's user token as the query parameter
 * accessToken; calls that need a user refuse without a known one.
 */
final class BizApi {

    /** code of a refusal for a missing or unknown user token. */
    static final int NOT_SIGNED_IN = 401;

    private final StubServer server;
    private final Store store;
    /** uid → terminal of the last login log. */
    private final Map<Long, Integer> lastTerminal = new ConcurrentHashMap<>();

    BizApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.get("/v1/statinterval", Envelope.BIZ, c -> store.table("projects").get("statinterval"));
        server.get("/v1/project/info", Envelope.BIZ, this::projectInfo);
        server.get("/v1/projects", Envelope.BIZ, this::projects);
        server.get("/v1/user/info", Envelope.BIZ, this::userInfo);
        server.post("/v1/user/login/logo", Envelope.BIZ, this::loginLogo);
    }

    /** The signed-in user of the request's accessToken; refuses an unknown one. */
    ObjectNode user(Call c) {
        ObjectNode user = store.userOfToken(c.param("accessToken"));
        if (user == null) {
            throw new Answer(NOT_SIGNED_IN, "请先登录");
        }
        return user;
    }

    /** The project a call names (projectId), which the signed-in user must belong to. */
    int project(Call c, ObjectNode user) {
        int projectId = c.intParam("projectId", -1);
        for (JsonNode p : user.path("projects")) {
            if (p.asInt() == projectId) {
                return projectId;
            }
        }
        throw new Answer(403, "无权访问该项目");
    }

    private JsonNode projectInfo(Call c) {
        JsonNode info = store.table("projects").path("infos").get(c.param("projectId", ""));
        if (info == null) {
            throw new Answer(404, "项目不存在");
        }
        return ((ObjectNode) info.deepCopy()).put("projectId", c.param("projectId"));
    }

    private JsonNode projects(Call c) {
        ObjectNode user = user(c);
        ArrayNode out = store.mapper.createArrayNode();
        for (JsonNode id : user.path("projects")) {
            ObjectNode project = store.find("projects", "projects", "projectId", id.asInt());
            if (project != null) {
                out.add(project);
            }
        }
        return out;
    }

    private JsonNode userInfo(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        ObjectNode out = store.mapper.createObjectNode();
        for (String field : new String[]{"realName", "idCard", "picUrl", "departementTitle", "maritalStatus", "personIdentity"}) {
            out.put(field, user.path(field).asText());
        }
        out.put("uid", user.path("uid").asLong());
        out.put("username", user.path("userName").asText());
        out.put("departmentId", user.path("departmentId").asInt());
        out.put("userPoint", user.path("userPoint").asInt());
        out.put("manager", user.path("manager").asBoolean());
        out.put("unReadCount", unread(user));
        if ("true".equals(c.param("withExtra"))) {
            ArrayNode items = out.putArray("userInfoItemList");
            items.addObject().put("key", "mobile").put("name", "手机").put("value", user.path("mobile").asText());
            items.addObject().put("key", "email").put("name", "邮箱").put("value", user.path("email").asText());
        }
        return out;
    }

    /** Messages of the user not yet read (data/messages.json, read marks kept per user). */
    int unread(ObjectNode user) {
        int count = 0;
        for (JsonNode m : store.list("messages", "messages")) {
            boolean read = false;
            for (JsonNode r : m.path("readBy")) {
                read |= r.asLong() == user.path("uid").asLong();
            }
            count += read ? 0 : 1;
        }
        return count;
    }

    private JsonNode loginLogo(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        int terminal = c.intParam("terminal", 1);
        Integer before = lastTerminal.put(user.path("uid").asLong(), terminal);
        return store.mapper.createObjectNode()
                .put("multiTerminal", before != null && before != terminal)
                .put("playId", store.nextId());
    }
}
