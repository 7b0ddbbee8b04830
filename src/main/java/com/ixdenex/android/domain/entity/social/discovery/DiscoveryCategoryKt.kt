/*
 * Chooses previewUrl for display, falling back to imageUrl when it is blank or ends in .mp4.
 */
@file:JvmName("DiscoveryCategoryKt")

package com.ixdenex.android.domain.entity.social.discovery

fun DiscoveryCategory.getPreview(): String? {
    return if (previewUrl.isNullOrBlank() || previewUrl?.endsWith(".mp4") == true) {
        imageUrl
    } else previewUrl
}
