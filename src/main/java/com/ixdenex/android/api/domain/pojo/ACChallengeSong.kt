/*
 * Holds a challenge song parsed by Gson, where the JSON key name fills title.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * All five properties are nullable, and only previewUrl and artworkUrl are var, so only those two
 * can be reassigned after parsing.
 */
data class ACChallengeSong(@SerializedName("id") val id: String?,
                                     @SerializedName("name") val title: String?,
                                     @SerializedName("artist") val artist: String?,
                                     @SerializedName("preview_url") var previewUrl: String? = null,
                                     @SerializedName("artwork_url") var artworkUrl: String? = null)
