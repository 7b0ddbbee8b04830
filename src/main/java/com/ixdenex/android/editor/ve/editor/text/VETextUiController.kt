/*
 * Connects one on-canvas text overlay to a slot in the NLE editor. Touches reach the overlay view
 * through `dispatchTouchEvent` and are handled by a `MotionEventListener`. Its callbacks rewrite
 * the shared `textInfo` with the new scale, rotation and pixel position, then push a normalized
 * `Transform` into `trackSlot`. The style setters copy `textInfo` with one changed field, notify
 * the listener and create a fresh slot. `bind` must run before touches are handled, and a slot
 * must exist (via `setTextInfo` or a refresh) before transforms reach the editor.
 */
package com.ixdenex.android.editor.ve.editor.text

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ixdenex.android.domain.entity.editor.TextInfo
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.editor.api.textPaster.AutoResizeTextView
import com.ixdenex.android.editor.api.textPaster.PasterWithTextView
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.R
import com.ixdenex.android.app.util.DimensionUtils
import geometry.Vector2 as Point
import transform.Transform
import texteditor.TextEditor
import com.ixdenex.android.editor.api.textPaster.PasterContainer

/**
 * Holds three pieces of state: `textInfo` is the current text model, `trackSlot` is the editor
 * slot drawn from it, and `gestureInProgress` tells `hitTest` whether a gesture owns the touch
 * stream.
 */
