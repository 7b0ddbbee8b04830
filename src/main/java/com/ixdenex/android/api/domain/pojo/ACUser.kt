/*
 * Holds one user record as parsed from JSON by Gson, with each field bound to a snake_case key,
 * and maps it into the domain User through convert. The fields are public vars, so a caller can
 * still change them after parsing and before converting. convert reads them only at call time, and
 * the class keeps no other state and needs no call order.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.domain.entity.social.user.User
import java.io.Serializable

/**
 * Gson fills these fields by reflection. Because likedTabPrivacy has no default, there is no
 * no-arg constructor, so a missing JSON key may leave a field null, 0 or false rather than its
 * Kotlin default. Java serialization of this class also needs ACUserData, ACUserFlags and
 * ACIxdenexCategory to be Serializable.
 */
data class ACUser(
    @SerializedName("id") var id: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("username") var username: String? = null,
    @SerializedName("date_joined") var dateJoined: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("caption") var caption: String? = null,
    @SerializedName("followers") var followers: Int = 0,
    @SerializedName("following") var following: Int = 0,
    @SerializedName("image") var image: String? = null,
    @SerializedName("is_following") var isFollowing: Boolean = false,
    @SerializedName("locale") var locale: String? = null,
    @SerializedName("gender") var gender: String? = null,
    @SerializedName("birthday") var birthday: String? = null,
    @SerializedName("categories") var categories: List<ACIxdenexCategory>? = listOf(),
    @SerializedName("country") var country: String? = null,
    @SerializedName("state") var state: String? = null,
    @SerializedName("city") var city: String? = null,
    @SerializedName("latitude") var latitude: String? = null,
    @SerializedName("longitude") var longitude: String? = null,
    @SerializedName("lomotifs") var lomotifs: Int = 0,
    @SerializedName("is_verified") var isVerifed: Boolean = false,
    @SerializedName("is_verified_email") var isEmailVerified: Boolean = false,
    @SerializedName("is_staff") var isStaff: Boolean = false,
    @SerializedName("data") var data: ACUserData? = null,
    @SerializedName("userflags") var flags: ACUserFlags? = null,
    @SerializedName("role") var channelRole: String? = null,
    @SerializedName("bio_link") var bioLink: String? = null,
    @SerializedName("liked_tab_privacy") var likedTabPrivacy: Int
) : Serializable {
    // Builds a new User on each call, passing most fields through unchanged but turning nullable
    // input into safe values. A null id or name becomes an empty string. hasPassword is true only
    // when data.password equals the exact string "true", so "True", "1" or a null data all give
    // false. A null flags gives false for createdByIxdenex and claimed and null for
    // claimedDateTime. Categories go through convert() and then into a new mutable list, and a
    // null list yields an empty ArrayList.
    fun convert() = User(
        id = id ?: "",
        name = name ?: "",
        email = email,
        dateJoined = dateJoined,
        locale = locale,
        gender = gender,
        username = username,
        imageUrl = image,
        caption = caption,
        isVerified = isVerifed,
        isEmailVerified = isEmailVerified,
        isStaff = isStaff,
        followersCount = followers,
        followingCount = following,
        lomotifsCount = lomotifs,
        isFollowing = isFollowing,
        hasPassword = data?.password == "true",
        createdByIxdenex = flags?.createdByIxdenex ?: false,
        claimed = flags?.claimed ?: false,
        claimedDateTime = flags?.claimedDateTime,
        birthday = birthday,
        country = country,
        state = state,
        city = city,
        latitude = latitude,
        longitude = longitude,
        categories = categories?.convert()?.toMutableList() ?: ArrayList<IxdenexCategory>(),
        channelRole = channelRole,
        bioLink = bioLink,
        likedTabPrivacy = likedTabPrivacy
    )
}
