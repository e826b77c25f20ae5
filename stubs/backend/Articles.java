package backend;

/**
 * Articles: the article pages, comments, collecting, likes, share reports.
 */
public class Articles {

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
    }
}
