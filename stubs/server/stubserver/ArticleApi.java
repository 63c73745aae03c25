package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stub server (test code): the business API's articles and discussions (BizProtocol), one handler
 * per path: party-work articles, home-town articles with their praises, and the course
 * discussions with their replies. Reading a detail counts a read.
 */
final class ArticleApi {

    private final StubServer server;
    private final Store store;
    private final BizApi biz;

    ArticleApi(StubServer server, BizApi biz) {
        this.server = server;
        this.store = server.store;
        this.biz = biz;
    }

    void register() {
        server.get("/v1/party/types", Envelope.BIZ, c -> store.list("articles", "partyTypes")); // asked without a user token
        server.get("/v1/party/articles", Envelope.BIZ, c -> partyArticles(c, null));
        server.get("/v1/party/articles/search", Envelope.BIZ, c -> partyArticles(c, c.param("keyword", "")));
        server.get("/v1/party/article", Envelope.BIZ, this::partyArticle);
        server.get("/v1/party/count", Envelope.BIZ, this::partyCount);
        server.get("/v1/home/types", Envelope.BIZ, c -> store.list("articles", "homeTypes"));
        server.get("/v1/home/articles", Envelope.BIZ, c -> homeArticles(c, null));
        server.get("/v1/home/articles/search", Envelope.BIZ, c -> homeArticles(c, c.param("keyword", "")));
        server.get("/v1/home/article", Envelope.BIZ, this::homeArticle);
        server.post("/v1/home/article/praise", Envelope.BIZ, this::praiseHomeArticle);
        server.get("/v1/discuss", Envelope.BIZ, this::quizzes);
        server.get("/v1/discuss/detail", Envelope.BIZ, c -> quiz(biz.userOrVisitor(c), quizById(c.intParam("quizId", -1))));
        server.post("/v1/discuss/course", Envelope.BIZ, this::createCourseQuiz);
        server.post("/v1/discuss/delete", Envelope.BIZ, this::deleteQuiz);
        server.get("/v1/discuss/replies", Envelope.BIZ, this::replies);
        server.post("/v1/discuss/replies", Envelope.BIZ, this::reply);
        server.post("/v1/discuss/replies/delete", Envelope.BIZ, this::deleteReply);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private ObjectNode page(List<JsonNode> all, Call c, String listField) {
        int size = c.intParam("size", 20);
        int from = c.intParam("page", 0) * size; // the app counts pages from 0
        ObjectNode out = store.mapper.createObjectNode();
        ArrayNode items = out.putArray(listField);
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
            items.add(all.get(i));
        }
        return out.put("totalCount", all.size());
    }

    private static boolean hasType(JsonNode article, int typeId) {
        if (typeId == 0) {
            return true;
        }
        for (JsonNode t : article.path("types")) {
            if (t.path("typeId").asInt() == typeId) {
                return true;
            }
        }
        return false;
    }

    /** Party articles of a type (0: all), newest first, each with its month's article count; a keyword matches title or summary. */
    private JsonNode partyArticles(Call c, String keyword) {
        biz.project(c, biz.user(c));
        List<JsonNode> all = new ArrayList<>();
        for (JsonNode a : store.list("articles", "party")) {
            if (hasType(a, c.intParam("typeId", 0)) && (keyword == null
                    || a.path("title").asText().contains(keyword) || a.path("meetingSummary").asText().contains(keyword))) {
                ObjectNode item = ((ObjectNode) a).deepCopy();
                item.remove("richTextContent");
                item.put("createMonth", a.path("meetingTime").asText().substring(0, 7));
                all.add(item);
            }
        }
        all.sort((x, y) -> y.path("meetingTime").asText().compareTo(x.path("meetingTime").asText()));
        java.util.Map<String, Integer> months = new java.util.HashMap<>();
        for (JsonNode item : all) {
            months.merge(item.path("createMonth").asText(), 1, Integer::sum);
        }
        for (JsonNode item : all) { // each article carries its month's count, which the month header shows
            ((ObjectNode) item).put("monthCount", months.get(item.path("createMonth").asText()));
        }
        ObjectNode out = page(all, c, "items");
        if (keyword != null) {
            out.put("searchCount", all.size());
        }
        return out;
    }

