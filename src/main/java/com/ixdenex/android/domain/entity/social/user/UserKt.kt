/*
 * Copies a User's profile fields into a new MutableUser, renaming imageUrl to image.
 */
package com.ixdenex.android.domain.entity.social.user

fun User.toMutable(): MutableUser {
    // categories becomes a new ArrayList, so adding or removing entries on the copy leaves the
    // User's list unchanged.
    return MutableUser(
        name = name,
        email = email,
        image = imageUrl,
        gender = gender,
        username = username,
        caption = caption,
        birthday = birthday,
        country = country,
        state = state,
        city = city,
        latitude = latitude,
        longitude = longitude,
        isEmailVerified = isEmailVerified,
        categories = ArrayList(categories.map { it }),
        bioLink = bioLink
    )
}
