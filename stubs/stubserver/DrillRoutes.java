package stubserver;

/**
 * The stand-in server's routes for drills, training and standard documents.
 */
final class DrillRoutes {

    private DrillRoutes() {
    }

    static void register(StubServer server) {
    }
}
