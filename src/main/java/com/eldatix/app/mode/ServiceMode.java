/*
 * Describes a paged service reply: the outer object holds a DataBean, which holds a page number
 * and a list of ServiceBean items, each with a title, address, icon and link. Both nested classes
 * are static, so they can be created without an outer ServiceMode instance.
 */
package com.eldatix.app.mode;

import java.util.List;

/*服务（企业）列表*/
public class ServiceMode extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pagenum;
        private List<ServiceBean> list;

        public int getPagenum() {
            return pagenum;
        }

        public List<ServiceBean> getList() {
            return list;
        }
    }

    public static class ServiceBean {
        private String title;
        private String addr;
        private String icon;
        private String titleurl;

        public String getTitle() {
            return title;
        }

        public String getAddr() {
            return addr;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitleurl() {
            return titleurl;
        }
    }
}
