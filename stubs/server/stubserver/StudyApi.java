/*
 * Answers the study routes from the shared store, which is seeded from the data files; the exam
 * routes use the exercise envelope and find the user by the accessToken parameter, while the
 * others go through BizApi for the user and project. A stand-alone exam needs its calls in order:
 * start creates, or reuses, the user's paper under the key "uid/examId"; saveanswers and finish
 * answer 404 until a paper exists, and saveanswers also needs the matching paperId. Finish scores
 * the paper, drops it and appends a record to study examRecords. Those records are what the
 * attempt counts, exam info and the portfolio read. Exam times are parsed as "yyyy-MM-dd HH:mm:ss"
 * in the JVM's time zone.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stub server (test code): the study side of the home screen and of Mine: a task's courses by
 * course type, exam info (data/study.json exams and the users' exam records), the study portfolio,
 * a project's recommended articles, and the exam module's stand-alone exam (start, questions,
 * answers, hand-in; the questions are data/exercises.json's).
 */
final class StudyApi {

    private final StubServer server;
    private final Store store;
    private final BizApi biz;

    StudyApi(StubServer server, BizApi biz) {
        this.server = server;
        this.store = server.store;
        this.biz = biz;
    }

    void register() {
        server.get("/v1/task/detail", Envelope.BIZ, this::taskDetail);
        server.get("/v1/exam/info", Envelope.BIZ, this::examInfo);
        server.get("/v1/user/portfolio", Envelope.BIZ, this::portfolio);
        server.get("/v1/articles/recommend", Envelope.BIZ, this::recommend);
        server.get("/v1/{projectId}/exam/start", Envelope.EXERCISE, this::startExam);
        server.get("/v1/{projectId}/exam/questions", Envelope.EXERCISE, this::examQuestions);
        server.post("/v1/{projectId}/exam/saveanswers", Envelope.EXERCISE, this::saveExamAnswers);
        server.post("/v1/{projectId}/exam/finish", Envelope.EXERCISE, this::finishExam);
    }

    /** An exam paper being written: its id, when it was started and the answers kept so far (question id → answers). */
    private static final class ExamPaper {
        final long paperId;
        final long begin = System.currentTimeMillis();
        final Map<Integer, JsonNode> answers = new LinkedHashMap<>();

        ExamPaper(long paperId) {
            this.paperId = paperId;
        }
    }

    /** uid/examId → the paper the user writes now. */
    private final Map<String, ExamPaper> examPapers = new java.util.concurrent.ConcurrentHashMap<>();

    /** The exam of the call's path project and examId, for the signed-in user of the exercise client. */
    private ObjectNode exam(Call c) {
        ObjectNode exam = store.find("study", "exams", "examId", c.intParam("examId", -1));
        if (exam == null || !exam.path("projectId").asText().equals(c.pathParam("projectId"))) {
            throw new Answer(404, "考试不存在");
        }
        return exam;
    }

    private ObjectNode examUser(Call c) {
        ObjectNode user = store.userOfToken(c.param("accessToken"));
        if (user == null) {
            throw new Answer(BizApi.NOT_SIGNED_IN, "请先登录");
        }
        return user;
    }

    private int attempts(ObjectNode exam, ObjectNode user) {
        int attempts = 0;
        for (JsonNode r : store.list("study", "examRecords")) {
            attempts += r.path("examId").asInt() == exam.path("examId").asInt() && r.path("uid").asLong() == user.path("uid").asLong() ? 1 : 0;
        }
        return attempts;
    }

    /** Starts (or goes on with) the user's paper; refused outside the exam's time or without attempts left. */
    private JsonNode startExam(Call c) {
        ObjectNode user = examUser(c);
        ObjectNode exam = exam(c);
        long now = System.currentTimeMillis();
        if (now < millis(exam.path("beginTime").asText()) || now > millis(exam.path("endTime").asText())) {
            throw new Answer(2, "不在考试时间内");
        }
        if (attempts(exam, user) >= exam.path("resitTimes").asInt()) {
            throw new Answer(3, "考试次数已用完");
        }
        ExamPaper paper = examPapers.computeIfAbsent(user.path("uid").asLong() + "/" + exam.path("examId").asInt(),
                k -> new ExamPaper(store.nextId()));
        ObjectNode out = store.mapper.createObjectNode()
                .put("PaperId", paper.paperId)
                .put("Title", exam.path("title").asText())
                .put("QuestionCount", exam.path("questionIds").size())
                .put("TotalScore", exam.path("questionIds").size() * exam.path("questionScore").asDouble())
                .put("BeginTime", "/Date(" + paper.begin + "+0800)/")
                .put("UserExamStatus", paper.answers.isEmpty() ? 0 : 1)
                .put("Summary", exam.path("summary").asText());
        ObjectNode part = out.putArray("PaperPart").addObject().put("Title", exam.path("title").asText());
        part.set("QuestionIds", exam.path("questionIds").deepCopy());
        return out;
    }

