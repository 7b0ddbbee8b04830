/*
 * Mutable Gson target for a user record; id and username map by name, the rest by annotation,
 * missing keys null.
 */
package com.ixdenex.android.api.domain.pojo.instagram

import com.google.gson.annotations.SerializedName

data class ACInstagramUser(var id: String? = null,
                           var username: String? = null,
                           @SerializedName("full_name") var fullname: String? = null,
                           @SerializedName("profile_picture") var profilePic: String? = null)
