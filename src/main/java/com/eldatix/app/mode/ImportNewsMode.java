/*
 * Front-page reply: banner items, top items and news grouped by column, each group keeping its
 * column id and path.
 */
package com.eldatix.app.mode;

import java.util.List;

/*要闻*/
public class ImportNewsMode extends BaseMode {

    private List<News> banner;
    private List<News> toplist;
    private List<ImportNews> list;

    public List<News> getBanner() {
        return banner;
    }

    public List<News> getToplist() {
        return toplist;
    }

    public List<ImportNews> getList() {
        return list;
    }

    /*按栏目分组的新闻*/
    public static class ImportNews {
        private String title;
        private String classid;
        private String classpath;
        private List<News> list;

        public String getTitle() {
            return title;
        }

        public String getClassid() {
            return classid;
        }

        public String getClasspath() {
            return classpath;
        }

        public List<News> getList() {
            return list;
        }
    }
}
