/*
 * Draws a round checkbox on a canvas in three layers: a filled outer circle, a white inner circle
 * and a two-stroke tick. onLayout derives the stroke width, the centre and three tick points from
 * the measured size. setChecked stores the state, resets the animation fields through resetState
 * and invalidates. drawTick advances the shared progress counter on each draw and reposts a redraw
 * every 10 ms until both strokes are complete. animateCheck and animateUncheck start value
 * animators whose listener objects receive this view, and a click listener built in initAttributes
 * also receives it.
 */
package com.ixdenex.android.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Checkable;

import app.base.StyleableAttrs;

public class LMCheckBox extends View implements Checkable {
    /**
     * Scale of the inner white circle's radius. resetState sets it to 0 when checked, so the
     * coloured fill shows, and to 1 when unchecked.
     */
    float circleScale = 1;
    /**
     * Scale of the outer filled circle's radius; drawFill multiplies center.x by it.
     */
    float ringScale = 1;
    /**
     * drawCheck draws the tick only while this is true. resetState sets it on every setChecked
     * call.
     */
    boolean animating;
    /**
     * Colour of the outer circle: checkedColor when checked and white otherwise, as set by
     * resetState.
     */
    int fillColor;
    int checkedColor;

    private int size;
    private Paint fillPaint;
    private Paint checkPaint;
    private Path checkPath;
    private Paint uncheckedPaint;
    private boolean checked;
    private Point center;
    private Point[] checkPoints;

    /**
     * Distance drawn so far along both strokes, from 0 to checkLength + tickLength. resetState
     * sets the full length when checked, so setChecked(true) draws the finished tick with no
     * stepping.
     */
    float progress;
    private float checkLength;
    private float tickLength;

    public LMCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LMCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private int measureDimension(int measureSpec) {
        // Preferred size is 25dp. Under AT_MOST the result is the smaller of that and specSize;
        // under UNSPECIFIED it is the preferred size.
        int preferredSize = dpToPx(getContext(), 25f);
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(preferredSize, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = preferredSize;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    private int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * The 225 ms delay equals the bounce animator's duration in animateCheck.
     */
    private void scheduleTick() {
        postDelayed(new CheckBoxTickRunnable(this), 225L);
    }

    /**
     * Draw the fill
     *
     * @param canvas
     */
    private void drawFill(Canvas canvas) {
        fillPaint.setColor(fillColor);
        // The radius is center.x (half the width), so in a view that is not square the circle's
        // size follows the width.
        canvas.drawCircle(center.x, center.y, center.x * ringScale, fillPaint);
    }

    /**
     * Attribute index 1 gives the tick's stroke colour and index 0 gives the checked fill; both
     * default to opaque white. The TypedArray is recycled once both values are read.
     */
    private void initAttributes(AttributeSet attributeSet) {
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.LMCheckBox);
        int checkStrokeColor = a.getColor(1, 0xFFFFFFFF);
        checkedColor = a.getColor(0, 0xFFFFFFFF);
        fillColor = 0xFFFFFFFF;
        a.recycle();

        checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
        checkPaint.setColor(checkStrokeColor);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        uncheckedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        uncheckedPaint.setStyle(Paint.Style.FILL);
        // drawInner sets this paint to white before every draw, so checkedColor here never reaches
        // the screen.
        uncheckedPaint.setColor(checkedColor);

        checkPath = new Path();
        center = new Point();
        checkPoints = new Point[3];
        checkPoints[0] = new Point();
        checkPoints[1] = new Point();
        checkPoints[2] = new Point();
        setOnClickListener(new CheckBoxClickListener(this));
    }

    /**
     * Mixes each ARGB channel linearly and truncates the result: ratio 0 returns color1 and ratio
     * 1 returns color2. For red 255 and 0 at ratio 0.25, 255*0.75 + 0 = 191.25, which becomes 191.
     */
    static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
        float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
        float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
        float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    private void resetState() {
        animating = true;
        ringScale = 1;
        circleScale = isChecked() ? 0 : 1;
        fillColor = isChecked() ? checkedColor : 0xFFFFFFFF;
        progress = isChecked() ? checkLength + tickLength : 0;
    }

    /**
     * Draw the inner circle
     *
     * @param canvas
     */
    private void drawInner(Canvas canvas) {
        uncheckedPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(center.x, center.y, center.x * circleScale, uncheckedPaint);
    }

    /**
     * Two animators start together: one runs 1 to 0 over 150 ms, and one bounces 1 to 0.8 to 1
     * over 225 ms. scheduleTick then acts when the bounce ends.
     */
    final void animateCheck() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(150);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new CheckAnimatorUpdateListener(this));
        animator.start();

