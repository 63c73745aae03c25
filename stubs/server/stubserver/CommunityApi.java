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
}
