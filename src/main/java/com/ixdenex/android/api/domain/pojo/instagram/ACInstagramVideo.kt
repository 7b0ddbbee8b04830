/*
 * Groups three nullable ACInstagramData entries under low_bandwidth, standard_resolution and
 * low_resolution; Gson leaves any absent one null.
 */
package com.ixdenex.android.api.domain.pojo.instagram

import com.google.gson.annotations.SerializedName

data class ACInstagramVideo(@SerializedName("low_bandwidth")var lowBw: ACInstagramData? = null,
                            @SerializedName("standard_resolution")var standardRes: ACInstagramData? = null,
                            @SerializedName("low_resolution")var lowRes: ACInstagramData? = null)
