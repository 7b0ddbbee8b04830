/*
 * Converts dp to pixels from the display's density relative to the 160 dpi baseline.
 */
package app.editor.font

import android.content.Context
import android.util.DisplayMetrics

internal fun Context.dpToPx(dp: Float): Float {
    val displayMetrics = resources.displayMetrics
    val px = dp * (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    return px
}
