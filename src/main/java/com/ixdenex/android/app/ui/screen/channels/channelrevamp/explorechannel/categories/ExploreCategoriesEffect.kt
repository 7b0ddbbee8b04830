package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories

/**
 * One-time events of the categories screen: an expected channel error (join), a failed request
 * (leave), or the name of the channel just joined.
 */
sealed class ExploreCategoriesEffect {
    data class ShowError(val message: Throwable) : ExploreCategoriesEffect()

    data class ShowFailure(val message: Throwable) : ExploreCategoriesEffect()

    data class ShowMessage(val message: String) : ExploreCategoriesEffect()
}
