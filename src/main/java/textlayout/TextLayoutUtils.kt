package textlayout

import android.content.Context
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.domain.entity.editor.Font
import kotlin.math.ceil

/**
 * Measures a text paster's text: the size its lines take in a font, and the room the font's glyphs
 * need around them.
 */
object TextLayoutUtils {

    /** The size [text] takes when laid out with [paint] no wider than [width] (at least one pixel). */
    fun measureDimension(context: Context, text: String, paint: TextPaint, width: Int, font: Font): Dimension {
        val layout = StaticLayout.Builder
            .obtain(text, 0, text.length, paint, width.coerceAtLeast(1))
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setIncludePad(true)
            .build()
        val padding = getHorizontalPadding(context, font)
        return Dimension(layout.width + 2 * padding, layout.height + 2 * getVerticalPadding(context, font))
    }

    /** The part of the font's line that its ascent leaves above the glyphs. */
    fun getVerticalPadding(context: Context, font: Font): Int {
        val metrics = paintOf(context, font).fontMetrics
        return ceil(metrics.ascent - metrics.top).toInt()
    }

    /** Half a space of the font, so the first and last glyphs are not cut. */
    fun getHorizontalPadding(context: Context, font: Font): Int =
        ceil(paintOf(context, font).measureText(" ") / 2f).toInt()

    private fun paintOf(context: Context, font: Font) = TextPaint().apply {
        textSize = context.resources.displayMetrics.scaledDensity * 17f
        typeface = try {
            Typeface.createFromFile(font.filePath)
        } catch (e: RuntimeException) {
            Typeface.DEFAULT
        }
    }
}
