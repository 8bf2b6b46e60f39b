package stubserver;

/**
 * The stand-in server's routes for messages.
 */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(StubServer server) {
    }
}
