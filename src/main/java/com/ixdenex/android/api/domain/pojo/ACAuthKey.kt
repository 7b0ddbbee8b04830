/*
 * Holds the single value read from the JSON field named key.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACAuthKey(@SerializedName("key") val key: String?)
