/*
 * Models the outcome of a clip-limit check as a sealed result with one passing case and three
 * failure cases. Each failure carries an Int limit, and every case carries an optional Media.
 */
package com.ixdenex.android.domain.entity.editor

import com.ixdenex.android.domain.entity.media.Media

sealed class ClipLimiterResult {
    data class Pass(val media: Media?): ClipLimiterResult()
    data class WithoutVideoLimitFailure(val limit: Int, val media: Media?): ClipLimiterResult()
    data class WithVideoLimitFailure(val limit: Int, val media: Media?): ClipLimiterResult()
    data class AppendVideoAfterLimitFailure(val limit: Int, val media: Media?): ClipLimiterResult()

    val isPassed: Boolean get() = this is Pass
    val isFailed: Boolean get() = !isPassed

    /**
     * The when covers every sealed subclass with no else branch, so adding a new case will not
     * compile until it is handled here.
     */
    val lastSelectedMedia: Media? get() = when(this) {
        is Pass -> this.media
        is WithoutVideoLimitFailure -> this.media
        is WithVideoLimitFailure -> this.media
        is AppendVideoAfterLimitFailure -> this.media
    }
}
