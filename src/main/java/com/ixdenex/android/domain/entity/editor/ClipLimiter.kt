/*
 * Caps how many clips a selection may hold: 30 once any video is present, 100 otherwise.
 * hasLimitReached checks an existing clip list, and testMediaLimit checks whether one more media
 * fits. Both run through testMediaLimitInternal, which tests the current selection first. Only if
 * that passes does it test again, counting the new media as video if it is one. The result names
 * the limit that failed, or is Pass.
 */
package com.ixdenex.android.domain.entity.editor

import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType

object ClipLimiter {

    private const val CLIP_LIMIT_WITHOUT_VIDEO = 100
    private const val CLIP_LIMIT_WITH_VIDEO = 30

    private fun testMediaLimitInternal(
        mediaSelection: MediaSelection,
        newMedia: Media? = null
    ): ClipLimiterResult {

        // Test only with the existing media
        val selectionTest = testMediaSelectionLimit(
            mediaSelection,
            isNewMediaIncluded = false,
            newMedia
        )
        if (newMedia == null) {
            return selectionTest
        }
        // A selection already at its limit reports that failure rather than the append-specific
        // one.
        if (selectionTest.isFailed) {
            return selectionTest
        }

        // Test with the new media included in the selection
        return testMediaSelectionLimit(
            mediaSelection.copy(
                hasVideo = mediaSelection.hasVideo || newMedia.type == MediaType.VIDEO
            ),
            isNewMediaIncluded = true,
            newMedia
        )
    }

    private fun testMediaSelectionLimit(
        mediaSelection: MediaSelection,
        isNewMediaIncluded: Boolean,
        media: Media?
    ): ClipLimiterResult {
        if (mediaSelection.hasVideo) {
            if (mediaSelection.totalSelectedCount >= CLIP_LIMIT_WITH_VIDEO) {
                // The flag only chooses the failure type when video is involved; without video the
                // same result comes either way.
                if (isNewMediaIncluded) {
                    return ClipLimiterResult.AppendVideoAfterLimitFailure(
                        limit = CLIP_LIMIT_WITH_VIDEO,
                        media = media,
                    )
                } else {
                    return ClipLimiterResult.WithVideoLimitFailure(
                        limit = CLIP_LIMIT_WITH_VIDEO,
                        media = media,
                    )
                }
            }
        } else if (mediaSelection.totalSelectedCount >= CLIP_LIMIT_WITHOUT_VIDEO) {
            return ClipLimiterResult.WithoutVideoLimitFailure(
                limit = CLIP_LIMIT_WITHOUT_VIDEO,
                media = media,
            )
        }
        return ClipLimiterResult.Pass(media)
    }

    fun hasLimitReached(clips: List<Clip>): Boolean {
        val totalSelectedCount = clips.size
        val hasVideo = clips.any { it.media.type == MediaType.VIDEO }
        val mediaSelection = MediaSelection(
            totalSelectedCount = totalSelectedCount,
            hasVideo = hasVideo,
        )
        // Passing no new media makes this a single check: 30 clips with one video, or 100 clips
        // without video, already count as reached.
        return testMediaLimitInternal(
            mediaSelection,
            newMedia = null
        ).isFailed
    }

    fun testMediaLimit(
        mediaSelection: MediaSelection,
        newMedia: Media,
    ): ClipLimiterResult {
        return testMediaLimitInternal(
            mediaSelection,
            newMedia = newMedia
        )
    }
}
