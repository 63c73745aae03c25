package stubserver;

/**
 * Stub server (test code): the exercise module's NdExerciseProtocol ({Code, Message, Data}).
 */
final class ExerciseApi {

    private final StubServer server;

    ExerciseApi(StubServer server) {
        this.server = server;
    }

    void register() {
    }
}
