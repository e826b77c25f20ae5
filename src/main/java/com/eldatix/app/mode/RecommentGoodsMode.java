/*
 * Wraps a single list of RecommentGoods entries, stored and returned as the same List reference.
 */
package com.eldatix.app.mode;

import java.util.List;

public class RecommentGoodsMode extends BaseMode {

    private List<RecommentGoods> newslist;

    public List<RecommentGoods> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<RecommentGoods> newslist) {
        this.newslist = newslist;
    }

}
