/*
 * A closed set of argument-free screen commands. Each is a singleton object, so receivers can
 * match them with an exhaustive when and compare them by identity.
 */
package com.ixdenex.android.app.ui.screen.feed.main

sealed class FeedScreenEvent {
    object ScrollToTop : FeedScreenEvent()
    object Retry : FeedScreenEvent()
    object Pause : FeedScreenEvent()
    object Close : FeedScreenEvent()
    object Back : FeedScreenEvent()
    object Share : FeedScreenEvent()
    object Like : FeedScreenEvent()
    object Dismiss : FeedScreenEvent()
    object Play : FeedScreenEvent()
    object Mute : FeedScreenEvent()
    object Replay : FeedScreenEvent()
    object Report : FeedScreenEvent()
}
