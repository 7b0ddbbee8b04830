/*
 * Builds image transitions. The Factory returns a CrossfadeTransition for successful results that
 * did not come from the memory cache, and hands every other result to Transition.Factory.DEFAULT.
 * A created transition wraps the target's current drawable and the result drawable in one
 * CrossfadeDrawable. It then passes that drawable to the target's onSuccess or onError.
 */
package image.transition

import coil.decode.DataSource
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.drawable.CrossfadeDrawable

/**
 * Animates between the previous [TransitionTarget.drawable] and result [Drawable]s over [durationMillis].
 *
 * @param durationMillis The duration of the transition animation in milliseconds. Must be >0.
 * @param preferExactIntrinsicSize Passed through to the [CrossfadeDrawable].
 */
class CrossfadeTransition(
    private val target: TransitionTarget,
    private val result: ImageResult,
    val durationMillis: Int,
    val preferExactIntrinsicSize: Boolean,
) : Transition {

    init {
        // Checked here as well as in Factory because this class is public and can be built
        // directly; a durationMillis of 0 throws IllegalArgumentException.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // fadeStart is false only for a SuccessResult with isPlaceholderCached set; any
        // ErrorResult, or a success without a cached placeholder, gives true.
        val drawable = CrossfadeDrawable(
            start = target.drawable,
            end = result.drawable,
            scale = result.request.scale,
            durationMillis = durationMillis,
            fadeStart = result !is SuccessResult || !result.isPlaceholderCached,
            preferExactIntrinsicSize = preferExactIntrinsicSize
        )
        when (result) {
            is SuccessResult -> target.onSuccess(drawable)
            is ErrorResult -> target.onError(drawable)
        }
    }

    class Factory @JvmOverloads constructor(
        private val durationMillis: Int = 100,
        private val preferExactIntrinsicSize: Boolean = false,
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            // Failed results and results from the memory cache are shown without a crossfade.
            if (result !is SuccessResult || result.dataSource == DataSource.MEMORY_CACHE) {
                return Transition.Factory.DEFAULT.create(target, result)
            }

            return CrossfadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Factory &&
                durationMillis == other.durationMillis &&
                preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        /**
         * Agrees with equals: the default Factory gives 100 * 31 + false.hashCode() (1237) = 4337.
         */
        override fun hashCode() = durationMillis * 31 + preferExactIntrinsicSize.hashCode()
    }
}
