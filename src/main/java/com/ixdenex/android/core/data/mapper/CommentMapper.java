package com.ixdenex.android.core.data.mapper;

import com.ixdenex.android.app.model.pojo.User;

/** Maps the signed-in user to the author a comment shows. */
public class CommentMapper {

    public User toAuthor(com.ixdenex.android.domain.entity.social.user.User source) {
        if (source == null) return null;
        User author = new User();
        author.id = source.getId();
        author.name = source.getName();
        author.username = source.getUsername();
        author.image = source.getImageUrl();
        return author;
    }
}
