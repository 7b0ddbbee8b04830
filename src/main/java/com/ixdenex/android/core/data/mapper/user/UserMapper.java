/*
 * Builds a new domain User from the older JSON-form User, one field at a time, turning missing
 * counts and flags into fixed values.
 */
package com.ixdenex.android.core.data.mapper.user;

import com.ixdenex.android.app.model.pojo.User;

/** A profile as the older screens hold it (the backend's JSON form), as the current screens take it. */
public class UserMapper {
    public com.ixdenex.android.domain.entity.social.user.User map(User user) {
        com.ixdenex.android.domain.entity.social.user.User mapped = new com.ixdenex.android.domain.entity.social.user.User();
        // Id and name are copied only when present, so a null leaves whatever the new User starts
        // with.
        if (user.id != null) mapped.setId(user.id);
        if (user.name != null) mapped.setName(user.name);
        mapped.setUsername(user.username);
        mapped.setEmail(user.email);
        mapped.setImageUrl(user.image);
        mapped.setCaption(user.caption);
        mapped.setVerified(user.isVerifed);
        mapped.setStaff(user.isStaff);
        // Null counts become 0, and a null isFollowing becomes false.
        mapped.setFollowersCount(user.followers == null ? 0 : user.followers);
        mapped.setFollowingCount(user.following == null ? 0 : user.following);
        mapped.setLomotifsCount(user.lomotifs == null ? 0 : user.lomotifs);
        mapped.setFollowing(Boolean.TRUE.equals(user.isFollowing));
        return mapped;
    }
}
