/*
 * Shared fields for openable content items: id, title, link and cover picture. It is Serializable
 * and has a public no-argument constructor and setters, so instances can be built locally as well
 * as deserialized. Subclasses such as Exercise add their own fields.
 */
package com.eldatix.app.mode;

import java.io.Serializable;

/*可跳转的内容（新闻、图集等）的共同字段*/
public class BaseDataMode implements Serializable {

    private String id;
    private String title;
    private String titleurl;
    private String titlepic;

    public BaseDataMode() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }
}
