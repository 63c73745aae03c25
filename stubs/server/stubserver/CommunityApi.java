package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Stub server (test code): the business API's community paths (BizProtocol / RxBizProtocol):
 * discussion boards, my posted and joined discussions, topics with pictures (uploads, edits),
 * theory articles, rankings, daily sign-in and points. Pages count from 0, as the app sends them.
 */
final class CommunityApi {

    private final StubServer server;
    private final Store store;
    private final BizApi biz;

    CommunityApi(StubServer server, BizApi biz) {
        this.server = server;
        this.store = server.store;
        this.biz = biz;
    }

    void register() {
        server.get("/v1/discuss/modules", Envelope.BIZ, this::modules);
        server.get("/v1/discuss/released", Envelope.BIZ, c -> myDiscussions(c, true));
        server.get("/v1/discuss/joined", Envelope.BIZ, c -> myDiscussions(c, false));
        server.post("/v1/files", Envelope.BIZ, this::upload);
        server.get("/v1/home/recommend", Envelope.BIZ, this::homeRecommend);
        server.get("/v1/home/areas/tree", Envelope.BIZ, c -> {
            project(c);
            return store.mapper.createObjectNode().set("items", store.list("articles", "areas"));
        });
        server.get("/v1/home/areas", Envelope.BIZ, this::homeAreas);
        server.get("/v1/articles", Envelope.BIZ, this::theoryArticles);
        server.get("/v1/sign/info", Envelope.BIZ, this::signIn);
        server.get("/v1/user/points", Envelope.BIZ, this::points);
        server.get("/v1/sign/history", Envelope.BIZ, c -> {
            project(c);
            return page(all(store.list("sign", "history")), c.intParam("start", 0), c.intParam("size", 20), "items");
        });
        server.get("/v1/rank/plans", Envelope.BIZ, this::rankPlans);
        server.get("/v1/rank/plan/study/user", Envelope.BIZ, c -> planUserInfo(c, false));
        server.get("/v1/rank/plan/study/users", Envelope.BIZ, c -> planUserList(c, false, "rankPlanStudyItemList"));
        server.get("/v1/rank/plan/intra/user", Envelope.BIZ, c -> planUserInfo(c, true));
        server.get("/v1/rank/plan/intra/users", Envelope.BIZ, c -> planUserList(c, true, "rankPlanIntraItemList"));
        server.get("/v1/rank/plan/dept", Envelope.BIZ, this::planDeptInfo);
        server.get("/v1/rank/plan/depts", Envelope.BIZ, c -> planDeptList(c));
        server.get("/v1/rank/user", Envelope.BIZ, c -> hoursUserInfo(c, false));
        server.get("/v1/rank/users", Envelope.BIZ, c -> hoursUserList(c, false, "rankPlanStudyItemList"));
        server.get("/v1/rank/dept/user", Envelope.BIZ, c -> hoursUserInfo(c, true));
        server.get("/v1/rank/dept/users", Envelope.BIZ, c -> hoursUserList(c, true, "userInDepartmentRankList"));
        server.get("/v1/rank/dept", Envelope.BIZ, this::hoursDeptInfo);
        server.get("/v1/rank/depts", Envelope.BIZ, this::hoursDeptList);
        server.get("/v1/articles/catalogs", Envelope.BIZ, c -> { biz.project(c, biz.user(c)); return store.list("theory", "catalogs"); });
        server.get("/v1/articles/recommend/catalog", Envelope.BIZ, this::theoryRecommend);
        server.get("/v1/article", Envelope.BIZ, this::theoryArticle);
        server.post("/v1/article/praise", Envelope.BIZ, this::praiseTheoryArticle);
        server.post("/v1/praises/comment", Envelope.BIZ, this::praiseComment);
        server.post("/v1/favorites", Envelope.BIZ, c -> favorite(c, true));
        server.post("/v1/favorites/cancel", Envelope.BIZ, c -> favorite(c, false));
        server.post("/v1/discuss", Envelope.BIZ, this::createTopic);
        server.post("/v1/discuss/edit", Envelope.BIZ, this::editTopic);
    }

