/*
 * Holds one recommended points-mall item as read-only values: title, picture, link and the points
 * needed to redeem it.
 */
package com.eldatix.app.mode;

/*积分商城推荐商品*/
public class RecommentGoods {

    private String title;
    private String titlepic;
    private String titleurl;
    private String buyfen;//兑换所需积分

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public String getBuyfen() {
        return buyfen;
    }
}
