package backend;

/**
 * The user's lists: collections, messages, comments, score and score details, daily tasks, goods.
 */
public class MyLists {

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
    }
}