    /** The asked questions of the exam with their scores (the exam screen reads their answers too). */
    private JsonNode examQuestions(Call c) {
        examUser(c);
        ObjectNode exam = exam(c);
        ArrayNode out = store.mapper.createArrayNode();
        for (String ids : c.params("qids")) {
            for (String id : ids.split(",")) {
                ObjectNode q = id.trim().isEmpty() ? null : store.find("exercises", "questions", "Id", id.trim());
                if (q == null) {
                    continue;
                }
                ObjectNode copy = q.deepCopy();
                copy.putArray("Scores").add(exam.path("questionScore").asInt());
                out.add(copy);
            }
        }
        return out;
    }

    private ExamPaper paper(Call c, ObjectNode user, ObjectNode exam) {
        ExamPaper paper = examPapers.get(user.path("uid").asLong() + "/" + exam.path("examId").asInt());
        if (paper == null) {
            throw new Answer(404, "试卷不存在");
        }
        return paper;
    }

    private JsonNode saveExamAnswers(Call c) {
        ObjectNode user = examUser(c);
        ObjectNode exam = exam(c);
        ExamPaper paper = paper(c, user, exam);
        if (c.longParam("paperId", -1) != paper.paperId) {
            throw new Answer(404, "试卷不存在");
        }
        JsonNode body = c.json();
        if (body == null || !body.isArray()) {
            throw new Answer(1, "没有答案");
        }
        for (JsonNode a : body) {
            paper.answers.put(a.path("QuestionId").asInt(), a.path("Answers"));
        }
        return store.mapper.createObjectNode();
    }

    /** Hands the paper in: a question scores when every sub-answer equals the stored one. */
    private JsonNode finishExam(Call c) {
        ObjectNode user = examUser(c);
        ObjectNode exam = exam(c);
        ExamPaper paper = paper(c, user, exam);
        double score = 0;
        for (JsonNode id : exam.path("questionIds")) {
            ObjectNode q = store.find("exercises", "questions", "Id", id.asInt());
            JsonNode given = paper.answers.get(id.asInt());
            boolean right = q != null && given != null && given.size() == q.path("SubQuestions").size();
            for (int i = 0; right && i < given.size(); i++) {
                JsonNode answer = given.get(i).has("Answer") ? given.get(i).get("Answer") : given.get(i);
                right = answer.asText().equalsIgnoreCase(q.path("SubQuestions").get(i).path("Answer").asText());
            }
            score += right ? exam.path("questionScore").asDouble() : 0;
        }
        examPapers.remove(user.path("uid").asLong() + "/" + exam.path("examId").asInt());
        store.list("study", "examRecords").addObject().put("examId", exam.path("examId").asInt())
                .put("uid", user.path("uid").asLong()).put("score", score);
        return store.mapper.createObjectNode()
                .put("HasMarked", true)
                .put("CurrentScore", score)
                .put("CanResitTimes", Math.max(0, exam.path("resitTimes").asInt() - attempts(exam, user)))
                .put("IsPass", score >= exam.path("passScore").asDouble());
    }

