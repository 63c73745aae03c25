package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stub server (test code): the business API's course study (BizProtocol), one handler per path:
 * recommended courses and classifies, a course's catalogue with each resource's study state for
 * the user, the user's course hours and last studied resource, document addresses (also of the
 * page images a course video links), last page and progress, and the learning centre's courses
 * and notes. Data in data/catalogs.json (catalogues,
 * documents, study records); a posted progress (of a document, or of a video through VideoApi)
 * is read back by the status and hour calls.
 * Visitors (no accessToken) may read catalogues and recommendations; a token given must be known.
 */
final class CourseApi {

    private static final int COMPLETED = 3;
    private static final int STUDYING = 2;
    private static final int NOT_YET = 1;

    private final StubServer server;
    private final Store store;
    private final BizApi biz;

    CourseApi(StubServer server, BizApi biz) {
        this.server = server;
        this.store = server.store;
        this.biz = biz;
    }

    void register() {
        server.get("/v1/courses/recommend", Envelope.BIZ, this::recommend);
        server.get("/v1/courses/classifys", Envelope.BIZ, this::classifys);
        server.get("/v1/course/hour", Envelope.BIZ, this::hour);
        server.get("/v1/course/catalogs", Envelope.BIZ, this::catalogs);
        server.post("/v1/course/catalogs/status", Envelope.BIZ, this::statuses);
        server.get("/v1/study/last", Envelope.BIZ, this::last);
        server.get("/v1/document/url", Envelope.BIZ, this::documentUrl);
        server.get("/v1/document/lastpage", Envelope.BIZ, this::lastPage);
        server.post("/v1/progress/document", Envelope.BIZ, this::documentProgress);
        server.get("/v1/my/courses", Envelope.BIZ, this::myCourses);
        server.get("/v1/my/notes", Envelope.BIZ, this::myNotes);
    }

    private ObjectNode course(int courseId) {
        ObjectNode course = store.find("courses", "courses", "courseId", courseId);
        if (course == null) {
            throw new Answer(404, "课程不存在");
        }
        return course;
    }

    private JsonNode recommend(Call c) {
        biz.userOrVisitor(c);
        ArrayNode out = store.mapper.createArrayNode();
        for (JsonNode course : store.list("courses", "courses")) {
            if (course.path("hotCourseFlag").asBoolean()) {
                out.add(course);
            }
        }
        return out;
    }

    /** Top-level classifies, each with the course types whose classifyId names it. */
    private JsonNode classifys(Call c) {
        biz.userOrVisitor(c);
        ArrayNode out = store.mapper.createArrayNode();
        for (JsonNode cl : store.list("catalogs", "classifys")) {
            ObjectNode o = out.addObject().put("typeId", cl.path("typeId").asInt()).put("title", cl.path("title").asText());
            ArrayNode types = o.putArray("courseTypes");
            for (JsonNode t : store.list("courses", "types")) {
                if (t.path("classifyId").asInt() == cl.path("typeId").asInt()) {
                    types.add(t);
                }
            }
        }
        return out;
    }

    /** The user's record of a resource (created on first use). */
    private ObjectNode record(ObjectNode user, int courseId, String resId, boolean create) {
        for (JsonNode r : store.list("catalogs", "records")) {
            if (r.path("uid").asLong() == user.path("uid").asLong() && r.path("resId").asText().equals(resId)
                    && r.path("courseId").asInt() == courseId) {
                return (ObjectNode) r;
            }
        }
        if (!create) {
            return null;
        }
        return store.list("catalogs", "records").addObject().put("uid", user.path("uid").asLong())
                .put("courseId", courseId).put("resId", resId).put("status", NOT_YET);
    }

