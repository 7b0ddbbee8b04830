/*
 * Page of featured info results plus a total count and previous and next page links.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo

data class ACFeaturedIxdenexInfoListResponse(
        var count: Int = 0,
        var next: String? = null,
        var previous: String? = null,
        var results: List<ACIxdenexInfo>? = null)
