package texteditor

import android.view.MotionEvent
import com.ixdenex.android.domain.entity.editor.TextInfo
import com.ixdenex.android.domain.entity.media.Media

/**
 * The text paster on the editor's preview: it shows one text, takes the touches that hit it and
 * tells its [Listener] when the text is edited, moved or removed.
 */
interface TextEditor {
    fun setGravity(gravity: Int)
    fun aspectRatio(): Media.AspectRatio
    fun setTextInfo(textInfo: TextInfo?)
    fun hitTest(ev: MotionEvent?): Boolean
    fun enableInteraction()
    fun dispatchTouchEvent(ev: MotionEvent?): Boolean
    fun disableInteraction()
    fun isInteractive(): Boolean
    fun setAspectRatio(value: Media.AspectRatio)
    fun setFontPath(fontPath: String)
    fun setTextColor(color: Int)
    fun setBackgroundColor(color: Int)

    /** Lays the text out again after the preview changed size. */
    fun relayout()

    /** Stops taking touches and leaves the text as it is shown. */
    fun hideOverlay()
    fun centerText()
    fun applyDefaultFont()
    fun bind(textInfo: TextInfo?)
    fun remove()
    fun release()

    interface Listener {
        fun onDragStart() {}
        fun onEditStart()
        fun onEditEnd()
        fun onTextInfoChanged(textInfo: TextInfo?)
        fun onTextAdded(textInfo: TextInfo?)
        fun showTextEditDialog(textInfo: TextInfo, onResult: (TextInfo?) -> Unit)
    }
}
