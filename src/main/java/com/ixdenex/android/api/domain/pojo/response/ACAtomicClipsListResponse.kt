package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACAtomicClip
import me.c_2

/**
 * One page of clips; unlike the channel list responses, there is no count field.
 */
data class ACAtomicClipsListResponse(
    @c_2("previous")
    var previous: String? = null,

    @c_2("next")
    var next: String? = null,

    @c_2("results")
    var results: List<ACAtomicClip>? = null
)
