/*
 * Question list reply that extends BaseResponse, so the state and message come with the intro, the
 * total count and the items.
 */
package com.eldatix.app.mode;

import java.util.List;

/*问政列表*/
public class QuestionMode extends BaseResponse {

    private String intro;
    /**
     * Total number of items across all pages, which a paged list can compare with its loaded count
     * to stop loading more.
     */
    private int total;
    private List<ListBean> list;

    public String getIntro() {
        return intro;
    }

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String classid;
        private String title;
        private String titleurl;
        private String titlepic;
        private String newstime;
        /**
         * A string; "1" means answered, and other values are not marked as answered.
         */
        private String status;//1 已回复

        public String getId() {
            return id;
        }

        public String getClassid() {
            return classid;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleurl() {
            return titleurl;
        }

        public String getTitlepic() {
            return titlepic;
        }

        public String getNewstime() {
            return newstime;
        }

        public String getStatus() {
            return status;
        }
    }
}
