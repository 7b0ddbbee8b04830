/*
 * Turns an API clip category page into the domain CategoryClipsBundle.
 */
@file:JvmName("ACCategoryClipsBundleKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.CategoryClipsBundle

/**
 * Null clips become an empty list, never null.
 */
fun ACCategoryClipsBundle.convert(): CategoryClipsBundle = CategoryClipsBundle(
    count = count,
    next = next,
    previous = previous,
    displayName = displayName,
    slug = slug,
    image = image,
    clips = clips?.convert() ?: emptyList()
)
