/*
 * Copies every field of a parsed clip category, one to one, into the domain ClipCategory.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.ClipCategory

fun ACClipCategory.convert(): ClipCategory =
    ClipCategory(
        displayName = this.displayName,
        slug = slug,
        imageUrl = imageUrl,
        clipCount = clipCount,
        preview = preview
    )
