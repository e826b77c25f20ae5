/*
 * Holder for one saved favourite: its id, title, type and URL as strings, with getters only.
 */
package com.eldatix.app.mode;

/*收藏条目*/
public class Collection {

    private String favaid;
    private String title;
    private String titletype;
    private String titleurl;

    public String getFavaid() {
        return favaid;
    }

    public String getTitle() {
        return title;
    }

    public String getTitletype() {
        return titletype;
    }

    public String getTitleurl() {
        return titleurl;
    }
}
