package stubserver;

/**
 * Stub server (test code): a refusal a handler throws; the protocol's envelope carries its code and
 * message back to the app.
 */
public final class Answer extends RuntimeException {

    /** Fields added to the envelope beside code and message (e.g. the auth centre's VerifyCode). */
    public com.fasterxml.jackson.databind.node.ObjectNode extra;

    public final int code;
    public final int status;

    public Answer(int code, String message) {
        this(code, message, 200);
    }

    public Answer(int code, String message, int status) {
        super(message);
        this.code = code;
        this.status = status;
    }
}
