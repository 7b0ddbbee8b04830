package com.ixdenex.android.app.data.analytics

import app.user.currentUserId

/**
 * Values the metrics events attach to every report.
 */
object AnalyticsUtils {
    /** Id of the signed-in user, or null when nobody is signed in. */
    @JvmStatic
    fun getUserId(): String? = currentUserId()
}
