/*
 * Sends a feedback string through a suspending call that returns nothing.
 */
package com.ixdenex.android.domain.usecase.util

interface FeedbackSender {

    suspend fun sendFeedback(feedback: String)
}
