package com.ixdenex.android.core.data.mapper;

import com.ixdenex.android.core.data.model.User;
import com.ixdenex.android.model.IxdenexUser;

/** A profile as the backend lists it, as the older screens hold it (the username is the user's id). */
public class UserMapper {
    public IxdenexUser map(User user) {
        IxdenexUser ixdenexUser = new IxdenexUser();
        ixdenexUser.setId(user.username);
        ixdenexUser.setUsername(user.username);
        ixdenexUser.setName(user.name);
        ixdenexUser.setCaption(user.caption);
        ixdenexUser.setEmail(user.email);
        ixdenexUser.setImageUrl(user.image);
        ixdenexUser.setLomotifsCount(user.lomotifs);
        ixdenexUser.setFollowersCount(user.followers);
        ixdenexUser.setFollowingCount(user.following);
        ixdenexUser.setFollowing(user.isFollowing);
        return ixdenexUser;
    }
}
