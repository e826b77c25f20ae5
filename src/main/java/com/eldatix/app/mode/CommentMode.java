package com.eldatix.app.mode;

/*发表评论的返回*/
public class CommentMode extends BaseResponse {
}
