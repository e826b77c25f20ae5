/*
 * Subscription accounts grouped under a letter heading. Each group holds the same SubscriptionBean
 * type used in the follow list.
 */
package com.eldatix.app.mode;

import java.io.Serializable;
import java.util.List;

/*全部区县订阅号，按首字母分组*/
public class AllCountryMode extends BaseMode {

    private List<ClassiFyListEntrty> classifylist;

    public List<ClassiFyListEntrty> getClassifylist() {
        return classifylist;
    }

    /**
     * Serializable, so whole groups can be passed or stored by serialization.
     */
    public static class ClassiFyListEntrty implements Serializable {

        private String title;//分组字母
        private List<UserFollowListMode.SubscriptionBean> data;

        public String getTitle() {
            return title;
        }

        public List<UserFollowListMode.SubscriptionBean> getData() {
            return data;
        }
    }
}
