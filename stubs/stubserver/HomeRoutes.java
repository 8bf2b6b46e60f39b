package stubserver;

/**
 * The stand-in server's routes for the home tab: banners, notices, the service-time check.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer server) {
    }
}
