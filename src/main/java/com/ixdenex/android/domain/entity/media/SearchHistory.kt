/*
 * Holds one mutable search-history entry, with an optional identifier and a raw JSON payload
 * string.
 */
package com.ixdenex.android.domain.entity.media

data class SearchHistory(
    var type: Int = -1,
    var searchTerm: String = "",
    var identifier: String? = null,
    var dataJsonString: String? = null
)
