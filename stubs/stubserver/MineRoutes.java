package stubserver;

/**
 * The stand-in server's routes for the user's own screens.
 */
final class MineRoutes {

    private MineRoutes() {
    }

    static void register(StubServer server) {
    }
}
