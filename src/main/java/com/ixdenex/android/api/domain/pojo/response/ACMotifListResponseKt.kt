/*
 * Turns a motif page response into a domain PagedResult of Scene, copying next and previous as
 * they are.
 */
@file:JvmName("ACMotifListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.PagedResult
import com.ixdenex.android.domain.entity.media.Scene

fun ACMotifListResponse.convert(): PagedResult<Scene> {
    return PagedResult<Scene>().apply {
        this.next = this@convert.next
        this.previous = this@convert.previous
        // A null motifs list becomes empty rather than null.
        this.results = motifs?.convert() ?: emptyList()
    }
}
