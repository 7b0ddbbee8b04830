/*
 * Turns a featured-motif page response into a domain PagedResult of SceneGroup, keeping the next
 * and previous links unchanged.
 */
@file:JvmName("ACFeaturedMotifListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.PagedResult
import com.ixdenex.android.domain.entity.media.SceneGroup

fun ACFeaturedMotifListResponse.convert(): PagedResult<SceneGroup> {
    return PagedResult<SceneGroup>().apply {
        this.next = this@convert.next
        this.previous = this@convert.previous
        // A null motifs list becomes an empty list, so results is never null here.
        this.results = motifs?.convert() ?: emptyList()
    }
}
