/*
 * Draws a white outline around a transformed text item and pins three round handles to its
 * corners: top-left drags it, bottom-right scales and rotates it, bottom-left removes it. Each
 * handle reads the latest TextTransformProps through a remembered lambda, places itself at its
 * corner minus TextDefaults.iconOffset, and reports changes through suspend callbacks launched in
 * the given scope. Both the drag handle and the scale-rotate handle send scale, rotation and
 * offset together to onGesture, so a drag keeps the current scale and rotation, and a scale-rotate
 * keeps the current offset. Handles are hidden while the box's top-left corner is NaN.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import android.view.MotionEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.options.text.TextDefaults.TextTransformProps
import kotlin.math.acos
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fades the whole overlay in and out with isVisible and clips it to its own bounds, so handles
 * pushed past the edge are cut off rather than drawn outside.
 */
@Composable
internal fun StickerBoundingBox(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    boundingBox: () -> TextTransformProps,
    onGesture: suspend (Float, Float, Offset) -> Unit,
    validateOffset: (Offset, Offset) -> Offset,
    onTapRemove: suspend () -> Unit,
    scope: CoroutineScope
) {
    val boundingBoxData by rememberUpdatedState(boundingBox)
    // The outline is drawn even when the corners are NaN, but the three handles appear only when
    // this is true, so none of them can take input at an undefined position.
    val isValidPosition =
        remember(boundingBoxData) {
            derivedStateOf {
                !boundingBoxData().box.topLeft.x.isNaN() && !boundingBoxData().box.topLeft.y.isNaN()
            }
        }
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {

        BoxWithConstraints(
            modifier = modifier
                .fillMaxSize()
                .clipToBounds()
        ) {
            WhiteBoundingBox(boundingBox)
            if (isValidPosition.value) {
                MoveIcon(boundingBoxData, validateOffset, onGesture, scope)
                ScaleAndRotateIcon(boundingBoxData, onGesture, scope)
                RemoveIcon(boundingBoxData, onTapRemove, scope)
            }
        }
    }
}

@Composable
private fun WhiteBoundingBox(
    boundingBox: () -> TextTransformProps
) {
    val boundingBoxData by rememberUpdatedState(boundingBox)
    Canvas(modifier = Modifier.fillMaxSize()) {
        // One dp in pixels, so the stroke width stays the same on screens of any density.
        val width = with(1.dp) { toPx() }
        boundingBoxData().box.apply {
            val path = Path().apply {
                // Joins the four corners in order and returns to topLeft, so a rotated box draws
                // as a closed quadrilateral rather than an axis-aligned rectangle.
                moveTo(topLeft.x, topLeft.y)
                lineTo(topRight.x, topRight.y)
                lineTo(bottomRight.x, bottomRight.y)
                lineTo(bottomLeft.x, bottomLeft.y)
                lineTo(topLeft.x, topLeft.y)
            }
            drawPath(
                path = path,
                color = Color.White,
                style = Stroke(width = width)
            )
        }
    }
}

/**
 * Drag handle: every drag step runs the stored offset and the raw drag delta through
 * validateOffset, then sends the result with the unchanged scale and rotation.
 */
