/*
 * Wraps the server's ad list. toString prints each AD with the default Object form.
 */
package com.eldatix.app.mode;

import java.util.List;

/*广告列表*/
public class AdMode extends BaseMode {

    private List<AD> newslist;

    public List<AD> getNewslist() {
        return newslist;
    }

    @Override
    public String toString() {
        return "AdMode{" +
                "newslist=" + newslist +
                '}';
    }
}
