package com.ixdenex.android.domain.entity.common

/**
 * One page of results with the urls of the pages around it.
 */
class PagedResult<T> {
    var next: String? = null
    var previous: String? = null
    var results: List<T> = emptyList()
}