@Composable
private fun MoveIcon(
    props: () -> TextTransformProps,
    validateOffset: (Offset, Offset) -> Offset,
    onGesture: suspend (Float, Float, Offset) -> Unit,
    scope: CoroutineScope
) {
    val props by rememberUpdatedState(props)
    val onGesture by rememberUpdatedState(onGesture)
    val validateOffset by rememberUpdatedState(validateOffset)
    // Local copy of the offset that the drag steps build on; each new drag starts again from
    // props().offset so that it picks up changes made elsewhere.
    var offset by remember(key1 = props) {
        mutableStateOf(value = props().offset)
    }
    // Places the handle at the top-left corner shifted up and left by iconOffset; for example,
    // with topLeft (100, 50) and iconOffset at 24 px this gives IntOffset(76, 26), and any
    // exception falls back to IntOffset.Zero.
    val offsetFunction: Density.() -> IntOffset = remember(props) {
        {
            runCatching {
                props().box.topLeft
                    .let { Offset(it.x, it.y) }
                    .minus(
                        Offset(
                            TextDefaults.iconOffset.toPx(),
                            TextDefaults.iconOffset.toPx()
                        )
                    )
                    .let { IntOffset(it.x.toInt(), it.y.toInt()) }
            }.getOrNull() ?: IntOffset.Zero
        }
    }
    Surface(
        modifier = Modifier
            .offset(offsetFunction)
            .size(size = 24.dp)
            .pointerInput(Unit) {
                // pointerInput is keyed on Unit, so this block is never restarted; it reads props,
                // validateOffset and onGesture through the rememberUpdatedState delegates to get
                // their latest values.
                detectDragGestures(
                    onDrag = { _, dragAmount ->
                        offset = validateOffset(offset, dragAmount)
                        scope.launch(context = Dispatchers.Default) {
                            // Launched on Dispatchers.Default for each drag event, so several
                            // onGesture calls can be in flight at the same moment.
                            onGesture(props().scale, props().rotation, offset)
                        }
                    },
                    onDragStart = {
                        offset = props().offset
                    }
                )
            },
        shape = CircleShape,
        color = Color.White,
        elevation = 2.dp,
        content = {
            Icon(
                modifier = Modifier.padding(all = 6.dp),
                painter = painterResource(id = R.drawable.ic_text_details_move),
                contentDescription = "move"
            )
        }
    )
}

/**
 * Remove handle at the bottom-left corner; each tap starts onTapRemove in the given scope, and its
 * position is worked out in the same way as the drag handle's.
 */
@Composable
private fun RemoveIcon(
    props: () -> TextTransformProps,
    onTapRemove: suspend () -> Unit,
    scope: CoroutineScope,
) {
    val props by rememberUpdatedState(props)
    val onTapRemove by rememberUpdatedState(onTapRemove)
    val offsetFunction: Density.() -> IntOffset = remember(props) {
        {
            runCatching { props().box }
                .mapCatching { it.bottomLeft }
                .mapCatching {
                    Offset(it.x, it.y).minus(
                        Offset(
                            TextDefaults.iconOffset.toPx(),
                            TextDefaults.iconOffset.toPx()
                        )
                    )
                }
                .mapCatching { IntOffset(it.x.toInt(), it.y.toInt()) }
                .getOrNull() ?: IntOffset.Zero
        }
    }
    Surface(
        modifier = Modifier
            .offset(offsetFunction)
            .size(size = 24.dp)
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = { scope.launch { onTapRemove() } }
                )
            },
        shape = CircleShape,
        color = Color.White,
        elevation = 2.dp,
        content = {
            Icon(
                modifier = Modifier.padding(all = 6.dp),
                painter = painterResource(id = R.drawable.ic_edit_text_remove_24),
                contentDescription = null
            )
        }
    )
}

