/*
 * Shows one line of text that scrolls sideways without end by hosting a platform TextView inside
 * Compose through AndroidView. The TextView is built once and remembered, so its size, weight,
 * alignment and font padding come from the first composition. A keyed effect then pushes later
 * text and color changes into that same view.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import com.ixdenex.android.R

@Composable
fun MarqueeText(
    text: String,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    gradientEdgeColor: Color = Color.Unspecified,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    includeFontPadding: Boolean = true,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
) {
    val context = LocalContext.current
    // remember has no keys, so later changes to fontSize, fontWeight, textAlign, style or
    // includeFontPadding do not rebuild or restyle this view.
    val view = remember {
        TextView(context).apply {
            // An explicit fontSize wins over the style's, and its number is applied as sp, so
            // 14.sp becomes setTextSize(SP, 14f).
            val textSize = if (fontSize != TextUnit.Unspecified) {
                fontSize.value
            } else {
                style.fontSize.value
            }
            // Only an exact FontWeight.Bold from either source counts, so SemiBold or W800 fall
            // back to Typeface.NORMAL.
            val isBold = style.fontWeight == FontWeight.Bold || fontWeight == FontWeight.Bold
            setTypeface(
                ResourcesCompat.getFont(context, R.font.poppins_regular),
                if (isBold) Typeface.BOLD else Typeface.NORMAL
            )
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            setText(text)
            // The marquee runs only with a single line, MARQUEE ellipsizing and the view selected,
            // and a repeat limit of -1 makes it loop forever.
            isSingleLine = true
            this.letterSpacing = 0f
            setIncludeFontPadding(includeFontPadding)
            ellipsize = TextUtils.TruncateAt.MARQUEE
            marqueeRepeatLimit = -1
            isSelected = true
            // Left, Start, Justify and null all map to text start.
            textAlignment = when (textAlign) {
                TextAlign.Center -> View.TEXT_ALIGNMENT_CENTER
                TextAlign.Right, TextAlign.End -> View.TEXT_ALIGNMENT_TEXT_END
                else -> View.TEXT_ALIGNMENT_TEXT_START
            }
        }
    }
    // Runs on the first composition and again whenever text, color or style.color changes, which
    // is how updates reach the remembered view. color wins over style.color, and black is used
    // when both are Unspecified.
    LaunchedEffect(text, color, style.color) {
        view.text = text
        view.setTextColor(
            if (color == Color.Unspecified) {
                if (style.color != Color.Unspecified) style.color.toArgb() else Color.Black.toArgb()
            } else {
                color.toArgb()
            }
        )
    }
    // The caller's modifier is followed by full width and wrapped height.
    AndroidView(
        factory = {
            view
        },
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    )
}
