/*
 * Gson paging block holding a next_max_id token, cursors and a next URL; absent keys stay null.
 */
package com.ixdenex.android.api.domain.pojo.instagram

import com.google.gson.annotations.SerializedName

data class ACInstagramPagination(
        @SerializedName("next_max_id")
        var nextMaxId: String? = null,
        @SerializedName("cursors")
        var cursors: ACInstagramCursors? = null,
        @SerializedName("next")
        var nextUrl: String? = null
)
