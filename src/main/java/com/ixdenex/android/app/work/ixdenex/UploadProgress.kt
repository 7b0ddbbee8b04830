/*
 * Turns progress within one upload step into an overall percentage from cumulative step weights.
 * When clipCount is zero it uses the table without the clip step.
 */
package com.ixdenex.android.app.work.ixdenex

object UploadProgress {

    private val stepWeights = listOf(
        "Upload Thumbnail" to 15,
        "Upload Preview" to 30,
        "Upload Ixdenex" to 65,
        "Upload Atomic Clips" to 100
    )

    private val stepWeightsWithoutClips = listOf(
        "Upload Thumbnail" to 20,
        "Upload Preview" to 40,
        "Upload Ixdenex" to 100
    )

    enum class Steps {
        Thumbnail,
        Preview,
        Ixdenex,
        AtomicClips
    }

    fun calculate(step: Steps, clipCount: Int, stepProgress: Float): Int {
        val weights = stepWeights.takeIf { clipCount > 0 } ?: stepWeightsWithoutClips
        // Steps ordinals index the tables. For example, Preview with clips at 0.5 gives 15 + (15 ×
        // 0.5 = 7.5, truncated to 7) = 22.
        val min: Int = weights.getOrNull(step.ordinal - 1)?.second ?: 0
        val max: Int = weights[step.ordinal].second
        return min + ((max - min) * stepProgress).toInt()
    }
}
