/*
 * Wraps the Play In-App Review API. Construction immediately requests a ReviewInfo and stores it
 * only on success. requestReviewFlow later launches the review sheet with that cached info and
 * suspends until the flow completes. Construct the handler early enough for the request to finish
 * before requestReviewFlow is called.
 */
package com.ixdenex.android.app.util

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.ixdenex.android.domain.error.InAppReviewException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class InAppReviewHandler @Inject constructor(@ApplicationContext private val context: Context) {
    var reviewManager: ReviewManager? = ReviewManagerFactory.create(context)
        private set
    var reviewInfo: ReviewInfo? = null
        private set

    init {
        reviewManager
            ?.requestReviewFlow()
            ?.addOnCompleteListener { onReviewInfoRequested(it) }
    }

    /**
     * A failed request leaves reviewInfo null, so later calls to requestReviewFlow fail with
     * ReviewInfoNullException.
     */
    private fun onReviewInfoRequested(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            reviewInfo = task.result
        }
    }

    suspend fun requestReviewFlow(activity: Activity): UserAction {
        return withContext(Dispatchers.Default) {
            val job = suspendCoroutine<UserAction> { continuation ->
                val reviewInfo = reviewInfo
                val reviewManager = reviewManager
                val flow = reviewInfo
                    ?.let { info -> reviewManager?.launchReviewFlow(activity, info) }

                // Completion, whether successful or not, resumes with NoAction, because the review
                // API does not report what the user did.
                flow?.addOnCompleteListener { _ ->
                    continuation.resume(UserAction.NoAction)
                } ?: kotlin.run {
                    continuation.resumeWithException(InAppReviewException.ReviewInfoNullException)
                }
            }

            job
        }
    }
}
