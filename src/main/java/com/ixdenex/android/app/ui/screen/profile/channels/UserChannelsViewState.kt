package com.ixdenex.android.app.ui.screen.profile.channels

/** One-time events of the user-channels tab. */
sealed class UserChannelsViewState {
    data class ShowError(val code: Int) : UserChannelsViewState()

    data class NavigateToDetail(val channelId: String) : UserChannelsViewState()
}
