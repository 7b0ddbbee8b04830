/*
 * Maps a Hashtag to display fields and never leaves a null string.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import com.ixdenex.android.domain.entity.social.channels.Hashtag

class HashtagInfoMapperImpl : HashtagInfoMapper {
    override fun map(hashtag: Hashtag): HashtagInfoUiModel {
        // For example, the name "dance" gives "#dance", while a null or empty name gives an empty
        // title rather than a lone "#".
        return HashtagInfoUiModel(
            title = hashtag.name?.takeIf { it.isNotEmpty() }?.let { "#${it}" }.orEmpty(),
            description = hashtag.description.orEmpty(),
            thumbnailUrl = hashtag.thumbnailUrl.orEmpty(),
            isFavorited = hashtag.favorite
        )
    }
}
