package com.ixdenex.android.api.domain.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A user in the followers and following lists, read with Moshi through ACUser2JsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class ACUser2(
    @Json(name = "id")
    val id: String?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "username")
    val username: String?,
    @Json(name = "date_joined")
    val dateJoined: String?,
    @Json(name = "email")
    val email: String?,
    @Json(name = "caption")
    val caption: String?,
    @Json(name = "followers")
    val followers: Int?,
    @Json(name = "following")
    val following: Int?,
    @Json(name = "image")
    val image: String?,
    @Json(name = "is_following")
    val isFollowing: Boolean?,
    @Json(name = "locale")
    val locale: String?,
    @Json(name = "gender")
    val gender: String?,
    @Json(name = "birthday")
    val birthday: String?,
    @Json(name = "categories")
    val categories: List<ACIxdenexCategory2>?,
    @Json(name = "country")
    val country: String?,
    @Json(name = "state")
    val state: String?,
    @Json(name = "city")
    val city: String?,
    @Json(name = "latitude")
    val latitude: String?,
    @Json(name = "longitude")
    val longitude: String?,
    @Json(name = "lomotifs")
    val lomotifs: Int?,
    @Json(name = "is_verified")
    val isVerified: Boolean?,
    @Json(name = "is_verified_email")
    val isEmailVerified: Boolean?,
    @Json(name = "is_staff")
    val isStaff: Boolean?,
    @Json(name = "data")
    val data: ACUserData2?,
    @Json(name = "userflags")
    val flags: ACUserFlags2?,
    @Json(name = "role")
    val channelRole: String?,
    @Json(name = "bio_link")
    val bioLink: String?
)
