/*
 * Recommended galleries plus one ad item, both in the same ImagesBean shape.
 */
package com.eldatix.app.mode;

import java.util.List;

/*图集页的推荐图集和广告*/
public class MorePhotoMode extends BaseMode {

    private List<ImagesBean> images;
    private ImagesBean ads;

    public List<ImagesBean> getImages() {
        return images;
    }

    public ImagesBean getAds() {
        return ads;
    }

    public static class ImagesBean {
        private String id;
        private String title;
        private String titlepic;
        private String titleurl;
        /**
         * A non-empty value means the item opens as that content type; otherwise it opens as a
         * gallery.
         */
        private String type;//非空时按内容类型跳转，否则打开图集

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlepic() {
            return titlepic;
        }

        public String getTitleurl() {
            return titleurl;
        }

        public String getType() {
            return type;
        }
    }
}
