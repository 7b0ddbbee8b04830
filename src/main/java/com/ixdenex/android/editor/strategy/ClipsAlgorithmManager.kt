/*
 * Chooses a duration strategy from the media types of the clips and forwards each request to it.
 * It uses the fixed strategy when every clip is an image, the capped one when every clip is a
 * video, and the mixed one otherwise. The type is detected again on every call, and no state is
 * kept between calls.
 */
package com.ixdenex.android.editor.strategy

import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.media.MediaType
import java.time.Duration
import javax.inject.Inject

class ClipsAlgorithmManager @Inject constructor(
    private val photoOnlyStrategy: FixedClipDurationStrategy,
    private val videoOnlyStrategy: CappedClipDurationStrategy,
    private val mixedOnlyStrategy: MixedOnlyStrategy
) {
    enum class Type {
        VideoOnly, PhotoOnly, Mixed
    }

    private fun detectType(clips: List<Clip>): Type = when {
        // An empty list matches here because all is true for no elements, so it is treated as
        // PhotoOnly.
        clips.all { it.media.type == MediaType.IMAGE } -> Type.PhotoOnly
        clips.all { it.media.type == MediaType.VIDEO } -> Type.VideoOnly
        else -> Type.Mixed
    }

    private fun <R> useStrategy(
        clips: List<Clip>,
        action: DurationStrategy.() -> R
    ): R {
        val type = detectType(clips)
        val strategy = when (type) {
            Type.VideoOnly -> videoOnlyStrategy
            Type.PhotoOnly -> photoOnlyStrategy
            Type.Mixed -> mixedOnlyStrategy
        }
        // The lambda runs with the chosen strategy as its receiver.
        return strategy.action()
    }

    fun assignDurations(clips: List<Clip>, targetDuration: Duration) = useStrategy(clips) {
        // This call resolves to the strategy's own method through the lambda receiver, so it does
        // not call this manager again.
        assignDurations(clips, targetDuration)
    }

    fun assignDurationsForNewClips(clips: List<Clip>) = useStrategy(clips) {
        assignDurationsForNewClips(clips)
    }

    fun assignDurationsForNewProject(clips: List<Clip>) = useStrategy(clips) {
        assignDurationsForNewProject(clips)
    }
}
