/*
 * Adapts FeedIxdenexUseCase.requestFeed, which reports through a FeedLoadCallback, into a suspend
 * function. The call runs inside withContext(Dispatchers.IO), and the coroutine stays suspended
 * until the callback fires. A loaded feed is packed into a GetIxdenexListResult, and a feed error
 * is thrown to the caller.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.FeedPreloadedData
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.MarketingAds
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Wraps the callback-based requestFeed as a suspend call on Dispatchers.IO, so it can be called
 * from any dispatcher without blocking it. Each feed request yields one GetIxdenexListResult.
 */
suspend fun FeedIxdenexUseCase.executeCoroutine(
    tag: String,
    extras: Map<String, Any>,
    type: FeedType,
    action: LoadListAction,
    preloadedFeedData: FeedPreloadedData?
) = withContext(Dispatchers.IO) {
    // suspendCoroutine gives out a continuation that may be resumed only once. The loaded branch
    // resumes it with a value, and the error branch resumes it with an exception.
    suspendCoroutine<GetIxdenexListResult> { continuation ->
        requestFeed(tag, extras, type, action, preloadedFeedData,
            object : FeedLoadCallback {
                // The tag and type come from the callback's arguments, not from the request's. The
                // result therefore reflects what the use case reports back.
                override fun onFeedLoaded(
                    tag: String?,
                    type: FeedType,
                    lomotifs: List<IxdenexInfo>,
                    originalCursor: String?,
                    originalNextIndex: Int,
                    adsList: List<MarketingAds>
                ) {
                    // originalNextIndex is stored under the name count, and originalCursor is
                    // passed through unchanged. For example, a callback with originalNextIndex 20
                    // gives a result whose count is 20.
                    continuation.resume(
                        GetIxdenexListResult(
                            tag,
                            type,
                            lomotifs,
                            originalCursor,
                            count = originalNextIndex,
                            adsList = adsList
                        )
                    )
                }

                override fun onFeedEmpty(
                    tag: String?,
                    type: FeedType
                ) {
                }

                // The exception is raised from executeCoroutine at the caller's suspension point.
                // Callers therefore handle feed errors with try/catch rather than through a
                // callback.
                override fun onFeedError(tag: String?, type: FeedType, error: BaseDomainException) {
                    continuation.resumeWithException(error)
                }
            })
    }
}
