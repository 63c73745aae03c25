package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Stub server (test code): the three answer envelopes of the app's remote side: the auth centre's
 * {Code, Message, Detail, Data, VerifyCode}, the business API's {code, message, data} and the
 * exercise API's {Code, Message, Data}. Code 0 is success in all three.
 */
public enum Envelope {
    AUTH("Code", "Message", "Data"),
    BIZ("code", "message", "data"),
    EXERCISE("Code", "Message", "Data");

    private final String code;
    private final String message;
    private final String data;

    Envelope(String code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public ObjectNode wrap(ObjectMapper mapper, int code, String message, JsonNode data) {
        ObjectNode out = mapper.createObjectNode();
        out.put(this.code, code);
        out.put(this.message, message);
        if (this == AUTH) {
            out.put("Detail", message);
        }
        out.set(this.data, data);
        return out;
    }
}