    private JsonNode partyArticle(Call c) {
        biz.project(c, biz.user(c));
        ObjectNode a = store.find("articles", "party", "meetingId", c.intParam("articleId", -1));
        if (a == null) {
            throw new Answer(404, "文章不存在");
        }
        a.put("readCount", a.path("readCount").asInt() + 1);
        ObjectNode out = a.deepCopy();
        out.remove("meetingSummary");
        out.put("commentCount", comments(a.path("meetingId").asInt(), 0));
        return out;
    }

    /** Comments of an object of a content type (0 party, 1 home-town), as the comment list counts them. */
    private int comments(int objectId, int contentTypeId) {
        int count = 0;
        for (JsonNode n : store.list("comments", "comments")) {
            count += n.path("objectId").asInt() == objectId && n.path("contentTypeId").asInt() == contentTypeId ? 1 : 0;
        }
        return count;
    }

    /** Articles per month (yyyy-MM), newest month first. */
    private JsonNode partyCount(Call c) {
        biz.project(c, biz.user(c));
        java.util.TreeMap<String, Integer> months = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (JsonNode a : store.list("articles", "party")) {
            months.merge(a.path("meetingTime").asText().substring(0, 7), 1, Integer::sum);
        }
        ObjectNode out = store.mapper.createObjectNode();
        ArrayNode list = out.putArray("monthCounts");
        months.forEach((m, n) -> list.addObject().put("createMonth", m).put("monthCount", n));
        return out;
    }

    /** Home-town articles of a type and area (0: any); sort 1 most read first, else newest first. */
    private JsonNode homeArticles(Call c, String keyword) {
        List<JsonNode> all = new ArrayList<>();
        for (JsonNode a : store.list("articles", "home")) {
            if ((c.intParam("typeId", 0) == 0 || a.path("typeId").asInt() == c.intParam("typeId", 0))
                    // area codes nest by prefix: a city's code starts each of its counties' codes
                    && (c.intParam("areaId", 0) == 0 || a.path("areaId").asText().startsWith(c.param("areaId")))
                    && (keyword == null || a.path("title").asText().contains(keyword))) {
                all.add(store.mapper.createObjectNode()
                        .put("articleId", a.path("articleId").asInt())
                        .put("title", a.path("title").asText())
                        .put("summary", a.path("content").asText())
                        .put("areaTitle", a.path("areaTitle").asText())
                        .put("contentCoverImg", a.path("contentCoverImg").asText())
                        .put("praiseCount", a.path("praisedBy").size())
                        .put("readCount", a.path("readCount").asInt())
                        .put("createTime", a.path("createTime").asText()));
            }
        }
        if (c.intParam("sort", 0) == 1) {
            all.sort((x, y) -> Integer.compare(y.path("readCount").asInt(), x.path("readCount").asInt()));
        } else {
            all.sort((x, y) -> y.path("createTime").asText().compareTo(x.path("createTime").asText()));
        }
        for (JsonNode item : all) {
            ((ObjectNode) item).remove("createTime");
        }
        return page(all, c, "list");
    }

    private ObjectNode homeArticleById(int id) {
        ObjectNode a = store.find("articles", "home", "articleId", id);
        if (a == null) {
            throw new Answer(404, "文章不存在");
        }
        return a;
    }

    private static boolean praisedBy(JsonNode article, ObjectNode user) {
        for (JsonNode u : article.path("praisedBy")) {
            if (u.asLong() == user.path("uid").asLong()) {
                return true;
            }
        }
        return false;
    }

    private JsonNode homeArticle(Call c) {
        ObjectNode user = store.userOfToken(c.param("accessToken"));
        ObjectNode a = homeArticleById(c.intParam("articleId", -1));
        a.put("readCount", a.path("readCount").asInt() + 1);
        ObjectNode out = a.deepCopy();
        out.remove("praisedBy");
        out.remove("typeId");
        out.remove("areaId");
        return out.put("praiseCount", a.path("praisedBy").size())
                .put("commentCount", comments(a.path("articleId").asInt(), 1))
                .put("hasPraise", user != null && praisedBy(a, user));
    }

