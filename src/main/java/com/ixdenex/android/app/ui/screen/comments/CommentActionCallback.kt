package com.ixdenex.android.app.ui.screen.comments

/**
 * Handed with each tap on a comment row to the screen that runs the action; the screen reports
 * the action's progress back to the row through it. Every member has an empty default, as each
 * row handles only the steps it shows.
 */
interface CommentActionCallback {
    fun onLikeStarted() {}
    fun onLikeCancelled() {}
    fun onLikeFailed() {}
    fun onLikeSucceeded() {}
    fun onUnlikeStarted() {}
    fun onUnlikeSucceeded() {}
    fun onUnlikeFailed() {}
    fun closeSwipe() {}
    fun onPostSuccess() {}
    fun onPostFailure() {}
    fun onSwipeReset() {}
}
