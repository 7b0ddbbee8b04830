package com.ixdenex.android.app.ui.screen.camera.widget.paster

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.nativerender.BitmapGenerator
import com.aliyun.svideosdk.editor.impl.text.TextBitmap
import com.aliyun.svideosdk.editor.impl.text.TextBitmapGenerator
import java.io.File
import files.LomotifFileManager

class AutoResizeTextView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyle: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyle), BitmapGenerator, TextEditor {
    private var bitmapGenerator: TextBitmapGenerator? = null
    private var textBitmap: TextBitmap? = null
    var fontPath: String? = null
        set(value) {
            field = value
            val path: String?
            val typeface = if (TextUtils.isEmpty(value)) {
                Typeface.DEFAULT
            } else {
                // A path containing "/data/" that exists is used as is. Any other value is treated
                // as relative to the persistent file directory.
                if (value!!.contains("/data/") && File(value).exists()) {
                    path = value
                } else {
                    path = getFullFontPath()
                }
                Typeface.createFromFile(path)
            }
            setTypeface(typeface)
        }

    fun getFullFontPath(): String {
        // This throws if fontPath is null, and generateBitmap relies on it, so a font path must be
        // set before a bitmap is made.
        val path = fontPath!!
        return if (path.contains("/data/")) path
        else {
            File(LomotifFileManager(context).persistentFileDir, path).absolutePath
        }
    }

    private var textColor: Int = Color.WHITE
    private var textAngle: Float = 0f

    fun setCurrentColor(value: Int) {
        textColor = value
        setTextColor(value)
    }

    var canScaleUp: Boolean = true
    var canScaleDown: Boolean = true

    // Minimum text size for this text view
    private var minTextSize: Float = 0.toFloat()
    private var maxTextSize: Float = 0.toFloat()

    // Line spacing multiplier
    private var spacingMult = 1.0F
    // Additional line spacing
    private var spacingAdd = 0.0F

    // Available width for the text
    private var widthLimit: Int = 0
    override fun getMaxLines(): Int {
        return maxLines
    }

    // Max number of lines, -1 for no limit
    private var maxLines: Int = 0

    private var initialized = false

    // Paint for the text text
    private var textPaint: TextPaint? = null

    // Paint for the other things
    private var sizingPaint: TextPaint? = null

    // Available space for the text
    private val textBounds = RectF()

    fun getTextColor(): Int {
        return textColor
    }

    override fun setEditCompleted(value: Boolean) {

    }

    fun getTextRotation(): Float {
        return textAngle
    }


    private val sizeTester = object : SizeTester {
        // Reusable rectangle
        internal val textBounds = RectF()

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        override fun testSize(suggestedSize: Int, availableSpace: RectF): Int {
            val textPaint = textPaint!!
            textPaint.textSize = suggestedSize.toFloat()
            var text = transformationMethod?.getTransformation(text, this@AutoResizeTextView)?.toString()
            text = text ?: this@AutoResizeTextView.text.toString()
            val maxLines = maxLines

            // With a single line, the height is the font spacing and the width is the unwrapped
            // text width. No wrapping layout is built.
            if (1 == maxLines) {

                textBounds.bottom = textPaint.fontSpacing
                textBounds.right = textPaint.measureText(text)
            } else {
                val staticLayout: StaticLayout
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // widthLimit comes from the last autoResize call, so this must run only after
                    // a measured, positive width is known.
                    staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, widthLimit)
                            .setLineSpacing(spacingAdd, spacingMult)
                            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                            .setIncludePad(true)
                            .build()
                } else {
                    staticLayout = StaticLayout(text, textPaint, widthLimit, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, true)
                }
                // Return early if we have more lines
                if (maxLines != -1 && staticLayout.lineCount > maxLines) {
                    return 1
                }
                val lineCount = staticLayout.lineCount
                var maxWidth = -1
                for (i in 0 until lineCount) {
                    if (maxWidth < staticLayout.getLineWidth(i)) {
                        maxWidth = staticLayout.getLineWidth(i).toInt()
                    }
                }
                textBounds.bottom = staticLayout.height.toFloat()
                textBounds.right = maxWidth.toFloat()
            }
            // The origin is moved to zero so that contains() compares only the sizes against
            // availableSpace, which also starts at 0,0.
            textBounds.offsetTo(0f, 0f)

