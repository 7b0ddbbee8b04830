package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.specific

/**
 * One-time events of the single-category screen: a failed join or leave, a plain message, or the
 * name of the channel just joined.
 */
sealed class SpecificCategoryViewState {
    data class Error(val error: Throwable) : SpecificCategoryViewState()

    data class ErrorMessage(val message: String) : SpecificCategoryViewState()

    data class Joined(val channelName: String) : SpecificCategoryViewState()
}
