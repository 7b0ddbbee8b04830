package com.ixdenex.android.app.data.usecase.social.user

import com.ixdenex.android.api.domain.pojo.ACUser2
import com.ixdenex.android.domain.entity.social.user.User

/**
 * A user of the follow / follower lists as the domain sees it. Missing counts and flags read as
 * 0 / false and a missing id or name as ""; categories are not carried (the lists show none), as
 * in ACUpdateUser.convert.
 */
internal fun ACUser2.convert(): User = User(
    id = id.orEmpty(),
    name = name.orEmpty(),
    email = email,
    dateJoined = dateJoined,
    locale = locale,
    gender = gender,
    username = username,
    imageUrl = image,
    caption = caption,
    isVerified = isVerified ?: false,
    isEmailVerified = isEmailVerified ?: false,
    isStaff = isStaff ?: false,
    followersCount = followers ?: 0,
    followingCount = following ?: 0,
    lomotifsCount = lomotifs ?: 0,
    isFollowing = isFollowing ?: false,
    createdByIxdenex = flags?.createdByIxdenex ?: false,
    claimed = flags?.claimed ?: false,
    claimedDateTime = flags?.claimedDateTime,
    birthday = birthday,
    country = country,
    state = state,
    city = city,
    latitude = latitude,
    longitude = longitude,
    channelRole = channelRole,
    bioLink = bioLink
)
