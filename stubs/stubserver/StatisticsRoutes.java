package stubserver;

/**
 * The stand-in server's routes for statistics.
 */
final class StatisticsRoutes {

    private StatisticsRoutes() {
    }

    static void register(StubServer server) {
    }
}
