package app.ui.drawer

import android.view.View

/**
 * Called when view is attached for [DrawerBottomSheetDialog].
 */
interface OnContentAttachedListener {
    /**
     * Receives a view inflated from a layout id, after it has been added to the drawer content.
     */
    fun onContentAttached(view: View)
}
