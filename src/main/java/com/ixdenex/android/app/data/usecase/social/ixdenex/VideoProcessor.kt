/*
 * Describes video processing as a flow of states that a consumer collects: idle, progress with a
 * mute flag, a finished result with the output file and its info, or a domain error.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.flow.Flow
import java.io.File

interface VideoProcessor {
    fun processVideo(videoId: String): Flow<VideoProcessingState>
    sealed interface VideoProcessingState {
        object IdleState : VideoProcessingState
        data class OnProcessing(
            val autoMuted: Boolean,
            val progress: Int
        ) : VideoProcessingState

        // Holds the output file together with its IxdenexInfo.
        data class OnFinished(
            val autoMuted: Boolean,
            val file: File,
            val info: IxdenexInfo
        ) : VideoProcessingState

        // Holds a BaseDomainException rather than any Throwable, so collectors handle errors in
        // domain terms.
        data class OnError(
            val throwable: BaseDomainException,
        ) : VideoProcessingState
    }
}