    /** The task's courses with the hours the user has studied in each, one group per course type, in the order of data/courses types. */
    private JsonNode taskDetail(Call c) {
        ObjectNode user = biz.user(c);
        int projectId = biz.project(c, user);
        JsonNode task = null;
        for (JsonNode plan : store.list("plans", "plans")) {
            for (JsonNode t : plan.path("tasks")) {
                if (plan.path("projectId").asInt() == projectId && t.path("taskId").asInt() == c.intParam("taskId", -1)) {
                    task = t;
                }
            }
        }
        if (task == null) {
            throw new Answer(404, "任务不存在");
        }
        Map<Integer, ObjectNode> groups = new LinkedHashMap<>();
        for (JsonNode type : store.list("courses", "types")) {
            ObjectNode group = store.mapper.createObjectNode().put("courseTypeName", type.path("title").asText());
            group.putArray("courseList");
            groups.put(type.path("typeId").asInt(), group);
        }
        ArrayNode out = store.mapper.createArrayNode();
        for (JsonNode id : task.path("courseIds")) {
            ObjectNode course = store.find("courses", "courses", "courseId", id.asInt());
            ObjectNode group = course == null ? null : groups.get(course.path("typeId").asInt());
            if (group != null) {
                double hours = 0;
                for (JsonNode h : user.path("studyHours")) {
                    hours += h.path("courseId").asInt() == id.asInt() ? h.path("hours").asDouble() : 0;
                }
                ((ArrayNode) group.get("courseList")).add(course.deepCopy()
                        .put("userHour", Math.min(course.path("courseHour").asDouble(), hours)));
            }
        }
        for (ObjectNode group : groups.values()) {
            if (group.get("courseList").size() > 0) {
                out.add(group);
            }
        }
        return out;
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad time in data/study.json: " + time);
        }
    }

    /**
     * An exam of the project with the user's scores: best and last score (-1 before any attempt),
     * the attempts left, user status 3 (scored) once an attempt is recorded, else 0.
     */
    private JsonNode examInfo(Call c) {
        ObjectNode user = biz.user(c);
        int projectId = biz.project(c, user);
        ObjectNode exam = store.find("study", "exams", "examId", c.intParam("examId", -1));
        if (exam == null || exam.path("projectId").asInt() != projectId) {
            throw new Answer(404, "考试不存在");
        }
        double best = -1;
        double last = -1;
        int attempts = 0;
        for (JsonNode r : store.list("study", "examRecords")) {
            if (r.path("examId").asInt() == exam.path("examId").asInt() && r.path("uid").asLong() == user.path("uid").asLong()) {
                attempts++;
                last = r.path("score").asDouble();
                best = Math.max(best, last);
            }
        }
        return store.mapper.createObjectNode()
                .put("title", exam.path("title").asText())
                .put("mode", exam.path("mode").asInt())
                .put("userStatus", attempts == 0 ? 0 : 3)
                .put("canResitTimes", Math.max(0, exam.path("resitTimes").asInt() - attempts))
                .put("limitSeconds", exam.path("limitSeconds").asLong())
                .put("passScore", exam.path("passScore").asDouble())
                .put("bestScore", best)
                .put("lastScore", last)
                .put("currentScore", last < 0 ? 0 : last)
                .put("beginTime", millis(exam.path("beginTime").asText()))
                .put("endTime", millis(exam.path("endTime").asText()))
                .put("serverTime", System.currentTimeMillis());
    }

    private double hours(ObjectNode user, int courseId) {
        double hours = 0;
        for (JsonNode h : user.path("studyHours")) {
            hours += h.path("courseId").asInt() == courseId ? h.path("hours").asDouble() : 0;
        }
        return hours;
    }

    /**
     * What the user has completed in the project: courses studied to their full hours, exams
     * taken, plans whose required and optional hours are reached; with the study hours and days.
     */
    private JsonNode portfolio(Call c) {
        ObjectNode user = biz.user(c);
        int projectId = biz.project(c, user);
        ObjectNode out = store.mapper.createObjectNode();
        ArrayNode courses = out.putArray("courseItems");
        double total = 0;
        for (JsonNode course : store.list("courses", "courses")) {
            double h = hours((ObjectNode) user, course.path("courseId").asInt());
            total += h;
            if (h > 0 && h >= course.path("courseHour").asDouble()) {
                courses.addObject().put("courseId", course.path("courseId").asInt())
                        .put("courseTitle", course.path("title").asText())
                        .put("coverUrl", course.path("logoUrl").asText())
                        .put("courseHour", course.path("courseHour").asDouble())
                        .put("require", course.path("isRequred").asBoolean());
            }
        }
        ArrayNode exams = out.putArray("examItems");
        for (JsonNode exam : store.list("study", "exams")) {
            boolean taken = false;
            for (JsonNode r : store.list("study", "examRecords")) {
                taken |= r.path("examId").asInt() == exam.path("examId").asInt() && r.path("uid").asLong() == user.path("uid").asLong();
            }
            if (taken && exam.path("projectId").asInt() == projectId) {
                exams.addObject().put("examId", exam.path("examId").asInt()).put("examTitle", exam.path("title").asText());
            }
        }
        ArrayNode plans = out.putArray("planItems");
        for (JsonNode plan : store.list("plans", "plans")) {
            if (plan.path("projectId").asInt() != projectId) {
                continue;
            }
            double required = 0;
            double optional = 0;
            for (JsonNode id : plan.path("courseIds")) {
                ObjectNode course = store.find("courses", "courses", "courseId", id.asInt());
                if (course != null && course.path("isRequred").asBoolean()) {
                    required += hours(user, id.asInt());
                } else if (course != null) {
                    optional += hours(user, id.asInt());
                }
            }
            if (required >= plan.path("requireHour").asDouble() && optional >= plan.path("optionalHour").asDouble()) {
                plans.addObject().put("planId", plan.path("planId").asInt()).put("planTitle", plan.path("title").asText())
                        .put("description", plan.path("description").asText())
                        .put("beginTime", plan.path("beginTime").asText()).put("endTime", plan.path("endTime").asText());
            }
        }
        return out.put("courseCount", courses.size()).put("examCount", exams.size()).put("planCount", plans.size())
                .put("userStudyDayCount", user.path("signDates").size())
                .put("userStudyHour", total)
                .put("showCourseHours", true);
    }

    /** The project's recommended theory articles, as the home carousel opens them (a visitor sees them too). */
    private JsonNode recommend(Call c) {
        ArrayNode out = store.mapper.createArrayNode();
        ObjectNode entry = store.find("study", "recommend", "projectId", c.param("projectId", ""));
        for (JsonNode id : entry == null ? store.mapper.createArrayNode() : entry.path("articleIds")) {
            ObjectNode article = store.find("theory", "articles", "articleId", id.asInt());
            if (article != null) {
                out.addObject().put("recommendArticleId", id.asInt()).put("title", article.path("title").asText())
                        .put("converImgUrl", article.path("imgUrl").asText());
            }
        }
        return out;
    }
}
