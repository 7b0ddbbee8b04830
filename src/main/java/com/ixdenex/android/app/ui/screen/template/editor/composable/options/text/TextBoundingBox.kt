/*
 * Outlines the selected text layer in white while the editor toolbar is in its suppressed state.
 * The corners come from textManager.coordinateOf, and scaleWith adjusts them for rotation, border
 * width and canvas pixel size. Each corner is a fraction of the canvas and is multiplied by the
 * drawn size to give pixels. Nothing is collected or drawn for any other toolbar state.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.text

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.ixdenex.android.app.ui.screen.template.editor.managers.TextUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.ToolbarManager

/**
 * This width is converted to pixels and passed to scaleWith. It is not the stroke width.
 */
private val borderWidth = 10.dp

@Composable
internal fun TextBoundingBox(
	modifier: Modifier = Modifier,
	canvasSize: DpSize,
	textManager: TextUiStateManager,
	toolbarUiStateManager: ToolbarManager
) {
	val density = LocalDensity.current
	val toolbar by toolbarUiStateManager.state.collectAsState()
	// Keyed only on canvas width, so a density change on its own does not recompute it.
	val borderWidthPx = remember(canvasSize.width) {
		with(density) { borderWidth.toPx() }
	}

	if (toolbar.editorToolbar is ToolbarManager.EditorToolbar.SuppressedToolbarState) {
		// The initial null means no box is drawn until a selection is emitted.
		val syncUi by textManager.selectedText.collectAsState(null)
		// Recomputed only when the border, text id, text or rotation changes. A scale change alone does not
		// reshape the box.
		val coordinate = remember(
			borderWidthPx,
			syncUi?.templateText?.materialId,
			syncUi?.templateText?.text,
			syncUi?.templateText?.rotation
		) {
			// With no selection, or when coordinateOf returns null, coordinate is null and the box
			// fades out.
			syncUi?.templateText?.materialId?.let {
				textManager.coordinateOf(it)
			}?.let {
				// A missing rotation falls back to 0F.
				it.scaleWith(
					syncUi?.templateText?.rotation ?: 0F,
					borderWidthPx,
					it.width() * with(density) { canvasSize.width.toPx() },
					it.height() * with(density) { canvasSize.height.toPx() }
				)
			}
		}
		AnimatedVisibility(
			visible = coordinate != null,
			enter = fadeIn(),
			exit = fadeOut()
		) {
			// During the fade-out the content still composes after coordinate has become null, so
			// this check guards the drawing and smart-casts the value.
			if (coordinate != null) {
				Canvas(
					modifier = modifier.size(canvasSize).animateContentSize(),
					onDraw = {
						drawPath(
							path = Path().apply {
								// Example: topLeft (0.25, 0.1) on a 600x400 px canvas starts the
								// path at (150, 40).
								moveTo(
									x = coordinate.topLeft.x * size.width,
									y = coordinate.topLeft.y * size.height
								)
								lineTo(
									x = coordinate.topRight.x * size.width,
									y = coordinate.topRight.y * size.height
								)
								lineTo(
									x = coordinate.bottomRight.x * size.width,
									y = coordinate.bottomRight.y * size.height
								)
								lineTo(
									x = coordinate.bottomLeft.x * size.width,
									y = coordinate.bottomLeft.y * size.height
								)
								// Returning to topLeft closes the outline, which is drawn as a 1dp
								// stroke with no fill.
								lineTo(
									x = coordinate.topLeft.x * size.width,
									y = coordinate.topLeft.y * size.height
								)
							},
							color = Color.White,
							style = Stroke(
								width = 1.dp.toPx()
							)
						)
					}
				)
			}
		}
	}
}
