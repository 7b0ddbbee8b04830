/*
 * Holds display-ready hashtag fields, which HashtagInfoMapperImpl fills with non-null strings.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

data class HashtagInfoUiModel(
    val title: String,
    val description: String,
    val thumbnailUrl: String,
    val isFavorited: Boolean
)
