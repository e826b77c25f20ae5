/*
 * Wraps a column's carousel news items. toString lists them.
 */
package com.eldatix.app.mode;

import java.util.List;

/*栏目轮播图*/
public class BannerMode extends BaseMode {

    private List<News> newslist;

    public List<News> getNewslist() {
        return newslist;
    }

    @Override
    public String toString() {
        return "BannerMode{" +
                "newslist=" + newslist +
                '}';
    }
}
