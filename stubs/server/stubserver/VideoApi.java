package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stub server (test code): the course videos of BizProtocol: their files (data/videos.json), the
 * play record a signed-in user fetches before playing, the progress the player reports, and the
 * played position and intervals read back on the next open. A report carries its positions in the
 * verify field ("v&lt;resource&gt;u&lt;course&gt;i&lt;start&gt;c&lt;current&gt;" and the last digit of their sum);
 * one whose check digit or resource does not match is refused. A report under an older play
 * record than the user's newest answers multiTerminal: the video plays on another terminal. The
 * furthest second played sets the video's study state in the course catalogue (CourseApi).
 */
final class VideoApi {

    private static final Pattern VERIFY = Pattern.compile("v(-?\\d+)u(-?\\d+)i(-?\\d+)c(-?\\d+)(\\d)");

    private final StubServer server;
    private final BizApi biz;
    private final Store store;
    private final CourseApi courses;
    /** uid/videoId → the newest play record handed out. */
    private final Map<String, String> records = new ConcurrentHashMap<>();
    /** uid/videoId → {currentPlayPosition, playedInterval}. */
    private final Map<String, ObjectNode> played = new ConcurrentHashMap<>();

    VideoApi(StubServer server, BizApi biz, CourseApi courses) {
        this.biz = biz;
        this.courses = courses;
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.get("/v1/video/url", Envelope.BIZ, this::url);
        server.get("/v1/video/record", Envelope.BIZ, this::record);
        server.post("/v1/progress/video", Envelope.BIZ, this::progress);
        server.get("/v1/video/length", Envelope.BIZ, this::length);
    }

    private ObjectNode video(String videoId) {
        ObjectNode video = store.find("videos", "videos", "videoId", Integer.parseInt(videoId));
        if (video == null) {
            throw new Answer(404, "视频不存在");
        }
        return video;
    }

    private String key(ObjectNode user, String videoId) {
        return user.path("uid").asLong() + "/" + videoId;
    }

    private JsonNode url(Call c) {
        biz.project(c, biz.user(c));
        ObjectNode video = video(c.param("videoId", "0"));
        ObjectNode out = store.mapper.createObjectNode();
        for (String field : new String[]{"Hosts", "Files", "Questions", "LinkDocument", "LinkDocumentTimeSpan"}) {
            out.set(field, video.get(field));
        }
        out.put("SerialId", store.newToken("serial"));
        return out;
    }

    /** The player asks with its course as resourceId and its video as recordId. */
    private JsonNode record(Call c) {
        ObjectNode user = biz.user(c);
        String videoId = c.param("recordId", "0");
        if (!video(videoId).path("courseId").asText().equals(c.param("resourceId"))) {
            throw new Answer(404, "视频不存在");
        }
        String record = store.newToken("record");
        records.put(key(user, videoId), record);
        return store.mapper.createObjectNode().put("record", record);
    }

    private JsonNode progress(Call c) {
        ObjectNode user = biz.user(c);
        String videoId = c.param("resourceId", "0");
        ObjectNode video = video(videoId);
        Matcher m = VERIFY.matcher(c.param("verify", ""));
        long sum = 0;
        if (m.matches()) {
            sum = (long) Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2))
                    + Integer.parseInt(m.group(3)) + Integer.parseInt(m.group(4));
        }
        if (!m.matches() || !m.group(1).equals(videoId) || !m.group(5).equals(String.valueOf(Math.abs(sum % 10)))) {
            throw new Answer(400, "进度校验失败");
        }
        String key = key(user, videoId);
        ObjectNode state = played.computeIfAbsent(key, k -> store.mapper.createObjectNode());
        long start = Long.parseLong(m.group(3));
        long current = Long.parseLong(m.group(4));
        state.put("currentPlayPosition", current);
        ArrayNode intervals = state.withArray("playedInterval");
        intervals.addObject().put("start", Math.min(start, current)).put("end", Math.max(start, current));
        long furthest = 0;
        for (JsonNode interval : intervals) {
            furthest = Math.max(furthest, interval.path("end").asLong());
        }
        courses.videoPlayed(user, video.path("courseId").asInt(), videoId, furthest);
        String newest = records.get(key);
        boolean otherTerminal = newest != null && !newest.equals(c.param("requestId", ""));
        return store.mapper.createObjectNode().put("multiTerminal", otherTerminal);
    }

    private JsonNode length(Call c) {
        ObjectNode user = biz.user(c);
        video(c.param("videoId", "0"));
        ObjectNode state = played.get(key(user, c.param("videoId")));
        if (state == null) {
            state = store.mapper.createObjectNode().put("currentPlayPosition", 0);
            state.putArray("playedInterval");
        }
        return state;
    }
}
