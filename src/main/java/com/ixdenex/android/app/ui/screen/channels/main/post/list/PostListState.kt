package com.ixdenex.android.app.ui.screen.channels.main.post.list

/**
 * Non-content list states: loading, empty, unverified email, or an error holding its Throwable.
 */
sealed class PostListState {
    object LoadingState : PostListState()
    object EmptyState : PostListState()
    object UnverifiedEmailState : PostListState()
    data class Error(val t: Throwable) : PostListState()
}
