/*
 * A TextView that picks its own text size so its text fits the box its parent gives it. Size,
 * text, line-limit, typeface and all-caps changes call adjustTextSize. adjustTextSize records the
 * usable width and height, then runs a binary search from 1px up to 50sp. The search uses
 * sizeTester, whose trial layouts share that width, the line spacing and the line limit. The
 * chosen size is applied in pixels, and canScaleDown and canScaleUp are refreshed for callers. The
 * view also keeps its font path, color, rotation in radians and mirror state so they can be read
 * back or reapplied.
 */
package com.ixdenex.android.editor.api.textPaster

import android.annotation.TargetApi
import android.content.Context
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
import androidx.appcompat.widget.AppCompatTextView
import app.storage.DefaultFileManager
import com.ixdenex.android.editor.api.file.assets.AssetsFolder
import com.ixdenex.android.editor.api.file.assets.createAssetsFolder
import java.io.File

open class AutoResizeTextView : AppCompatTextView {
    /**
     * Result contract: a negative value means the text fits at the suggested size and a positive
     * one that it does not; the implementation below never returns zero.
     */
    private interface SizeTester {
        fun testSize(suggestedSize: Int, availableSpace: RectF): Int
    }

    /**
     * Refreshed by applyTextSize after each fit and read by PasterWithTextView through
     * getCanScaleDown and getCanScaleUp.
     */
    var canScaleDown = true
    var canScaleUp = true
    private var mFontPath: String? = null
    private var paint: TextPaint? = null
    private var measurePaint: TextPaint? = null
    private var minTextSize = 0f
    private var maxTextSize = 0f
    /**
     * Line limit used for fitting: NO_LINE_LIMIT (-1) means unlimited, and 1 selects the
     * single-line measurement in sizeTester.
     */
    private var maxLines = 0
    private val sizeTester: SizeTester
    private val availableSpace = RectF()
    private var editCompleted = false
    /**
     * Usable text width from the last adjustTextSize; sizeTester wraps its trial layouts at this
     * width, so it must be set before any test runs.
     */
    private var layoutWidth = 0
    /**
     * Stays false until sizeTester exists, so adjustTextSize calls arriving while the TextView
     * constructor is still running return early instead of touching unset state.
     */
    private var initialized = false

    // this is the user defined line spacing of this textview
    private var lineSpacingMultiplier = 1.0f
    private var lineSpacingExtra = 0.0f

    // user defined text angle
    var textRotation = 0f
        private set

    // whether text is mirroed
    private var mirror = false

    // user defined current color
    var textColor = Color.WHITE
        private set

