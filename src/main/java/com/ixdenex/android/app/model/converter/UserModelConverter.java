/*
 * Converts users in both directions. toIxdenexUser copies an API User into an IxdenexUser and
 * turns the counts and the following flag through NumberMapper. toPojoUser fills an API User from
 * the domain entity User. Both methods return null for null input.
 */
package com.ixdenex.android.app.model.converter;

import com.ixdenex.android.api.domain.pojo.user.User;
import com.ixdenex.android.model.IxdenexUser;

import pagination.NumberMapper;

public class UserModelConverter {
    public IxdenexUser toIxdenexUser(User user) {
        if(user == null) {
            return null;
        }

        IxdenexUser ixdenexUser = new IxdenexUser();
        ixdenexUser.setId(user.id);
        ixdenexUser.setUsername(user.username);
        ixdenexUser.setName(user.name);
        ixdenexUser.setDateJoined(user.dateJoined);
        ixdenexUser.setEmail(user.email);
        ixdenexUser.setCaption(user.caption);
        // NumberMapper turns the pojo's follower, following and lomotif values into the ints the
        // model stores.
        ixdenexUser.setFollowersCount(NumberMapper.toInt(user.followers));
        ixdenexUser.setFollowingCount(NumberMapper.toInt(user.following));
        ixdenexUser.setLomotifsCount(NumberMapper.toInt(user.lomotifs));
        ixdenexUser.setImageUrl(user.image);
        ixdenexUser.setFollowing(NumberMapper.toBoolean(user.isFollowing));
        ixdenexUser.setLocale(user.locale);
        ixdenexUser.setVerified(user.isVerifed);
        ixdenexUser.setStaff(user.isStaff);
        // Missing flags read as false for both createdByIxdenex and claimed.
        ixdenexUser.setCreatedByIxdenex(user.flags != null && user.flags.createdByIxdenex);
        ixdenexUser.setClaimed(user.flags != null && user.flags.claimed);
        return ixdenexUser;
    }

    public User toPojoUser(com.ixdenex.android.domain.entity.social.user.User user) {
        if(user == null) {
            return null;
        }

        User u = new User();
        u.id = user.getId();
        u.username = user.getUsername();
        u.name = user.getName();
        u.dateJoined = user.getDateJoined();
        u.caption = user.getCaption();
        // A fresh Data object is created first, because data.password is written on the next line.
        u.data = new User.Data();
        // The field receives the text form of getHasPassword(), not a password itself.
        u.data.password = String.valueOf(user.getHasPassword());
        u.email = user.getEmail();
        // Flags are always created here, so toIxdenexUser's null check never fires for users built
        // by this method.
        u.flags = new User.UserFlags();
        u.flags.claimed = user.getClaimed();
        u.flags.claimedDateTime = user.getClaimedDateTime();
        u.flags.createdByIxdenex = user.getCreatedByIxdenex();
        // Counts are copied as the entity holds them; toIxdenexUser passes them back through
        // NumberMapper when it reads them.
        u.followers = user.getFollowersCount();
        u.following = user.getFollowingCount();
        u.gender = user.getGender();
        u.image = user.getImageUrl();
        u.isFollowing = user.isFollowing();
        u.isVerifed = user.isVerified();
        u.isStaff = user.isStaff();
        u.locale = user.getLocale();
        u.lomotifs = user.getLomotifsCount();

        return u;
    }
}
