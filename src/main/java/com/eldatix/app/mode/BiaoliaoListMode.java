/*
 * One page of posts. Each post carries its text, poster details, image links and list of replies,
 * and pagenum comes with the page.
 */
package com.eldatix.app.mode;

import java.util.List;

/*有话说列表*/
public class BiaoliaoListMode extends BaseMode {

    private int pagenum;
    private List<Baoliao> list;

    public int getPagenum() {
        return pagenum;
    }

    public List<Baoliao> getList() {
        return list;
    }

    public static class Baoliao {
        private String id;
        private String heading;
        private String content;
        private String avatar;
        /**
         * May be null or empty when the post has no pictures.
         */
        private List<String> images;
        private String username;
        private String newstime;
        private String location;
        private List<BaoliaoPl> pllist;

        public String getId() {
            return id;
        }

        public String getHeading() {
            return heading;
        }

        public String getContent() {
            return content;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<String> getImages() {
            return images;
        }

        public String getUsername() {
            return username;
        }

        public String getNewstime() {
            return newstime;
        }

        public String getLocation() {
            return location;
        }

        public List<BaoliaoPl> getPllist() {
            return pllist;
        }
    }

    /*有话说的回复*/
    public static class BaoliaoPl {
        private String status;
        private String saytime;
        private String saytext;

        public String getStatus() {
            return status;
        }

        public String getSaytime() {
            return saytime;
        }

        public String getSaytext() {
            return saytext;
        }
    }
}
