/*
 * Converts a domain Hashtag into the HashtagInfoUiModel the view displays.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import com.ixdenex.android.domain.entity.social.channels.Hashtag

interface HashtagInfoMapper {
    fun map(hashtag: Hashtag): HashtagInfoUiModel
}
