package backend;

import static backend.BackendServer.json;

import backend.BackendServer.Request;
import backend.BackendServer.Route;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Weather: the city list and a city's weather (weather.com.cn), from the seed's "weather": its cities
 * (d1 id, d2 name, d3 pinyin, d4 province) and the weather of some of them by city id.
 */
public class Weather {

    static void addRoutes(final BackendServer server) {
        final State s = server.state;
        // mobile.weather.com.cn: <xml><c c1="0"><d d1=".." d2=".." d3=".." d4=".."/>...</c></xml>
        server.route("js/citylist.xml", new Route() {
            @Override
            public Object answer(Request r) {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml><c c1=\"0\">");
                for (JsonElement city : s.seed.getAsJsonObject("weather").getAsJsonArray("cities")) {
                    xml.append("<d");
                    for (String attribute : new String[]{"d1", "d2", "d3", "d4"}) {
                        xml.append(' ').append(attribute).append("=\"")
                                .append(city.getAsJsonObject().get(attribute).getAsString()).append('"');
                    }
                    xml.append("/>");
                }
                return xml.append("</c></xml>").toString().getBytes(StandardCharsets.UTF_8);
            }
        });
        // www.weather.com.cn: {"weatherinfo": {...}} of a city id, not found for a city without weather
        server.route("data/cityinfo/", new Route() {
            @Override
            public Object answer(Request r) {
                String cityid = r.path.substring("data/cityinfo/".length()).replaceFirst("\\.html$", "");
                JsonElement info = s.seed.getAsJsonObject("weather").getAsJsonObject("cityinfo").get(cityid);
                if (info == null) {
                    return null;
                }
                JsonObject weatherinfo = info.getAsJsonObject().deepCopy();
                weatherinfo.addProperty("cityid", cityid);
                return json("weatherinfo", weatherinfo);
            }
        });
    }
}
