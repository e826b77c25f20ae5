/*
 * Holds a weather reading and an air-quality reading together with a message and an int status,
 * each reading in its own static nested class. Unlike the other types in this package, it extends
 * no base class. The outer object only stores references to a WeatherEntity and a
 * CurrentCQAQIEntity, and nothing here creates them. Both stay null until set, so callers must
 * check before reading their fields. No value is converted, range-checked or validated anywhere in
 * these classes.
 */
package com.eldatix.app.mode;

public class WeatherQuality {

    /**
     * The field names start with a capital letter, but the bean properties taken from getWeather
     * and getCurrentCQAQI are weather and currentCQAQI. Tools that bind by field name and tools
     * that bind by property name therefore expect different keys.
     */
    private WeatherEntity Weather;
    private String message;
    private CurrentCQAQIEntity CurrentCQAQI;
    /**
     * An int that reads 0 when never set, so an absent status and a status of 0 cannot be told
     * apart.
     */
    private int status;

    public WeatherEntity getWeather() {
        return Weather;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is what makes the assignment
     * reach the field instead of the parameter.
     */
    public void setWeather(WeatherEntity Weather) {
        this.Weather = Weather;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CurrentCQAQIEntity getCurrentCQAQI() {
        return CurrentCQAQI;
    }

    public void setCurrentCQAQI(CurrentCQAQIEntity CurrentCQAQI) {
        this.CurrentCQAQI = CurrentCQAQI;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested, so it can be built without a WeatherQuality; the outer class only points at
     * one instance.
     */
    public static class WeatherEntity {

        private String direct;
        /**
         * humidity is an int and temperature a double, so both read 0 when unset, while direct,
         * info and power stay text and are null when unset.
         */
        private int humidity;
        private String info;
        private String power;
        /**
         * A double, so fractional readings keep their decimals, and a whole value such as 21 is
         * stored as 21.0.
         */
        private double temperature;

        public double getTemperature() {
            return temperature;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public int getHumidity() {
            return humidity;
        }

        public void setHumidity(int humidity) {
            this.humidity = humidity;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * Each pollutant key appears as a triple of fields: the value itself, its iaqi field and its
     * mark field, such as pm25, pm25iaqi and pm25mark. Only aqi is typed as a number, and every
     * triple except the o38 group is made of Strings.
     */
    public static class CurrentCQAQIEntity {

        /**
         * An int reading 0 until set. It is the only field here typed as a number, so it can be
         * compared directly, while every other reading needs parsing first.
         */
        private int aqi;
        private String aqilevel;
        private String aqilevelstate;
        private String backtype;
        private String co;
        private String coiaqi;
        private String comark;
        /**
         * latitude and longitude are Strings, stored and returned unparsed, and nothing pairs
         * them, so one may be set without the other.
         */
        private String latitude;
        private String no2;
        private String no2iaqi;
        private String no2mark;
        private String o3;
        /**
         * The o38 triple is typed Object rather than String, so it can hold whatever value is
         * supplied, including null. Callers must check the runtime type before casting.
         */
        private Object o38;
        private Object o38iaqi;
        private Object o38mark;
        private String o3iaqi;
        private String o3mark;
        private String pm10;
        private String pm10iaqi;
        private String pm10mark;
        private String pm25;
        private String pm25iaqi;
        private String pm25mark;
        private String pointcode;
        private String pointname;
        private String pointtype;
        private String primpollute;
        private String regioncode;
        private String regionname;
        /**
         * serialnumber, pointcode and regioncode are Strings, so leading zeros in them are kept as
         * given.
         */
        private String serialnumber;
        private String so2;
        private String so2iaqi;
        private String so2mark;
        private String longitude;
        /**
         * Kept as text with no parsing or format check, so any string, including an empty one, is
         * returned as given.
         */
        private String monitortime;

        /**
         * Returns Object, so a caller expecting text must cast, and a cast to String fails at run
         * time if another type was stored.
         */
        public Object getO38mark() {
            return o38mark;
        }

        public void setO38mark(Object o38mark) {
            this.o38mark = o38mark;
        }

        public String getRegioncode() {
            return regioncode;
        }

        public void setRegioncode(String regioncode) {
            this.regioncode = regioncode;
        }

        public String getPointtype() {
            return pointtype;
        }

        public void setPointtype(String pointtype) {
            this.pointtype = pointtype;
        }

        public String getComark() {
            return comark;
        }

        public void setComark(String comark) {
            this.comark = comark;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getNo2iaqi() {
            return no2iaqi;
        }

        public void setNo2iaqi(String no2iaqi) {
            this.no2iaqi = no2iaqi;
        }

        public String getAqilevelstate() {
            return aqilevelstate;
        }

        public void setAqilevelstate(String aqilevelstate) {
            this.aqilevelstate = aqilevelstate;
        }

        public String getPm25iaqi() {
            return pm25iaqi;
        }

        public void setPm25iaqi(String pm25iaqi) {
            this.pm25iaqi = pm25iaqi;
        }

        public String getSo2iaqi() {
            return so2iaqi;
        }

        public void setSo2iaqi(String so2iaqi) {
            this.so2iaqi = so2iaqi;
        }

        public String getNo2() {
            return no2;
        }

        public void setNo2(String no2) {
            this.no2 = no2;
        }

        public String getMonitortime() {
            return monitortime;
        }

        public void setMonitortime(String monitortime) {
            this.monitortime = monitortime;
        }

        public String getNo2mark() {
            return no2mark;
        }

        public void setNo2mark(String no2mark) {
            this.no2mark = no2mark;
        }

        /**
         * Same Object typing as o38mark; the setter accepts any value without checking its type.
         */
        public Object getO38() {
            return o38;
        }

        public void setO38(Object o38) {
            this.o38 = o38;
        }

        public String getPm10mark() {
            return pm10mark;
        }

        public void setPm10mark(String pm10mark) {
            this.pm10mark = pm10mark;
        }

        public String getPointname() {
            return pointname;
        }

        public void setPointname(String pointname) {
            this.pointname = pointname;
        }

        public String getSo2() {
            return so2;
        }

        public void setSo2(String so2) {
            this.so2 = so2;
        }

        public String getRegionname() {
            return regionname;
        }

        public void setRegionname(String regionname) {
            this.regionname = regionname;
        }

        public String getBacktype() {
            return backtype;
        }

        public void setBacktype(String backtype) {
            this.backtype = backtype;
        }

        public String getO3mark() {
            return o3mark;
        }

        public void setO3mark(String o3mark) {
            this.o3mark = o3mark;
        }

        public String getPrimpollute() {
            return primpollute;
        }

        public void setPrimpollute(String primpollute) {
            this.primpollute = primpollute;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getCoiaqi() {
            return coiaqi;
        }

        public void setCoiaqi(String coiaqi) {
            this.coiaqi = coiaqi;
        }

        public String getO3() {
            return o3;
        }

        public void setO3(String o3) {
            this.o3 = o3;
        }

        public String getSerialnumber() {
            return serialnumber;
        }

        public void setSerialnumber(String serialnumber) {
            this.serialnumber = serialnumber;
        }

        public Object getO38iaqi() {
            return o38iaqi;
        }

        public void setO38iaqi(Object o38iaqi) {
            this.o38iaqi = o38iaqi;
        }

        public String getPm10() {
            return pm10;
        }

        public void setPm10(String pm10) {
            this.pm10 = pm10;
        }

        public String getSo2mark() {
            return so2mark;
        }

        public void setSo2mark(String so2mark) {
            this.so2mark = so2mark;
        }

        public String getAqilevel() {
            return aqilevel;
        }

        public void setAqilevel(String aqilevel) {
            this.aqilevel = aqilevel;
        }

        public String getCo() {
            return co;
        }

        public void setCo(String co) {
            this.co = co;
        }

        public String getPm10iaqi() {
            return pm10iaqi;
        }

        public void setPm10iaqi(String pm10iaqi) {
            this.pm10iaqi = pm10iaqi;
        }

        public String getPm25() {
            return pm25;
        }

        public void setPm25(String pm25) {
            this.pm25 = pm25;
        }

        public String getPm25mark() {
            return pm25mark;
        }

        public void setPm25mark(String pm25mark) {
            this.pm25mark = pm25mark;
        }

        public int getAqi() {
            return aqi;
        }

        /**
         * Accepts any int, including negatives; no range is enforced.
         */
        public void setAqi(int aqi) {
            this.aqi = aqi;
        }

        public String getPointcode() {
            return pointcode;
        }

        public void setPointcode(String pointcode) {
            this.pointcode = pointcode;
        }

        public String getO3iaqi() {
            return o3iaqi;
        }

        public void setO3iaqi(String o3iaqi) {
            this.o3iaqi = o3iaqi;
        }
    }
}