    private JsonNode praiseHomeArticle(Call c) {
        ObjectNode user = biz.user(c);
        ObjectNode a = homeArticleById(c.intParam("articleId", -1));
        if (praisedBy(a, user)) {
            throw new Answer(2, "已经赞过了");
        }
        (a.has("praisedBy") ? (ArrayNode) a.get("praisedBy") : a.putArray("praisedBy")).add(user.path("uid").asLong());
        return store.mapper.createObjectNode().put("code", 0).put("message", "");
    }

    private ObjectNode quizById(int id) {
        ObjectNode q = store.find("discussions", "quizzes", "Id", id);
        if (q == null) {
            throw new Answer(404, "讨论不存在");
        }
        return q;
    }

    private ObjectNode author(long uid) {
        ObjectNode u = store.user(uid);
        return store.mapper.createObjectNode().put("UserId", uid)
                .put("UserName", u == null ? "" : u.path("userName").asText())
                .put("RealName", u == null ? "" : u.path("realName").asText())
                .put("UserLogo", u == null ? "" : u.path("picUrl").asText())
                .put("IsManager", u != null && u.path("manager").asBoolean());
    }

    /** A user's name as the app names a praiser: the real name, else the user name, else the id card. */
    private static String name(ObjectNode u) {
        if (u == null) {
            return "";
        }
        String name = u.path("realName").asText();
        name = name.isEmpty() ? u.path("userName").asText() : name;
        return name.isEmpty() ? u.path("idCard").asText() : name;
    }

