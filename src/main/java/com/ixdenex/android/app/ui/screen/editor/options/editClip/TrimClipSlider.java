/*
 * Draws a horizontal trim control for one clip: a strip of thumbnails, a bordered selector over
 * the kept time range, the assigned duration shown as seconds above it, and optional in and out
 * handles below. Each draw rebuilds the selector and handle rectangles from the clip's start time
 * and assigned duration in milliseconds, mapped onto the view width less one handle width. Touches
 * go through a GestureDetector. onDown picks the frame or a handle, and onScroll sends the drag to
 * the matching drag method, which edits the cloned clip and invalidates. The up or cancel event
 * then reports the edited clip to the listener. Nothing draws until a clip is set and
 * setFrameReady(true) is called, and setMaxValue bounds how wide the handles can open the
 * selector.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewKt;

import com.ixdenex.android.R;
import com.ixdenex.android.app.data.util.SystemUtilityKt;
import com.ixdenex.android.domain.entity.editor.Clip;
import com.ixdenex.android.domain.entity.media.MediaType;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

import kotlin.Unit;

@Instrumented
public class TrimClipSlider extends View {
    /**
     * Held by reference as given to setThumbnails; a single bitmap is tiled across the strip,
     * while several are spread across it slot by slot.
     */
    private Bitmap[] thumbnails;
    private Paint bitmapPaint;
    private Paint borderPaint;
    private Paint backgroundPaint;
    private Paint textPaint;
    private RectF leftHandleRect;
    private RectF rightHandleRect;
    private Bitmap leftHandleBitmap;
    private Bitmap rightHandleBitmap;
    /**
     * Created once in layoutRects; its top and bottom stay fixed, while left and right are
     * recomputed from the clip on every draw and shifted by the drag methods.
     */
    private RectF selectorRect;
    /**
     * Selector left edge and width in pixels, kept in step with selectorRect; when the range is
     * below the minimum, selectorWidth stays smaller than the drawn rectangle's width.
     */
    private float selectorStart;
    private float selectorWidth;
    /**
     * Set in initPaints. Half of it is the track inset, so track pixels run from handleWidth/2 to
     * width - handleWidth/2, and width - handleWidth is the span that maps to the whole clip
     * duration.
     */
    private float handleWidth;
    private GestureDetector gestureDetector;
    private Clip clip;
    /**
     * Never null: setTimeRangeEditListener swaps a null for this no-op listener, so callbacks need
     * no null check.
     */
    private TimeRangeEditListener listener = new EmptyTimeRangeEditListener();
    /**
     * maxValue over the clip duration, clamped to 0..1 in layoutRects; multiplied by the track
     * span it gives the widest selector a handle drag may open.
     */
    private float durationRatio = 1;
    private int frameHeight;
    private int frameWidth;
    /**
     * Longest selectable range in milliseconds; the out handle does not move while this is 100 or
     * less.
     */
    private long maxValue;
    private final long maxDuration = 30000L;
    private boolean handlesVisible = false;
    private boolean frameReady = false;
    /**
     * Part grabbed by the current gesture: set in onDown, read by onScroll and layoutRects, and
     * reset to NONE on up or cancel.
     */
    private Component activeComponent = Component.NONE;

    /**
     * Width of the strips at the parent's edges that are excluded from system gestures.
     */
    private final float edgeWidth;
    private final Rect startEdgeRect = new Rect(); // gesture exclusion area at the left edge of the parent
    private final Rect endEdgeRect = new Rect(); // gesture exclusion area at the right edge of the parent
    private final ArrayList<Rect> exclusionRects = new ArrayList<>(); // holds the start and end edge rects

    public enum Component {
        TIME_FRAME,
        IN_HANDLE,
        OUT_HANDLE,
        NONE
    }

    public interface TimeRangeEditListener {
        void onDragStart(Component component);

        void onDragEnd(Component component, Clip clip);
    }

    private class EmptyTimeRangeEditListener implements TimeRangeEditListener {
        @Override
        public void onDragStart(Component component) {
        }

        @Override
        public void onDragEnd(Component component, Clip clip) {
        }
    }

    /**
     * Both constructors set edgeWidth and then build the paints, handle bitmaps and gesture
     * detector.
     */
    public TrimClipSlider(Context context, AttributeSet attrs) {
        super(context, attrs);

        edgeWidth = getResources().getDimension(R.dimen.size_24dp);
        initPaints();
    }

    public TrimClipSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        edgeWidth = getResources().getDimension(R.dimen.size_24dp);
        initPaints();
    }

    /**
     * Clearing frameReady makes onDraw draw nothing until setFrameReady(true) is called and a
     * later redraw happens.
     */
    public void reset() {
        frameReady = false;
        thumbnails = null;
        invalidate();
    }

    /**
     * Edits go to clip.clone(), not to the passed object. That copy is what getClip and onDragEnd
     * return.
     */
    public void setClip(Clip clip, boolean showHandles) {
        // A null clip stops drawing, because onDraw returns early.
        if (clip == null) {
            this.clip = null;
        } else {
            this.clip = clip.clone();
        }
        this.handlesVisible = showHandles;
        invalidate();
    }

    public Clip getClip() {
        return clip;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    /**
     * Height of the thumbnail strip and of the selector, read from a dimension resource on each
     * call.
     */
    public int getTargetThumbnailHeight() {
        return getResources().getDimensionPixelSize(R.dimen.padding_24dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both a clip and frameReady are needed; the layout and drawing methods below assume clip
        // is non-null.
        if (clip == null || !frameReady) return;

        // The rects are recomputed on every draw, so the clip fields written by the drag methods
        // are what place the selector.
        layoutRects();

        // Thumbnails are drawn before the border so the border stays visible over them, and
        // handles come last.
        drawDuration(canvas);
        drawThumbnails(canvas);
        drawSelectorBorder(canvas);
        if (handlesVisible) {
            drawHandles(canvas);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gesture exclusion depends on this view's top and bottom within its parent, so it is
        // refreshed after each layout.
        updateGestureExclusion();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec size whatever its mode; height is fixed at 42dp plus padding_24dp.
        frameWidth = measureSize(widthMeasureSpec);
        frameHeight = getMeasureSpecHeight();
        setMeasuredDimension(frameWidth, frameHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag end is handled here, before the detector sees the event. onDragEnd fires on every
        // up or cancel, even with Component.NONE, and afterwards the parent may intercept touches
        // again.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                listener.onDragEnd(activeComponent, clip);
                activeComponent = Component.NONE;
                break;
        }

        // The result follows the detector, which returns true for a down only when onDown hit a
        // part, so a missed gesture delivers no further events to this view.
        return gestureDetector.onTouchEvent(event);
    }

    public void setFrameBorderWidth(int dimenRes) {
        float borderWidth = getResources().getDimension(dimenRes);
        borderPaint.setStrokeWidth(borderWidth);
    }

    public void setFrameColor(int colorRes) {
        borderPaint.setColor(getResources().getColor(colorRes));
    }

    /**
     * Does not invalidate; the new flag takes effect on the next redraw.
     */
    public void setFrameReady(boolean ready) {
        frameReady = ready;
    }

    /**
     * In milliseconds like the clip times; read when the rects are laid out and when the out
     * handle is dragged.
     */
    public void setMaxValue(long valueLong) {
        maxValue = valueLong;
    }

    public void setThumbnails(Bitmap... thumbnails) {
        this.thumbnails = thumbnails;
        invalidate();
    }

    public void setTimeRangeEditListener(TimeRangeEditListener listener) {
        this.listener = listener;
        if (listener == null) {
            this.listener = new EmptyTimeRangeEditListener();
        }
    }

    public void setHandlesVisible(boolean isVisible) {
        handlesVisible = isVisible;
        invalidate();
    }

    /**
     * Marks strips edgeWidth wide at the parent's left and right edges, spanning this view's top
     * to bottom in parent coordinates, so system edge swipes there leave touches to the app.
     * Returns Unit because it is passed as a Kotlin function to doOnPreDraw.
     */
    private Unit updateExclusionRects(View parentView) {
        startEdgeRect.set(0, this.getTop(), (int) edgeWidth, this.getBottom());
        endEdgeRect.set(parentView.getWidth() - (int) edgeWidth,
                this.getTop(),
                parentView.getWidth(), this.getBottom());

        // The same list and rect objects are reused on each call; the list is cleared first so
        // only these two entries are set.
        exclusionRects.clear();
        exclusionRects.add(startEdgeRect);
        exclusionRects.add(endEdgeRect);
        parentView.setSystemGestureExclusionRects(exclusionRects);
        return Unit.INSTANCE;
    }

    private void updateGestureExclusion() {
        // System gesture exclusion rects exist from API 29 (Q).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;

        // Waiting for the parent's next pre-draw means the parent width is known before the right
        // strip is placed.
        ViewKt.doOnPreDraw(
                (View) this.getParent(),
                (view) -> updateExclusionRects(view));
    }

    /**
     * Images count as 30000 ms whatever their media duration, so their selector math always uses a
     * fixed 30-second span.
     */
    private float getClipDuration() {
        float duration = clip.getMedia().getDuration();
        if (clip.getMedia().getType() == MediaType.IMAGE) {
            return 30000f;
        }
        return duration;
    }

    /**
     * Widest selector in pixels: the full track for images or for clips shorter than maxValue,
     * otherwise the track scaled by maxValue over the media duration. With a 960 px track,
     * maxValue 15000 and a 60000 ms clip, it gives 15000 / 60000 * 960 = 240.
     */
    private float getMaximumSelectorWidth() {
        float maximum = getWidth() - handleWidth;
        float maxDuration = maxValue;
        float clipDuration = clip.getMedia().getDuration();
        if (clip.getMedia().getType() == MediaType.IMAGE) {
            return maximum;
        }
        if (clipDuration < maxDuration) {
            return maximum;
        }
        return maxDuration / clipDuration * maximum;
    }

    private int getMeasureSpecHeight() {
        int heightSize = toPx(42);
        heightSize += this.getResources().getDimensionPixelSize(R.dimen.padding_24dp);
        return heightSize;
    }

    /**
     * Pixel width of 100 ms on the track, widened by one handle width when narrower than a handle
     * or when 100 ms equals the duration ratio. For a 1000 px view, 40 px handles and a 60000 ms
     * clip, that is 960 / 600 = 1.6 px, under 40, so 41.6 px. Returns 0 when no duration is
     * assigned.
     */
    private float getMinimumSelectorWidth() {
        if (clip.getAssignedDuration() > 0) {
            final float MIN_TRIM_SEC = 100;

            float minDimensionRatio = MIN_TRIM_SEC / getClipDuration();
            float maximum = this.getWidth();
            float frameTrimWidth = (maximum - handleWidth) * minDimensionRatio;
            if (frameTrimWidth < handleWidth || minDimensionRatio == durationRatio) {
                frameTrimWidth += handleWidth;
            }
            return frameTrimWidth;
        }
        return 0;
    }

    /**
     * distanceX is the detector's previous x minus current x, so a positive value means the finger
     * moved left and the in edge moves left, lengthening the range. Images return false, which
     * lets onScroll fall through to the default handler.
     */
    private boolean dragInHandle(float distanceX) {
        if (clip.getMedia().getType() == MediaType.IMAGE) {
            return false;
        }

        float halfHandleWidth = handleWidth / 2f;
        float maximum = this.getWidth() - handleWidth;
        float frameTrimWidth = getMinimumSelectorWidth();

        // min is exactly 100 ms in pixels, and frameTrimWidth is raised to at least that.
        float minDimensionRatio = 100f / getClipDuration();
        float min = minDimensionRatio * maximum;
        if (frameTrimWidth < min) {
            frameTrimWidth = min;
        }

        float max = durationRatio * maximum;
        // At or below the minimum width, the selector's width changes rather than its left edge
        // moving freely.
        boolean resized = selectorWidth <= frameTrimWidth;
        if (resized) {
            // fully trimming width (ignore first scroll over minimum frame)
            if (!(selectorWidth == min && distanceX < 0)) {
                selectorWidth += distanceX;
                if (selectorWidth < min) {
                    // minimize
                    selectorWidth = min;
                    updateAssignedDuration(min, maximum);
                } else if (selectorWidth > frameTrimWidth) {
                    // maximize
                    selectorRect.left = selectorRect.left - 1;
                    // Together with the line above, this steps the selector and left handle one
                    // pixel left for each scroll event past the minimum region.
                    leftHandleRect.right = (leftHandleRect.left = leftHandleRect.left - 1) + handleWidth;
                    selectorStart = selectorRect.left;
                    selectorWidth = selectorRect.width();
                    updateStartAndDuration(selectorStart - halfHandleWidth, selectorWidth, maximum);
                } else {
                    updateAssignedDuration(selectorWidth, maximum);
                }
                invalidate();
                return true;
            }
            return false;
        } else {
            // The right edge stays put. The left edge may come no closer to it than frameTrimWidth
            // (min1), and may move no farther from it than max nor past the track start (max1).
            // With right 500, frameTrimWidth 41.6 and max 240, min1 = 458.4 and max1 = 260; from
            // left 300, a step of -200 is cut to -158.4, landing at 458.4.
            float rightConstraint = selectorRect.right;
            float max1 = Math.max(halfHandleWidth, rightConstraint - max);
            float min1 = rightConstraint - frameTrimWidth;

            if (distanceX < 0) {
                if ((selectorRect.left + Math.abs(distanceX)) > min1) {
                    distanceX = -1 * (min1 - selectorRect.left);
                }
            } else {
                if ((selectorRect.left - Math.abs(distanceX)) < max1) {
                    distanceX = selectorRect.left - max1;
                }
            }
            leftHandleRect.right = (leftHandleRect.left = leftHandleRect.left - distanceX) + handleWidth;
            selectorStart = selectorRect.left = selectorRect.left - distanceX;
            selectorWidth = selectorRect.width();
            // Subtracting the track inset makes the start 0 at the track start.
            updateStartAndDuration(selectorStart - halfHandleWidth, selectorWidth, maximum);
        }

        invalidate();
        return true;
    }

    private boolean dragOutHandle(float distanceX) {
        // Positive distanceX (finger moving left) pulls the out edge left and shortens the range;
        // only the assigned duration changes here, never the start.
        if (maxValue <= 100) {
            return false;
        }

        float halfHandleWidth = handleWidth / 2f;
        float maximum = this.getWidth() - handleWidth;
        float frameTrimWidth = getMinimumSelectorWidth();
        float minDimensionRatio = 100F / getClipDuration();
        float min = minDimensionRatio * maximum;
        if (frameTrimWidth < min) {
            frameTrimWidth = min;
        }

        float max = durationRatio * maximum;
        boolean resized = selectorWidth <= frameTrimWidth;
        if (resized) {
            // Near the minimum only the width changes. It is clamped to max, then held between min
            // and frameTrimWidth plus half a handle.
            selectorWidth -= distanceX;
            if (selectorWidth > max) {
                selectorWidth = max;
            }

            if (selectorWidth < min) {
                selectorWidth = min;
            } else {
                float checkWidth = frameTrimWidth + halfHandleWidth;
                if (selectorWidth > checkWidth) {
                    selectorWidth = checkWidth;
                }
            }

            updateAssignedDuration(selectorWidth, maximum);
            invalidate();
            return true;
        } else {
            // The left edge is fixed. The right edge stays between frameTrimWidth from it (min1)
            // and the smaller of max from it and the track end (max1).
            float leftConstraint = selectorRect.left;
            float min1 = leftConstraint + frameTrimWidth;
            float max1 = Math.min(leftConstraint + max, halfHandleWidth + maximum);

            if (distanceX < 0) {
                if ((selectorRect.right + Math.abs(distanceX)) > max1) {
                    distanceX = -1 * (max1 - selectorRect.right);
                }
            } else {
                if ((selectorRect.right - Math.abs(distanceX)) < min1) {
                    distanceX = selectorRect.right - min1;
                }
            }

            rightHandleRect.right = (rightHandleRect.left = rightHandleRect.left - distanceX) + handleWidth;
            selectorRect.right = selectorRect.right - distanceX;
            selectorStart = selectorRect.left;
            selectorWidth = selectorRect.width();
            updateAssignedDuration(selectorWidth, maximum);
        }

        invalidate();
        return true;
    }

    /**
     * Moves the whole selector at its current width, clamped to the track; with a 960 px span, a
     * 240 px selector and a 20 px half handle, left stays within 20..740. Only the start time is
     * written, and images return false.
     */
    private boolean dragTimeFrame(float distanceX) {
        if (clip.getMedia().getType() == MediaType.IMAGE) {
            return false;
        }

        float maximum = this.getWidth() - handleWidth;
        float frameTrimWidth = selectorRect.width();
        float halfHandleWidth = handleWidth / 2f;
        float max = (maximum - frameTrimWidth) + halfHandleWidth;
        selectorRect.left = (selectorRect.left - distanceX);

        if (selectorRect.left > max) {
            selectorRect.left = max;
        } else if (selectorRect.left < halfHandleWidth) {
            selectorRect.left = halfHandleWidth;
        }

        selectorRect.right = frameTrimWidth + selectorRect.left;
        selectorStart = selectorRect.left;
        updateStartTime(selectorStart - halfHandleWidth, maximum);
        invalidate();
        return true;
    }

    /**
     * Maps the clip onto pixels: left = start / duration * span + half handle (video only; other
     * types sit at the track start), and width = assigned / duration * span, capped at the span. A
     * 60000 ms video starting at 15000 with 15000 assigned, on a 960 px span with 40 px handles,
     * gives left 260 and width 240.
     */
    private void layoutRects() {
        float maximum = this.getWidth() - handleWidth;
        float minimum = getMinimumSelectorWidth();

        // The selector's vertical position is fixed at first layout and matches the thumbnail
        // strip.
        if (selectorRect == null) {
            selectorRect = new RectF();
            float currentLeft = getResources().getDimension(R.dimen.margin_24dp);
            float height = getTargetThumbnailHeight();
            selectorRect.top = currentLeft;
            selectorRect.bottom = currentLeft + height;
        }

        float start = clip.getStartTime();
        float clipDuration = getClipDuration();
        float selectStart = 0;
        if (clip.getMedia().getType() == MediaType.VIDEO) {
            selectStart = start / clipDuration * maximum;
        }

        selectorRect.left = selectStart + handleWidth / 2;
        float assigned = clip.getAssignedDuration();
        float result = Math.min(assigned / clipDuration, 1F);

        selectorWidth = Math.min(result * maximum, maximum);
        // update duration ratio
        durationRatio = maxValue / clipDuration;
        if (durationRatio > 1) {
            durationRatio = 1.0f; // limit to full width
        }
        if (durationRatio < 0) {
            durationRatio = 0; // limit to zero
        }

        // Ranges narrower than the minimum are drawn at the minimum width, pulled back so the
        // right edge stays inside the track end.
        boolean resizingWidth = selectorWidth < minimum;
        if (resizingWidth) {
            // fully trimming width
            selectorRect.right = (selectorRect.left) + minimum;
            selectorStart = selectorRect.left;
            if (selectorRect.right > maximum + handleWidth / 2) {
                // keep the selector inside the right edge
                selectorRect.right = maximum + handleWidth / 2;
                selectorRect.left = selectorRect.right - minimum;
            }
        } else {

            // During an in-handle drag the right edge keeps its earlier value once set, so the
            // left edge, recomputed from the new start, moves without carrying the right edge
            // along.
            if (activeComponent == Component.IN_HANDLE && selectorRect.right == 0) {
                selectorRect.right = selectorRect.left + selectorWidth;
            } else if (activeComponent != Component.IN_HANDLE) {
                selectorRect.right = selectorRect.left + selectorWidth;
            }

            selectorStart = selectorRect.left;
        }

        // Handle rects sit 2dp to 16dp below the selector and reach 8dp past the drawn handle on
        // each side; drawHandles insets them by that 8dp when drawing.
        int padding = toPx(4);
        int topPadding = toPx(2);
        int bottomPadding = toPx(16);
        int marginX = toPx(8);
        leftHandleRect = new RectF(
                selectorRect.left - handleWidth / 2 - marginX,
                (int) (selectorRect.bottom) + (topPadding),
                selectorRect.left - (padding / 2f) + padding + marginX,
                (int) (selectorRect.bottom) + (bottomPadding));

        rightHandleRect = new RectF(
                selectorRect.right + (padding / 2f) - padding - (marginX),
                (int) (selectorRect.bottom) + (topPadding),
                selectorRect.right + handleWidth / 2 + (marginX),
                (int) (selectorRect.bottom) + (bottomPadding));
    }

    private int toPx(int valueDp) {
        return SystemUtilityKt.dpToPx(getContext(), valueDp);
    }

    /**
     * Converts a pixel width to milliseconds over getClipDuration, clamped to 100..30000, and
     * writes it with the duration lock only when it changed. A 240 px width on a 960 px span of a
     * 60000 ms clip gives 15000.
     */
    private void updateAssignedDuration(float frameTrimWidth, float maximum) {
        long MIN_TRIM_SEC = 100;
        long MAX_TRIM_SEC = 30000;

        long duration = (long) ((frameTrimWidth / maximum) * getClipDuration());
        if (duration <= MIN_TRIM_SEC) {
            duration = MIN_TRIM_SEC;
        } else if (duration > MAX_TRIM_SEC) {
            duration = MAX_TRIM_SEC;
        }
        if (duration != clip.getAssignedDuration()) {
            clip.setAssignedDuration(duration);
            clip.setDurationLocked(true);
        }
    }

    /**
     * Uses the media duration rather than getClipDuration; the cast to long drops fractions of a
     * millisecond.
     */
    private void updateStartTime(float currentLeft, float maximum) {
        float prevStart = clip.getStartTime();
        float start = (currentLeft / maximum) * clip.getMedia().getDuration();
        if (start != prevStart) {
            clip.setStartTime((long) start);
        }
    }

    /**
     * Start and clamped duration are written together, and only when the computed start differs
     * from the stored one; a width change that keeps the start leaves the clip untouched.
     */
    private void updateStartAndDuration(float currentLeft, float frameTrimWidth, float maximum) {
        float prevStart = clip.getStartTime();
        float start = (currentLeft / maximum) * clip.getMedia().getDuration();
        float MIN_TRIM_SEC = 100;
        float MAX_TRIM_SEC = 30 * 1000;
        float duration = (frameTrimWidth / maximum) * clip.getMedia().getDuration();
        if (duration <= MIN_TRIM_SEC) {
            duration = MIN_TRIM_SEC;
        } else if (duration > MAX_TRIM_SEC) {
            duration = MAX_TRIM_SEC;
        }

        if (start != prevStart) {
            clip.setStartTime((long) start);
            clip.setAssignedDuration((long) duration);
            clip.setDurationLocked(true);
        }
    }

    private int measureSize(int measureSpec) {
        return View.MeasureSpec.getSize(measureSpec);
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.black));
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_tiny));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.poppins_regular);
        textPaint.setTypeface(typeface);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.dodger_blue));
        borderPaint.setStrokeWidth(getResources().getDimension(R.dimen.common_border_width));
        borderPaint.setStyle(Paint.Style.STROKE);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.BLACK);

        handleWidth = getResources().getDimension(R.dimen.size_12dp);
        // Both handle images are scaled to 4dp by 16dp once here; drawHandles then stretches them
        // into the inset handle rects.
        leftHandleBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_trim_left);
        leftHandleBitmap = Bitmap.createScaledBitmap(leftHandleBitmap, toPx(4), toPx(16), false);
        rightHandleBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_trim_right);
        rightHandleBitmap = Bitmap.createScaledBitmap(rightHandleBitmap, toPx(4), toPx(16), false);

        // gestureListener is set by a field initializer, which Java runs before the constructor
        // body, so it is already non-null here.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Milliseconds shown as seconds with two decimals, centred, with the baseline one text size
     * below the top; String.format uses the default locale, so the decimal separator follows it.
     */
    private void drawDuration(Canvas canvas) {
        double seconds = clip.getAssignedDuration() / 1000.0;

        String durationText = String.format("%.2fs", seconds);

        float centerX = canvas.getWidth() / 2f;
        float offsetY = textPaint.getTextSize();
        canvas.drawText(durationText, centerX, offsetY, textPaint);
    }

    /**
     * The left handle is not drawn for images, whose in point cannot be dragged; the right handle
     * always is.
     */
    private void drawHandles(Canvas canvas) {
        int margin = toPx(8);
        if (clip.getMedia().getType() != MediaType.IMAGE) {
            Rect srcRect = new Rect(0, 0, leftHandleBitmap.getWidth(), leftHandleBitmap.getHeight());
            Rect destRect = new Rect((int) leftHandleRect.left + margin, (int) leftHandleRect.top, (int) leftHandleRect.right - margin, (int) leftHandleRect.bottom);

            canvas.drawBitmap(leftHandleBitmap, srcRect, destRect, bitmapPaint);
        }
        Rect srcRect = new Rect(0, 0, rightHandleBitmap.getWidth(), rightHandleBitmap.getHeight());
        Rect destRect = new Rect((int) rightHandleRect.left + margin, (int) rightHandleRect.top, (int) rightHandleRect.right - margin, (int) rightHandleRect.bottom);

        canvas.drawBitmap(rightHandleBitmap, srcRect, destRect, bitmapPaint);
    }

    private void drawSelectorBorder(Canvas canvas) {
        canvas.drawRoundRect(selectorRect, 10, 10, borderPaint);
    }

    /**
     * Fills the track with black, then draws thumbnails from the track start at their own pixel
     * size, without scaling them to the strip height.
     */
    private void drawThumbnails(Canvas canvas) {

        float topOffset = getResources().getDimension(R.dimen.margin_24dp);
        float thumbnailHeight = getTargetThumbnailHeight();
        float totalWidth = canvas.getWidth() - Math.round(handleWidth);

        RectF rect = new RectF(handleWidth / 2f, topOffset, totalWidth + handleWidth / 2f, topOffset + thumbnailHeight);
        canvas.drawRect(rect, backgroundPaint);

        if (thumbnails == null || thumbnails.length == 0) return;
        if (thumbnails.length == 1) {
            Bitmap frame = thumbnails[0];
            if (frame == null) return;
            int bw = frame.getWidth();
            if (bw <= 0) return;
            // repeat the single frame across the full width
            int draw = (int) (totalWidth / bw);
            float currentLeft = 0;
            for (int i = 0; i <= draw; i++) {
                currentLeft = i * bw + (handleWidth / 2f);
                if (i == draw) {
                    // crop last draw
                    int col = (int) totalWidth - draw * bw;
                    Rect src = new Rect(0, 0, col, frame.getHeight());
                    RectF dst = new RectF(currentLeft, topOffset, currentLeft + col, frame.getHeight() + topOffset);
                    canvas.drawBitmap(frame, src, dst, null);
                } else {
                    canvas.drawBitmap(frame, currentLeft, topOffset, null);
                }
            }
        } else {
            int width = 0;
            if (thumbnails[0] != null) {
                width = thumbnails[0].getWidth();
            }
            if (width <= 0) return;

            // count is how many slots of the first thumbnail's width are needed to cover the
            // track, rounded up.
            int count = (int) totalWidth / width;
            if (count * width < totalWidth) {
                count++;
            }

            float duration = clip.getMedia().getDuration();
            int baseSecs = width / (int) totalWidth;

            float currentLeft = 0;
            // maps each drawn slot to a thumbnail index
            int[] mappings = new int[count];
            mappings[0] = 0;
            // Each thumbnail covers about count / length slots. With 9 slots and 4 thumbnails,
            // distribution is 2, giving 0,0,1,1,2,2,3,3. Any slot left over takes the last index.
            int distribution = Math.round((float)count / thumbnails.length);
            int index = 0;
            for (int i = 0; i < thumbnails.length; i++) {
                for (int u = 0; u < distribution; u++) {
                    if (index < count) {
                        mappings[index] = i;
                    }
                    index++;
                }
            }
            for (; index < count; index++) {
                mappings[index] = thumbnails.length - 1;
            }

            // Null thumbnails are skipped without advancing, so later ones shift left; the slot
            // that would overflow is cropped and ends the loop.
            for (int i = 0; i < count; i++) {
                int mappingIndex = mappings[i];
                Bitmap thumb = thumbnails[mappingIndex];
                if (thumb == null) continue;

                if (currentLeft + thumb.getWidth() > totalWidth) {
                    // crop last draw
                    float col = totalWidth - currentLeft;
                    Rect src = new Rect(0, 0, Math.round(col), thumb.getHeight());
                    RectF dst = new RectF(currentLeft + handleWidth / 2f, topOffset, currentLeft + handleWidth / 2f + col, thumb.getHeight() + topOffset);
                    canvas.drawBitmap(thumb, src, dst, null);
                    break;
                } else {
                    canvas.drawBitmap(thumb, currentLeft + handleWidth / 2f, topOffset, null);
                    currentLeft += thumb.getWidth();
                }
            }
        }
    }

    /**
     * Hit tests compare this view's touch coordinates with the rects from the last layoutRects.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(final MotionEvent e) {
            final float x = e.getX();
            final float y = e.getY();
            // Without frameReady and visible handles nothing is grabbed, and the listener is not
            // told of a drag start.
            if (!frameReady || !handlesVisible) return false;

            boolean hasHit = false;
            if (selectorRect != null) {
                RectF rect = new RectF();
                rect.set(selectorRect);
                // The selector is tested first and wins where its enlarged area overlaps a
                // handle's; it grows 15 px up and down and loses 10 px at each side.
                rect.top -= 15;
                rect.bottom += 15;
                rect.left += 10;
                rect.right -= 10;
                if (rect.contains(x, y)) {
                    activeComponent = Component.TIME_FRAME;
                    hasHit = true;
                }
            }

            if (!hasHit && handlesVisible && leftHandleRect != null) {
                RectF rect = new RectF();
                rect.set(leftHandleRect);
                rect.top -= 15;
                rect.bottom += 15;
                // Each handle area also grows 15 px outward, on the side away from the selector.
                rect.left -= 15;
                if (rect.contains(x, y)) {
                    activeComponent = Component.IN_HANDLE;
                    hasHit = true;
                }
            }

            if (!hasHit && handlesVisible && rightHandleRect != null) {
                RectF rect = new RectF();
                rect.set(rightHandleRect);
                rect.top -= 15;
                rect.bottom += 15;
                rect.right += 15;
                if (rect.contains(x, y)) {
                    activeComponent = Component.OUT_HANDLE;
                    hasHit = true;
                }
            }

            if (!hasHit) {
                activeComponent = Component.NONE;
            }

            // onDragStart fires on every handled down, with NONE when nothing was hit; returning
            // false in that case drops the rest of the gesture.
            listener.onDragStart(activeComponent);
            return activeComponent != Component.NONE;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Stops scrolling parents from taking the drag; this is released again in onTouchEvent
            // on up or cancel.
            getParent().requestDisallowInterceptTouchEvent(true);
            switch (activeComponent) {
                case IN_HANDLE:
                    if (dragInHandle(distanceX)) {
                        return true;
                    }
                    break;
                case OUT_HANDLE:
                    if (dragOutHandle(distanceX)) {
                        return true;
                    }
                    break;
                case TIME_FRAME:
                    if (dragTimeFrame(distanceX)) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
            // A drag method returning false, or a NONE component, falls through to the default
            // handler, which returns false.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };
}
