/*
 * Runs WeatherHelper against the AppRun.Backend server. loadCity fetches the XML city list and
 * saves it under CITY_LIST, then getCityWeather matches a place name against that list and answers
 * through a WeatherCallBack. loadCitiesThenWeatherOf does both steps in order and polls until the
 * list is stored before asking for weather. callback() turns success into the Weather object and
 * failure into the string "failed", so a place that matches nothing is expected to leave the slot
 * null.
 */
package com.eldatix.app.helper.weather;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldatix.app.AppRun;

import java.util.concurrent.Callable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Weather: the city list (XML) is stored, and a city's weather is found by the name of a place in it. */
@RunWith(RobolectricTestRunner.class)
public class WeatherHelperTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void theCityListIsStoredAndAPlaceGetsItsCitysWeather() {
        Weather weather = (Weather) loadCitiesThenWeatherOf("重庆市渝中区");

        // The district name is resolved through the stored list to this city id, whose weather the
        // backend serves.
        assertEquals("101040100", weather.weatherinfo.cityid);
        assertEquals("多云", weather.weatherinfo.weather);
        // The backend's list has three cities, and the stored object must keep all of them.
        assertEquals(3, ((XmlCityList) app().readObject(WeatherHelper.CITY_LIST)).citys.size());
    }

    @Test
    public void aCityWithoutWeatherFailsAndAnUnknownPlaceAsksNothing() {
        // This place is found in the list, but its city has no weather on the backend, so onFailed
        // must run.
        assertEquals("failed", loadCitiesThenWeatherOf("合川区"));

        final Object[] answer = new Object[1];
        WeatherHelper.getHelper().getCityWeather("上海市", app(), callback(answer));
        // A single idle runs anything posted for a place with no match; the slot staying null
        // shows that neither callback was called.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer[0]);
    }

    private static Object loadCitiesThenWeatherOf(String place) {
        WeatherHelper.getHelper().loadCity(app());
        until("the city list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app().readObject(WeatherHelper.CITY_LIST) != null;
            }
        });
        final Object[] answer = new Object[1];
        WeatherHelper.getHelper().getCityWeather(place, app(), callback(answer));
        until("the weather", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    private static WeatherHelper.WeatherCallBack callback(final Object[] answer) {
        return new WeatherHelper.WeatherCallBack() {
            @Override
            public void onSuccess(Weather weather) {
                answer[0] = weather;
            }

            @Override
            public void onFailed(String errorMsg) {
                answer[0] = "failed";
            }
        };
    }
}
