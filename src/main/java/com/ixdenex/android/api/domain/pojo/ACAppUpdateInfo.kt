/*
 * Holds the latest and force-update version strings from JSON; either may be null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACAppUpdateInfo(
    @SerializedName("latest_version") val latestVersion: String?,
    @SerializedName("force_update_version") val forceUpdateVersion: String?
)
