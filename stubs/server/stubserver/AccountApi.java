package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server (test code): the account paths of the business API that BizApi leaves out: the ND
 * (staff number) login, mobile registration by SMS, the registration profile (its fields, the
 * department tree, saving and editing it) and the avatar upload. Data in data/profile.json; its
 * users join the accounts of data/accounts.json. The SMS gateway is a stand-in: every SMS carries
 * the code profile.json names.
 */
final class AccountApi {

    private final StubServer server;
    private final Store store;
    private final BizApi biz;
    /** SMS token → the mobile it was issued for. */
    private final Map<String, String> smsTokens = new ConcurrentHashMap<>();
    /** SMS tokens whose SMS has been sent. */
    private final Map<String, Boolean> smsSent = new ConcurrentHashMap<>();

    AccountApi(StubServer server, BizApi biz) {
        this.server = server;
        this.store = server.store;
        this.biz = biz;
        for (JsonNode user : store.list("profile", "users")) {
            store.list("accounts", "users").add(user);
        }
    }

    void register() {
        server.post("/v1/nd/login", Envelope.BIZ, this::ndLogin);
        server.post("/v1/register/smstoken", Envelope.BIZ, this::smsToken);
        server.post("/v1/register/sms", Envelope.BIZ, this::sendSms);
        server.post("/v1/register/mobile", Envelope.BIZ, this::mobileRegister);
        server.get("/v1/user/regfields", Envelope.BIZ, this::regFields);
        server.get("/v1/departments", Envelope.BIZ, this::departments);
        server.post("/v1/user/enroll", Envelope.BIZ, this::saveEnroll);
        server.get("/v1/user/enroll", Envelope.BIZ, this::enrollInfo);
        server.post("/v1/user/enroll/edit", Envelope.BIZ, this::saveEnroll);
        server.post("/v1/user/avatar", Envelope.BIZ, this::avatar);
    }

    /** A staff-number login: a known ND account with a non-empty password gets a user token. */
    private JsonNode ndLogin(Call c) {
        ObjectNode account = store.find("profile", "ndAccounts", "account", c.param("userName", "").trim());
        if (account == null || c.param("password", "").isEmpty()) {
            throw new Answer(20, "帐号或密码错误");
        }
        long uid = account.path("uid").asLong();
        String access = store.newToken("user");
        String refresh = store.newToken("refresh");
        store.accessTokens.put(access, uid);
        store.refreshTokens.put(refresh, uid);
        return store.mapper.createObjectNode()
                .put("accessToken", access).put("refreshToken", refresh)
                .put("clientId", store.list("accounts", "clients").path(0).path("clientId").asLong())
                .put("expireIn", 7 * 24 * 3600).put("createTimestamp", System.currentTimeMillis() / 1000)
                .put("scope", "user").put("uid", uid).put("message", "");
    }

