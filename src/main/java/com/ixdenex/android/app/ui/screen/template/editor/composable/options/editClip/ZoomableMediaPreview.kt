/*
 * Hosts a media preview inside a zoom layout and turns the layout's current zoom into a crop
 * rectangle in media coordinates. getEditorRect combines the engine matrix scale with mediaSize,
 * baseScale and the view size to find the visible region, then shifts that region by the redundant
 * spaces. Lifecycle, loop and play-condition calls pass straight through to the inner preview.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.editClip

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.LMMediaPreview
import com.ixdenex.android.domain.entity.editor.EditorRect
import com.ixdenex.android.domain.entity.editor.offsetFor
import com.otaliastudios.zoom.ZoomLayout
import com.ixdenex.android.app.ui.common.util.MatrixUtils
import kotlin.Pair

class ZoomableMediaPreview : ZoomLayout {

	/**
	 * Public read, private write. getEditorRect passes both values to offsetFor as the final
	 * shift.
	 */
	var redundantXSpace: Float = 0F
		private set
	var redundantYSpace: Float = 0F
		private set
	private var mediaSize: Pair<Float, Float> = Pair(0F, 0F)
	private var baseScale: Float = 1F
	/**
	 * This initializer runs before the init block below, so the view already exists when it is
	 * added.
	 */
	private val mediaPreview = LMMediaPreview(context).apply {
		setBackgroundResource(R.color.black)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	)

	init {
		addView(mediaPreview)
	}

	fun getEditorRect(): EditorRect? {
		val zoomScale = getScale()
		// When the matrix array does not have six entries, no rectangle is produced.
		if (getMatrixFloatArray().size == 6) {
			val scaledWidth = mediaSize.first * baseScale
			val scaledHeight = mediaSize.second * baseScale
			// Example: a 1080x1080 view, a 1000x500 media size, baseScale 1 and zoom 2 give xSpace
			// 40 and ySpace 290, so x is -20, y is -145 and w is 1020.
			val xSpace = (width - scaledWidth) / 2
			val ySpace = (height - scaledHeight) / 2
			val y = -(ySpace / zoomScale / baseScale)
			val x = -(xSpace / zoomScale / baseScale)
			return EditorRect(
				x = x,
				y = y,
				w = mediaSize.first - x,
				h = mediaSize.second - y
			).offsetFor(xSpace = redundantXSpace, ySpace = redundantYSpace)
		} else {
			return null
		}
	}

	fun getMatrixFloatArray(): FloatArray {
		// Both helpers read the zoom engine's live matrix, so the values follow the current
		// gesture.
		return MatrixUtils.toFloatArray(engine.matrix)
	}

	fun getScale(): Float {
		return MatrixUtils.getScale(engine.matrix)
	}

	fun setLifecycle(lifecycle: Lifecycle) {
		// Forwards to the inner preview, which handles its own playback state.
		mediaPreview.setLifecycle(lifecycle)
	}

	fun setLoop(loop: Boolean) {
		mediaPreview.setLoop(loop)
	}

	fun setRequirePlayCondition(onRequirePlay: () -> Boolean) {
		mediaPreview.setRequirePlayCondition(onRequirePlay)
	}
}
