/*
 * Holds company search results as nested lists, reusing ServiceMode.ServiceBean as the item type.
 */
package com.eldatix.app.mode;

import java.util.List;

/*企业搜索结果*/
public class SearchQiYiMode extends BaseMode {

    private List<List<ServiceMode.ServiceBean>> newslist;

    public List<List<ServiceMode.ServiceBean>> getNewslist() {
        return newslist;
    }
}
