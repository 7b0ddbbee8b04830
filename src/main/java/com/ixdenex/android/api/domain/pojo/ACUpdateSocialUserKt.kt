/*
 * Maps between the profile-update payload and user entities in both directions: a payload into a
 * User, and a MutableUser into a payload.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.entity.social.user.User

/**
 * Only name gets a fallback (empty string); categories and likedTabPrivacy are not carried into
 * the User.
 */
fun ACUpdateSocialUser.convert() = User(
    name = this.name ?: "",
    gender = this.gender,
    username = this.username,
    imageUrl = this.image,
    caption = this.caption,
    birthday = this.birthday,
    country = this.country,
    state = this.state,
    city = this.city,
    latitude = this.latitude,
    longitude = this.longitude
)

/**
 * Categories are reduced to their slugs with null slugs dropped, so slugs [a, null, b] give [a,
 * b].
 */
fun MutableUser.forSocialUpdatePayload() =
    ACUpdateSocialUser(
        name = this.name,
        username = this.username,
        caption = this.caption,
        image = this.image,
        gender = this.gender,
        birthday = this.birthday,
        country = this.country,
        state = this.state,
        city = this.city,
        latitude = this.latitude,
        longitude = this.longitude,
        categories = this.categories.mapNotNull { it.slug },
        likedTabPrivacy = this.likedTabPrivacy
    )
