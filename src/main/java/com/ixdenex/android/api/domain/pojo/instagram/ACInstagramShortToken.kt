/*
 * Gson maps the access_token and user_id JSON keys here; each stays null when absent.
 */
package com.ixdenex.android.api.domain.pojo.instagram

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ACInstagramShortToken(
  @SerializedName("access_token") val token: String? = null,
  @SerializedName("user_id") val userId: String? = null): Serializable
