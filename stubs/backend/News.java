package backend;

/**
 * News: column lists, banners, important news, the air-quality row, special topics, search, counties.
 */
public class News {

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
    }
}
