/*
 * Page of clips holding a count, nullable page links and a nullable list of clip results.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACIxdenexClip

data class ACClipListResponse(
        var count: Int = 0,
        var next: String? = null,
        var previous: String? = null,
        var results: List<ACIxdenexClip>? = null
)
