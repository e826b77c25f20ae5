/*
 * Activity item; it adds summary, click count text and start and end times to the shared content
 * fields, all as strings.
 */
package com.eldatix.app.mode;

/*活动*/
public class Exercise extends BaseDataMode {

    private String smalltext;
    private String onclick;
    private String starttime;
    private String endtime;

    public String getSmalltext() {
        return smalltext;
    }

    public String getOnclick() {
        return onclick;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }
}
