/*
 * Recommended subscription accounts and area news to insert into a list, together with the
 * positions at which to insert each kind.
 */
package com.eldatix.app.mode;

import java.util.List;

/*列表中插入的推荐订阅号和区县新闻*/
public class DyhRecommandMode extends BaseMode {

    private ListBean list;
    private PositionBean postion;

    public ListBean getList() {
        return list;
    }

    public PositionBean getPostion() {
        return postion;
    }

    public static class ListBean {
        private List<UserFollowListMode.SubscriptionBean> other;
        private List<News> country;

        public List<UserFollowListMode.SubscriptionBean> getOther() {
            return other;
        }

        public List<News> getCountry() {
            return country;
        }
    }

    /*插入位置，0 表示不插入*/
    public static class PositionBean {
        private int other;
        private int country;

        public int getOther() {
            return other;
        }

        public int getCountry() {
            return country;
        }
    }
}
