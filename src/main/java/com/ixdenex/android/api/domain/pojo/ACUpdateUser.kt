/*
 * Maps a user profile between Gson-serialized JSON and the domain model: ACUpdateUser carries the
 * snake_case fields, forUpdatePayload builds one from a MutableUser for sending, and convert turns
 * one back into a User. The two directions are not symmetric, so a round trip can change data.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.entity.social.user.User

/**
 * JSON keys that are absent keep these defaults: categories starts as an empty list and
 * likedTabPrivacy as 3.
 */
data class ACUpdateUser(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("caption")
    var caption: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("gender")
    var gender: String? = null,
    @SerializedName("birthday")
    var birthday: String? = null,
    @SerializedName("country")
    var country: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("latitude")
    var latitude: String? = null,
    @SerializedName("longitude")
    var longitude: String? = null,
    @SerializedName("categories")
    var categories: List<String>? = ArrayList(),
    @SerializedName("is_verified_email")
    var isEmailVerified: Boolean = false,
    @SerializedName("bio_link")
    var bioLink: String? = null,
    @SerializedName("liked_tab_privacy")
    var likedTabPrivacy: Int = 3
)

/**
 * A null name becomes an empty string, and categories and likedTabPrivacy have no counterpart
 * here, so they are left out of the User.
 */
fun ACUpdateUser.convert(): User = User(
    name = this.name.orEmpty(),
    email = this.email,
    gender = this.gender,
    username = this.username,
    imageUrl = this.image,
    caption = this.caption,
    birthday = this.birthday,
    country = this.country,
    state = this.state,
    city = this.city,
    latitude = this.latitude,
    longitude = this.longitude,
    isEmailVerified = this.isEmailVerified,
    bioLink = this.bioLink
)

/**
 * A null isEmailVerified on the MutableUser is sent as false, since the payload field is a
 * non-null Boolean.
 */
fun MutableUser.forUpdatePayload(): ACUpdateUser {
    return ACUpdateUser(
        name = this.name,
        username = this.username,
        email = this.email,
        caption = this.caption,
        image = this.image,
        gender = this.gender,
        birthday = this.birthday,
        country = this.country,
        state = this.state,
        city = this.city,
        latitude = this.latitude,
        longitude = this.longitude,
        categories = ArrayList<String>().apply {
            // Only slugs are sent, and a category with a null slug is skipped: categories with
            // slugs "a", null and "b" give the list ["a", "b"].
            for (category in this@forUpdatePayload.categories) {
                category.slug?.let { this.add(it) }
            }
        },
        isEmailVerified = this.isEmailVerified ?: false,
        bioLink = this.bioLink,
        likedTabPrivacy = this.likedTabPrivacy
    )
}