    private List<JsonNode> repliesOf(int quizId) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode r : store.list("discussions", "replies")) {
            if (r.path("quizId").asInt() == quizId) {
                out.add(r);
            }
        }
        return out;
    }

    private ObjectNode quiz(ObjectNode user, ObjectNode q) {
        ObjectNode out = q.deepCopy();
        List<JsonNode> replies = repliesOf(q.path("Id").asInt());
        out.set("User", author(q.path("UserId").asLong()));
        out.put("ReplyCount", replies.size());
        int praises = 0;
        boolean praised = false;
        ArrayNode praisers = store.mapper.createArrayNode(); // the praising users' names, the latest first
        for (JsonNode p : store.list("comments", "praises")) {
            if (p.path("objectType").asInt() == 1 && p.path("objectId").asInt() == q.path("Id").asInt()) {
                praises++;
                praised |= user != null && p.path("uid").asLong() == user.path("uid").asLong();
                praisers.insert(0, name(store.user(p.path("uid").asLong())));
            }
        }
        out.put("DiggCount", praises).put("IsDigg", praised);
        out.set("DiggUser", praisers);
        out.put("ReplyStatus", replies.isEmpty() ? 0 : 1);
        out.put("LastReplyTime", replies.isEmpty() ? "" : replies.get(replies.size() - 1).path("replyTime").asText());
        return out;
    }

    /** Discussions of a course (and catalog, 0: all), newest first, as {Items, TotalCount}; a visitor reads them too. */
    private JsonNode quizzes(Call c) {
        ObjectNode user = biz.userOrVisitor(c);
        List<JsonNode> all = new ArrayList<>();
        for (JsonNode q : store.list("discussions", "quizzes")) {
            boolean inBoard = c.intParam("boardId", 0) == 0 ? q.path("CourseId").asInt() == c.intParam("courseId", -1)
                    : q.path("BoardId").asInt() == c.intParam("boardId", 0);
            if (inBoard && (c.intParam("catalogId", 0) == 0 || q.path("CatalogId").asInt() == c.intParam("catalogId", 0))) {
                all.add(0, quiz(user, (ObjectNode) q));
            }
        }
        int size = c.intParam("size", 20);
        int from = c.intParam("page", 0) * size; // the app counts pages from 0
        ObjectNode out = store.mapper.createObjectNode();
        ArrayNode items = out.putArray("Items");
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
            items.add(all.get(i));
        }
        return out.put("TotalCount", all.size());
    }

    private JsonNode createCourseQuiz(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        String content = c.param("content", "").trim();
        if (content.isEmpty()) {
            throw new Answer(1, "内容不能为空");
        }
        ObjectNode course = store.find("courses", "courses", "courseId", c.param("courseId", ""));
        if (course == null) {
            throw new Answer(404, "课程不存在");
        }
        int id = (int) store.nextId();
        store.list("discussions", "quizzes").addObject()
                .put("Id", id).put("Title", c.param("title", "")).put("Content", content)
                .put("CourseId", course.path("courseId").asInt()).put("CourseTitle", course.path("title").asText())
                .put("CatalogId", c.intParam("catalogId", 0)).put("UserId", user.path("uid").asLong())
                .put("CreateTimeForNative", now()).put("UpdateTime", now());
        return null; // the app reads an empty answer as success
    }

    private JsonNode deleteQuiz(Call c) {
        ObjectNode user = biz.user(c);
        ObjectNode q = quizById(c.intParam("quizId", -1));
        if (q.path("UserId").asLong() != user.path("uid").asLong() && !user.path("manager").asBoolean()) {
            throw new Answer(403, "只能删除自己的讨论");
        }
        ArrayNode quizzes = store.list("discussions", "quizzes");
        for (int i = 0; i < quizzes.size(); i++) {
            if (quizzes.get(i) == q) {
                quizzes.remove(i);
                break;
            }
        }
        ArrayNode replies = store.list("discussions", "replies");
        for (int i = replies.size() - 1; i >= 0; i--) {
            if (replies.get(i).path("quizId").asInt() == q.path("Id").asInt()) {
                replies.remove(i);
            }
        }
        return store.mapper.getNodeFactory().textNode("ok");
    }

    /** Replies of a discussion in the order given, each with its praise count and the user's mark, as {replyList, totalCount}. */
    private JsonNode replies(Call c) {
        ObjectNode user = biz.userOrVisitor(c);
        quizById(c.intParam("quizId", -1));
        List<JsonNode> all = new ArrayList<>();
        for (JsonNode r : repliesOf(c.intParam("quizId", -1))) {
            ObjectNode item = ((ObjectNode) r).deepCopy();
            item.remove("uid");
            item.set("user", author(r.path("uid").asLong()));
            if (r.path("toUserId").asLong() != 0) {
                item.set("toUser", author(r.path("toUserId").asLong()));
            }
            // a reply's praises are of object type 2
            item.put("diggCount", biz.praises(r.path("replyId").asInt(), 2)).put("isDigg", biz.praised(user, r.path("replyId").asInt(), 2));
            all.add(item);
        }
        return page(all, c, "replyList");
    }

    /** A reply to a discussion (quizId), to another user's reply when toUserId is given. */
    private JsonNode reply(Call c) {
        ObjectNode user = biz.user(c);
        ObjectNode q = quizById(c.intParam("quizId", -1));
        String content = c.param("content", "").trim();
        if (content.isEmpty()) {
            throw new Answer(1, "回复不能为空");
        }
        int id = (int) store.nextId();
        store.list("discussions", "replies").addObject()
                .put("replyId", id).put("quizId", q.path("Id").asInt()).put("uid", user.path("uid").asLong())
                .put("content", content).put("replyTime", now()).put("toUserId", c.longParam("toUserId", 0));
        return store.mapper.getNodeFactory().textNode(String.valueOf(id));
    }

    private JsonNode deleteReply(Call c) {
        ObjectNode user = biz.user(c);
        ArrayNode replies = store.list("discussions", "replies");
        for (int i = 0; i < replies.size(); i++) {
            JsonNode r = replies.get(i);
            if (r.path("replyId").asInt() == c.intParam("replyId", -1)) {
                if (r.path("uid").asLong() != user.path("uid").asLong()) {
                    throw new Answer(403, "只能删除自己的回复");
                }
                replies.remove(i);
                return store.mapper.getNodeFactory().textNode("ok");
            }
        }
        throw new Answer(404, "回复不存在");
    }
}
