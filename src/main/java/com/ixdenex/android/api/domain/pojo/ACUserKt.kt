package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.user.User

/**
 * Keeps the source order and returns a new list; an empty input gives an empty list.
 */
fun List<ACUser>.convert(): List<User> {
    val users: MutableList<User> = mutableListOf()
    for (u in this) {
        users.add(u.convert())
    }
    return users
}

/**
 * Reverse of convert: hasPassword is sent as lowercased text inside preferences, and the three
 * claim fields are regrouped into ACUserFlags.
 */
fun User.convertFromUser(): ACUser {
    return ACUser(
        id = id,
        name = name,
        username = username,
        dateJoined = dateJoined,
        email = email,
        caption = caption,
        followersCount = followersCount,
        followingCount = followingCount,
        imageUrl = imageUrl,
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
        lomotifsCount = lomotifsCount,
        isVerified = isVerified,
        isEmailVerified = isEmailVerified,
        preferences = ACUserData(hasPassword.toString().toLowerCase()),
        flags = ACUserFlags(createdByIxdenex, claimed, claimedDateTime),
        bioLink = bioLink,
        likedTabPrivacy = likedTabPrivacy
    )
}
