/*
 * Fetches a city list and keeps it in the application's object store, then uses it to turn a place
 * name into a city id for a weather request. loadCity must have stored the list before
 * getCityWeather runs; otherwise that call returns without calling back. Weather results reach the
 * caller only through WeatherCallBack, from inside the network subscriber.
 */
package com.eldatix.app.helper.weather;

import android.content.Context;

import com.eldatix.app.Base.BaseApplication;
import com.eldatix.app.rxandroid.NetUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

import rx.Subscriber;

public class WeatherHelper {
    /**
     * Key under which loadCity saves the parsed list and getCityWeather reads it back.
     */
    public static final String CITY_LIST = "city_list";

    private static class Helper {
        static WeatherHelper weatherHelper = new WeatherHelper();
    }

    public static WeatherHelper getHelper() {
        return Helper.weatherHelper;
    }

    private String baseUrl = "http://www.weather.com.cn/data/cityinfo/";

    private WeatherHelper() {
    }

    /**
     * 天气信息加载的回调
     */
    public interface WeatherCallBack {
        void onSuccess(Weather weather);

        void onFailed(String errorMsg);
    }

    /**
     * 加载所有城市列表
     */
    public void loadCity(final Context context) {

        NetUtils.getInstance(context).getCityList(new Subscriber<XmlRoot>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only printed, so any list saved earlier stays in place.
                e.printStackTrace();
            }

            @Override
            public void onNext(XmlRoot city) {
                BaseApplication application = (BaseApplication) context.getApplicationContext();
                // A present but empty list is still saved; a missing element or list leaves the
                // store unchanged.
                if (city.xmlCityList != null && city.xmlCityList.citys != null) {
                    application.saveObject(city.xmlCityList, CITY_LIST);
                }
                Logger.d(city);
            }
        });
    }

    /**
     *  根据cityId获取天气信息
     * @param cityId 城市id
     */
    private void getWeather(String cityId, Context context, final WeatherCallBack callBack) {
        // For an id of abc, the request goes to the base URL followed by abc.html.
        String url = baseUrl + cityId + ".html";
        NetUtils.getInstance(context).getWeather(url, new Subscriber<Weather>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // With a null callback both outcomes are silent; the failure text is the
                // exception's message.
                if (callBack != null) {
                    callBack.onFailed(e.getMessage());
                }
            }

            @Override
            public void onNext(Weather weather) {
                if (callBack != null) {
                    callBack.onSuccess(weather);
                }
            }
        });
    }

    /**
     * 通过城市名加载天气信息
     */
    public void getCityWeather(String cityName, Context context, final WeatherCallBack callBack) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        XmlCityList city = (XmlCityList) application.readObject(CITY_LIST);
        if (city == null || city.citys == null) return;

        List<XmlCity> cityList = city.citys;

        XmlCity currentCity = null;

        // A d4 match is remembered but the scan goes on, while a d2 match is taken at once. If
        // entries 3 and 7 match only by d4, entry 7 is used, but a d2 match at entry 5 ends the
        // scan there.
        for (int i = 0; i < cityList.size(); i++) {
            XmlCity c = cityList.get(i);

            if (cityName.contains(c.d4)) {
                currentCity = c;
            }

            if (cityName.contains(c.d2)) {
                currentCity = c;
                break;
            }
        }

        // No match means no request and no callback.
        if (currentCity != null) {
            getWeather(currentCity.d1, context, callBack);
        }
    }
}
