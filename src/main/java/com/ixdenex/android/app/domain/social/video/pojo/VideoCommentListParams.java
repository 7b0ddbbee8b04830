/*
 * Parameters for opening a video comment list, built in one of two modes: by comment id for a
 * top-level comment, or by a comment object for its subcomments, each with an autofocus flag.
 */
package com.ixdenex.android.app.domain.social.video.pojo;

import com.ixdenex.android.domain.entity.social.comments.Comment;

public class VideoCommentListParams {
    public String commentId;
    protected boolean autoFocus;
    protected Comment comment;
    /**
     * Only the two-argument constructors set this; after the no-argument constructor it stays
     * null, so both isComment and isSubcomment return false.
     */
    private Type type;

    public VideoCommentListParams() {
    }

    public Comment getComment() {
        return comment;
    }

    public Boolean isComment() {
        return type == Type.COMMENT;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public Boolean isSubcomment() {
        return type == Type.SUBCOMMENT;
    }

    public VideoCommentListParams(String id, boolean autoFocus) {
        type = Type.COMMENT;
        commentId = id;
        this.autoFocus = autoFocus;
    }

    public VideoCommentListParams(Comment comment, boolean autoFocus) {
        type = Type.SUBCOMMENT;
        this.comment = comment;
        this.autoFocus = autoFocus;
    }

    private enum Type {
        COMMENT,
        SUBCOMMENT
    }
}
