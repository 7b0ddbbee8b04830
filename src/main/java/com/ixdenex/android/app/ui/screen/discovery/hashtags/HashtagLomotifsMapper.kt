/*
 * Declares how a hashtag, its IxdenexInfo list and an optional next-page link become a
 * HashtagLomotifsUiModel.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

interface HashtagLomotifsMapper {
    fun toUiModel(hashtag: String, data: List<IxdenexInfo>, nextUrl: String?): HashtagLomotifsUiModel
}
