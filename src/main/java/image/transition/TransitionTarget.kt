package image.transition

import android.graphics.drawable.Drawable
import app.drawable.DrawableCallback

/**
 * A target for transitions. [DrawableTransition] and [CrossfadeTransition] pass their
 * result to it through [DrawableCallback].
 */
interface TransitionTarget : DrawableCallback {

    /**
     * The [Drawable] currently shown by this target.
     */
    val drawable: Drawable?

    /** Shows the result of a successful request. */
    fun onSuccess(result: Drawable)

    /** Shows the error drawable of a failed request, if any. */
    fun onError(error: Drawable?)
}
