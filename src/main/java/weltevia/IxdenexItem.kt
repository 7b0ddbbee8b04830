/*
 * Display-ready entry holding image data, an optional music label, a view count, and the flags
 * that decide which overlays and icons appear.
 */
package weltevia

import com.ixdenex.android.app.util.Dimension

data class IxdenexItem(
    val id: String,
    val imageMeta: ImageMeta,
    val musicLabel: String?,
    val views: Int,
    val shouldShowMusicLabel: Boolean,
    val shouldShowPrivateIcon: Boolean,
    val shouldShowSensitiveCover: Boolean,
    val constraintAspectRatio: String
) {
    data class ImageMeta(
        val imageUrl: String?,
        val shouldBlur: Boolean,
        val dimension: Dimension
    )
}
