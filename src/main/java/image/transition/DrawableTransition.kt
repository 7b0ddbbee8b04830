/*
 * Applies a request result with no animation, passing the result drawable straight to the target's
 * onSuccess or onError; its Factory is the one used as Transition.Factory.DEFAULT.
 */
package image.transition

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/**
 * A [Transition] that immediately sets the [Drawable] on the [TransitionTarget].
 */
internal class DrawableTransition(
    private val target: TransitionTarget,
    private val result: ImageResult
) : Transition {

    override fun transition() {
        when (result) {
            is SuccessResult -> target.onSuccess(result.drawable)
            is ErrorResult -> target.onError(result.drawable)
        }
    }

    class Factory : Transition.Factory {
        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            return DrawableTransition(target, result)
        }

        /**
         * Every Factory instance equals every other, and hashing the class keeps hashCode
         * consistent with that.
         */
        override fun equals(other: Any?) = other is Factory
        override fun hashCode() = this::class.java.hashCode()
    }
}