        ValueAnimator bounceAnimator = ValueAnimator.ofFloat(1f, .8f, 1f);
        bounceAnimator.setDuration(225);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.addUpdateListener(new CheckScaleUpdateListener(this));
        bounceAnimator.start();
        scheduleTick();
    }

    /**
     * Draw the checkmark
     *
     * @param canvas
     */
    private void drawCheck(Canvas canvas) {
        // An unchecked box draws no tick, whatever the value of progress.
        if (animating) {
            if (isChecked()) {
                drawTick(canvas);
            }

        }
    }

    /**
     * Runs 0 to 1 over 225 ms alongside the same bounce. Unlike animateCheck, it schedules no
     * tick.
     */
    final void animateUncheck() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(225);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new UncheckAnimatorUpdateListener(this));
        animator.start();

        ValueAnimator bounceAnimator = ValueAnimator.ofFloat(1f, .8f, 1f);
        bounceAnimator.setDuration(225);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.addUpdateListener(new UncheckScaleUpdateListener(this));
        bounceAnimator.start();
    }

    /**
     * The first phase grows the short stroke from point 0 toward point 1. Once progress passes
     * checkLength, the first stroke is drawn whole and the second grows from point 1 toward point
     * 2.
     */
    private void drawTick(Canvas canvas) {
        checkPath.reset();

        if (progress < checkLength) {
            // The step is size/20, never less than 3. For size 50, 2.5 becomes 3; for size 100,
            // the step is 5.
            progress += size / 20f < 3 ? 3 : size / 20f;

            float currentX = checkPoints[0].x;
            // progress has already been advanced, so this frame draws slightly ahead. The fraction
            // progress / checkLength scales both the x and y offsets.
            float dx = ((checkPoints[1].x - checkPoints[0].x) * progress / checkLength);
            float currentY = checkPoints[0].y + (checkPoints[1].y - checkPoints[0].y) * progress / checkLength;
            checkPath.moveTo(checkPoints[0].x, checkPoints[0].y);
            checkPath.lineTo(currentX + dx, currentY);
            canvas.drawPath(checkPath, checkPaint);

            // Clamping keeps the second phase starting exactly at checkLength, even after the step
            // overshoots.
            if (progress > checkLength) progress = checkLength;
        } else {
            checkPath.moveTo(checkPoints[0].x, checkPoints[0].y);
            checkPath.lineTo(checkPoints[1].x, checkPoints[1].y);
            canvas.drawPath(checkPath, checkPaint);

            if (progress < checkLength + tickLength) {
                // The fraction is (progress - checkLength) / tickLength. The y formula subtracts
                // because point 2 sits above point 1.
                float currentX = checkPoints[1].x + (checkPoints[2].x - checkPoints[1].x) * (progress - checkLength) / tickLength;
                float currentY = checkPoints[1].y - (checkPoints[1].y - checkPoints[2].y) * (progress - checkLength) / tickLength;
                checkPath.reset();
                checkPath.moveTo(checkPoints[1].x, checkPoints[1].y);
                checkPath.lineTo(currentX, currentY);
                canvas.drawPath(checkPath, checkPaint);
                // This step uses integer division: for size 70, 70 / 20 gives 3.
                progress += size / 20 < 3 ? 3 : size / 20;
            } else {
                checkPath.reset();
                checkPath.moveTo(checkPoints[1].x, checkPoints[1].y);
                checkPath.lineTo(checkPoints[2].x, checkPoints[2].y);
                canvas.drawPath(checkPath, checkPaint);
            }
        }
        // keep redrawing until both strokes of the checkmark are complete
        if (progress < checkLength + tickLength) {
            postDelayed(new CheckBoxDrawRunnable(this), 10);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order sets the layering: the fill is drawn first, the inner circle covers its
        // middle, and the tick lies on top.
        drawFill(canvas);
        drawInner(canvas);
        drawCheck(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        size = getMeasuredWidth();

        // For a non-negative width, width/10 is never larger than width/5, so this picks width/10,
        // and the next line raises it to at least 3 px. A width of 50 gives 5; a width of 20 gives
        // 2, raised to 3.
        int strokeWidth = getMeasuredWidth() / 10 > getMeasuredWidth() / 5 ? getMeasuredWidth() / 5 : getMeasuredWidth() / 10;
        strokeWidth = strokeWidth < 3 ? 3 : strokeWidth;

        center.x = size / 2;
        center.y = getMeasuredHeight() / 2;

        // The tick points sit on a 30x30 grid at (7,14), (13,20) and (22,10). For a 60 px square
        // they become (14,28), (26,40) and (44,20).
        checkPoints[0].x = Math.round(getMeasuredWidth() / 30f * 7);
        checkPoints[0].y = Math.round(getMeasuredHeight() / 30f * 14);

        checkPoints[1].x = Math.round(getMeasuredWidth() / 30f * 13);
        checkPoints[1].y = Math.round(getMeasuredHeight() / 30f * 20);

        checkPoints[2].x = Math.round(getMeasuredWidth() / 30f * 22);
        checkPoints[2].y = Math.round(getMeasuredHeight() / 30f * 10);

        // For the 60 px example, the first stroke is sqrt(144+144) ≈ 16.97 and the second is
        // sqrt(324+400) ≈ 26.91.
        checkLength = (float) Math.sqrt(Math.pow(checkPoints[1].x - checkPoints[0].x, 2) + Math.pow(checkPoints[1].y - checkPoints[0].y, 2));
        tickLength = (float) Math.sqrt(Math.pow(checkPoints[2].x - checkPoints[1].x, 2) + Math.pow(checkPoints[2].y - checkPoints[1].y, 2));

        checkPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, and its result is then replaced by the 25dp-based sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureDimension(widthMeasureSpec), measureDimension(heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean isChecked) {
        // No animator runs on this path; the view jumps straight to the final look of the new
        // state.
        this.checked = isChecked;
        resetState();
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
