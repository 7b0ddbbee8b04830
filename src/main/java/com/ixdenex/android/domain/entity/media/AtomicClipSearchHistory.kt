/*
 * Pairs an optional identifier with data kept as an unparsed JSON string.
 */
package com.ixdenex.android.domain.entity.media

data class AtomicClipSearchHistory(
    var identifier: String? = null,
    var dataJsonString: String? = null
)
