/*
 * Reads the JSON "taken" flag, which is null when the key is missing.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class EmailTaken(
    @SerializedName("taken") val isTaken: Boolean?
)
