package backend;

/**
 * Weather: the city list and a city's weather (weather.com.cn).
 */
public class Weather {

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
    }
}
