/*
 * Pairs an identifier with a JSON text payload; both may be null.
 */
package com.ixdenex.android.domain.entity.media

data class MDSearchHistory(
    var identifier: String? = null,
    var dataJsonString: String? = null
)