    @JvmOverloads
    constructor(
        c: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = android.R.attr.textViewStyle
    ) : super(c, attrs, defStyle) {
        gravity = Gravity.CENTER
        // Fitting range is 1px at the low end and 50sp converted to pixels at the high end, so the
        // ceiling follows the display's scaled density.
        minTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX, 1f,
            resources.displayMetrics
        )
        maxTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 50f,
            resources.displayMetrics
        )
        paint = TextPaint(getPaint())
        measurePaint = TextPaint(getPaint())
        measurePaint!!.setTextSize(minTextSize)
        // keep a line limit that the super constructor may already have set
        maxLines = super.getMaxLines()
        // Both 0 and Int.MAX_VALUE count as no limit and become NO_LINE_LIMIT, so the line-count
        // check in sizeTester is skipped.
        if (maxLines == 0 || maxLines == Int.MAX_VALUE) {
            maxLines = -1
        }

        // tests whether the text at a given size fits into the available space
        sizeTester = object : SizeTester {
            private val bounds = RectF()
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            override fun testSize(suggestedSize: Int, availableSpace: RectF): Int {
                val text: String
                // The paint was copied from the view's paint in adjustTextSize, so trial sizes
                // never touch the view's own paint until applyTextSize sets the final size.
                paint!!.setTextSize(suggestedSize.toFloat())
                // Measures the text as it will be displayed, for example after an all-caps
                // transformation, and falls back to the raw text if the transformation yields
                // null.
                val transformationMethod = transformationMethod
                text = if (transformationMethod != null) {
                    transformationMethod.getTransformation(getText(), this@AutoResizeTextView)?.toString()
                        ?: getText().toString()
                } else {
                    getText().toString()
                }
                // Single-line case: height is one line of font spacing and width is the full
                // unwrapped text width, so no StaticLayout is built.
                if (maxLines == 1) {
                    bounds.bottom = paint!!.getFontSpacing()
                    bounds.right = paint!!.measureText(text)
                } else {
                    val layout: StaticLayout
                    // Both branches build the same wrapped layout at layoutWidth with the view's
                    // line spacing and font padding included; the Builder API is used from API 23
                    // on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val builder = StaticLayout.Builder.obtain(
                            text, 0, text.length, paint!!,
                            layoutWidth
                        )
                            .setLineSpacing(
                                lineSpacingExtra,
                                lineSpacingMultiplier
                            )
                            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                            .setIncludePad(true)
                        layout = builder.build()
                    } else {
                        layout = StaticLayout(
                            text, paint, layoutWidth,
                            Layout.Alignment.ALIGN_NORMAL,
                            lineSpacingMultiplier,
                            lineSpacingExtra,
                            true
                        )
                    }

                    // Return early if we have more lines
                    if (maxLines != NO_LINE_LIMIT && layout.lineCount > maxLines) {
                        // More wrapped lines than allowed counts as too big, whatever the height.
                        return 1
                    }
                    var maxWidth = -1
                    // Width is the widest wrapped line truncated to whole pixels; for example,
                    // lines of 120.6 and 98.2 px give 120.
                    for (i in 0 until layout.getLineCount()) {
                        if (maxWidth < layout.getLineWidth(i)) {
                            maxWidth = layout.getLineWidth(i).toInt()
                        }
                    }
                    bounds.bottom = layout.getHeight().toFloat()
                    bounds.right = maxWidth.toFloat()
                }
                bounds.offsetTo(0f, 0f)
                // Fits only if the measured box, placed at the origin, lies inside availableSpace,
                // which runs from 0,0 to the usable width and height.
                return if (availableSpace.contains(bounds)) -1 else 1
            }
        }
        initialized = true
    }

    /**
     * Returns the fitting limit, which is -1 when unlimited, instead of TextView's own value.
     */
    override fun getMaxLines(): Int {
        return maxLines
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only a real size change triggers a refit.
        if (w != oldw || h != oldh) {
            adjustTextSize()
        }
    }

    private fun adjustTextSize() {
        if (!initialized) {
            return
        }
        // The search always starts from the 1px minimum rather than the current size, so a refit
        // can both grow and shrink the text.
        val startSize = minTextSize.toInt()
        // Measured size equals the parent's spec sizes because onMeasure skips text measurement;
        // compound padding is removed to get the text area.
        val heightLimit =
            measuredHeight - compoundPaddingBottom - compoundPaddingTop
        layoutWidth = measuredWidth - compoundPaddingLeft - compoundPaddingRight
        // With no usable width, the current size is kept until a later onSizeChanged.
        if (layoutWidth <= 0) {
            return
        }
        // A fresh copy lets trial sizes pick up the current typeface and other paint settings.
        paint = TextPaint(getPaint())
        availableSpace.right = layoutWidth.toFloat()
        availableSpace.bottom = heightLimit.toFloat()
        applyTextSize(startSize)
    }

    override fun onTextChanged(
        text: CharSequence,
        start: Int,
        before: Int,
        after: Int
    ) {
        super.onTextChanged(text, start, before, after)
        adjustTextSize()
    }

    /**
     * Each line-limit setter mirrors the new limit into maxLines before refitting, because fitting
     * reads that field and not TextView's.
     */
    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        this.maxLines = maxLines
        adjustTextSize()
    }

    override fun setLines(lines: Int) {
        super.setLines(lines)
        maxLines = lines
        adjustTextSize()
    }

    override fun setSingleLine() {
        super.setSingleLine()
        maxLines = 1
        adjustTextSize()
    }

    override fun setSingleLine(singleLine: Boolean) {
        super.setSingleLine(singleLine)
        // Turning single-line off means no line limit at all.
        maxLines = if (singleLine) 1 else NO_LINE_LIMIT
        adjustTextSize()
    }

    /**
     * Stored for sizeTester's trial layouts; no refit happens here, so new spacing affects the
     * size only at the next refit.
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        lineSpacingMultiplier = mult
        lineSpacingExtra = add
    }

    /**
     * Binary search over min..max-1 for the largest size sizeTester accepts. On a fit, lastBest
     * takes start before start moves past middle; on a miss, it takes the new end. Example with
     * min 1, max 10 and text fitting up to 4: 5 misses (end 4, lastBest 4), 2 fits (lastBest 1,
     * start 3), 3 fits (lastBest 3, start 4), 4 fits (lastBest 4, start 5), the loop ends and 4 is
     * returned.
     */
    private fun findBestSize(
        min: Int,
        max: Int,
        sizeTester: SizeTester,
        availableSpace: RectF
    ): Int {
        var lastBest = min
        var start = min
        var end = max - 1
        while (start <= end) {
            // Infix ushr binds looser than +, so this is (end + start) ushr 1, a midpoint that
            // stays correct even if the sum overflows.
            val middle = end + start ushr 1
            val midValCmp = sizeTester.testSize(middle, availableSpace)
            if (midValCmp < 0) {
                lastBest = start
                start = middle + 1
            } else if (midValCmp > 0) {
                end = middle - 1
                lastBest = end
            } else {
                return middle
            }
        }
        // If min is above max - 1, the loop never runs and min is returned unchanged.
        return lastBest
    }

    private fun applyTextSize(size: Int) {
        val nextSize = findBestSize(size, maxTextSize.toInt(), sizeTester, availableSpace)
        // Both flags compare pixels with the limits; for example, when 50sp is 100px, canScaleUp
        // is true only for sizes below 98.
        canScaleDown = nextSize >= minTextSize - 1
        canScaleUp = nextSize < maxTextSize - 2
        // Applied in pixels, the unit the search worked in.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextSize.toFloat())
    }

    /**
     * Keeps the color in textColor so it can be read back, then applies it to the view.
     */
    fun setCurrentColor(color: Int) {
        textColor = color
        setTextColor(color)
    }

    fun setFontPath(fontPath: String) {
        mFontPath = fontPath
        // An empty path gives the default typeface, an existing path under /data/ is loaded
        // directly, a missing one under /data/ gives the default typeface, and anything else is
        // resolved through fullFontPath.
        val typeface = if (TextUtils.isEmpty(fontPath)) {
            Typeface.DEFAULT
        } else {
            if (fontPath.contains("/data/") && File(fontPath).exists()) {
                Typeface.createFromFile(fontPath)
            } else if (fontPath.contains("/data/")) {
                Typeface.DEFAULT
            } else {
                Typeface.createFromFile(fullFontPath)
            }
        }
        setTypeface(typeface)
    }

    val fontPath: String?
        get() = mFontPath
    /**
     * Paths outside /data/ are treated as names inside the Fonts folder of the assets folder;
     * setFontPath must have run first because mFontPath is read with !!.
     */
    val fullFontPath: String
        get() = if (mFontPath!!.contains("/data/")) mFontPath!! else File(
            DefaultFileManager(context).createAssetsFolder().createTypeFolder(AssetsFolder.AssetType.Fonts),
            mFontPath!!
        ).absolutePath

    fun setEditCompleted(completed: Boolean) {
        editCompleted = completed
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // take the size given by the parent without measuring the text
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    /**
     * Rotation is recomputed from the stored radians each time, so toggling mirror only flips the
     * sign; for example, 0.5 rad shows as about 28.6 degrees, or -28.6 when mirrored.
     */
    fun setMirror(mirror: Boolean) {
        this.mirror = mirror
        // taking mirror into considation
        rotation =
            if (mirror) -Math.toDegrees(textRotation.toDouble())
                .toFloat() else Math.toDegrees(
                textRotation.toDouble()
            ).toFloat()
        requestLayout()
    }

    /**
     * Set the rotation of this textview and update current copy of textAngle
     *
     * @param textAngle radians
     */
    fun setTextAngle(textAngle: Float) {
        this.textRotation = textAngle
        rotation = Math.toDegrees(this.textRotation.toDouble()).toFloat()
    }

    /**
     * Typeface and all-caps both change text width, so each triggers a refit.
     */
    override fun setTypeface(typeface: Typeface?) {
        super.setTypeface(typeface)
        adjustTextSize()
    }

    override fun setAllCaps(allCaps: Boolean) {
        super.setAllCaps(allCaps)
        adjustTextSize()
    }

    companion object {
        private const val NO_LINE_LIMIT = -1
    }
}
