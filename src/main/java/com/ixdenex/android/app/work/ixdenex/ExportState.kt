package com.ixdenex.android.app.work.ixdenex

import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Success and Fail both carry requestId and previewUrl; only Fail holds an exception, which the
 * upload screen reads to pick its failure message.
 */
sealed class ExportState {
    object Idle : ExportState()
    data class Loading(
            val progress: Int,
            val thumbnail: String?
    ) : ExportState()

    data class Success(
            val requestId: Long,
            val ixdenexId: String,
            val previewUrl: String
    ) : ExportState()

    data class Fail(
        val exception: BaseDomainException,
            val requestId: Long,
            val previewUrl: String
    ) : ExportState()
}
