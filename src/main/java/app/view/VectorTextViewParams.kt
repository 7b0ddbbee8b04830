/*
 * Holds optional settings for a text view's compound drawables: a resource id or a Drawable for
 * each side, an RTL flag, padding, icon size, tint and dimension resources. Every field defaults
 * to null or false. Most fields are mutable, but the explicit padding and icon size are fixed at
 * construction.
 */
package app.view

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

data class VectorTextViewParams(
    @DrawableRes
    var drawableStartRes: Int? = null,
    @DrawableRes
    var drawableEndRes: Int? = null,
    @DrawableRes
    var drawableBottomRes: Int? = null,
    @DrawableRes
    var drawableTopRes: Int? = null,
    var drawableStart: Drawable? = null,
    var drawableEnd: Drawable? = null,
    var drawableBottom: Drawable? = null,
    var drawableTop: Drawable? = null,
    var isRtlLayout: Boolean = false,
    val compoundDrawablePadding: Int? = null,
    val iconWidth: Int? = null,
    val iconHeight: Int? = null,
    @DimenRes
    var compoundDrawablePaddingRes: Int? = null,
    @ColorInt
    var tintColor: Int? = null,
    @DimenRes
    var widthRes: Int? = null,
    @DimenRes
    var heightRes: Int? = null,
    @DimenRes
    var squareSizeRes: Int? = null
)