    /** The SMS token of a free mobile number, after the picture code of /v1/register/verifycode. */
    private JsonNode smsToken(Call c) {
        String expected = store.verifyCodes.remove(c.param("imgToken", ""));
        if (expected == null || !expected.equalsIgnoreCase(c.param("verifyCode", ""))) {
            throw new Answer(3, "验证码错误");
        }
        String mobile = c.param("mobile", "").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new Answer(1, "请输入正确的手机号码");
        }
        if (store.userByName(mobile) != null) {
            throw new Answer(2, "该手机号码已被使用");
        }
        String token = store.newToken("sms");
        smsTokens.put(token, mobile);
        return store.mapper.createObjectNode().put("token", token).put("hasGetToken", true).put("hasAuthCode", false);
    }

    private JsonNode sendSms(Call c) {
        String token = c.param("smsToken", "");
        if (!c.param("mobile", "").equals(smsTokens.get(token))) {
            throw new Answer(4, "短信令牌无效");
        }
        smsSent.put(token, true);
        return store.mapper.createObjectNode().put("code", 0).put("message", "验证码已发送");
    }

    /** Registers the mobile number the SMS token was issued for, with the code the SMS carried. */
    private JsonNode mobileRegister(Call c) {
        String token = c.param("smsToken", "");
        String mobile = smsTokens.get(token);
        if (mobile == null || !mobile.equals(c.param("account", "")) || !smsSent.containsKey(token)) {
            throw new Answer(4, "短信令牌无效");
        }
        if (!store.table("profile").path("smsCode").asText().equals(c.param("code", ""))) {
            throw new Answer(5, "短信验证码错误");
        }
        if (c.param("password", "").isEmpty()) {
            throw new Answer(1, "密码不能为空");
        }
        if (store.userByName(mobile) != null) {
            throw new Answer(2, "该手机号码已被使用");
        }
        if (store.table("projects").path("infos").get(c.param("projectId", "")) == null) {
            throw new Answer(404, "项目不存在");
        }
        smsTokens.remove(token);
        smsSent.remove(token);
        ObjectNode user = store.list("accounts", "users").addObject()
                .put("uid", store.nextId()).put("userName", mobile).put("mobile", mobile)
                .put("realName", mobile).put("enabled", true);
        user.putArray("projects").add(c.intParam("projectId", 1));
        return store.mapper.createObjectNode().put("code", 0).put("message", "注册成功");
    }

    /** The project's profile fields, each with the user's value, and the choice lists. */
    private ObjectNode fields(ObjectNode user) {
        ObjectNode out = store.mapper.createObjectNode();
        ArrayNode fields = out.putArray("ProjectOptionalFieldList");
        for (JsonNode f : store.list("profile", "fields")) {
            ObjectNode field = ((ObjectNode) f).deepCopy();
            field.remove("key");
            field.remove("keys");
            field.remove("choices");
            String[] shown = shown(store, user, f);
            field.put("InfoTitle", shown[0]);
            field.put("InfoValue", shown[1]);
            field.put("EditEnable", true).put("IsRequired", true);
            fields.add(field);
        }
        out.set("EducationList", store.list("profile", "educations"));
        out.putArray("MaritalStatusList");
        out.putArray("ProfessionalLevelList");
        out.putArray("PersonIdentityList");
        return out;
    }

    /** The user's keys a field holds: its keys (e.g. an area's province, city and district), or its key. */
    private static java.util.List<String> keys(JsonNode field) {
        java.util.List<String> keys = new java.util.ArrayList<>();
        for (JsonNode k : field.path("keys")) {
            keys.add(k.asText());
        }
        if (keys.isEmpty()) {
            keys.add(field.path("key").asText());
        }
        return keys;
    }

    /**
     * A profile field of the user as title and value: a department's name and the ids from the top
     * down (10,11), an area's parts (山东省/烟台市/莱州市 and 山东省,烟台市,莱州市), a choice's name
     * (of the profile.json list the field's choices names) and id, or else the value as both.
     */
    static String[] shown(Store store, JsonNode user, JsonNode field) {
        String key = field.path("key").asText();
        String value = user.path(key).asText();
        if ("departmentId".equals(key)) {
            String path = "";
            for (ObjectNode d = store.find("profile", "departments", "departId", user.path(key).asInt()); d != null;
                    d = store.find("profile", "departments", "departId", d.path("parentId").asInt())) {
                path = d.path("departId").asText() + (path.isEmpty() ? "" : "," + path);
            }
            return new String[]{path.isEmpty() ? "" : user.path("departementTitle").asText(), path};
        }
        if (field.has("keys")) {
            java.util.List<String> parts = new java.util.ArrayList<>();
            for (String k : keys(field)) {
                if (!user.path(k).asText().isEmpty()) {
                    parts.add(user.path(k).asText());
                }
            }
            return new String[]{String.join("/", parts), String.join(",", parts)};
        }
        if (field.has("choices")) {
            for (JsonNode choice : store.list("profile", field.path("choices").asText())) {
                if (!value.isEmpty() && choice.path("Id").asText().equals(value)) {
                    return new String[]{choice.path("Name").asText(), value};
                }
            }
            return new String[]{"", ""};
        }
        return new String[]{value, value};
    }

    private JsonNode regFields(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        return fields(user);
    }

    private JsonNode enrollInfo(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        return fields(user).put("EditEnable", true);
    }

    /** The children of a department (url = the parent's id, 0 for the top). */
    private JsonNode departments(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        int parent = c.intParam("url", 0);
        ObjectNode out = store.mapper.createObjectNode();
        ArrayNode list = out.putArray("departments");
        for (JsonNode d : store.list("profile", "departments")) {
            if (d.path("parentId").asInt() == parent) {
                int children = 0;
                for (JsonNode e : store.list("profile", "departments")) {
                    children += e.path("parentId").asInt() == d.path("departId").asInt() ? 1 : 0;
                }
                list.addObject().put("departId", d.path("departId").asInt()).put("name", d.path("name").asText())
                        .put("childCount", children);
            }
        }
        return out;
    }

    /** Saves the profile fields the body fills; every field of the project must be filled. */
    private JsonNode saveEnroll(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        JsonNode body = c.json();
        if (body == null) {
            throw new Answer(1, "没有资料");
        }
        for (JsonNode f : store.list("profile", "fields")) {
            String value = text(body, f.path("key").asText());
            // (an id field the form left unset arrives as 0)
            if (value.isEmpty() || body.path(f.path("key").asText()).isNumber() && value.equals("0")) {
                throw new Answer(1, "请填写" + f.path("FieldName").asText());
            }
        }
        for (JsonNode f : store.list("profile", "fields")) {
            for (String k : keys(f)) {
                user.put(k, text(body, k));
            }
        }
        if (!text(body, "realName").isEmpty()) {
            user.put("realName", text(body, "realName"));
        }
        if (body.path("departmentId").asInt() != 0) {
            ObjectNode dept = store.find("profile", "departments", "departId", body.path("departmentId").asInt());
            if (dept == null) {
                throw new Answer(404, "部门不存在");
            }
            user.put("departmentId", dept.path("departId").asInt()).put("departementTitle", dept.path("name").asText());
        }
        return store.mapper.createObjectNode().put("success", true).put("message", "保存成功");
    }

    private static String text(JsonNode body, String field) {
        return body.path(field).isValueNode() && !body.path(field).isNull() ? body.path(field).asText().trim() : "";
    }

    /** An avatar upload (multipart) of the signed-in user, kept as a topic's pictures: status 0 and its address, 1 no file, 2 an empty one, 3 no picture. */
    private JsonNode avatar(Call c) throws Exception {
        ObjectNode user = biz.user(c);
        String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
        String length = c.exchange.getRequestHeaders().getFirst("Content-Length");
        if (type == null || !type.startsWith("multipart/")) {
            return store.mapper.createObjectNode().put("status", 1).put("message", "请选择头像图片");
        }
        if (length != null && Long.parseLong(length) < 200) {
            return store.mapper.createObjectNode().put("status", 2).put("message", "图片是空的");
        }
        String url;
        try {
            url = "/files/uploads/" + CommunityApi.keepPictures(store, c).get(0);
        } catch (Answer a) {
            return store.mapper.createObjectNode().put("status", a.code == 1 ? 1 : 3).put("message", a.getMessage());
        }
        user.put("picUrl", url);
        return store.mapper.createObjectNode().put("status", 0).put("avatar", url).put("message", "头像已更新");
    }
}
