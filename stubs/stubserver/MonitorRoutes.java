package stubserver;

/**
 * The stand-in server's routes for monitoring.
 */
final class MonitorRoutes {

    private MonitorRoutes() {
    }

    static void register(StubServer server) {
    }
}