    private List<JsonNode> catalogsOf(int courseId) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode cat : store.list("catalogs", "catalogs")) {
            if (cat.path("courseId").asInt() == courseId) {
                out.add(cat);
            }
        }
        return out;
    }

    private JsonNode catalogs(Call c) {
        ObjectNode user = biz.userOrVisitor(c);
        int courseId = course(c.intParam("courseId", -1)).path("courseId").asInt();
        ArrayNode out = store.mapper.createArrayNode();
        for (JsonNode cat : catalogsOf(courseId)) {
            ObjectNode copy = ((ObjectNode) cat).deepCopy();
            copy.remove("courseId");
            for (JsonNode res : copy.path("resources")) {
                ObjectNode r = user == null ? null : record(user, courseId, res.path("id").asText(), false);
                ((ObjectNode) res).put("status", r == null ? NOT_YET : r.path("status").asInt());
            }
            if (!copy.has("children")) {
                copy.putArray("children");
            }
            out.add(copy);
        }
        return out;
    }

    /** Study state of each resource of the catalogues named in the body {"catalogIds": [...]}. */
    private JsonNode statuses(Call c) {
        ObjectNode user = biz.userOrVisitor(c);
        int courseId = course(c.intParam("courseId", -1)).path("courseId").asInt();
        Set<String> wanted = new HashSet<>();
        JsonNode body = c.json();
        for (JsonNode id : body == null ? store.mapper.createArrayNode() : body.path("catalogIds")) {
            wanted.add(id.asText());
        }
        ArrayNode out = store.mapper.createArrayNode();
        for (JsonNode cat : catalogsOf(courseId)) {
            if (!wanted.contains(cat.path("catalogId").asText())) {
                continue;
            }
            for (JsonNode res : cat.path("resources")) {
                ObjectNode r = user == null ? null : record(user, courseId, res.path("id").asText(), false);
                out.addObject().put("resId", res.path("id").asText()).put("type", res.path("type").asInt())
                        .put("status", r == null ? NOT_YET : r.path("status").asInt());
            }
        }
        return out;
    }

    private double studiedHours(ObjectNode user, int courseId) {
        double hours = 0;
        for (JsonNode h : user.path("studyHours")) {
            hours += h.path("courseId").asInt() == courseId ? h.path("hours").asDouble() : 0;
        }
        return hours;
    }

    private JsonNode hour(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        ObjectNode course = course(c.intParam("courseId", -1));
        return store.mapper.createObjectNode().put("courseHour", course.path("courseHour").asDouble())
                .put("userHour", Math.min(course.path("courseHour").asDouble(), studiedHours(user, course.path("courseId").asInt())));
    }

    /** The resource of the course (sectionId) the user studied last; resourceId "0" when none. */
    private JsonNode last(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        int courseId = course(c.intParam("sectionId", -1)).path("courseId").asInt();
        ObjectNode lastRecord = null;
        for (JsonNode r : store.list("catalogs", "records")) {
            if (r.path("uid").asLong() == user.path("uid").asLong() && r.path("courseId").asInt() == courseId
                    && r.path("studiedAt").asLong() > (lastRecord == null ? 0 : lastRecord.path("studiedAt").asLong())) {
                lastRecord = (ObjectNode) r;
            }
        }
        ObjectNode out = store.mapper.createObjectNode().put("resourceId", "0").put("title", "");
        if (lastRecord != null) {
            for (JsonNode cat : catalogsOf(courseId)) {
                for (JsonNode res : cat.path("resources")) {
                    if (res.path("id").asText().equals(lastRecord.path("resId").asText())) {
                        out.put("resourceId", res.path("id").asText()).put("title", res.path("title").asText());
                    }
                }
            }
        }
        return out;
    }

    /** A document resource of the course, or a refusal. */
    private JsonNode document(int courseId, String documentId) {
        JsonNode res = resource(courseId, 2, documentId);
        if (res == null) {
            throw new Answer(404, "文档不存在");
        }
        return res;
    }

    /** A resource of the course's catalogue by its type (1 video, 2 document) and id, or null. */
    private JsonNode resource(int courseId, int type, String resId) {
        for (JsonNode cat : catalogsOf(courseId)) {
            for (JsonNode res : cat.path("resources")) {
                if (res.path("type").asInt() == type && res.path("id").asText().equals(resId)) {
                    return res;
                }
            }
        }
        return null;
    }

    /** True when a video of the course shows the document's pages beside it (its LinkDocument). */
    private boolean linkedByVideo(int courseId, String documentId) {
        for (JsonNode video : store.list("videos", "videos")) {
            if (video.path("courseId").asInt() == courseId && video.path("LinkDocument").asText().equals(documentId)) {
                return true;
            }
        }
        return false;
    }

    private JsonNode documentUrl(Call c) {
        biz.project(c, biz.user(c));
        int courseId = course(c.intParam("courseId", -1)).path("courseId").asInt();
        String documentId = c.param("documentId", "");
        if (!linkedByVideo(courseId, documentId)) {
            document(courseId, documentId);
        }
        JsonNode files = store.table("catalogs").path("documents").get(documentId);
        if (files == null) {
            throw new Answer(404, "文档不存在");
        }
        return files;
    }

    private JsonNode lastPage(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        int courseId = course(c.intParam("courseId", -1)).path("courseId").asInt();
        String documentId = c.param("documentId", "");
        document(courseId, documentId);
        ObjectNode r = record(user, courseId, documentId, false);
        return store.mapper.createObjectNode()
                .put("watchedDuration", r == null ? 0 : r.path("watchedDuration").asInt())
                .put("lastPage", r == null ? 0 : r.path("endPage").asInt());
    }

    /**
     * A page report of a document: the page left and the seconds spent on it; the furthest page
     * is kept, the seconds add up, and the document is completed once its last page (the
     * catalogue's totalLength) is reached. The course hours grow by the document's share of the
     * course when it is completed.
     */
    private JsonNode documentProgress(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        int courseId = course(c.intParam("courseId", -1)).path("courseId").asInt();
        String resId = c.param("resourceId", "");
        int pages = document(courseId, resId).path("totalLength").asInt();
        int endPage = c.intParam("endPage", 0);
        int duration = c.intParam("duration", 0);
        // a package without pages (HTML5) reports page 0 when it is opened
        if (duration < 0 || endPage < 0 || endPage > pages) {
            throw new Answer(1, "进度无效");
        }
        ObjectNode r = record(user, courseId, resId, true);
        r.put("studiedAt", System.currentTimeMillis());
        r.put("watchedDuration", r.path("watchedDuration").asInt() + duration);
        r.put("endPage", Math.max(endPage, r.path("endPage").asInt()));
        r.put("totalPage", pages);
        studied(user, courseId, r, r.path("endPage").asInt(), pages);
        return store.mapper.createObjectNode().put("multiTerminal", false);
    }

    /** A video's report (VideoApi): the furthest second played, of the catalogue's totalLength. */
    void videoPlayed(ObjectNode user, int courseId, String resId, long furthest) {
        JsonNode video = resource(courseId, 1, resId);
        if (video != null) {
            studied(user, courseId, record(user, courseId, resId, true), furthest, video.path("totalLength").asInt());
        }
    }

    /**
     * The study state of a resource's record, studied up to reached (page or second) of its length:
     * completed once its end is reached, else studying; a completed one stays completed. The
     * course hours grow by the resource's share when it is completed.
     */
    private void studied(ObjectNode user, int courseId, ObjectNode r, long reached, int length) {
        if (r.path("status").asInt() != COMPLETED) {
            r.put("status", length > 0 && reached >= length ? COMPLETED : STUDYING);
            if (r.path("status").asInt() == COMPLETED) {
                addHours(user, courseId);
            }
        }
    }

    /** Adds a completed resource's share of the course hours to the user's studied hours. */
    private void addHours(ObjectNode user, int courseId) {
        int resources = 0;
        for (JsonNode cat : catalogsOf(courseId)) {
            resources += cat.path("resources").size();
        }
        double share = resources == 0 ? 0 : course(courseId).path("courseHour").asDouble() / resources;
        ArrayNode hours = user.has("studyHours") ? (ArrayNode) user.get("studyHours") : user.putArray("studyHours");
        for (JsonNode h : hours) {
            if (h.path("courseId").asInt() == courseId) {
                ((ObjectNode) h).put("hours", h.path("hours").asDouble() + share);
                return;
            }
        }
        hours.addObject().put("courseId", courseId).put("hours", share);
    }

    private ObjectNode page(List<JsonNode> all, Call c, String listField) {
        int size = c.intParam("size", 20);
        int from = Math.max(c.intParam("page", 0), 0) * size;
        ObjectNode out = store.mapper.createObjectNode();
        ArrayNode items = out.putArray(listField);
        for (int i = from; i < all.size() && i < from + size; i++) {
            items.add(all.get(i));
        }
        return out.put("totalCount", all.size());
    }

    /** Courses the user has studied hours in, with those hours. */
    private JsonNode myCourses(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        List<JsonNode> mine = new ArrayList<>();
        for (JsonNode course : store.list("courses", "courses")) {
            double hours = studiedHours(user, course.path("courseId").asInt());
            if (hours > 0) {
                mine.add(((ObjectNode) course).deepCopy().put("userHour", hours));
            }
        }
        return page(mine, c, "courseList");
    }

    /** The user's notes, newest first; courseId 0 names every course. */
    private JsonNode myNotes(Call c) {
        ObjectNode user = biz.user(c);
        biz.project(c, user);
        int courseId = c.intParam("courseId", 0);
        List<JsonNode> mine = new ArrayList<>();
        for (JsonNode n : store.list("notes", "notes")) {
            if (n.path("uid").asLong() == user.path("uid").asLong() && (courseId == 0 || n.path("courseId").asInt() == courseId)) {
                mine.add(0, n);
            }
        }
        return page(mine, c, "noteList");
    }
}
