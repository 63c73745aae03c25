package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stub server (test code): the data in memory, seeded from the JSON files of stubs/server/data (one
 * table per file name), and the sign-in state (tokens, verify codes) the requests build up.
 */
public final class Store {

    final ObjectMapper mapper;
    private final Map<String, JsonNode> tables = new HashMap<>();
    /** user access token → uid; client tokens map to 0. */
    final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    final Map<String, Long> refreshTokens = new ConcurrentHashMap<>();
    /** picture verify-code session → the code it shows. */
    final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    /** authorization code → uid. */
    final Map<String, Long> authCodes = new ConcurrentHashMap<>();
    /** uploaded file name (under /files/uploads/) → its bytes. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);

    Store(ObjectMapper mapper, Path dir) throws IOException {
        this.mapper = mapper;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                tables.put(name.substring(0, name.length() - ".json".length()), mapper.readTree(file.toFile()));
            }
        }
    }

    /** The whole table seeded from data/NAME.json (an empty object if there is none). */
    public synchronized ObjectNode table(String name) {
        JsonNode node = tables.get(name);
        if (!(node instanceof ObjectNode)) {
            node = mapper.createObjectNode();
            tables.put(name, node);
        }
        return (ObjectNode) node;
    }

    /** The array field of a table, made empty if the seed has none. */
    public synchronized ArrayNode list(String table, String field) {
        ObjectNode t = table(table);
        JsonNode node = t.get(field);
        if (!(node instanceof ArrayNode)) {
            node = t.putArray(field);
        }
        return (ArrayNode) node;
    }

    /** The first element of table.field whose key field equals value (compared as text), or null. */
    public synchronized ObjectNode find(String table, String field, String key, Object value) {
        for (JsonNode n : list(table, field)) {
            if (n.has(key) && n.get(key).asText().equals(String.valueOf(value))) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public String newToken(String prefix) {
        return prefix + "-" + Long.toHexString(Double.doubleToLongBits(Math.random())) + "-" + nextId();
    }

    public ObjectNode user(long uid) {
        return find("accounts", "users", "uid", uid);
    }

    public ObjectNode userByName(String name) {
        if (name == null) {
            return null;
        }
        for (JsonNode n : list("accounts", "users")) {
            if (name.equals(n.path("userName").asText()) || name.equals(n.path("mobile").asText())
                    || name.equals(n.path("email").asText())) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    /** The signed-in user of a token, or null for an unknown or client token. */
    public ObjectNode userOfToken(String token) {
        Long uid = token == null ? null : accessTokens.get(token);
        return uid == null || uid == 0 ? null : user(uid);
    }
}
