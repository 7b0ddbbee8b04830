package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.ChannelSwitchList

/**
 * A missing results object or list becomes an empty list; nextPageUrl is the raw next-page URL.
 */
fun ACUGChannelSwitchListResponse.convert() =
        ChannelSwitchList(
                staticChannels = result?.staticChannels?.convertStaticList() ?: emptyList(),
                channels = result?.channels?.convert() ?: emptyList(),
                nextPageUrl = nextPageUrl
        )