    /** One page of all (page counts from 0) as {field: [...], totalCount}. */
    private ObjectNode page(List<JsonNode> all, int page, int size, String field) {
        ObjectNode out = store.mapper.createObjectNode();
        ArrayNode items = out.putArray(field);
        for (int i = Math.max(page * size, 0); i < all.size() && i < (page + 1) * size; i++) {
            items.add(all.get(i));
        }
        return out.put("totalCount", all.size());
    }

    private static List<JsonNode> all(ArrayNode array) {
        List<JsonNode> out = new ArrayList<>();
        array.forEach(out::add);
        return out;
    }

    /** The project a tokenless call names; refuses an unknown one. */
    private int project(Call c) {
        if (store.find("projects", "projects", "projectId", c.param("projectId", "")) == null) {
            throw new Answer(404, "项目不存在");
        }
        return c.intParam("projectId", 0);
    }

    /** The discussion boards of the project (boardId: the page, from 0); asked without a user token. */
    private JsonNode modules(Call c) {
        project(c);
        return page(all(store.list("discussions", "modules")), c.intParam("boardId", 0), c.intParam("size", 20), "listItems");
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Pictures posted as multipart parts (PNG or JPEG). */
    private JsonNode upload(Call c) throws Exception {
        biz.user(c);
        ArrayNode out = store.mapper.createArrayNode();
        for (String name : keepPictures(store, c)) {
            out.addObject().put("storageId", Integer.parseInt(name.substring(0, name.indexOf('.')))).put("fileUrl", "/files/uploads/" + name);
        }
        return out;
    }

    /** Keeps the pictures posted as multipart parts (PNG or JPEG), served under /files/uploads/: their names there. */
    static List<String> keepPictures(Store store, Call c) throws Exception {
        String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new Answer(1, "没有上传文件");
        }
        byte[] boundary = ("--" + type.substring(at + "boundary=".length()).replace("\"", "")).getBytes("UTF-8");
        byte[] crlf2 = "\r\n\r\n".getBytes("UTF-8");
        List<String> out = new ArrayList<>();
        for (int start = indexOf(c.body, boundary, 0); start >= 0; ) {
            int next = indexOf(c.body, boundary, start + boundary.length);
            int head = indexOf(c.body, crlf2, start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            byte[] file = java.util.Arrays.copyOfRange(c.body, head + crlf2.length, next - 2);
            boolean png = file.length > 4 && file[0] == (byte) 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
            boolean jpeg = file.length > 2 && file[0] == (byte) 0xFF && file[1] == (byte) 0xD8;
            if (!png && !jpeg) {
                throw new Answer(2, "只能上传图片");
            }
            int id = (int) store.nextId();
            store.uploads.put(id + (png ? ".png" : ".jpg"), file);
            out.add(id + (png ? ".png" : ".jpg"));
            start = next;
        }
        if (out.size() == 0) {
            throw new Answer(1, "没有上传文件");
        }
        return out;
    }

    /** The pictures of uploaded storage ids; refuses an id that was not uploaded. */
    private ArrayNode images(JsonNode ids) {
        ArrayNode out = store.mapper.createArrayNode();
        for (JsonNode id : ids) {
            String name = store.uploads.containsKey(id.asText() + ".png") ? id.asText() + ".png" : id.asText() + ".jpg";
            if (!store.uploads.containsKey(name)) {
                throw new Answer(404, "图片不存在");
            }
            out.addObject().put("imageId", id.asInt()).put("url", "/files/uploads/" + name);
        }
        return out;
    }

    private static String checkedContent(JsonNode body) {
        String content = body.path("content").asText("").trim();
        if (content.isEmpty()) {
            throw new Answer(1, "内容不能为空");
        }
        return content;
    }

    /** A topic in a board that allows posting, with the uploaded pictures; the app reads an empty answer as success. */
    private JsonNode createTopic(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        JsonNode body = c.json() == null ? store.mapper.createObjectNode() : c.json();
        ObjectNode board = store.find("discussions", "modules", "moduleId", body.path("boardId").asInt());
        if (board == null || !board.path("createEnable").asBoolean()) {
            throw new Answer(403, "该版块不能发帖");
        }
        String content = checkedContent(body);
        store.list("discussions", "quizzes").addObject()
                .put("Id", (int) store.nextId()).put("Title", body.path("title").asText(""))
                .put("Content", content).put("BoardId", board.path("moduleId").asInt())
                .put("CourseId", body.path("courseId").asInt(0)).put("CatalogId", body.path("catalogId").asInt(0))
                .put("UserId", user.path("uid").asLong()).put("CreateTimeForNative", now()).put("UpdateTime", now())
                .set("ImgStores", images(body.path("imgStorageIds")));
        return null;
    }

    /** The author edits the content, the title (when editTitle) and the pictures of a topic. */
    private JsonNode editTopic(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        JsonNode body = c.json() == null ? store.mapper.createObjectNode() : c.json();
        ObjectNode q = store.find("discussions", "quizzes", "Id", body.path("quizId").asInt());
        if (q == null) {
            throw new Answer(404, "讨论不存在");
        }
        if (q.path("UserId").asLong() != user.path("uid").asLong()) {
            throw new Answer(403, "只能编辑自己的讨论");
        }
        q.put("Content", checkedContent(body)).put("UpdateTime", now()).set("ImgStores", images(body.path("imgStorageIds")));
        if (body.path("editTitle").asBoolean()) {
            q.put("Title", body.path("title").asText(""));
        }
        return null;
    }

    /** Topics the user posted (released) or replied to without having posted them (joined), newest first. */
    private JsonNode myDiscussions(Call c, boolean released) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        long uid = user.path("uid").asLong();
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode q : store.list("discussions", "quizzes")) {
            int replies = 0;
            boolean replied = false;
            for (JsonNode r : store.list("discussions", "replies")) {
                if (r.path("quizId").asInt() == q.path("Id").asInt()) {
                    replies++;
                    replied |= r.path("uid").asLong() == uid;
                }
            }
            boolean mine = q.path("UserId").asLong() == uid;
            if (released ? !mine : mine || !replied) {
                continue;
            }
            ObjectNode item = ((ObjectNode) q).deepCopy().put("ReplyCount", replies);
            ObjectNode author = store.user(q.path("UserId").asLong());
            item.putObject("User").put("UserId", q.path("UserId").asLong())
                    .put("UserName", author == null ? "" : author.path("realName").asText())
                    .put("UserLogo", author == null ? "" : author.path("picUrl").asText())
                    .put("IsManager", author != null && author.path("manager").asBoolean());
            ObjectNode board = store.find("discussions", "modules", "moduleId", q.path("BoardId").asInt());
            item.put("BoardTitle", board != null ? board.path("titile").asText() : q.path("CourseTitle").asText());
            out.add(0, item);
        }
        return page(out, c.intParam("page", 0), c.intParam("size", 20), "listItems");
    }

    /** Whether this month lies in a travel season such as "5-10" (months) or "全年". */
    private static boolean inSeason(String months) {
        int now = java.time.LocalDate.now().getMonthValue();
        String[] range = months.split("-");
        try {
            int from = Integer.parseInt(range[0].trim());
            int to = range.length > 1 ? Integer.parseInt(range[1].trim()) : from;
            return from <= to ? now >= from && now <= to : now >= from || now <= to;
        } catch (NumberFormatException e) {
            return "全年".equals(months);
        }
    }

    /** Recommended hometown articles of a type (0: all), asked without a user token. */
    private JsonNode homeRecommend(Call c) {
        project(c);
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode a : store.list("articles", "home")) {
            if (a.path("recommend").asBoolean()
                    && (c.intParam("typeId", 0) == 0 || a.path("typeId").asInt() == c.intParam("typeId", 0))) {
                out.add(store.mapper.createObjectNode().put("articleId", a.path("articleId").asInt())
                        .put("title", a.path("title").asText()).put("areaTitle", a.path("areaTitle").asText())
                        .put("recommendCoverImg", a.path("contentCoverImg").asText())
                        .put("currentSeason", inSeason(a.path("travelMonths").asText()))
                        .put("isRecommend", true));
            }
        }
        return page(out, c.intParam("page", 0), c.intParam("size", 20), "list");
    }

    /** The areas as a flat list of the second level, {typeId, title}. */
    private JsonNode homeAreas(Call c) {
        project(c);
        ArrayNode out = store.mapper.createArrayNode();
        for (JsonNode city : store.list("articles", "areas")) {
            for (JsonNode area : city.path("children")) {
                out.addObject().put("typeId", area.path("id").asInt()).put("title", area.path("title").asText());
            }
        }
        return out;
    }

    /** Theory articles of a catalog and type (0: all types), newest first; title: a keyword. */
    private JsonNode theoryArticles(Call c) {
        biz.project(c, biz.user(c));
        String keyword = c.param("title", "");
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode a : store.list("theory", "articles")) {
            if (a.path("catalogId").asInt() == c.intParam("catalogId", -1)
                    && (c.intParam("typeId", 0) == 0 || a.path("typeId").asInt() == c.intParam("typeId", 0))
                    && a.path("title").asText().contains(keyword)) {
                out.add(store.mapper.createObjectNode().put("commonArticleId", a.path("articleId").asInt())
                        .put("title", a.path("title").asText()).put("content", a.path("summary").asText())
                        .put("imgUrl", a.path("imgUrl").asText()).put("isSpecial", false)
                        .put("pubDate", a.path("pubDate").asText()));
            }
        }
        out.sort((x, y) -> y.path("pubDate").asText().compareTo(x.path("pubDate").asText()));
        return page(out, c.intParam("page", 0), c.intParam("size", 20), "commonArticles");
    }

    private JsonNode theoryRecommend(Call c) {
        biz.project(c, biz.user(c));
        ArrayNode out = store.mapper.createArrayNode();
        for (JsonNode a : store.list("theory", "articles")) {
            if (a.path("recommend").asBoolean() && a.path("catalogId").asInt() == c.intParam("catalogId", -1)) {
                out.addObject().put("recommendArticleId", a.path("articleId").asInt())
                        .put("title", a.path("title").asText()).put("converImgUrl", a.path("imgUrl").asText());
            }
        }
        return out;
    }

    private ObjectNode theoryById(int id) {
        ObjectNode a = store.find("theory", "articles", "articleId", id);
        if (a == null) {
            throw new Answer(404, "文章不存在");
        }
        return a;
    }

    private int count(String table, String field, String key, int value, String key2, int value2) {
        int n = 0;
        for (JsonNode x : store.list(table, field)) {
            n += x.path(key).asInt() == value && x.path(key2).asInt() == value2 ? 1 : 0;
        }
        return n;
    }

    private boolean has(String table, String field, int objectId, int objectType, ObjectNode user) {
        for (JsonNode x : store.list(table, field)) {
            if (x.path("objectId").asInt() == objectId && x.path("objectType").asInt() == objectType
                    && x.path("uid").asLong() == user.path("uid").asLong()) {
                return true;
            }
        }
        return false;
    }

    /** A theory article: comments (type 2), praises (type 3) and the user's favourite mark. */
    private JsonNode theoryArticle(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        ObjectNode a = theoryById(c.intParam("articleId", -1));
        int id = a.path("articleId").asInt();
        ObjectNode out = store.mapper.createObjectNode().put("articleId", id).put("title", a.path("title").asText())
                .put("author", a.path("author").asText()).put("pubDate", a.path("pubDate").asText())
                .put("content", a.path("content").asText()).put("sharedUrl", a.path("sharedUrl").asText())
                .put("commentCount", count("comments", "comments", "objectId", id, "contentTypeId", 2))
                .put("diggCount", count("comments", "praises", "objectId", id, "objectType", 3))
                .put("isDigg", has("comments", "praises", id, 3, user))
                .put("isFavorite", has("theory", "favorites", id, 0, user));
        ObjectNode catalog = store.find("theory", "catalogs", "Id", a.path("catalogId").asInt());
        for (JsonNode t : catalog == null ? store.mapper.createArrayNode() : catalog.path("Types")) {
            if (t.path("Id").asInt() == a.path("typeId").asInt()) {
                out.put("typeTitle", t.path("Title").asText());
            }
        }
        out.set("imgStoreUrls", a.path("imgStoreUrls"));
        return out;
    }

    private JsonNode praiseTheoryArticle(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        int id = theoryById(c.intParam("articleId", -1)).path("articleId").asInt();
        if (has("comments", "praises", id, 3, user)) {
            throw new Answer(2, "已经赞过了");
        }
        store.list("comments", "praises").addObject().put("objectId", id).put("objectType", 3).put("uid", user.path("uid").asLong());
        return store.mapper.createObjectNode().put("code", 0).put("message", "");
    }

    /** A praise of a comment, once per user. */
    private JsonNode praiseComment(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        int id = c.intParam("objectId", -1);
        if (store.find("comments", "comments", "commentId", id) == null) {
            throw new Answer(404, "评论不存在");
        }
        if (has("comments", "praises", id, c.intParam("objectType", 0), user)) {
            throw new Answer(2, "已经赞过了");
        }
        store.list("comments", "praises").addObject().put("objectId", id)
                .put("objectType", c.intParam("objectType", 0)).put("uid", user.path("uid").asLong());
        return store.mapper.getNodeFactory().textNode("点赞成功");
    }

    /** Marks (or unmarks, objectIds repeated) theory articles as the user's favourites. */
    private JsonNode favorite(Call c, boolean add) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        ArrayNode favorites = store.list("theory", "favorites");
        List<String> ids = add ? java.util.Collections.singletonList(c.param("objectId", "")) : c.params("objectIds");
        for (String id : ids) {
            int articleId = theoryById(Integer.parseInt(id.trim())).path("articleId").asInt();
            boolean had = has("theory", "favorites", articleId, 0, user);
            if (add && !had) {
                favorites.addObject().put("objectId", articleId).put("objectType", 0).put("uid", user.path("uid").asLong());
            }
            for (int i = favorites.size() - 1; !add && i >= 0; i--) {
                if (favorites.get(i).path("objectId").asInt() == articleId && favorites.get(i).path("uid").asLong() == user.path("uid").asLong()) {
                    favorites.remove(i);
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ rankings
    // Study hours come from each user's studyHours; a plan's study rate is the hours on its courses
    // over its required and optional hours (percent). Exam rates are 0: no plan exam is stored.

    private List<JsonNode> projectUsers(int projectId) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode u : store.list("accounts", "users")) {
            for (JsonNode p : u.path("projects")) {
                if (p.asInt() == projectId) {
                    out.add(u);
                }
            }
        }
        return out;
    }

    private static double hours(JsonNode user, JsonNode plan) {
        double sum = 0;
        for (JsonNode h : user.path("studyHours")) {
            boolean inPlan = plan == null;
            for (JsonNode id : plan == null ? store0() : plan.path("courseIds")) {
                inPlan |= id.asInt() == h.path("courseId").asInt();
            }
            sum += inPlan ? h.path("hours").asDouble() : 0;
        }
        return sum;
    }

    private static ArrayNode store0() {
        return new com.fasterxml.jackson.databind.ObjectMapper().createArrayNode();
    }

    private static double rate(JsonNode user, JsonNode plan) {
        double total = plan.path("requireHour").asDouble() + plan.path("optionalHour").asDouble();
        return total <= 0 ? 0 : Math.min(100, Math.round(hours(user, plan) / total * 1000) / 10.0);
    }

    private JsonNode plan(Call c, int projectId) {
        ObjectNode plan = store.find("plans", "plans", "planId", c.intParam("planId", -1));
        if (plan == null || plan.path("projectId").asInt() != projectId) {
            throw new Answer(404, "计划不存在");
        }
        return plan;
    }

    /** The department a rank call names: a department id, or a user's id standing for that user's department. */
    private int department(String id) {
        ObjectNode user = store.user(Long.parseLong(id == null || id.isEmpty() ? "0" : id.trim()));
        return user != null ? user.path("departmentId").asInt() : Integer.parseInt(id == null || id.isEmpty() ? "0" : id.trim());
    }

    /** Users sorted by a score, best first; with their 1-based places. */
    private static List<JsonNode> ranked(List<JsonNode> users, java.util.function.ToDoubleFunction<JsonNode> score) {
        List<JsonNode> out = new ArrayList<>(users);
        out.sort((a, b) -> Double.compare(score.applyAsDouble(b), score.applyAsDouble(a)));
        return out;
    }

    /** The share of the others this place is ahead of (0..1). */
    private static double exceed(int place, int count) {
        return count <= 1 ? 0 : (count - place) / (double) (count - 1);
    }

    private JsonNode rankPlans(Call c) {
        ObjectNode user = biz.user(c);
        int projectId = biz.project(c, user);
        ArrayNode out = store.mapper.createArrayNode();
        for (JsonNode p : store.list("plans", "plans")) {
            if (p.path("projectId").asInt() == projectId) {
                out.addObject().put("planId", p.path("planId").asInt()).put("title", p.path("title").asText())
                        .put("haveStudyRate", true).put("haveExamRate", false);
            }
        }
        return out;
    }

    private List<JsonNode> planUsers(Call c, ObjectNode user, boolean intra, String idParam) {
        List<JsonNode> users = projectUsers(biz.project(c, user));
        if (intra) {
            int dept = department(c.param(idParam));
            users.removeIf(u -> u.path("departmentId").asInt() != dept);
        }
        return users;
    }

    /** My place in a plan's study-rate ranking, among all (or my unit's) users. */
    private JsonNode planUserInfo(Call c, boolean intra) {
        ObjectNode user = biz.user(c);
        JsonNode plan = plan(c, biz.project(c, user));
        String idParam = intra ? "userId" : "rankId";
        ObjectNode who = store.user(c.longParam(idParam, -1));
        if (who == null) {
            throw new Answer(404, "用户不存在");
        }
        List<JsonNode> ranked = ranked(planUsers(c, user, intra, idParam), u -> rate(u, plan));
        int place = ranked.indexOf(who) + 1;
        return store.mapper.createObjectNode().put("index", place).put("studyRate", rate(who, plan))
                .put("examRate", 0).put("exceed", Math.round(exceed(place, ranked.size()) * 1000) / 10.0);
    }

    private JsonNode planUserList(Call c, boolean intra, String field) {
        ObjectNode user = biz.user(c);
        JsonNode plan = plan(c, biz.project(c, user));
        List<JsonNode> ranked = ranked(planUsers(c, user, intra, "rankId"), u -> rate(u, plan));
        List<JsonNode> items = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            JsonNode u = ranked.get(i);
            items.add(store.mapper.createObjectNode().put("index", i + 1).put("userId", u.path("uid").asLong())
                    .put("userName", u.path("realName").asText()).put("departmentName", u.path("departementTitle").asText())
                    .put("studyRate", rate(u, plan)).put("examRate", 0));
        }
        return page(items, c.intParam("page", 0), c.intParam("size", 20), field);
    }

    /** Departments of the project's users: {id → [title, users]}. */
    private java.util.Map<Integer, List<JsonNode>> departments(int projectId) {
        java.util.Map<Integer, List<JsonNode>> out = new java.util.LinkedHashMap<>();
        for (JsonNode u : projectUsers(projectId)) {
            out.computeIfAbsent(u.path("departmentId").asInt(), k -> new ArrayList<>()).add(u);
        }
        return out;
    }

    private List<ObjectNode> deptRows(int projectId, java.util.function.ToDoubleFunction<JsonNode> score) {
        List<ObjectNode> rows = new ArrayList<>();
        departments(projectId).forEach((id, users) -> {
            double sum = 0;
            int studying = 0;
            for (JsonNode u : users) {
                sum += score.applyAsDouble(u);
                studying += hours(u, null) > 0 ? 1 : 0;
            }
            rows.add(store.mapper.createObjectNode().put("departmentId", id)
                    .put("departmentName", users.get(0).path("departementTitle").asText())
                    .put("joinRankCount", users.size()).put("studyCount", studying)
                    .put("score", Math.round(sum / users.size() * 10) / 10.0));
        });
        rows.sort((a, b) -> Double.compare(b.path("score").asDouble(), a.path("score").asDouble()));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("index", i + 1).put("exceed", exceed(i + 1, rows.size()));
        }
        return rows;
    }

    private ObjectNode deptRow(List<ObjectNode> rows, int dept) {
        for (ObjectNode r : rows) {
            if (r.path("departmentId").asInt() == dept) {
                return r;
            }
        }
        throw new Answer(404, "单位不存在");
    }

    private JsonNode planDeptInfo(Call c) {
        ObjectNode user = biz.user(c);
        int projectId = biz.project(c, user);
        JsonNode plan = plan(c, projectId);
        ObjectNode r = deptRow(deptRows(projectId, u -> rate(u, plan)), department(c.param("deptId")));
        return store.mapper.createObjectNode().put("index", r.path("index").asInt())
                .put("departmentId", r.path("departmentId").asInt()).put("departmentName", r.path("departmentName").asText())
                .put("studyRate", r.path("score").asDouble()).put("examRate", 0)
                .put("exceed", Math.round(r.path("exceed").asDouble() * 1000) / 10.0);
    }

    private JsonNode planDeptList(Call c) {
        ObjectNode user = biz.user(c);
        int projectId = biz.project(c, user);
        JsonNode plan = plan(c, projectId);
        List<JsonNode> items = new ArrayList<>();
        for (ObjectNode r : deptRows(projectId, u -> rate(u, plan))) {
            items.add(store.mapper.createObjectNode().put("index", r.path("index").asInt())
                    .put("departmentId", r.path("departmentId").asInt()).put("departmentName", r.path("departmentName").asText())
                    .put("joinRankCount", r.path("joinRankCount").asInt()).put("studyRate", r.path("score").asDouble())
                    .put("examRate", 0));
        }
        return page(items, c.intParam("page", 0), c.intParam("size", 20), "rankPlanDepartmentItem");
    }

    private ObjectNode hoursRow(JsonNode u, int place, int count) {
        return store.mapper.createObjectNode().put("UserId", u.path("uid").asLong())
                .put("UserName", u.path("realName").asText()).put("DepartmentId", u.path("departmentId").asInt())
                .put("DepartmentName", u.path("departementTitle").asText()).put("UserLogo", u.path("picUrl").asText())
                .put("UserHour", hours(u, null)).put("Index", place).put("Exceed", exceed(place, count));
    }

    private List<JsonNode> hoursUsers(Call c, ObjectNode user, boolean inDept, String idParam) {
        List<JsonNode> users = projectUsers(biz.project(c, user));
        if (inDept) {
            int dept = department(c.param(idParam));
            users.removeIf(u -> u.path("departmentId").asInt() != dept);
        }
        return ranked(users, u -> hours(u, null));
    }

    /** A user's place by study hours, among all users (or within the user's department). */
    private JsonNode hoursUserInfo(Call c, boolean inDept) {
        ObjectNode user = biz.user(c);
        ObjectNode who = store.user(c.longParam("userId", -1));
        if (who == null) {
            throw new Answer(404, "用户不存在");
        }
        List<JsonNode> ranked = hoursUsers(c, user, inDept, "userId");
        if (!ranked.contains(who)) {
            throw new Answer(404, "用户不在该项目");
        }
        return hoursRow(who, ranked.indexOf(who) + 1, ranked.size());
    }

    private JsonNode hoursUserList(Call c, boolean inDept, String field) {
        ObjectNode user = biz.user(c);
        List<JsonNode> ranked = hoursUsers(c, user, inDept, "deptId");
        List<JsonNode> items = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            items.add(hoursRow(ranked.get(i), i + 1, ranked.size()));
        }
        return page(items, c.intParam("page", 0), c.intParam("size", 20), field);
    }

    private static ObjectNode deptHours(ObjectNode r) {
        ObjectNode out = r.deepCopy();
        out.put("avgUserHour", out.path("score").asDouble());
        out.remove("score");
        return out;
    }

    private JsonNode hoursDeptInfo(Call c) {
        ObjectNode user = biz.user(c);
        int projectId = biz.project(c, user);
        return deptHours(deptRow(deptRows(projectId, u -> hours(u, null)), department(c.param("deptId"))));
    }

    private JsonNode hoursDeptList(Call c) {
        ObjectNode user = biz.user(c);
        int projectId = biz.project(c, user);
        List<JsonNode> items = new ArrayList<>();
        for (ObjectNode r : deptRows(projectId, u -> hours(u, null))) {
            items.add(deptHours(r));
        }
        return page(items, c.intParam("page", 0), c.intParam("size", 20), "rankPlanStudyItemList");
    }

    // ------------------------------------------------------------------ sign-in and points

    /**
     * Signs the user in for today (once a day: the day's points are added to the account), and
     * answers this month's sign-in days, the days missed so far and left, and the full-month bonus:
     * status 1 while the month can still be full, 5 when it is, 6 once a day was missed.
     */
    private JsonNode signIn(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        java.time.LocalDate today = java.time.LocalDate.now();
        ArrayNode dates = user.has("signDates") ? (ArrayNode) user.get("signDates") : user.putArray("signDates");
        boolean signed = false;
        for (JsonNode d : dates) {
            signed |= today.toString().equals(d.asText());
        }
        JsonNode rule = store.table("sign").path("rule");
        if (!signed) {
            dates.add(today.toString());
            user.put("userPoint", user.path("userPoint").asInt() + rule.path("dayPoint").asInt());
            store.list("sign", "points").addObject().put("uid", user.path("uid").asLong())
                    .put("point", rule.path("dayPoint").asInt()).put("remark", "每日签到")
                    .put("addTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        }
        ArrayNode days = store.mapper.createArrayNode();
        for (JsonNode d : dates) {
            if (d.asText().startsWith(today.toString().substring(0, 7))) {
                days.add(String.valueOf(java.time.LocalDate.parse(d.asText()).getDayOfMonth()));
            }
        }
        int lose = today.getDayOfMonth() - days.size();
        int remain = today.lengthOfMonth() - today.getDayOfMonth();
        ObjectNode out = store.mapper.createObjectNode();
        out.set("checkDate", days);
        return out.put("status", lose > 0 ? 6 : remain == 0 ? 5 : 1)
                .put("todayCheckPoint", rule.path("dayPoint").asInt()).put("extraPoint", rule.path("fullMonthPoint").asInt())
                .put("userPoint", user.path("userPoint").asInt()).put("loseCount", lose).put("remainDayCount", remain);
    }

    /** The user's points and their record, newest first; only the user's own. */
    private JsonNode points(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        if (c.longParam("uid", -1) != user.path("uid").asLong()) {
            throw new Answer(403, "只能查看自己的积分");
        }
        List<JsonNode> items = new ArrayList<>();
        for (JsonNode p : store.list("sign", "points")) {
            if (p.path("uid").asLong() == user.path("uid").asLong()) {
                ObjectNode item = ((ObjectNode) p).deepCopy();
                item.remove("uid");
                // the app reads times as "/Date(<milliseconds>+0800)/"
                try {
                    long ms = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(p.path("addTime").asText()).getTime();
                    item.put("addTime", "/Date(" + ms + "+0800)/");
                } catch (java.text.ParseException e) {
                    throw new IllegalStateException(e);
                }
                items.add(0, item);
            }
        }
        return page(items, c.intParam("page", 0), c.intParam("size", 20), "items").put("totalPoint", user.path("userPoint").asInt());
    }
}
