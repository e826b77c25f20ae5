/*
 * Flat list of subscription accounts with no grouping.
 */
package com.eldatix.app.mode;

import java.util.List;

/*全部订阅号*/
public class AllDyhListMode extends BaseMode {

    private List<UserFollowListMode.SubscriptionBean> classifylist;

    public List<UserFollowListMode.SubscriptionBean> getClassifylist() {
        return classifylist;
    }
}
