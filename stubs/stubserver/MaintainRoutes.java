package stubserver;

/**
 * The stand-in server's routes for maintenance and hidden hazards.
 */
final class MaintainRoutes {

    private MaintainRoutes() {
    }

    static void register(StubServer server) {
    }
}
