/*
 * Drawable lifecycle listener whose three hooks all default to doing nothing.
 */
package app.drawable

import android.graphics.drawable.Drawable

interface DrawableCallback {
    fun onDrawableAttached(drawable: Drawable?) {}
    fun onDrawableDetached(drawable: Drawable?) {}
    fun onDrawableInvalidated(drawable: Drawable?) {}
}
