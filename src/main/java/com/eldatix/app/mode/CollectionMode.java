/*
 * Favorites reply. This class declares its own state and message fields next to the favalist list,
 * and toString prints all three.
 */
package com.eldatix.app.mode;

import java.util.List;

/*我的收藏*/
public class CollectionMode extends BaseMode {

    private int state;
    private String message;
    private List<Collection> favalist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<Collection> getFavalist() {
        return favalist;
    }

    @Override
    public String toString() {
        return "CollectionMode{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", favalist=" + favalist +
                '}';
    }
}
