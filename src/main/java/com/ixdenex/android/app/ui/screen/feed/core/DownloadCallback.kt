/*
 * Adapts the feed video processor's callbacks to plain lambdas, forwarding errors, success and
 * progress unchanged apart from progress becoming a Float.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.FeedVideoProcessor
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.error.BaseDomainException

class DownloadCallback(
    private val onProgressCallback: (Float) -> Unit,
    private val onSuccessCallback: () -> Unit,
    private val viewModel: FeedViewModel,
    private val video: FeedVideoUiModel,
    private val onErrorCallback: (Throwable) -> Unit
) : FeedVideoProcessor.ProcessCallback {
    override fun onError(throwable: BaseDomainException) {
        onErrorCallback(throwable)
    }

    override fun onSuccess() {
        onSuccessCallback()
    }

    /**
     * Only the type changes, with no scaling: 42 becomes 42.0f.
     */
    override fun onProgress(progress: Int) {
        onProgressCallback(progress.toFloat())
    }

    /**
     * A skipped run does not count as success; it retries the download for the same video, reusing
     * the error lambda.
     */
    override fun onSkipped() {
        viewModel.retryDownload(
            video.videoId,
            video.filePath.url,
            video.videoType,
            onErrorCallback
        )
    }

}