            return if (availableSpace.contains(textBounds)) -1 else 1
        }
    }

    /**
     * Interface for the binary search algorithm testing the effect of the sample size.
     */
    private interface SizeTester {
        /**
         *
         * @param suggestedSize  Size of text to be tested
         * *
         * @param availableSpace available space in which text must fit
         * *
         * @return an integer < 0 if after applying `suggestedSize` to
         * * text, it takes less space than `availableSpace`, > 0
         * * otherwise
         */
        fun testSize(suggestedSize: Int, availableSpace: RectF): Int
    }

    init {
        gravity = Gravity.CENTER

        // Set default minimum text size to 1px
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1.0F, resources.displayMetrics)
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50.0F, resources.displayMetrics)

        textPaint = TextPaint(paint)
        sizingPaint = TextPaint(paint)
        sizingPaint!!.textSize = minTextSize

        // Default value of `maxLines` in TextView is -1. So if `maxLines` is equal to 0 then
        // it means this is the first initialization of this view.
        if (maxLines == 0) {
            maxLines = -1
        }
        // Until this is set, autoResize returns at once. This covers overridden setters that the
        // superclass constructor calls before this class is ready.
        initialized = true
    }

    private fun autoResize() {
        if (!initialized) {
            return
        }
        val startSize = minTextSize.toInt()
        val height = measuredHeight - compoundPaddingBottom - compoundPaddingTop
        widthLimit = measuredWidth - compoundPaddingLeft - compoundPaddingRight
        // A width of zero or less means the view has not been measured yet, so no size can be
        // searched.
        if (widthLimit <= 0) return

        // The paint is copied again so that it picks up the current typeface and all-caps settings
        // before sizes are tested.
        textPaint = TextPaint(paint)
        textBounds.right = widthLimit.toFloat()
        textBounds.bottom = height.toFloat()
        applyTextSize(startSize)
    }

    /**
     * Binary search to find the best size for the text.
     */
    private fun searchFontSize(start: Int, end: Int, sizeTester: SizeTester,
                               availableSpace: RectF): Int {
        var lowerBound = start
        var upperBound = end - 1
        var middle = start
        // The range covers start to end - 1. With start 1 and end 10, sizes 1 to 9 are tried.
        while (lowerBound <= upperBound) {
            // The unsigned shift halves the sum without going negative if the addition overflows.
            // For example, bounds 1 and 9 give 5.
            middle = (lowerBound + upperBound).ushr(1)
            // testSize only ever returns -1 or 1, never 0, so the loop runs until the bounds cross
            // rather than returning early.
            val sizeTesterResult = sizeTester.testSize(middle, availableSpace)
            if (sizeTesterResult < 0) {
                val lastLowerBound = lowerBound
                lowerBound = middle + 1
                middle = lastLowerBound
            } else if (sizeTesterResult > 0) {
                upperBound = middle - 1
                middle = upperBound
            } else {
                return middle
            }
        }
        return middle
    }

    private fun applyTextSize(startSize: Int) {
        // Searches from minTextSize up to maxTextSize. The result is in pixels and is applied with
        // COMPLEX_UNIT_PX so that it is not scaled a second time.
        val newTextSize = searchFontSize(startSize, maxTextSize.toInt(), sizeTester, textBounds).toFloat()
        // These flags use small slack values. A result within one pixel of the minimum still
        // counts as able to shrink, and the view stops reporting room to grow once the result is
        // within two pixels of the maximum.
        canScaleDown = newTextSize >= (minTextSize - 1)
        canScaleUp = newTextSize < (maxTextSize - 2)
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize)
    }

    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
        autoResize()
    }

    override fun setAllCaps(allCaps: Boolean) {
        super.setAllCaps(allCaps)
        autoResize()
    }

    /**
     * Set the lower text size limit and invalidate the view
     */
    fun setMinTextSize(unit: Int, size: Float) {
        minTextSize = TypedValue.applyDimension(unit,
                size,
                (context?.resources ?: Resources.getSystem()).displayMetrics)
        autoResize()
        // The given minimum applies only to the single resize above. Later resizes start from 1px
        // again.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1.0F, resources.displayMetrics)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        // The view takes exactly the size offered by the parent, whatever its content. Text is
        // then fitted into that box rather than the box growing to fit the text.
        setMeasuredDimension(parentWidth, parentHeight)
    }

    override fun onSizeChanged(width: Int, height: Int, oldwidth: Int, oldheight: Int) {
        super.onSizeChanged(width, height, oldwidth, oldheight)
        if (width != oldwidth || height != oldheight) {
            autoResize()
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        autoResize()
    }

    /**
     * Override the set line spacing to update our internal reference values
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        // This records the spacing for the next resize but does not trigger one.
        super.setLineSpacing(add, mult)
        spacingMult = mult
        spacingAdd = add
    }

    /**
     * Set the max number of lines supported by the TextView and invalidate the view
     */
    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        this.maxLines = maxLines
        autoResize()
    }

    /**
     * Set the max number of lines supported by the TextView and invalidate the view
     */
    override fun setLines(lines: Int) {
        super.setLines(lines)
        maxLines = lines
        autoResize()
    }

    /**
     * Set the max number of lines to 1 and invalidate the view
     */
    override fun setSingleLine() {
        super.setSingleLine()
        maxLines = 1
        autoResize()
    }

    /**
     * Set the max number of lines supported by the TextView and invalidate the view
     * @param singleLine True to set the max number of lines to one
     */
    override fun setSingleLine(singleLine: Boolean) {
        super.setSingleLine(singleLine)
        maxLines = if (singleLine) 1 else -1
        autoResize()
    }

    override fun generateBitmap(bmpWidth: Int, bmpHeight: Int): Bitmap? {
        // The generator and its TextBitmap are created once and reused for every later bitmap.
        if (bitmapGenerator == null) {
            textBitmap = TextBitmap()
            bitmapGenerator = TextBitmapGenerator()
        }

        textBitmap?.apply {
            mText = text.toString()
            mFontPath = getFullFontPath()
            mTextColor = textColor
            mTextWidth = bmpWidth
            mTextHeight = bmpHeight
            mBmpWidth = bmpWidth
            mBmpHeight = bmpHeight
            mTextAlignment = Layout.Alignment.ALIGN_CENTER
            // The value -1 is passed through here for no line limit.
            mMaxLines = maxLines
        }
        bitmapGenerator!!.apply {
            updateTextBitmap(textBitmap)
        }
        return bitmapGenerator!!.generateBitmap(bmpWidth, bmpHeight)
    }

    /**
     * The value is taken in radians and stored as given. The view rotation is in degrees, so π/2
     * gives 90.
     */
    fun setTextAngle(value: Float) {
        textAngle = value
        rotation = Math.toDegrees(value.toDouble()).toFloat()
    }

    fun setMirror(isMirror: Boolean) {
        // Mirroring negates the stored angle after converting it to degrees. The stored value
        // itself never changes.
        val angle = Math.toDegrees(textAngle.toDouble()).toFloat()
        rotation = if (isMirror) -angle else angle
        requestLayout()
    }
}