@SuppressLint("ClickableViewAccessibility")
class VETextUiController(
    val containerController: PasterContainer,
    val textInfoWrapper: TextEditorAdapter,
    private val completed: Boolean,
    val deleteView: View,
    val canvasLayout: ViewGroup,
    val listener: TextEditor.Listener,
    private val appContext: Context,
    private val dimensionProvider: PreviewDimensionProvider
) : TextEditor {
    /**
     * The same `RectF` instance is handed to the touch handler, so `computeDeleteZoneBounds`
     * changes the bounds the handler holds without rebuilding it.
     */
    private val deleteZone by lazy { RectF() }
    private val editorApi by lazy { textInfoWrapper as TextEditorAdapter }
    private val fontListProvider by lazy { editorApi.fontListProvider() }
    private val pasterView by lazy { containerController.getContainerLayout() as PasterWithTextView }
    private val textView by lazy {
        pasterView.findViewById<View>(R.id.edit_text) as AutoResizeTextView
    }

    /**
     * Returns the center of the slot's bounds as reported by the editor, or the zero point when no
     * slot is bound.
     */
    private val onRequireCenterPoint: () -> Point by lazy {
        {
            trackSlot?.let {
                val target = (editorApi as TextEditorAdapter).nleEditor().slotBounds(it)
                Point(target.centerX(), target.centerY())
            } ?: Point.zero()
        }
    }
    /**
     * Deselects the slot before the edit dialog opens.
     */
    private val onEditText: () -> Unit by lazy {
        {
            trackSlot?.let { (editorApi as TextEditorAdapter).nleEditor().setSlotSelected(it, false) }
            showTextEditDialog()
        }
    }
    private val onDragging: () -> Unit by lazy {
        {
            listener.onDragStart()
        }
    }
    private val onRemoved: () -> Unit by lazy {
        {
            listener.onEditEnd()
        }
    }
    /**
     * The single gesture scale goes to both axes, and the position is stored in pixels. When
     * `textInfo` is null the copy stays null and `applyTextTransform` returns without doing
     * anything.
     */
    private val onGesture: (Float, Float, Point) -> Unit by lazy {
        { scale, rotation, pos ->
            val prevInfo = textInfo
            textInfo = prevInfo?.copy(
                scaleX = scale, scaleY = scale, rotation = rotation, transX = pos.x, transY = pos.y
            )
            applyTextTransform()
        }
    }

    private val onGestureStart: () -> Unit by lazy {
        {
            gestureInProgress = true
        }
    }
    private val onGestureEnd: () -> Unit by lazy { { endGesture() } }
    /**
     * Evaluated on every call, so it always reflects the current `textInfo`. A missing or
     * non-positive scale falls back to 1, so a `scaleX` of 0 yields 1f.
     */
    private val initialScale: () -> Float = { textInfo?.scaleX?.takeIf { it > 0f } ?: 1f }
    private val initialRotation: () -> Float = { textInfo?.rotation ?: 0f }
    private val touchEventHandler by lazy {
        MotionEventListener(
            appContext,
            initialScale,
            initialRotation,
            deleteZone,
            deleteView,
            onEditText,
            onRequireCenterPoint,
            onDragging,
            onRemoved,
            onGestureStart,
            onGesture,
            onGestureEnd
        )
    }
    /**
     * Grows the hit area by 24dp on every side in `hitTest`.
     */
    private val touchOffset by lazy { DimensionUtils.dpToPx(appContext, 24f) }
    private var interactive: Boolean = false
    private var gestureInProgress: Boolean = false
    private var textInfo: TextInfo? = null
    private var trackSlot: NLETrackSlot? = null
    private var aspectRatio: Media.AspectRatio = Media.AspectRatio.PORTRAIT

    /**
     * The view starts disabled and is enabled only when `dispatchTouchEvent` forwards a touch to
     * it.
     */
    init {
        pasterView.isEnabled = false
    }

    /**
     * Posting defers the measurement until after layout, when `deleteView` has a window position
     * and size.
     */
    private fun updateDeleteZoneBounds() {
        canvasLayout.post {
            computeDeleteZoneBounds()
        }
    }

    /**
     * Pads the delete view's window rectangle by 16dp on each side. For example, a 48x48px view at
     * (100, 1800) with 32px of padding gives left 68, top 1768, right 180, bottom 1880.
     */
    private fun computeDeleteZoneBounds() {
        val padding = DimensionUtils.dpToPx(appContext, 16f)
        val location = intArrayOf(0, 0)
        deleteView.getLocationInWindow(location)
        deleteZone.run {
            left = location[0].toFloat() - padding
            right = location[0].toFloat() + deleteView.width + padding
            top = location[1].toFloat() - padding
            bottom = location[1].toFloat() + deleteView.height + padding
        }
    }

    fun setInteractive(interactive: Boolean) {
        this.interactive = interactive
    }

    /**
     * Turns interaction off and disables the overlay, then `rebindTrackSlot` notifies the listener
     * and replaces the slot.
     */
    private fun refreshTextView() {
        setInteractive(false)
        pasterView.run {
            isEnabled = false
            listener.onTextInfoChanged(textInfo)
        }
        rebindTrackSlot()
    }

    /**
     * Builds a new slot from the current `textInfo`, which is null after `remove`.
     */
    private fun rebindTrackSlot() {
        listener.onTextInfoChanged(textInfo)
        trackSlot = editorApi.nleEditor().createTrackSlot(textInfo)
    }

    /**
     * Divides the pixel offsets by the preview size, so a `transX` of 540 in a 1080-wide preview
     * becomes 0.5. `trackSlot` is replaced with whatever `updateTrackSlot` returns.
     */
    private fun applyTextTransform() {
        val slot = trackSlot ?: return
        textInfo?.let { text ->
            val scale = text.scaleX
            val rotation = text.rotation

            val width = dimensionProvider.matchedDimension.width
            val height = dimensionProvider.matchedDimension.height
            val translation = Point(text.transX / width.toFloat(), text.transY / height.toFloat())

            val transform = Transform(scale, translation, rotation)
            trackSlot = editorApi.nleEditor().updateTrackSlot(slot, transform)
        }
    }

    /**
     * Clearing the flag sends `hitTest` back to checking the padded bounds before the view is
     * refreshed.
     */
    private fun endGesture() {
        gestureInProgress = false
        refreshTextView()
    }

    /**
     * `isAddText` is captured before the dialog opens, so it records whether the text was blank
     * beforehand. The parent stays disabled until the callback runs.
     */
    private fun showTextEditDialog() {
        listener.onEditStart()
        val isAddText = textInfo?.text.isNullOrBlank()

        (pasterView.parent as? ViewGroup)?.isEnabled = false
        listener.showTextEditDialog(textInfo ?: TextInfo(aspectRatio = aspectRatio())) { newTextInfo ->

            if (pasterView.parent as? ViewGroup == null) {
                // View removed, ignore event
                listener.onEditEnd()
                return@showTextEditDialog
            }

            // Check if fine to proceed
            if (newTextInfo == null || newTextInfo.text.isNullOrBlank()) {
                remove()
            } else {
                textInfo = newTextInfo.copy(
                    isEditingText = true
                )
                trackSlot?.let {
                    editorApi.nleEditor().setSlotSelected(it, true)
                }
                // Compares against the text the view currently shows, not against `textInfo`,
                // which has just been overwritten.
                val textHasChanged = textView.text != newTextInfo.text

                if (textHasChanged) {
                    // New text is placed at the preview center, so a 1080x1920 preview gives (540,
                    // 960).
                    if (isAddText) {
                        textInfo = textInfo?.copy(
                            transX = dimensionProvider.matchedDimension.width / 2f,
                            transY = dimensionProvider.matchedDimension.height / 2f,
                        )
                        listener.onTextAdded(textInfo)
                    }

                    rebindTrackSlot()
                } else {
                    // When the text is unchanged, only a refresh is needed.
                    endGesture()
                }
            }
            (pasterView.parent as? ViewGroup)?.isEnabled = true
        }
    }

    override fun setGravity(gravity: Int) {
        textInfo = textInfo?.copy(textGravity = gravity)
        refreshTextView()
    }

    override fun aspectRatio(): Media.AspectRatio {
        return aspectRatio
    }

    override fun setTextInfo(textInfo: TextInfo?) {
        this.textInfo = textInfo
        rebindTrackSlot()
    }

    /**
     * While a gesture is running, every event is claimed so a drag can leave the text bounds.
     * Otherwise the touch must fall inside the slot bounds padded by `touchOffset`.
     */
    override fun hitTest(ev: MotionEvent?): Boolean {
        ev ?: return false
        if (gestureInProgress) return true
        val slot = trackSlot ?: return false
        val target = editorApi.nleEditor().slotBounds(slot).apply {
            left -= touchOffset
            top -= touchOffset
            right += touchOffset
            bottom += touchOffset
        }
        return target.contains(ev.x, ev.y)
    }

    override fun enableInteraction() {
        setInteractive(true)
    }

    /**
     * Enables the overlay so it accepts the forwarded event. `refreshTextView` and `hideOverlay`
     * disable it again.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        pasterView.run {
            isEnabled = true
            return dispatchTouchEvent(ev)
        }
    }

    override fun disableInteraction() {
        setInteractive(false)
    }

    override fun isInteractive(): Boolean {
        return interactive
    }

    /**
     * The stored ratio seeds a new `TextInfo` when the dialog opens with no text. The delete zone
     * is remeasured because the layout may have shifted.
     */
    override fun setAspectRatio(value: Media.AspectRatio) {
        aspectRatio = value
        textInfo = textInfo?.copy(aspectRatio = value)
        updateDeleteZoneBounds()
    }

    override fun setFontPath(fontPath: String) {
        textInfo = textInfo?.copy(fontPath = fontPath)
        refreshTextView()
    }

    override fun setTextColor(color: Int) {
        textInfo = textInfo?.copy(textColor = color.toLong())
        refreshTextView()
    }

    override fun setBackgroundColor(color: Int) {
        textInfo = textInfo?.copy(backgroundColor = color.toLong())
        refreshTextView()
    }

    /**
     * Recomputes the delete zone and reapplies the transform, so a change in preview size moves
     * the slot to the same relative position.
     */
    override fun relayout() {
        updateDeleteZoneBounds()
        applyTextTransform()
    }

    override fun hideOverlay() {
        setInteractive(false)
        pasterView.isEnabled = false
    }

    /**
     * Resets scale to 1, rotation to 0 and position to the preview center, then refreshes through
     * `endGesture`.
     */
    override fun centerText() {
        textInfo = textInfo?.copy(
            scaleX = 1f,
            scaleY = 1f,
            transX = dimensionProvider.matchedDimension.width / 2f,
            transY = dimensionProvider.matchedDimension.height / 2f,
            rotation = 0f
        )
        endGesture()
    }

    /**
     * Converts 17sp to pixels for the current display and takes the provider's first font, then
     * opens the edit dialog with the updated model.
     */
    override fun applyDefaultFont() {
        val fontSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 17f,
            appContext.resources.displayMetrics
        )
        textInfo = textInfo?.copy(
            fontPath = fontListProvider.getFonts().first().filePath,
            textColor = -1,
            fontSize = fontSize
        )
        showTextEditDialog()
    }

    /**
     * Installs the touch handler but creates no slot, so `hitTest` returns false until a refresh
     * or `setTextInfo` binds one.
     */
    override fun bind(textInfo: TextInfo?) {
        this.textInfo = textInfo
        pasterView.setOnTouchListener(touchEventHandler)
    }

    /**
     * Detaches the overlay view, rebinds the slot from a null model and reports the end of
     * editing.
     */
    override fun remove() {
        (pasterView.parent as? ViewGroup)?.removeView(pasterView)
        textInfo = null
        rebindTrackSlot()
        listener.onEditEnd()
    }

    override fun release() {
        // EMPTY
    }
}
