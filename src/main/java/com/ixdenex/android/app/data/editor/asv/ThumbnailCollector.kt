package com.ixdenex.android.app.data.editor.asv

import android.graphics.Bitmap
import com.aliyun.svideosdk.common.AliyunErrorCode
import com.aliyun.svideosdk.common.AliyunIThumbnailFetcher
import kotlin.Pair
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Collects fetched thumbnails and resumes with them in time order once all
 * requested times have arrived; resumes with an error if fetching fails.
 */

private class ThumbnailCollector(
    private val results: MutableList<Pair<Long, Bitmap>>,
    private val times: List<Long>,
    private val continuation: Continuation<List<Bitmap>>,
) : AliyunIThumbnailFetcher.OnThumbnailCompletion {
    override fun onError(errorCode: Int) {
        continuation.resumeWithException(Throwable(AliyunErrorCode.getErrorCodeMessage(errorCode)))
    }

    private var received = 0

    /**
     * Null bitmaps are counted as arrived but left out of the resumed list.
     */
    override fun onThumbnailReady(bitmap: Bitmap?, time: Long) {
        if (bitmap != null) {
            results.add(time to bitmap)
        }
        received++
        // Only the count is checked: duplicate times are not merged, and resuming happens
        // exactly when the count reaches times.size.
        if (received == times.size) {
            if (results.size > 1) {
                results.sortWith(ThumbnailTimeComparator())
            }
            continuation.resume(results.map { it.second })
        }
    }
}
