/*
 * Holds one clip tag; score defaults to 0, and the other fields default to null.
 */
package com.ixdenex.android.api.domain.pojo

data class ACClipTag(
    var id: String? = null,
    var slug: String? = null,
    var image: String? = null,
    var score: Int = 0
)
