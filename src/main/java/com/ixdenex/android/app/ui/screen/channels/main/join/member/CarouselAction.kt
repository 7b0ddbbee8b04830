package com.ixdenex.android.app.ui.screen.channels.main.join.member

import com.ixdenex.android.domain.entity.social.channels.ChannelMembership

/**
 * Result of joining from the become-a-member screen: the membership the server returned.
 */
data class CarouselAction(val membership: ChannelMembership)
