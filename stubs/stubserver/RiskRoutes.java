package stubserver;

/**
 * The stand-in server's routes for risk checks and risk points.
 */
final class RiskRoutes {

    private RiskRoutes() {
    }

    static void register(StubServer server) {
    }
}
