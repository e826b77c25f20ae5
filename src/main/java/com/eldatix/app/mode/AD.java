/*
 * Serializable, so it can be cached as a file through BaseApplication.saveObject. With no setters,
 * its values come only from deserialization.
 */
package com.eldatix.app.mode;

import java.io.Serializable;

/*启动页广告*/
public class AD implements Serializable {

    private String id;
    private String titlepic;
    private String gourl;
    private long duration;//展示秒数

    public String getId() {
        return id;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getGourl() {
        return gourl;
    }

    public long getDuration() {
        return duration;
    }
}
