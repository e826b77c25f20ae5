/*
 * Holds news search results as a list of lists of News.
 */
package com.eldatix.app.mode;

import java.util.List;

/*新闻搜索结果*/
public class SearchMode extends BaseMode {

    private List<List<News>> newslist;

    public List<List<News>> getNewslist() {
        return newslist;
    }
}
