/*
 * Base for clickable text spans that remove the default underline. While the weakly held context
 * is still alive, it tints the text with a color resolved from that context. Subclasses supply
 * onClick.
 */
package app.ui.span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import java.lang.ref.WeakReference

abstract class ContextClickableSpan(private val contextRef: WeakReference<Context>) :
    ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // If the context has been collected, the paint keeps ClickableSpan's default styling:
        // underlined, in the link color.
        contextRef.get()?.let {
            with(ds) {
              isUnderlineText = false
                color = it.getContextColor(R.color.ixdenex_text_color_common_dark)
            }
        }
    }
}
