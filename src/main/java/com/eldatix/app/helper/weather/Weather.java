/*
 * Holds a parsed weather reply. The outer object only wraps WeatherInfo, whose public fields match
 * the JSON keys and keep every value, temperatures included, as text.
 */
package com.eldatix.app.helper.weather;

/**
 * 中国天气网 cityinfo 接口的天气 {"weatherinfo":{...}}
 */
public class Weather {

    public WeatherInfo weatherinfo;

    public static class WeatherInfo {
        public String city;
        public String cityid;
        public String temp1;//最低温度
        public String temp2;//最高温度
        public String weather;
        public String img1;
        public String img2;
        public String ptime;//发布时间
    }
}
