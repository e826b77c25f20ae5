package backend;

/**
 * Tip-offs (baoliao): lists, detail, picture upload, submit, the user's own tip-offs and picture posts.
 */
public class Baoliao {

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
    }
}
