package backend;

/**
 * Pictures and videos, talk topics, activities, and the services tab's enterprise lists.
 */
public class Media {

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
    }
}
