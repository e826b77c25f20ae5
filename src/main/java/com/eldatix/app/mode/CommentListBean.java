/*
 * Wraps the user's comment list under the JSON key commentlist.
 */
package com.eldatix.app.mode;

import java.util.List;

/*我的评论*/
public class CommentListBean extends BaseMode {

    private List<PlcontentsEntity> commentlist;

    public List<PlcontentsEntity> getCommentlist() {
        return commentlist;
    }
}
