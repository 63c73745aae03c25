/*
 * Serves the exercise routes by matching each call to an exercise record through the courseId path
 * part and the targetId (or unitId) parameter. Papers are held only in two in-memory maps: one by
 * serial id, the other keeping the latest paper per user, project, course and target key. start
 * reuses the latest paper unless there is none, it is finished, or isNew is "true"; save and
 * finish then look the paper up by serialId and the caller's uid. Each sub-question is scored by a
 * case-insensitive comparison, and a question counts as right only when it has at least one
 * sub-question and every one scores 1. Video answers go through the same keep step but are stored
 * in no paper. best reports the finished paper of the key with the most right answers, and a tie
 * goes to the one iterated later.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server (test code): the exercise module's NdExerciseProtocol ({Code, Message, Data}) for
 * course exercises and the questions inside videos. Papers come from data/exercises.json; each
 * started paper (SerialId) keeps the user's answers, scored against the stored answers: a wrong
 * answer scores zero. Status: 0 not done, 1 half done, 2 handed in.
 */
final class ExerciseApi {

    private static final class Paper {
        final long uid;
        final String key;
        final ObjectNode exercise;
        /** question id → answers given, in the order answered. */
        final Map<Integer, ArrayNode> answers = new LinkedHashMap<>();
        boolean finished;

        Paper(long uid, String key, ObjectNode exercise) {
            this.uid = uid;
            this.key = key;
            this.exercise = exercise;
        }
    }

    private final StubServer server;
    private final Store store;
    private final Map<String, Paper> papers = new ConcurrentHashMap<>();
    /** uid + exercise key → the user's latest paper. */
    private final Map<String, Paper> latest = new ConcurrentHashMap<>();

    ExerciseApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.get("/v1/{projectId}/{courseId}/exercise/status", Envelope.EXERCISE, c -> status(latestPaper(c)));
        server.get("/v1/{projectId}/{courseId}/exercise/best", Envelope.EXERCISE, this::best);
        server.get("/v1/{projectId}/{courseId}/exercise/start", Envelope.EXERCISE, this::start);
        server.get("/v1/{projectId}/{courseId}/exercise/questions", Envelope.EXERCISE, this::questions);
        server.get("/v1/{projectId}/{courseId}/video/questions", Envelope.EXERCISE, this::questions);
        server.post("/v1/{projectId}/{courseId}/exercise/savebatch", Envelope.EXERCISE, this::save);
        server.post("/v1/{projectId}/{courseId}/video/savevideoanswer", Envelope.EXERCISE, this::saveVideo);
        server.post("/v1/{projectId}/{courseId}/exercise/finish", Envelope.EXERCISE, this::finish);
    }

    private ObjectNode user(Call c) {
        ObjectNode user = store.userOfToken(c.param("accessToken"));
        if (user == null) {
            throw new Answer(BizApi.NOT_SIGNED_IN, "请先登录");
        }
        return user;
    }

    private ObjectNode exercise(Call c) {
        for (JsonNode e : store.list("exercises", "exercises")) {
            if (e.path("courseId").asText().equals(c.pathParam("courseId"))
                    && e.path("targetId").asText().equals(c.param("targetId", c.param("unitId", "")))) {
                return (ObjectNode) e;
            }
        }
        throw new Answer(404, "练习不存在");
    }

    private String key(Call c) {
        return user(c).path("uid").asLong() + "/" + c.pathParam("projectId") + "/" + c.pathParam("courseId") + "/" + c.param("targetId", c.param("unitId", ""));
    }

    private Paper latestPaper(Call c) {
        exercise(c);
        return latest.get(key(c));
    }

    private ObjectNode question(int id) {
        ObjectNode q = store.find("exercises", "questions", "Id", id);
        if (q == null) {
            throw new Answer(404, "题目不存在: " + id);
        }
        return q;
    }

    /** Per sub-question: 1 when the given answer equals the stored one, else 0. */
    private ArrayNode results(int questionId, JsonNode given) {
        ArrayNode results = store.mapper.createArrayNode();
        JsonNode subs = question(questionId).path("SubQuestions");
        for (int i = 0; i < subs.size(); i++) {
            String expected = subs.get(i).path("Answer").asText();
            String answer = given != null && given.size() > i ? given.get(i).asText() : "";
            results.add(!answer.isEmpty() && answer.equalsIgnoreCase(expected) ? 1 : 0);
        }
        return results;
    }

    private boolean correct(int questionId, JsonNode given) {
        ArrayNode results = results(questionId, given);
        for (JsonNode r : results) {
            if (r.asInt() != 1) {
                return false;
            }
        }
        return results.size() > 0;
    }

    private ObjectNode status(Paper paper) {
        ObjectNode out = store.mapper.createObjectNode();
        if (paper == null) {
            return out.put("Status", 0).put("TotalCount", 0).put("DoneCount", 0).put("CorrectCount", 0);
        }
        int right = 0;
        for (Map.Entry<Integer, ArrayNode> e : paper.answers.entrySet()) {
            right += correct(e.getKey(), e.getValue()) ? 1 : 0;
        }
        return out.put("Status", paper.finished ? 2 : paper.answers.isEmpty() ? 0 : 1)
                .put("TotalCount", paper.exercise.path("questionIds").size())
                .put("DoneCount", paper.answers.size())
                .put("CorrectCount", right);
    }

    /** The best handed-in paper of the user (most right answers). */
    private JsonNode best(Call c) {
        exercise(c);
        String key = key(c);
        ObjectNode best = store.mapper.createObjectNode().put("TotalCount", 0).put("DoneCount", 0).put("CorrectCount", 0);
        for (Paper p : papers.values()) {
            if (p.key.equals(key) && p.finished) {
                ObjectNode s = status(p);
                if (s.path("CorrectCount").asInt() >= best.path("CorrectCount").asInt()) {
                    best.put("TotalCount", s.path("TotalCount").asInt()).put("DoneCount", s.path("DoneCount").asInt())
                            .put("CorrectCount", s.path("CorrectCount").asInt());
                }
            }
        }
        return best;
    }

    private JsonNode start(Call c) {
        ObjectNode user = user(c);
        ObjectNode exercise = exercise(c);
        String key = key(c);
        Paper paper = latest.get(key);
        if (paper == null || paper.finished || "true".equals(c.param("isNew"))) {
            paper = new Paper(user.path("uid").asLong(), key, exercise);
            String serial = "paper-" + store.nextId();
            papers.put(serial, paper);
            latest.put(key, paper);
        }
        String serialId = null;
        for (Map.Entry<String, Paper> e : papers.entrySet()) {
            if (e.getValue() == paper) {
                serialId = e.getKey();
            }
        }
        ObjectNode out = store.mapper.createObjectNode()
                .put("SerialId", serialId)
                .put("LastStatus", status(paper).path("Status").asInt())
                .put("Summary", exercise.path("summary").asText());
        ObjectNode part = out.putArray("PaperPart").addObject().put("Title", exercise.path("title").asText());
        part.set("QuestionIds", exercise.path("questionIds").deepCopy());
        ArrayNode last = out.putArray("LastUserResult");
        for (Map.Entry<Integer, ArrayNode> e : paper.answers.entrySet()) {
            ObjectNode r = last.addObject().put("QuestionId", e.getKey());
            ArrayNode answers = r.putArray("Answers");
            ArrayNode results = results(e.getKey(), e.getValue());
            for (int i = 0; i < e.getValue().size(); i++) {
                answers.addObject().put("Answer", e.getValue().get(i).asText()).put("Result", results.path(i).asInt());
            }
        }
        return out;
    }

    /** The questions asked for (qids), with the answers and explanations the app shows after answering. */
    private JsonNode questions(Call c) {
        user(c);
        ArrayNode out = store.mapper.createArrayNode();
        for (String id : c.params("qids")) {
            for (String one : id.split(",")) {
                if (!one.trim().isEmpty()) {
                    out.add(question(Integer.parseInt(one.trim())).deepCopy());
                }
            }
        }
        return out;
    }

    private Paper paper(Call c, ObjectNode user) {
        Paper paper = papers.get(c.param("serialId", ""));
        if (paper == null || paper.uid != user.path("uid").asLong()) {
            throw new Answer(404, "试卷不存在");
        }
        return paper;
    }

    /** Keeps each answer of the body and returns its per-sub-question results. */
    private ArrayNode keep(Paper paper, JsonNode body) {
        ArrayNode out = store.mapper.createArrayNode();
        if (body == null || !body.isArray()) {
            throw new Answer(1, "没有答案");
        }
        for (JsonNode a : body) {
            int qid = a.path("QuestionId").asInt();
            ArrayNode given = a.path("Answers").isArray() ? (ArrayNode) a.path("Answers") : store.mapper.createArrayNode();
            if (paper != null) {
                if (!inPaper(paper, qid)) {
                    throw new Answer(1, "题目不在试卷中: " + qid);
                }
                paper.answers.put(qid, given);
            }
            ObjectNode r = out.addObject().put("QuestionId", qid);
            r.set("Results", results(qid, given));
        }
        return out;
    }

    private static boolean inPaper(Paper paper, int qid) {
        for (JsonNode id : paper.exercise.path("questionIds")) {
            if (id.asInt() == qid) {
                return true;
            }
        }
        return false;
    }

    private JsonNode save(Call c) {
        Paper paper = paper(c, user(c));
        if (paper.finished) {
            throw new Answer(3, "试卷已交");
        }
        return keep(paper, c.json());
    }

    private JsonNode saveVideo(Call c) {
        user(c);
        return keep(null, c.json());
    }

    private JsonNode finish(Call c) {
        Paper paper = paper(c, user(c));
        paper.finished = true;
        return status(paper);
    }
}
