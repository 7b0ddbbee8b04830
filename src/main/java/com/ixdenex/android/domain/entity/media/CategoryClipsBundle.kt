/*
 * One page of a category's clips, with total count, next and previous page references, and the
 * category's name, slug and image.
 */
package com.ixdenex.android.domain.entity.media

data class CategoryClipsBundle(
        var count: Int = 0,
        var next: String? = null,
        var previous: String? = null,
        var displayName: String? = null,
        var slug: String? = null,
        var image: String? = null,
        var clips: List<AtomicClip>? = listOf()
)
