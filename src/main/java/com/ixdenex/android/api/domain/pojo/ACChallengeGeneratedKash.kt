/*
 * Maps the JSON field to_add onto the Long property kash.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACChallengeGeneratedKash(@SerializedName("to_add") val kash: Long)
