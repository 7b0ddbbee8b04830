package image.transition

import coil.request.ImageResult

/**
 * A top-level interface for image transitions.
 *
 * @see DrawableTransition
 * @see CrossfadeTransition
 */
fun interface Transition {

    /**
     * Builds one transition per request from the target and its finished result.
     */
    interface Factory {

        /**
         * Create a new transition for a request.
         */
        fun create(target: TransitionTarget, result: ImageResult): Transition

        /**
         * DEFAULT shows the result drawable at once, with no animation.
         */
        companion object Companion {

            /** The default [Transition.Factory] implementation. */
            @JvmField
            val DEFAULT: Factory = DrawableTransition.Factory()
        }
    }

    /** Execute this transition on its target. */
    fun transition()
}
