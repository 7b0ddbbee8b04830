/*
 * Gson-mapped featured group whose nested motifs list is filled from the JSON key "clips".
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACFeaturedMotif(
        var id: String? = null,
        var name: String? = null,
        var slug: String? = null,
        var image: String? = null,
        @SerializedName("clips")
        var motifs: List<ACMotif>? = null
)
