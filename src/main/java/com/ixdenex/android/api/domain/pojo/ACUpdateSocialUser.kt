/*
 * Request body for updating a social user's profile, with JSON keys set by the Gson annotations.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable except likedTabPrivacy; leaving out an argument gives an empty
 * categories list and likedTabPrivacy 3.
 */
data class ACUpdateSocialUser(
    @SerializedName("name") var name: String? = null,
    @SerializedName("username") var username: String? = null,
    @SerializedName("caption") var caption: String? = null,
    @SerializedName("image") var image: String? = null,
    @SerializedName("gender") var gender: String? = null,
    @SerializedName("birthday") var birthday: String? = null,
    @SerializedName("country") var country: String? = null,
    @SerializedName("state") var state: String? = null,
    @SerializedName("city") var city: String? = null,
    @SerializedName("latitude") var latitude: String? = null,
    @SerializedName("longitude") var longitude: String? = null,
    @SerializedName("categories") var categories: List<String>? = ArrayList(),
    @SerializedName("liked_tab_privacy") var likedTabPrivacy: Int = 3
)
