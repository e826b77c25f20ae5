/*
 * Area found by location lookup, as a code and a name filled in through setters.
 */
package com.eldatix.app.mode;

/*定位得到的区县*/
public class Location {

    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
