package com.ixdenex.android.app.ui.screen.channels.request

sealed class ChannelRequestState {
    data class Loading(val isLoading: Boolean): ChannelRequestState()
    data class Error(val t: Throwable): ChannelRequestState()
}
