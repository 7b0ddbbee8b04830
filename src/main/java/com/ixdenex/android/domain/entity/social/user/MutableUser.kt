/*
 * Holds a user profile whose fields can all be changed, with coordinates kept as nullable strings.
 */
package com.ixdenex.android.domain.entity.social.user

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory

/**
 * Every property has a default, so MutableUser() builds an empty profile; name starts as an empty
 * string.
 */
data class MutableUser(
    var name: String = "",
    var email: String? = null,
    var image: String? = null,
    var gender: String? = null,
    var username: String? = null,
    var caption: String? = null,
    var birthday: String? = null,
    var country: String? = null,
    var state: String? = null,
    var city: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var isEmailVerified: Boolean? = false,
    var categories: ArrayList<IxdenexCategory> = arrayListOf(),
    var bioLink: String? = null,
    var likedTabPrivacy: Int = 3
)
