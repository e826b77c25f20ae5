package backend;

/**
 * Subscription accounts (dyh): follow and unfollow, categories, the user's accounts, recommendations.
 */
public class Subscriptions {

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
    }
}
