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
}
