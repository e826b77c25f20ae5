package backend;

/**
 * Questions (wenzheng): lists by category, the user's questions, picture upload, ask.
 */
public class Questions {

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
    }
}
