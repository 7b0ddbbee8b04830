/*
 * Copies a user between the backend's User and IxdenexUser, in either direction, field by field:
 * id, username, name, email, caption and the picture (image on one side, imageUrl on the other).
 */
package com.ixdenex.android.app.model.mapper;

import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.model.IxdenexUser;

/**
 * A backend user as the older edit screens take it (IxdenexUser), and back.
 */
public class UserInfoMapper {

    public IxdenexUser map(User user) {
        // A null user maps to null, not to an empty object; any other user gets a new instance on
        // each call.
        if (user == null) return null;
        IxdenexUser mapped = new IxdenexUser();
        mapped.setId(user.id);
        mapped.setUsername(user.username);
        mapped.setName(user.name);
        mapped.setEmail(user.email);
        mapped.setCaption(user.caption);
        mapped.setImageUrl(user.image);
        return mapped;
    }

    public User map(IxdenexUser user) {
        // The same null rule applies in this direction; any field not copied here keeps the new
        // User's default.
        if (user == null) return null;
        User mapped = new User();
        mapped.id = user.getId();
        mapped.username = user.getUsername();
        mapped.name = user.getName();
        mapped.email = user.getEmail();
        mapped.caption = user.getCaption();
        mapped.image = user.getImageUrl();
        return mapped;
    }
}
