/*
 * Bundles a success flag, an int state and one WorksCommentModel comment bean; the meaning of
 * state values is left to whoever builds and reads the event.
 */
package com.mirinex.wutongtai.event;

import com.mirinex.wutongtai.model.WorksCommentModel;

/**
 * 评论
 */

public class CommentEvent {

    public boolean isSuccess;

    public int state;

    public WorksCommentModel.DataBean.CommentBean commentBean;


    public CommentEvent(boolean isSuccess, int state, WorksCommentModel.DataBean.CommentBean commentBean) {
        this.isSuccess = isSuccess;
        this.state = state;
        this.commentBean = commentBean;
    }


}
