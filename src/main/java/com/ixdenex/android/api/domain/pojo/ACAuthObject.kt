/*
 * Carries username, password, email and locale under identical JSON names; any field may be null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACAuthObject(@SerializedName("username") val username: String?,
                        @SerializedName("password") val password: String?,
                        @SerializedName("email") val email: String?,
                        @SerializedName("locale") val locale: String?)
