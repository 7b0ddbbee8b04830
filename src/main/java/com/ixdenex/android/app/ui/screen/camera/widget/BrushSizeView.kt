/*
 * A vertical slider that maps the thumb's position on a bar to an integer progress from 0 to
 * maxValue, where the top of the bar means maxValue. The constructor reads XML attributes while
 * initialized is false, so the property setters only store values. It then sets the flag and runs
 * updateLayout once to size the thumb, install its touch listener and place it. After that, each
 * setter reruns updateLayout or one of the two thumb placement methods, which turn progress into
 * the thumb's top margin. The static onTouch turns raw drag positions back into progress and
 * slides the whole view sideways while the thumb is held.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import com.ixdenex.android.R
import com.ixdenex.android.Styleables
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.databinding.BrushSizeViewBinding
import kotlin.math.roundToInt

open class BrushSizeView : FrameLayout {

    companion object {
        /**
         * Scales by densityDpi over the 160 dpi baseline, so at 480 dpi 12 dp becomes 36 px; a
         * null context throws at the !!.
         */
        private fun dpToPx(context: Context?, dp: Float): Float {
            return (dp * (context!!.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
        }

        /**
         * Installed on the thumb; it returns true for every event, so the thumb keeps getting the
         * MOVE and UP events of each gesture.
         */
        private fun onTouch(view: BrushSizeView, binding: BrushSizeViewBinding, v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    var y = event.rawY.roundToInt()
                    val barLP = binding.viewBar.layoutParams as FrameLayout.LayoutParams
                    y += barLP.topMargin!!
                    val thumbLP = v.layoutParams as FrameLayout.LayoutParams

                    // dragOffset records where inside the thumb the finger landed: raw Y plus the
                    // bar's top margin, less the thumb's top margin and half its height. Later
                    // MOVE events subtract it to get a position measured along the track.
                    view.dragOffset = y - thumbLP.topMargin!! - v.measuredHeight / 2
                    // The slide starts on the next animation frame rather than inside touch
                    // dispatch.
                    view.postOnAnimation {
                        animateHintIn(view)
                    }

                    // Press and release listeners receive size, which runs from 1 to 20, not
                    // progress.
                    view.onPressListener?.invoke(view.size)
                }
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    view.onReleaseListener?.invoke(view.size)
                    view.postOnAnimation {
                        animateHintOut(view)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    var y = event.rawY.roundToInt()
                    y -= view.dragOffset

                    // Inside the track, progress falls linearly from maxValue at the top to 0 at
                    // the bottom: with trackLength 400 and maxValue 100, y 100 gives 100 - 25 =
                    // 75. Positions above the track pin to maxValue and positions below it pin to
                    // 0; the progress setter then clamps and notifies.
                    if (y in 1 until view.trackLength) {
                        view.progress = (view.maxValue - (y * view.maxValue.toFloat()) / view.trackLength.toFloat()).roundToInt()
                    } else if (y <= 0) {
                        view.progress = view.maxValue
                    } else if (y >= view.trackLength) {
                        view.progress = 0
                    }
                }
            }
            return true
        }

        /**
         * Slides the view right while the thumb is held
         */
        private fun animateHintIn(view: BrushSizeView) {
            // Cancelling the kept slide-out stops a delayed slide from an earlier release from
            // firing while the thumb is held again.
            view.animateHintOut?.cancel()
            view.animateHintOut = null

            view.animate().apply {
                translationX(dpToPx(view.context, 12f))
                setStartDelay(0)
            }.start()
        }

        /**
         * Slides the view back after a two second delay
         */
        private fun animateHintOut(view: BrushSizeView) {
            // The animator is kept so that the next press can cancel it during its 2000 ms delay;
            // the slide ends at translationX -20 dp.
            view.animateHintOut = view.animate().apply {
                translationX(-dpToPx(view.context, 20f))
                setStartDelay(2000)
            }
            view.animateHintOut?.start()
        }
    }

    /**
     * The setters for barCornerRadius, barWidth and the two minimum sizes store the value and
     * rebuild through updateLayout, which does nothing until initialized is true.
     */
    private var _barCornerRadius: Int = 0
    var barCornerRadius: Int
        get() {
            return _barCornerRadius
        }
        set(value) {
            _barCornerRadius = value
            updateLayout()
        }

    /**
     * Null gives the bar width 0 in updateLayout.
     */
    private var _barWidth: Int? = null
    var barWidth: Int?
        get() {
            return _barWidth
        }
        set(value) {
            _barWidth = value
            updateLayout()
        }

    /**
     * The minimum sizes are floors applied in readAttributes to the container's width and height;
     * they are still 0 there because the constructor reads attributes before anything can set
     * them.
     */
    private var _minLayoutWidth: Int = 0
    var minLayoutWidth: Int
        get() {
            return _minLayoutWidth
        }
        set(value) {
            _minLayoutWidth = value
            updateLayout()
        }

    private var _minLayoutHeight: Int = 0
    var minLayoutHeight: Int
        get() {
            return _minLayoutHeight
        }
        set(value) {
            _minLayoutHeight = value
            updateLayout()
        }

    /**
     * onProgressChangeListener receives the clamped progress, and only when it differs from the
     * stored value.
     */
    var onProgressChangeListener: ((Int) -> Unit)? = null
    var onPressListener: ((Float) -> Unit)? = null
    var onReleaseListener: ((Float) -> Unit)? = null

    private var _maxValue: Int = 100
    var maxValue: Int
        get() {
            return _maxValue
        }
        set(value) {
            // maxValue is floored at 1 so that size and thumb placement never divide by zero.
            // Progress is lowered before _maxValue changes, while the old, larger maximum still
            // admits the new value.
            val newMaxValue = if (value < 1) 1 else value
            if (progress > newMaxValue) progress = newMaxValue
            _maxValue = newMaxValue
            layoutThumbByHeight()
        }

    private var _progress: Int = 50
    var progress: Int
        get() {
            return _progress
        }
        set(value) {
            val clampedValue = when {
                value < 0 -> 0
                value > maxValue -> maxValue
                else -> value
            }
            // The listener runs before _progress is stored, so reading progress inside it still
            // returns the old value.
            if (_progress != clampedValue) {
                onProgressChangeListener?.invoke(clampedValue)
            }
            _progress = clampedValue
            layoutThumbByProgress()
        }

    /**
     * Inflated on first use and attached to this view; readAttributes can trigger it when it reads
     * the container's layout params.
     */
    private val binding: BrushSizeViewBinding by lazy {
        BrushSizeViewBinding.inflate(layoutInflater, this, true)
    }

    /**
     * Guards every layout method: it is false while attributes are read and while updateLayout
     * rebuilds, so setter calls made during those steps only store values.
     */
    private var initialized: Boolean = false

    val size: Float
        get() {
            // Maps progress to 1..20: progress 50 of 100 gives 10, and progress 2 gives 0.4, which
            // is raised to 1.
            val sizeFactor = progress.toFloat() / maxValue * 20f
            return if (sizeFactor < 1f) 1f else sizeFactor
        }

    /**
     * The bar's usable pixel span, which is the view height minus the bar's vertical margins;
     * layoutThumbByHeight sets it and onTouch reads it.
     */
    private var trackLength: Int = 0
    private var dragOffset: Int = 0
    /**
     * The pending delayed slide-out, cleared when a press cancels it.
     */
    private var animateHintOut: ViewPropertyAnimator? = null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun updateLayout() {
        if (initialized) {
            // Clearing the flag for the rebuild makes any nested call into the layout methods
            // return early; it is set again just before the final thumb placement.
            initialized = false
            binding.let { binding ->
                val barCard: View? = try {
                    binding.viewPointer.findViewById(R.id.thumbCardView)
                } catch (_: NoSuchFieldError) {
                    null
                }
                val barView = binding.viewBar
                val barParams = barView.layoutParams
                barParams.width = barWidth ?: 0
                barView.radius = barCornerRadius.toFloat()
                barView.setOnTouchListener(null)

                // tolerance pads the thumb by the card's elevation plus 1 dp: elevation 4 px at 2x
                // density gives 6 px, so the thumb grows 6 px in each dimension and the card moves
                // down 3 px.
                val tolerance = if (barCard != null) {
                    (ViewCompat.getElevation(barCard) + dpToPx(context, 1f)).roundToInt()
                } else 0

                val hitRect = Rect()
                // Measuring with spec 0, which is unspecified, gives the thumb its wanted size
                // before tolerance is added.
                binding.viewPointer.measure(0, 0)
                binding.viewPointer.let {
                    val params = it.layoutParams as FrameLayout.LayoutParams
                    params.width = binding.viewPointer.measuredWidth + tolerance
                    params.height = binding.viewPointer.measuredHeight + tolerance

                    (barCard as CardView?)?.let { card ->
                        val cardParams = card.layoutParams as FrameLayout.LayoutParams
                        cardParams.topMargin = tolerance/2
                        card.layoutParams = cardParams
                    }

                    it.layoutParams = params
                    // The hit rect is this widget's own bounds in its parent, widened 100 px to
                    // the right; touches inside it, as seen by the thumb's parent, are forwarded
                    // to the thumb.
                    getHitRect(hitRect)
                    hitRect.right += 100

                    val parentView = it.parent as? View
                    parentView?.touchDelegate = TouchDelegate(hitRect, binding.viewPointer)
                }

                binding.viewPointer.setOnTouchListener { v, event ->
                    return@setOnTouchListener BrushSizeView.onTouch(this, binding, v, event)
                }
                initialized = true

                // Placement needs the flag back on, so it runs after initialized is set again.
                layoutThumbByHeight()
            }
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            // Load attributes
            val typedArray = context.obtainStyledAttributes(attrs, Styleables.BrushSizeView, 0, 0)

            try {
                // Assigning through the setters while initialized is false only stores the values.
                barCornerRadius = typedArray.getLayoutDimension(
                    5,
                    barCornerRadius
                )

                // Without the attribute, the bar width falls back to the container's XML width,
                // and reading that inflates the binding here.
                barWidth = typedArray.getDimensionPixelSize(
                    9,
                    barWidth ?: binding.viewContainer.layoutParams.width
                )

                var value = typedArray.getLayoutDimension(0, minLayoutWidth)
                // MATCH_PARENT is kept; any other value below the floor, including the negative
                // WRAP_CONTENT constant, becomes minLayoutWidth.
                binding.viewContainer.layoutParams.width = when {
                    value == ViewGroup.LayoutParams.MATCH_PARENT -> value

                    value < minLayoutWidth -> minLayoutWidth

                    else -> value
                }

                value = typedArray.getLayoutDimension(1, minLayoutHeight)
                // Same rule as the width, checked against minLayoutHeight.
                binding.viewContainer.layoutParams.height = when {
                    value == ViewGroup.LayoutParams.MATCH_PARENT -> value

                    value < minLayoutHeight -> minLayoutHeight

                    else -> value
                }

                // maxValue is read before progress so that the progress setter clamps against the
                // XML maximum.
                maxValue = typedArray.getInt(13, maxValue)
                progress = typedArray.getInt(16, progress)
            } finally {
                typedArray.recycle()
            }
        }

        // Runs whether or not attributes exist; this is the single point where layout is switched
        // on.
        initialized = true
        updateLayout()
    }

    private fun layoutThumbByProgress() {
        if (initialized) {
            binding.let { binding ->
                val barParams = binding.viewBar.layoutParams as FrameLayout.LayoutParams
                // Turns progress into a distance from the track's top: trackLength 400 with
                // progress 75 of 100 gives 100 px, which is then lifted by 2 dp.
                val pointerTop: Float = (trackLength - (progress * trackLength).toFloat() / maxValue)

                val pointerLP = binding.viewPointer.layoutParams as FrameLayout.LayoutParams
                pointerLP.topMargin = (pointerTop - dpToPx(context, 2f)).toInt()

                // When the bar's top margin exceeds 12 dp, the excess is added so the thumb
                // follows the bar down. This variant assumes a 24 dp thumb height, while
                // layoutThumbByHeight uses the measured height.
                val maxPos = dpToPx(context, 24f)/2
                if (barParams.topMargin > maxPos) {
                    pointerLP.topMargin += (barParams.topMargin - maxPos).toInt()
                }

                binding.viewPointer.layoutParams = pointerLP

                invalidate()
            }
        }
    }

    private fun layoutThumbByHeight() {
        if (initialized) {
            binding.let { binding ->
                val barParams = binding.viewBar.layoutParams as FrameLayout.LayoutParams
                // Recomputes trackLength from the current height. Before the first layout the
                // height is 0, so the span comes out negative; the call posted in setVisibility
                // places the thumb again later.
                trackLength = this.height - barParams.topMargin!! - barParams.bottomMargin!!
                val pointerTop: Float = (trackLength - (progress * trackLength).toFloat() / maxValue)

                val pointerLP = binding.viewPointer.layoutParams as FrameLayout.LayoutParams
                pointerLP.topMargin = (pointerTop - dpToPx(context, 2f)).toInt()

                val maxPos = binding.viewPointer.measuredHeight/2f
                if (barParams.topMargin > maxPos) {
                    pointerLP.topMargin += (barParams.topMargin - maxPos).toInt()
                }

                binding.viewPointer.layoutParams = pointerLP

                invalidate()
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Each time the view becomes visible, the thumb is placed again after a post. If the view
        // is not already shifted left, it then slides to -20 dp after 800 ms.
        if (visibility == View.VISIBLE) {
            // Slide the view back once it is shown
            post {
                layoutThumbByHeight()
                if (translationX >= 0) {
                    postOnAnimation {
                        animate().apply {
                            translationX(-dpToPx(context, 20f))
                            setStartDelay(800)
                        }.start()
                    }
                }
            }
        }
    }
}