/**
 * Scale-rotate handle at the bottom-right corner, driven by raw MotionEvents; each move compares
 * the previous and current touch points against the box centre.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun ScaleAndRotateIcon(
    props: () -> TextTransformProps,
    onGesture: suspend (Float, Float, Offset) -> Unit,
    scope: CoroutineScope
) {
    // Kept across recompositions, so the values seeded on ACTION_DOWN last through every
    // ACTION_MOVE of the same gesture.
    val state = rememberScaleAndRotateState()
    val props by rememberUpdatedState(newValue = props)
    val onGesture by rememberUpdatedState(newValue = onGesture)
    val iconOffset: Density.() -> IntOffset =
        remember(
            key1 = props
        ) {
            {
                runCatching { props().box.bottomRight }
                    .mapCatching { Offset(it.x, it.y) }
                    .mapCatching {
                        it.minus(
                            Offset(
                                TextDefaults.iconOffset.toPx(),
                                TextDefaults.iconOffset.toPx()
                            )
                        )
                    }
                    .mapCatching { IntOffset(it.x.toInt(), it.y.toInt()) }
                    .getOrNull() ?: IntOffset.Zero
            }
        }
    Surface(
        modifier = Modifier
            .offset(iconOffset)
            .size(size = 24.dp)
            .pointerInteropFilter { event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Seeds the gesture: shadowColor holds the last raw touch point, textColor
                        // holds the box centre, and alpha and shadowRadius start from the current
                        // scale and rotation.
                        state.shadowColor = Offset(event.rawX, event.rawY)
                        state.textColor = Offset(props().box.centerX(), props().box.centerY())
                        state.alpha = props().scale
                        state.shadowRadius = props().rotation
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // A move with more than one pointer is not handled here; the filter
                        // returns false and nothing changes.
                        if (event.pointerCount != 1) {
                            return@pointerInteropFilter false
                        }
                        state.backgroundColor = state.shadowColor
                        state.outlineColor = Offset(event.rawX, event.rawY)
                        // Scale grows by the ratio of the distances from the centre; for example,
                        // centre (0,0), previous (100,0) and current (0,200) give 200/100, which
                        // doubles alpha, while a zero previous distance gives infinity, which is
                        // reset below.
                        state.alpha *= distance(
                            state.textColor,
                            state.outlineColor
                        ) / distance(state.textColor, state.backgroundColor)

                        val a = distance(state.textColor, state.backgroundColor)
                        val b = distance(state.textColor, state.outlineColor)
                        val c = distance(state.backgroundColor, state.outlineColor)
                        // The sign of the cross product gives the direction of rotation.
                        val clockwise =
                            (state.backgroundColor.x - state.textColor.x) *
                                    (state.outlineColor.y - state.textColor.y) -
                                    (state.backgroundColor.y - state.textColor.y) *
                                    (state.outlineColor.x - state.textColor.x) > 0
                        // Law of cosines: angle between the previous and the current touch point.
                        val cosValue = (a * a + b * b - c * c) / (2.0 * a * b)
                        // The cosine is clamped to [-1, 1], because rounding can push it just
                        // outside that range and acos would then return NaN. In the example above,
                        // a=100, b=200 and c≈223.6 give a cosine of 0, so the angle is 90°.
                        val angle =
                            Math.toDegrees(
                                acos(
                                    when {
                                        cosValue > 1.0 -> 1.0
                                        cosValue < -1.0 -> -1.0
                                        else -> cosValue
                                    }
                                )
                            ).toFloat().let {
                                if (it < -180) it + 360 else it
                            }.let {
                                if (it > 180) it - 360 else it
                            }

                        // acos only gives an angle from 0 to 180 degrees, so the cross-product
                        // sign picks the direction; in the example it is 100·200 − 0·0 > 0, so 90°
                        // is added.
                        state.shadowRadius += if (!clockwise) -angle else angle
                        // A non-finite result from a zero distance falls back to the current props
                        // value, so the coroutine below never receives NaN or infinity.
                        state.alpha = finiteOrDefault(state.alpha, props().scale)
                        state.shadowRadius = finiteOrDefault(state.shadowRadius, props().rotation)
                        // Copied into locals before launching, so the coroutine sends this event's
                        // values even if the state changes before it runs.
                        val alpha = state.alpha
                        val rotation = state.shadowRadius
                        val currentOffset = props().offset
                        scope.launch(context = Dispatchers.Default) {
                            onGesture(alpha, rotation, currentOffset)
                        }
                        // The current point becomes the previous point for the next move, so scale
                        // and angle build up in small steps rather than being measured from the
                        // first touch.
                        state.shadowColor = Offset(event.rawX, event.rawY)
                    }
                }

                // Every event that reaches here, including up and cancel, is consumed.
                true
            },
        shape = CircleShape,
        color = Color.White,
        elevation = 2.dp,
        content = {
            Icon(
                modifier = Modifier.padding(all = 6.dp),
                painter = painterResource(id = R.drawable.ic_edit_text_scale),
                contentDescription = null
            )
        }
    )
}

/**
 * Returns the same TextStyleState for as long as the calling composable stays in the composition.
 */
@Composable
fun rememberScaleAndRotateState(): TextStyleState =
    remember {
        TextStyleState()
    }

/**
 * Straight-line distance between two points, in the same units as the offsets passed in (here, raw
 * screen pixels).
 */
private fun distance(a: Offset, b: Offset): Float =
    sqrt(
        x = ((a.x - b.x).pow(2) + (a.y - b.y).pow(2))
    )

/**
 * Returns default for NaN and for both infinities; any finite value, including zero, passes
 * through.
 */
private fun finiteOrDefault(
    value: Float,
    default: Float
): Float =
    if (value.isInfinite() || value.isNaN()) {
        default
    } else {
        value
    }
