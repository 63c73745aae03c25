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
        server.get("/v1/ads", Envelope.BIZ, this::ads);
        server.get("/v1/share/url", Envelope.BIZ, this::shareUrl);
        server.get("/v1/user/score", Envelope.BIZ, this::score);
        server.get("/v1/user/complete", Envelope.BIZ, this::complete);
        server.post("/v1/user/password", Envelope.BIZ, this::changePassword);
        server.get("/v1/register/exist", Envelope.BIZ, this::userExist);
        server.get("/v1/register/verifycode", Envelope.BIZ, this::registerVerifyCode);
        server.post("/v1/register/account", Envelope.BIZ, this::registerAccount);
        server.get("/v1/plans", Envelope.BIZ, this::plans);
        server.get("/v1/plan/info", Envelope.BIZ, c -> plan(c, user(c)));
        server.get("/v1/tasks", Envelope.BIZ, this::tasks);
        server.get("/v1/sign/status", Envelope.BIZ, this::signStatus);
        server.get("/v1/courses/types", Envelope.BIZ, this::courseTypes);
        server.get("/v1/courses", Envelope.BIZ, this::courses);
        server.get("/v1/course/detail", Envelope.BIZ, this::courseDetail);
        server.get("/v1/notes", Envelope.BIZ, this::notes);
        server.post("/v1/notes", Envelope.BIZ, this::createNote);
        server.post("/v1/notes/edit", Envelope.BIZ, this::editNote);
        server.post("/v1/notes/delete", Envelope.BIZ, this::deleteNote);
        server.get("/v1/messages", Envelope.BIZ, this::messages);
        server.post("/v1/messages/read", Envelope.BIZ, this::readMessage);
        server.get("/v1/messages/unread", Envelope.BIZ, c -> store.mapper.createObjectNode().put("count", unread(user(c))));
        server.get("/v1/notices", Envelope.BIZ, this::notices);
        server.get("/v1/notice/detail", Envelope.BIZ, this::noticeDetail);
        server.get("/v1/comments", Envelope.BIZ, this::comments);
        server.post("/v1/comments", Envelope.BIZ, this::createComment);
        server.post("/v1/comments/delete", Envelope.BIZ, this::deleteComment);
        server.post("/v1/praises", Envelope.BIZ, this::praise);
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
            for (JsonNode f : store.list("profile", "fields")) { // the profile fields, as last saved
                items.addObject().put("key", f.path("key").asText()).put("name", f.path("FieldName").asText())
                        .put("value", AccountApi.shown(store, user, f)[0]);
            }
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

    /** items[from, from + size) of a list, with its total, as {listField: [...], totalField: n}. */
    private ObjectNode page(java.util.List<JsonNode> all, int from, int size, String listField, String totalField) {
        ObjectNode out = store.mapper.createObjectNode();
        ArrayNode items = out.putArray(listField);
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
            items.add(all.get(i));
        }
        out.put(totalField, all.size());
        return out;
    }

    /** The signed-in user, or null for a visitor (a call without accessToken) of a known project; an unknown token is refused. */
    ObjectNode userOrVisitor(Call c) {
        if (c.param("accessToken") != null) {
            ObjectNode user = user(c);
            project(c, user);
            return user;
        }
        if (store.table("projects").path("infos").get(c.param("projectId", "")) == null) {
            throw new Answer(404, "项目不存在");
        }
        return null;
    }

    private JsonNode courseTypes(Call c) {
        userOrVisitor(c);
        return store.list("courses", "types");
    }

    private JsonNode courses(Call c) {
        ObjectNode user = userOrVisitor(c);
        int typeId = c.intParam("typeId", 0);
        java.util.List<JsonNode> all = new java.util.ArrayList<>();
        for (JsonNode course : store.list("courses", "courses")) {
            // the course search sends its keyword as sort
            String key = "hot".equals(c.param("sort")) ? "" : c.param("sort", "");
            if ((typeId == 0 || course.path("typeId").asInt() == typeId) && course.path("title").asText().contains(key)) {
                // with the hours the user has studied in it
                ObjectNode mine = ((ObjectNode) course).deepCopy();
                for (JsonNode h : user == null ? store.mapper.createArrayNode() : user.path("studyHours")) {
                    if (h.path("courseId").asInt() == course.path("courseId").asInt()) {
                        mine.put("userHour", mine.path("userHour").asDouble() + h.path("hours").asDouble());
                    }
                }
                all.add(mine);
            }
        }
        if ("hot".equals(c.param("sort"))) {
            all.sort((a, b) -> Integer.compare(b.path("stuCount").asInt(), a.path("stuCount").asInt()));
        }
        int size = c.intParam("size", 20);
        return page(all, c.intParam("page", 0) * size, size, "courseList", "totalCount");
    }

    private ObjectNode course(int courseId) {
        ObjectNode course = store.find("courses", "courses", "courseId", courseId);
        if (course == null) {
            throw new Answer(404, "课程不存在");
        }
        return course;
    }

    private JsonNode courseDetail(Call c) {
        userOrVisitor(c);
        return course(c.intParam("courseId", -1));
    }

    /** The user's notes of a course, newest first. */
    private JsonNode notes(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        int courseId = c.intParam("courseId", -1);
        java.util.List<JsonNode> mine = new java.util.ArrayList<>();
        for (JsonNode n : store.list("notes", "notes")) {
            if (n.path("uid").asLong() == user.path("uid").asLong() && n.path("courseId").asInt() == courseId) {
                mine.add(0, n);
            }
        }
        return page(mine, c.intParam("from", 0), c.intParam("size", 20), "noteList", "totalCount");
    }

    private JsonNode createNote(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        String content = c.param("content", "").trim();
        if (content.isEmpty()) {
            throw new Answer(1, "笔记内容不能为空");
        }
        ObjectNode course = course(c.intParam("courseId", -1));
        long noteId = store.nextId();
        store.list("notes", "notes").addObject()
                .put("noteId", noteId)
                .put("uid", user.path("uid").asLong())
                .put("courseId", course.path("courseId").asInt())
                .put("courseTitle", course.path("title").asText())
                .put("catalogId", 0)
                .put("catalogName", "")
                .put("timeMark", c.intParam("timeMark", 0))
                .put("content", content)
                .put("pubTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        // no data: the note dialog takes a text answer for a message to show
        return null;
    }

    private ObjectNode ownNote(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        ObjectNode note = store.find("notes", "notes", "noteId", c.longParam("noteId", -1));
        if (note == null || note.path("uid").asLong() != user.path("uid").asLong()) {
            throw new Answer(404, "笔记不存在");
        }
        return note;
    }

    private static ObjectNode done(Store store) {
        return store.mapper.createObjectNode().put("code", 0).put("message", "");
    }

    private JsonNode editNote(Call c) {
        ObjectNode note = ownNote(c);
        String content = c.param("content", "").trim();
        if (content.isEmpty()) {
            throw new Answer(1, "笔记内容不能为空");
        }
        note.put("content", content);
        return done(store);
    }

    private JsonNode deleteNote(Call c) {
        ObjectNode note = ownNote(c);
        ArrayNode notes = store.list("notes", "notes");
        for (int i = 0; i < notes.size(); i++) {
            if (notes.get(i) == note) {
                notes.remove(i);
                break;
            }
        }
        return done(store);
    }

    private JsonNode messages(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        java.util.List<JsonNode> all = new java.util.ArrayList<>();
        for (JsonNode m : store.list("messages", "messages")) {
            ObjectNode copy = ((ObjectNode) m).deepCopy();
            copy.remove("readBy");
            copy.put("status", isRead(m, user) ? 1 : 0);
            all.add(copy);
        }
        return page(all, c.intParam("from", 0), c.intParam("size", 20), "messageList", "totalCount");
    }

    private static boolean isRead(JsonNode message, ObjectNode user) {
        for (JsonNode r : message.path("readBy")) {
            if (r.asLong() == user.path("uid").asLong()) {
                return true;
            }
        }
        return false;
    }

    private JsonNode readMessage(Call c) {
        ObjectNode user = user(c);
        ObjectNode message = store.find("messages", "messages", "msgId", c.longParam("msgId", -1));
        if (message == null) {
            throw new Answer(404, "消息不存在");
        }
        if (!isRead(message, user)) {
            (message.has("readBy") ? (ArrayNode) message.get("readBy") : message.putArray("readBy")).add(user.path("uid").asLong());
        }
        return done(store);
    }

    private JsonNode notices(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        java.util.List<JsonNode> all = new java.util.ArrayList<>();
        for (JsonNode n : store.list("notices", "notices")) {
            all.add(store.mapper.createObjectNode()
                    .put("noticeId", n.path("Id").asInt())
                    .put("title", n.path("Title").asText())
                    .put("createTime", n.path("CreateTime").asText())
                    .put("read", isRead(n, user)));
        }
        int size = c.intParam("size", 20);
        // the notice list counts its pages from 0 (UserService.getNoticeList)
        return page(all, c.intParam("page", 0) * size, size, "items", "totalCount");
    }

    private JsonNode noticeDetail(Call c) {
        ObjectNode user = user(c);
        ObjectNode notice = store.find("notices", "notices", "Id", c.intParam("noticeId", -1));
        if (notice == null) {
            throw new Answer(404, "公告不存在");
        }
        if (!isRead(notice, user)) {
            (notice.has("readBy") ? (ArrayNode) notice.get("readBy") : notice.putArray("readBy")).add(user.path("uid").asLong());
        }
        ObjectNode copy = notice.deepCopy();
        copy.remove("readBy");
        return copy;
    }

    /** Comments of an object, newest first, each with its author and praise count. */
    private JsonNode comments(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        int objectId = c.intParam("objectId", -1);
        int type = c.intParam("contentTypeId", -1);
        java.util.List<JsonNode> all = new java.util.ArrayList<>();
        for (JsonNode n : store.list("comments", "comments")) {
            if (n.path("objectId").asInt() == objectId && n.path("contentTypeId").asInt() == type) {
                ObjectNode author = user(n.path("userId").asLong());
                ObjectNode out = store.mapper.createObjectNode()
                        .put("commentId", n.path("commentId").asInt())
                        .put("content", n.path("content").asText())
                        .put("createTime", n.path("createTime").asText())
                        .put("diggCount", praises(n.path("commentId").asInt(), 0))
                        .put("isDigg", praised(user, n.path("commentId").asInt(), 0))
                        .put("toUserId", n.path("toUserId").asLong())
                        .put("toUserName", n.path("toUserName").asText());
                out.putObject("user").put("userId", n.path("userId").asLong())
                        .put("username", author == null ? "" : author.path("realName").asText())
                        .put("UserLogo", author == null ? "" : author.path("picUrl").asText());
                all.add(0, out);
            }
        }
        int size = c.intParam("size", 20);
        return page(all, c.intParam("page", 0) * size, size, "commentList", "totalCount");
    }

    private ObjectNode user(long uid) {
        return store.user(uid);
    }

    private JsonNode createComment(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        String body = c.param("body", "").trim();
        if (body.isEmpty()) {
            throw new Answer(1, "评论内容不能为空");
        }
        int parentId = c.intParam("parentId", 0);
        ObjectNode parent = parentId == 0 ? null : store.find("comments", "comments", "commentId", parentId);
        int commentId = (int) store.nextId();
        ObjectNode comment = store.list("comments", "comments").addObject()
                .put("commentId", commentId)
                .put("objectId", c.intParam("objectId", -1))
                .put("contentTypeId", c.intParam("contentTypeId", -1))
                .put("userId", user.path("uid").asLong())
                .put("content", body)
                .put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        if (parent != null) {
            ObjectNode to = user(parent.path("userId").asLong());
            comment.put("toUserId", parent.path("userId").asLong()).put("toUserName", to == null ? "" : to.path("realName").asText());
        }
        return store.mapper.getNodeFactory().textNode(String.valueOf(commentId));
    }

    private JsonNode deleteComment(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        ArrayNode comments = store.list("comments", "comments");
        for (int i = 0; i < comments.size(); i++) {
            JsonNode n = comments.get(i);
            if (n.path("commentId").asInt() == c.intParam("id", -1)) {
                if (n.path("userId").asLong() != user.path("uid").asLong()) {
                    throw new Answer(403, "只能删除自己的评论");
                }
                comments.remove(i);
                return store.mapper.getNodeFactory().textNode("ok");
            }
        }
        throw new Answer(404, "评论不存在");
    }

    int praises(int objectId, int objectType) {
        int count = 0;
        for (JsonNode p : store.list("comments", "praises")) {
            count += p.path("objectId").asInt() == objectId && p.path("objectType").asInt() == objectType ? 1 : 0;
        }
        return count;
    }

    /** Whether the user praised the object; a visitor (null) has praised nothing. */
    boolean praised(ObjectNode user, int objectId, int objectType) {
        for (JsonNode p : store.list("comments", "praises")) {
            if (p.path("objectId").asInt() == objectId && p.path("objectType").asInt() == objectType
                    && user != null && p.path("uid").asLong() == user.path("uid").asLong()) {
                return true;
            }
        }
        return false;
    }

    /** A user praises an object once; a second praise is refused. */
    private JsonNode praise(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        int objectId = c.intParam("objectId", -1);
        int objectType = c.intParam("objectType", -1);
        if (praised(user, objectId, objectType)) {
            throw new Answer(2, "已经赞过了");
        }
        store.list("comments", "praises").addObject()
                .put("objectId", objectId).put("objectType", objectType).put("uid", user.path("uid").asLong());
        return done(store);
    }

    /** Advertisements of a project (a visitor sees them too). */
    private JsonNode ads(Call c) {
        ArrayNode out = store.mapper.createArrayNode();
        for (JsonNode ad : store.list("projects", "ads")) {
            if (ad.path("projectId").asText().equals(c.param("projectId", ""))) {
                out.add(store.mapper.createObjectNode().put("picUrl", ad.path("picUrl").asText())
                        .put("url", ad.path("url").asText()).put("level", ad.path("level").asInt()));
            }
        }
        return out;
    }

    private JsonNode shareUrl(Call c) {
        ObjectNode info = (ObjectNode) projectInfo(c);
        String page = "/files/pages/share.html";
        String query = "?projectId=" + info.path("projectId").asText();
        return store.mapper.createObjectNode().put("url", page + "!qr300.png" + query).put("shareUrl", page + query);
    }

    /** Hours and points: the hours the user has studied over every course, the points of the account. */
    private JsonNode score(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        double hours = 0;
        for (JsonNode h : user.path("studyHours")) {
            hours += h.path("hours").asDouble();
        }
        return store.mapper.createObjectNode().put("totalHours", hours).put("totalPoints", user.path("userPoint").asInt());
    }

    /** The registration profile is complete when every field data/accounts requiredFields names is filled. */
    private JsonNode complete(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        boolean complete = true;
        for (JsonNode field : store.list("accounts", "requiredFields")) {
            complete &= !user.path(field.asText()).asText().isEmpty();
        }
        return store.mapper.createObjectNode().put("result", complete);
    }

    /** Both passwords arrive encrypted for a key the stub lacks: any non-empty pair is accepted. */
    private JsonNode changePassword(Call c) {
        ObjectNode user = user(c);
        if (c.param("oldPassword", "").isEmpty() || c.param("newPassword", "").isEmpty()) {
            throw new Answer(1, "密码不能为空");
        }
        if (!user.path("canModifyPwd").asBoolean(true)) {
            throw new Answer(2, "该帐号不能修改密码");
        }
        // The new password is not stored here, so the account keeps the password it had, whereas
        // the business server's change-password call replaces it.
        return store.mapper.createObjectNode();
    }

    /** No data when the account is free; a refusal that says it is taken ("被使用") otherwise. */
    private JsonNode userExist(Call c) {
        String name = c.param("userName", "");
        if (name.isEmpty()) {
            throw new Answer(1, "帐号不能为空");
        }
        if (store.userByName(name) != null) {
            throw new Answer(2, "该帐号已被使用");
        }
        return null;
    }

    private JsonNode registerVerifyCode(Call c) {
        ArrayNode codes = store.list("accounts", "verifyCodes");
        String code = codes.size() == 0 ? "1234" : codes.get((int) (store.nextId() % codes.size())).asText();
        String session = store.newToken("reg");
        store.verifyCodes.put(session, code);
        return store.mapper.createObjectNode().put("sessionId", session).put("hasCode", true)
                .put("verifyImage", java.util.Base64.getEncoder().encodeToString(Images.png(code)));
    }

    /** Registers an account (not a mobile one) after the picture code of registerVerifyCode. */
    private JsonNode registerAccount(Call c) {
        String expected = store.verifyCodes.remove(c.param("verifyToken", ""));
        if (expected == null || !expected.equalsIgnoreCase(c.param("verifyCode", ""))) {
            throw new Answer(3, "验证码错误");
        }
        String account = c.param("account", "").trim();
        if (account.isEmpty() || c.param("password", "").isEmpty()) {
            throw new Answer(1, "帐号和密码不能为空");
        }
        if (store.userByName(account) != null) {
            throw new Answer(2, "该帐号已被使用");
        }
        if (store.table("projects").path("infos").get(c.param("projectId", "")) == null) {
            throw new Answer(404, "项目不存在");
        }
        ObjectNode user = store.list("accounts", "users").addObject()
                .put("uid", store.nextId()).put("userName", account)
                .put("realName", c.param("name", account)).put("enabled", true);
        user.putArray("projects").add(c.intParam("projectId", 1));
        return store.mapper.createObjectNode().put("code", 0).put("message", "注册成功");
    }

    private double hoursOf(ObjectNode user, JsonNode courseIds, boolean required) {
        double hours = 0;
        for (JsonNode id : courseIds) {
            ObjectNode course = store.find("courses", "courses", "courseId", id.asInt());
            if (course == null || course.path("isRequred").asBoolean() != required) {
                continue;
            }
            for (JsonNode h : user.path("studyHours")) {
                if (h.path("courseId").asInt() == id.asInt()) {
                    hours += h.path("hours").asDouble();
                }
            }
        }
        return hours;
    }

    /** A plan of the project with the hours the user has studied in its required and optional courses. */
    private ObjectNode planOf(ObjectNode user, JsonNode plan) {
        ObjectNode out = ((ObjectNode) plan).deepCopy();
        out.remove("projectId");
        out.remove("courseIds");
        out.remove("tasks");
        out.put("userRequireHour", hoursOf(user, plan.path("courseIds"), true));
        out.put("userOptionalHour", hoursOf(user, plan.path("courseIds"), false));
        return out;
    }

    private JsonNode plans(Call c) {
        ObjectNode user = user(c);
        int projectId = project(c, user);
        ObjectNode out = store.mapper.createObjectNode();
        ArrayNode plans = out.putArray("plans");
        double total = 0;
        for (JsonNode plan : store.list("plans", "plans")) {
            if (plan.path("projectId").asInt() == projectId) {
                ObjectNode p = planOf(user, plan);
                total += p.path("userRequireHour").asDouble() + p.path("userOptionalHour").asDouble();
                plans.add(p);
            }
        }
        return out.put("totalHours", total).put("totalPoints", user.path("userPoint").asInt());
    }

    private ObjectNode plan(Call c, ObjectNode user) {
        int projectId = project(c, user);
        ObjectNode plan = store.find("plans", "plans", "planId", c.intParam("planId", -1));
        if (plan == null || plan.path("projectId").asInt() != projectId) {
            throw new Answer(404, "计划不存在");
        }
        return plan;
    }

    /** The plan's tasks; a course task's percent is the share (0 to 1) of its courses' hours the user has studied. */
    private JsonNode tasks(Call c) {
        ObjectNode user = user(c);
        ObjectNode plan = plan(c, user);
        ArrayNode out = store.mapper.createArrayNode();
        for (JsonNode task : plan.path("tasks")) {
            ObjectNode t = ((ObjectNode) task).deepCopy();
            double need = 0;
            double done = 0;
            for (JsonNode id : task.path("courseIds")) {
                ObjectNode course = store.find("courses", "courses", "courseId", id.asInt());
                need += course == null ? 0 : course.path("courseHour").asDouble();
                for (JsonNode h : user.path("studyHours")) {
                    done += h.path("courseId").asInt() == id.asInt() ? h.path("hours").asDouble() : 0;
                }
            }
            t.remove("courseIds");
            t.put("courseCount", task.path("courseIds").size());
            t.put("courseHourCount", need);
            t.put("percent", need == 0 ? 0 : Math.min(1.0, done / need));
            out.add(t);
        }
        return out;
    }

    /** Signed in today: the user's sign-in dates (data/accounts signDates) include today. */
    private JsonNode signStatus(Call c) {
        ObjectNode user = user(c);
        project(c, user);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        boolean checked = false;
        for (JsonNode d : user.path("signDates")) {
            checked |= today.equals(d.asText());
        }
        return store.mapper.createObjectNode().put("checked", checked);
    }
}
