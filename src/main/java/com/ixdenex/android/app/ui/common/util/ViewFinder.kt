/*
 * Looks up a child view by id under the given view, returning null if none matches.
 */
package com.ixdenex.android.app.ui.common.util

import android.view.View
import androidx.annotation.IdRes

internal object ViewFinder : (View, Int) -> View? {
    override fun invoke(view: View, @IdRes id: Int): View? = view.findViewById<View?>(id)
}
