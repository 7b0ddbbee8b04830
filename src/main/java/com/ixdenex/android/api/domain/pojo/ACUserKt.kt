/*
 * Converts users between the API model ACUser and the domain User in both directions. The list
 * form calls the single-user convert on each element. convertFromUser copies User fields one by
 * one, and categories go through revert.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.user.User

/**
 * Returns a new list in input order, one User per ACUser, and gives an empty list for empty input.
 */
fun List<ACUser>.convert(): List<User> {
    val users: MutableList<User> = mutableListOf()
    for (u in this) {
        users.add(u.convert())
    }
    return users
}

/**
 * Reverse of convert: hasPassword is sent as lowercased text inside data, and the three
 * claim fields are regrouped into ACUserFlags.
 */
fun User.convertFromUser(): ACUser {
    // The count fields followersCount, followingCount and lomotifsCount map to followers,
    // following and lomotifs, and imageUrl maps to image.
    return ACUser(
        id = id,
        name = name,
        username = username,
        dateJoined = dateJoined,
        email = email,
        caption = caption,
        followers = followersCount,
        following = followingCount,
        image = imageUrl,
        isFollowing = isFollowing,
        locale = locale,
        gender = gender,
        birthday = birthday,
        categories = categories.revert(),
        country = country,
        state = state,
        city = city,
        latitude = latitude,
        longitude = longitude,
        lomotifs = lomotifsCount,
        isVerifed = isVerified,
        isEmailVerified = isEmailVerified,
        data = ACUserData(hasPassword.toString().lowercase()),
        flags = ACUserFlags(createdByIxdenex, claimed, claimedDateTime),
        bioLink = bioLink,
        likedTabPrivacy = likedTabPrivacy
    )
}
