/*
 * Holds the discovery payload's banners and categories lists, read from JSON keys of the same
 * names.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACClipsDiscoveryDataBundle(
    @SerializedName("banners")
    var banners: List<ACMDBanner>,
    @SerializedName("categories")
    var categories: List<ACClipCategory>
)
