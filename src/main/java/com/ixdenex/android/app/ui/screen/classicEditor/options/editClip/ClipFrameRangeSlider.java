/*
 * Draws a horizontal strip of clip thumbnails with a rounded border marking the clip's selected
 * time range, a duration label above it and drag handles below, and turns drags into edits of the
 * clip's start time and assigned duration. setClip stores a copy of the clip. Each onDraw runs
 * layoutRects, which converts the copy's start time and assigned duration into pixel rectangles.
 * The drag methods move those rectangles and write the matching times back to the copy. Touches
 * pass through a GestureDetector: onDown picks the touched component, onScroll routes horizontal
 * movement to the matching move method, and lifting the finger reports the edited copy to the
 * listener. Image clips are measured against a fixed 30 second span, and only their out handle can
 * be dragged.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.editClip;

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
public class ClipFrameRangeSlider extends View {
    /**
     * Thumbnails drawn in the strip: a single bitmap is tiled, while several are spread across
     * slots. Null until setThumbnails is called, and cleared again by reset.
     */
    private Bitmap[] thumbnails;
    /**
     * Set in onMeasure from the width spec and a fixed resource height, and exposed through the
     * getters.
     */
    private int frameHeight;
    private int frameWidth;
    /**
     * Upper limit for the assigned duration in milliseconds; layoutRects divides it by the clip
     * duration to get scaleRatio, which caps how wide the selector may grow.
     */
    private long maxValue;
    private Paint borderPaint;
    /**
     * maxValue over the clip duration, clamped to 0..1 in layoutRects. For example, a 5000 ms
     * limit on a 20000 ms video gives 0.25, so the selector may cover at most a quarter of the
     * strip.
     */
    private float scaleRatio = 1.0f;
    /**
     * Bordered selection rectangle. It is created on first layout, and after that only its left
     * and right edges change.
     */
    private RectF timeFrameRect;
    /**
     * Rebuilt on every layoutRects from the time frame's edges; onDown uses them as touch targets.
     */
    private RectF inHandleRect;
    private RectF outHandleRect;
    /**
     * Drawing and touch handling both stay off until this is true.
     */
    private boolean frameReady;
    private Paint backgroundPaint;
    private Clip clip;
    private Bitmap inHandleBitmap;
    private Bitmap outHandleBitmap;
    /**
     * Full width of a handle. Half of it is kept as an inset at each end of the strip, so the
     * selector's edges can sit on the strip's ends.
     */
    private float handleWidth;
    /**
     * Last known selector width in pixels. The move methods compare it with the minimum widths to
     * decide whether to resize the selector or move an edge.
     */
    private float selectorWidth;
    private float selectorStartX;
    /**
     * Span in milliseconds that image clips are treated as having.
     */
    private final long imageDuration = 30000;
    /**
     * Starts as a no-op listener so calls never need a null check.
     */
    private TimeRangeEditListener listener = new EmptyTimeRangeEditListener();
    private GestureDetector gestureDetector;
    private Paint textPaint;
    private Paint bitmapPaint;
    private boolean handlesVisible = false;
    /**
     * Component picked in onDown and kept until the finger lifts; onScroll and layoutRects branch
     * on it.
     */
    private Component touchComponent = Component.NONE;

    public enum Component {
        TIME_FRAME, IN_HANDLE, OUT_HANDLE, NONE;
    }

    public interface TimeRangeEditListener {

        void onComponentSelected(Component component);

        void onTimeRangeEdited(Component component, Clip clip);

    }

    private class EmptyTimeRangeEditListener implements TimeRangeEditListener {
        @Override
        public void onComponentSelected(Component component) {
        }

        @Override
        public void onTimeRangeEdited(Component component, Clip clip) {
        }
    }

    /**
     * Field initializers, including gestureListener and exclusionWidth, run before this body, so
     * initResources can hand gestureListener to the GestureDetector.
     */
    public ClipFrameRangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public ClipFrameRangeSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    /**
     * Nothing is drawn after this until setFrameReady(true) is called and the view is redrawn.
     */
    public void reset() {
        frameReady = false;
        thumbnails = null;
        invalidate();
    }

    public void setClip(Clip clip, boolean showHandles) {
        if (clip == null) {
            this.clip = null;
        } else {
            // The view edits its own copy. Drag results reach the caller through getClip or
            // onTimeRangeEdited, not through the clip passed in.
            this.clip = clip.clone();
        }
        handlesVisible = showHandles;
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

    public int getTargetThumbnailHeight() {
        return getResources().getDimensionPixelSize(R.dimen.panel_default_thumbnails_height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // layoutRects runs on every draw, so the rectangles always follow the clip's current start
        // time and assigned duration.
        if (clip != null && frameReady) {
            layoutRects();
            drawDuration(canvas);
            drawThumbnails(canvas);
            drawTimeFrame(canvas);
            if (handlesVisible) {
                drawHandles(canvas);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateSystemGestureExclusion();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's mode is ignored: width is whatever size the parent offers, and height is a
        // fixed resource size plus 42dp.
        frameWidth = getSize(widthMeasureSpec);
        frameHeight = getMeasureSpecHeight();
        setMeasuredDimension(frameWidth, frameHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Runs at the end of every gesture, including when no component was hit, and then lets
            // the parent intercept touches again.
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                getParent().requestDisallowInterceptTouchEvent(false);
                listener.onTimeRangeEdited(touchComponent, clip);
                touchComponent = Component.NONE;
            }
        }
        // If onDown returned false, the view stops receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Takes a dimension resource id, not a pixel width.
     */
    public void setFrameBorderWidth(int width) {
        borderPaint.setStrokeWidth(getResources().getDimension(width));
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setFrameColor(int color) {
        borderPaint.setColor(getResources().getColor(color));
    }

    /**
     * Doesn't invalidate, so the new state shows only on the next redraw.
     */
    public void setFrameReady(boolean frameReady) {
        this.frameReady = frameReady;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public void setThumbnails(Bitmap... bitmaps) {
        thumbnails = bitmaps;
        invalidate();
    }

    public void setTimeRangeEditListener(TimeRangeEditListener listener) {
        this.listener = listener;
        if (listener == null) {
            this.listener = new EmptyTimeRangeEditListener();
        }
    }

    public void setHandlesVisible(boolean handlesVisible) {
        this.handlesVisible = handlesVisible;
        invalidate();
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            float x = e.getX(), y = e.getY();
            boolean consumed = false;
            // With handles hidden or frames not loaded, the view takes no touches at all.
            if (!frameReady || !handlesVisible) {
                return false;
            }
            // The time frame is tested first and wins overlaps. Its hit area reaches 15px further
            // above and below but is 10px narrower on each side.
            if (timeFrameRect != null) {
                RectF rect = new RectF();
                rect.set(timeFrameRect);
                rect.top -= 15;
                rect.bottom += 15;
                rect.left += 10;
                rect.right -= 10;
                if (rect.contains(x, y)) {
                    touchComponent = Component.TIME_FRAME;
                    consumed = true;
                }
            }
            // The in handle target extends 15px further left and vertically; the out handle target
            // extends 15px to the right, away from the frame.
            if (!consumed && handlesVisible && inHandleRect != null) {
                RectF rect = new RectF();
                rect.set(inHandleRect);
                rect.top -= 15;
                rect.bottom += 15;
                rect.left -= 15;
                if (rect.contains(x, y)) {
                    touchComponent = Component.IN_HANDLE;
                    consumed = true;
                }
            }
            if (!consumed && handlesVisible && outHandleRect != null) {
                RectF rect = new RectF();
                rect.set(outHandleRect);
                rect.top -= 15;
                rect.bottom += 15;
                rect.right += 15;
                if (rect.contains(x, y)) {
                    touchComponent = Component.OUT_HANDLE;
                    consumed = true;
                }
            }
            if (!consumed) {
                touchComponent = Component.NONE;
            }

            // The listener hears every down, including NONE, but only a hit claims the gesture.
            listener.onComponentSelected(touchComponent);
            return touchComponent != Component.NONE;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once dragging starts, the parent may not take over the gesture until ACTION_UP or
            // ACTION_CANCEL clears this.
            getParent().requestDisallowInterceptTouchEvent(true);
            // GestureDetector gives distanceX as previous x minus current x, so dragging right
            // yields a negative value that the move methods subtract from edges. A move method
            // returning false lets the default handler answer.
            switch (touchComponent) {
                case TIME_FRAME:
                    if (moveTimeFrame(distanceX)) return true;
                    break;
                case IN_HANDLE:
                    if (moveInHandle(distanceX)) return true;
                    break;
                case OUT_HANDLE:
                    if (moveOutHandle(distanceX)) return true;
                    break;
                default:
                    break;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    private int getSize(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    private void initResources() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.black));
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_small));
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
        inHandleBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_trim_left);
        inHandleBitmap = Bitmap.createScaledBitmap(inHandleBitmap, dpToPx(4), dpToPx(16), false);

        outHandleBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_trim_right);
        outHandleBitmap = Bitmap.createScaledBitmap(outHandleBitmap, dpToPx(4), dpToPx(16), false);

        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Marks exclusionWidth-wide strips at the parent's left and right edges, spanning this view's
     * vertical extent in the parent, so system edge swipes there reach the app. The same Rect and
     * list objects are reused on every layout. Returns Unit because it is passed as a Kotlin
     * function.
     */
    private Unit buildExclusionRects(View view) {
        leftExclusionRect.set(0, getTop(), (int) exclusionWidth, getBottom());
        rightExclusionRect.set(view.getWidth() - (int) exclusionWidth, getTop(), view.getWidth(), getBottom());
        exclusionRects.clear();
        exclusionRects.add(leftExclusionRect);
        exclusionRects.add(rightExclusionRect);
        view.setSystemGestureExclusionRects(exclusionRects);
        return Unit.INSTANCE;
    }

    /**
     * Millisecond span the strip represents: the media duration, or imageDuration for images.
     */
    private float getClipDuration() {
        long duration = clip.getMedia().getDuration();
        //Frame range slider is assumed to display time range of image clips as 30s
        if (clip.getMedia().getType() == MediaType.IMAGE) {
            duration = imageDuration;
        }
        return duration;
    }

    /**
     * Width the selector would have if it held exactly maxValue. For 988px of usable width,
     * maxValue 5000 and a 20000 ms video, that is 0.25 × 988 = 247px. Images, and media shorter
     * than maxValue, get the full usable width.
     */
    private float getMaximumSelectorWidth() {
        //We deduct the width of the handle
        float width = getWidth() - handleWidth;
        float duration = maxValue;
        //Get the full duration of the clip from the original source
        long fullDuration = clip.getMedia().getDuration();
        if (clip.getMedia().getType() == MediaType.IMAGE) {
            return width;
        }
        if (fullDuration < duration) {
            return width;
        }
        float assignDurationRatio = duration / fullDuration;
        return assignDurationRatio * width;
    }

    private int getMeasureSpecHeight() {
        return getResources().getDimensionPixelSize(R.dimen.panel_default_frame_range_slider) + dpToPx(42);
    }

    /**
     * Pixels for 100 ms of the clip, widened by one handle width when smaller than a handle or
     * when 100 ms equals the scale limit. For a 1000px view, a 12px handle and a 10000 ms clip:
     * 988 × 0.01 = 9.88px, which is below 12, so the result is 21.88px. Returns 0 when the clip
     * has no positive assigned duration.
     */
    private float getMinimumSelectorWidth() {
        if (clip.getAssignedDuration() > 0) {
            //Minimum possible is 100ms
            float viewWidth = getWidth();
            float durationRatio = 100.0f / getClipDuration();
            float selectorWidth = (viewWidth - handleWidth) * durationRatio;
            selectorWidth = selectorWidth < handleWidth || durationRatio == scaleRatio ? selectorWidth + handleWidth : selectorWidth;
            return selectorWidth;
        }
        return 0;
    }

    /**
     * Moves the selector's left edge, changing start time and duration together while the right
     * edge stays put. Refused for images and once the assigned duration has reached maxValue.
     */
    private boolean moveInHandle(float distanceX) {
        long duration = maxValue;
        long assignDuration = clip.getAssignedDuration();
        if (duration <= assignDuration) {
            return false;
        }
        if (clip.getMedia().getType() == MediaType.IMAGE) {
            return false;
        }

        float halfHandle = handleWidth / 2f;
        float maxWidth = getWidth() - handleWidth;

        float minWidth = getMinimumSelectorWidth();

        // minVideoWidth is 100 ms in pixels; minWidth becomes the larger of it and the
        // handle-adjusted minimum.
        float minVideoWidth = 100.0f / getClipDuration() * maxWidth;

        minWidth = minWidth < minVideoWidth ? minVideoWidth : minWidth;

        // Widest selector allowed by maxValue.
        float maxVideoWidth = maxWidth * scaleRatio;
        boolean isUnderSelectionWith = selectorWidth <= minWidth || selectorWidth == minVideoWidth;
        // At the 100 ms floor, a rightward drag, which would narrow the selector further, is
        // rejected.
        if (selectorWidth == minVideoWidth && distanceX < 0) {
            return false;
        }
        // With the selector already at its minimum, the width is adjusted directly instead of
        // moving the edge by the drag distance. Going past the minimum widens the selector by just
        // one pixel to the left per scroll event, and the clip range is then recomputed from the
        // rectangle.
        if (isUnderSelectionWith) {
            selectorWidth += distanceX;
            if (selectorWidth < minVideoWidth) {
                selectorWidth = minVideoWidth;
                updateAssignedDuration(selectorWidth, maxWidth);
            } else if (selectorWidth > minWidth) {
                timeFrameRect.left -= 1;
                inHandleRect.left -= 1;
                inHandleRect.right = inHandleRect.left + handleWidth;
                selectorStartX = timeFrameRect.left;
                selectorWidth = timeFrameRect.width();
                updateClipRange(selectorStartX - halfHandle, selectorWidth, maxWidth);
            } else {
                updateAssignedDuration(selectorWidth, maxWidth);
            }
        } else {
            // maxLeft is the farthest left the edge may go (the strip start or the widest allowed
            // span), and minLeft is the farthest right (keeping minWidth). Example: a right edge
            // at 600 with minWidth 22 gives minLeft 578, so a left edge at 570 dragged by -20 is
            // cut to -8 and stops at 578.
            float maxLeft = Math.max(halfHandle, timeFrameRect.right - maxVideoWidth);
            float minLeft = timeFrameRect.right - minWidth;

            if (distanceX < 0) {
                if (timeFrameRect.left + Math.abs(distanceX) > minLeft) {
                    distanceX = -1 * (minLeft - timeFrameRect.left);
                }
            } else {
                if (timeFrameRect.left - Math.abs(distanceX) < maxLeft) {
                    distanceX = timeFrameRect.left - maxLeft;
                }
            }
            inHandleRect.left -= distanceX;
            inHandleRect.right = inHandleRect.left + handleWidth;

            timeFrameRect.left -= distanceX;

            selectorStartX = timeFrameRect.left;
            selectorWidth = timeFrameRect.width();

            // The strip starts half a handle in, so that inset is removed before converting to
            // time.
            updateClipRange(selectorStartX - halfHandle, selectorWidth, maxWidth);
        }
        invalidate();
        return true;
    }

    /**
     * Moves the right edge only, so the start time stays and just the assigned duration changes.
     * Refused when maxValue is at most 100 ms.
     */
    private boolean moveOutHandle(float distanceX) {
        long duration = maxValue;
        if (duration <= 100) {
            return false;
        }

        float halfHandle = handleWidth / 2f;
        float maxWidth = getWidth() - handleWidth;
        float minWidth = getMinimumSelectorWidth();

        float minVideoWidth = 100.0f / getClipDuration() * maxWidth;

        minWidth = minWidth < minVideoWidth ? minVideoWidth : minWidth;

        float maxVideoWidth = maxWidth * scaleRatio;
        //Resize because selection of the out handle is smaller than minimum selection
        boolean isUnderSelectionWith = selectorWidth <= minWidth;
        // Below the minimum width, the drag resizes selectorWidth directly. The width is capped by
        // maxVideoWidth, held between minVideoWidth and minWidth plus half a handle, and then
        // converted to a duration.
        if (isUnderSelectionWith) {
            selectorWidth -= distanceX;
            if (selectorWidth > maxVideoWidth) {
                selectorWidth = maxVideoWidth;
            }
            if (selectorWidth < minVideoWidth) {
                selectorWidth = minVideoWidth;
            } else if (selectorWidth > minWidth + halfHandle) {
                selectorWidth = minWidth + halfHandle;
            }
            updateAssignedDuration(selectorWidth, maxWidth);
        } else {
            //Keep the right edge within bounds
            float minRight = timeFrameRect.left + minWidth;
            // maxRight is the nearer of the maxValue limit and the strip's right end at maxWidth
            // plus half a handle.
            float maxRight = Math.min(timeFrameRect.left + maxVideoWidth, maxWidth + halfHandle);

            if (distanceX < 0) {
                if (timeFrameRect.right + Math.abs(distanceX) > maxRight) {
                    distanceX = -1 * (maxRight - timeFrameRect.right);
                }
            } else {
                if (timeFrameRect.right - Math.abs(distanceX) < minRight) {
                    distanceX = timeFrameRect.right - minRight;
                }
            }

            outHandleRect.left -= distanceX;
            outHandleRect.right = outHandleRect.left + handleWidth;
            timeFrameRect.right -= distanceX;

            selectorStartX = timeFrameRect.left;
            selectorWidth = timeFrameRect.width();

            // The width is converted with getClipDuration, so for an image a full 988px of 988
            // gives 30000 ms.
            updateAssignedDuration(selectorWidth, maxWidth);
        }

        invalidate();
        return true;
    }

    /**
     * Slides the whole selector without changing its width, so only the start time changes. The
     * left edge is clamped to stay at or after half a handle, and the right edge at or before
     * maxWidth plus half a handle. Refused for images.
     */
    private boolean moveTimeFrame(float distanceX) {
        if (clip.getMedia().getType() == MediaType.IMAGE) {
            return false;
        }
        float maxWidth = getWidth() - handleWidth;
        float selectorWidth = timeFrameRect.width();

        float halfHandle = handleWidth / 2f;
        float maxLeft = maxWidth - selectorWidth + halfHandle;
        timeFrameRect.left -= distanceX;
        if (timeFrameRect.left > maxLeft) {
            timeFrameRect.left = maxLeft;
        } else if (timeFrameRect.left < halfHandle) {
            timeFrameRect.left = halfHandle;
        }
        timeFrameRect.right = timeFrameRect.left + selectorWidth;
        selectorStartX = timeFrameRect.left;

        updateStartTime(selectorStartX - halfHandle, maxWidth);
        invalidate();
        return true;
    }

    /**
     * Maps a strip x offset to a start time in media milliseconds: 247px of 988 on a 20000 ms
     * video gives 5000 ms. Writes only when the value differs.
     */
    private void updateStartTime(float position, float maxWidth) {
        float assignedStartTime = clip.getStartTime();
        float updateStartTime = (position / maxWidth) * clip.getMedia().getDuration();
        if (updateStartTime != assignedStartTime) {
            clip.setStartTime((long) updateStartTime);
        }
    }

    /**
     * Converts a pixel width to a duration over getClipDuration, with a floor of 100 ms. A changed
     * value is stored and marks the duration locked.
     */
    private void updateAssignedDuration(float position, float maxWidth) {
        float timeRatio = position / maxWidth;
        long updatedAssignedDuration = (long) (timeRatio * getClipDuration());
        if (updatedAssignedDuration <= 100) {
            updatedAssignedDuration = 100;
        }
        if (updatedAssignedDuration == clip.getAssignedDuration()) {
            return;
        }
        clip.setAssignedDuration(updatedAssignedDuration);
        clip.setDurationLocked(true);
    }

    /**
     * Converts both offset and width to times over the media duration. Nothing is written unless
     * the start time changed, so a width change with the same start is dropped.
     */
    private void updateClipRange(float position, float selectorWidth, float maxWidth) {
        float assignedStartTime = clip.getStartTime();
        float updateStartTime = (position / maxWidth) * clip.getMedia().getDuration();
        float updatedAssignedDuration = (selectorWidth / maxWidth) * clip.getMedia().getDuration();
        //Update the minimum range for clips shorter than 100ms
        if (updatedAssignedDuration <= 100) {
            updatedAssignedDuration = 100;
        }
        if (updateStartTime != assignedStartTime) {
            clip.setStartTime((long) updateStartTime);
            clip.setAssignedDuration((long) updatedAssignedDuration);
            clip.setDurationLocked(true);
        }
    }

    /**
     * Inverse of the update methods: turns the clip's start time and assigned duration into
     * selector and handle rectangles. The usable strip runs from half a handle to maxWidth plus
     * half a handle.
     */
    private void layoutRects() {
        float thumbHeight;
        float maxWidth = getWidth() - handleWidth;
        float minWidth = getMinimumSelectorWidth();

        if (timeFrameRect == null) {
            timeFrameRect = new RectF();
            float framePadding = getResources().getDimension(R.dimen.margin_24dp);
            thumbHeight = getTargetThumbnailHeight();
            timeFrameRect.top = framePadding;
            timeFrameRect.bottom = framePadding + thumbHeight;
        }
        float assignedStartDuration = clip.getStartTime();
        float fullDuration = getClipDuration();

        float selectorStartX = 0;
        // Only videos are offset by start time; other media types always begin at the strip's left
        // end.
        if (clip.getMedia().getType() == MediaType.VIDEO) {
            float timeRatio = assignedStartDuration / fullDuration;
            selectorStartX = timeRatio * maxWidth;
        }
        timeFrameRect.left = selectorStartX + handleWidth / 2f;

        // The ratio is capped at 1 so a duration longer than the clip still fits the strip.
        // Example: 5000 ms of 20000 on 988px gives 247px.
        float assignedDurationRatio = (float) clip.getAssignedDuration() / fullDuration;
        assignedDurationRatio = Math.min(assignedDurationRatio, 1);
        float assignedDurationWidth = assignedDurationRatio * maxWidth;

        assignedDurationWidth = Math.min(assignedDurationWidth, maxWidth);

        //Get effect scale ratio
        scaleRatio = maxValue / fullDuration;
        if (scaleRatio > 1) {
            scaleRatio = 1;
        }
        if (scaleRatio < 0) {
            scaleRatio = 0;
        }

        // A selection narrower than minWidth is drawn at minWidth, shifted left if it would pass
        // the strip's right end.
        if (assignedDurationWidth < minWidth) {
            //Minimum duration is 100 milliseconds
            timeFrameRect.right = timeFrameRect.left + minWidth;
            this.selectorStartX = timeFrameRect.left;
            if (timeFrameRect.right > maxWidth + handleWidth / 2f) {
                timeFrameRect.right = maxWidth + handleWidth / 2f;
                timeFrameRect.left = timeFrameRect.right - minWidth;
            }
        } else {
            // while the in handle is dragged, the right edge only gets set when it has none yet
            if (touchComponent == Component.IN_HANDLE) {
                if (timeFrameRect.right == 0) {
                    timeFrameRect.right = timeFrameRect.left + assignedDurationWidth;
                }
            } else {
                timeFrameRect.right = timeFrameRect.left + assignedDurationWidth;
            }

            this.selectorStartX = timeFrameRect.left;
        }
        // selectorWidth keeps the duration-based width even when the drawn rectangle was widened
        // to minWidth.
        selectorWidth = assignedDurationWidth;
        //Update handle rectangles below the time frame
        int strokeWidth = dpToPx(4);
        int verticalOffset = dpToPx(2);
        int handleHeight = (int) timeFrameRect.bottom + dpToPx(16);
        int handleRectPadding = dpToPx(8);
        // The handle rectangles run from 2dp below the frame to 16dp past its bottom. They are
        // padded by 8dp on both sides of each frame edge, which widens their touch targets, and
        // drawHandles removes that padding again.
        inHandleRect = new RectF(timeFrameRect.left - handleWidth / 2f - handleRectPadding, (int) (timeFrameRect.bottom + verticalOffset), timeFrameRect.left - strokeWidth / 2f + strokeWidth + handleRectPadding, handleHeight);
        outHandleRect = new RectF(timeFrameRect.right + strokeWidth / 2f - strokeWidth - handleRectPadding, (int) (timeFrameRect.bottom + verticalOffset), timeFrameRect.right + handleWidth / 2f + handleRectPadding, handleHeight);
    }

    private int dpToPx(int dp) {
        return SystemUtilityKt.dpToPx(getContext(), dp);
    }

    /**
     * Shows the assigned duration in seconds with two decimals, e.g. 5000 ms as 5.00s, centered
     * with its baseline one text size from the top.
     */
    private void drawDuration(Canvas canvas) {
        // draw duration
        canvas.drawText(String.format("%.2fs", clip.getAssignedDuration() / 1000.0), canvas.getWidth() / 2f, textPaint.getTextSize(), textPaint);
    }

    /**
     * The in handle is skipped for images, matching moveInHandle refusing them; the out handle is
     * always drawn.
     */
    private void drawHandles(Canvas canvas) {
        Rect tempRect;
        int padding = dpToPx(8);

        if (clip.getMedia().getType() != MediaType.IMAGE) {
            // draw in handle bitmap
            tempRect = new Rect(0, 0, inHandleBitmap.getWidth(), inHandleBitmap.getHeight());
            Rect inRect = new Rect((int) inHandleRect.left + padding, (int) inHandleRect.top, (int) inHandleRect.right - padding, (int) inHandleRect.bottom);
            canvas.drawBitmap(inHandleBitmap, tempRect, inRect, bitmapPaint);
        }

        // draw out handle bitmap
        tempRect = new Rect(0, 0, outHandleBitmap.getWidth(), outHandleBitmap.getHeight());
        Rect outRect = new Rect((int) outHandleRect.left + padding, (int) outHandleRect.top, (int) outHandleRect.right - padding, (int) outHandleRect.bottom);
        canvas.drawBitmap(outHandleBitmap, tempRect, outRect, bitmapPaint);
    }

    private void drawTimeFrame(Canvas canvas) {
        canvas.drawRoundRect(timeFrameRect, 10, 10, borderPaint);
    }

    /**
     * Fills the usable strip with black, then draws thumbnails left to right at their own size,
     * starting at the top padding.
     */
    private void drawThumbnails(Canvas canvas) {
        float framePadding = getResources().getDimension(R.dimen.margin_24dp);
        float startX;
        //Draw background
        int maxWidth = canvas.getWidth() - Math.round(handleWidth);

        canvas.drawRect(new RectF(handleWidth / 2f, framePadding, maxWidth + handleWidth / 2f, framePadding + getTargetThumbnailHeight()), backgroundPaint);

        if (thumbnails == null || thumbnails.length == 0) {
            return;
        }
        // A single thumbnail is tiled: 988px with 100px bitmaps gives nine full copies and an 88px
        // crop of the tenth.
        if (thumbnails.length == 1) {
            Bitmap bitmap = thumbnails[0];
            if (bitmap == null) {
                return;
            }
            int bitmapWidth = bitmap.getWidth();
            if (bitmapWidth <= 0) {
                return;
            }
            //Padding left of image
            int numberOfBitmaps = maxWidth / bitmapWidth;
            for (int i = 0; i <= numberOfBitmaps; ++i) {
                int offset = i * bitmapWidth;
                startX = offset + handleWidth / 2f;
                //If on last iteration, adjust bitmap size
                if (i == numberOfBitmaps) {
                    int adjustedWidth = maxWidth - numberOfBitmaps * bitmapWidth;
                    canvas.drawBitmap(bitmap, new Rect(0, 0, adjustedWidth, bitmap.getHeight()), new RectF(startX, framePadding, startX + adjustedWidth, framePadding + bitmap.getHeight()), null);
                } else {
                    canvas.drawBitmap(bitmap, startX, framePadding, null);
                }
            }
        } else {
            // With several thumbnails, the slot count is the strip width over the first bitmap's
            // width, rounded up, and each slot draws the thumbnail at its proportional index.
            float startBitmapX = 0;
            Bitmap bitmap = thumbnails[0];
            int bitmapWidth = 0;
            if (bitmap != null) {
                bitmapWidth = bitmap.getWidth();
            }
            if (bitmapWidth <= 0) {
                return;
            }
            int numberOfBitmaps = maxWidth / bitmapWidth;
            if (numberOfBitmaps * bitmapWidth < maxWidth) {
                numberOfBitmaps++;
            }

            clip.getMedia().getDuration();

            int timeRatio = bitmapWidth / maxWidth;

            int[] bitmapIndexes = new int[numberOfBitmaps];
            bitmapIndexes[0] = 0;
            // Thumbnails are spread proportionally over the slots. For example, 9 slots and 4
            // thumbnails give the indexes 0,0,0,1,1,2,2,3,3.
            for (int i = 0; i < numberOfBitmaps; ++i) { // set the images from 0-0-1-1-1...
                bitmapIndexes[i] = (int) ((long) i * thumbnails.length / numberOfBitmaps);
            }
            for (int i = 0; i < numberOfBitmaps; ++i) {
                int bitmapIndex = bitmapIndexes[i];
                bitmap = thumbnails[bitmapIndex];
                // A null thumbnail is skipped without advancing x, so later ones shift left into
                // its place. The thumbnail crossing the strip's end is cropped to the remaining
                // width and ends the loop.
                if (bitmap == null) {
                    continue;
                }
                if (bitmap.getWidth() + startBitmapX > maxWidth) {
                    float offset = maxWidth - startBitmapX;
                    canvas.drawBitmap(bitmap, new Rect(0, 0, Math.round(offset), bitmap.getHeight()), new RectF(handleWidth / 2f + startBitmapX, framePadding, startBitmapX + handleWidth / 2f + offset, framePadding + bitmap.getHeight()), null);
                    break;
                } else {
                    startX = startBitmapX;
                    canvas.drawBitmap(bitmap, startX + handleWidth / 2f, framePadding, null);
                    startBitmapX += bitmap.getWidth();
                }
            }
        }
    }

    /**
     * Like the other field initializers, this runs before the constructor body, so it is ready
     * when onLayout first sets up the exclusions.
     */
    private final float exclusionWidth = getResources().getDimension(R.dimen.size_24dp);
    private final Rect leftExclusionRect = new Rect();
    private final Rect rightExclusionRect = new Rect();
    private final ArrayList<Rect> exclusionRects = new ArrayList<>();

    /**
     * Exclusion rects exist only from Android 10 (Q). They are built once the parent has been laid
     * out, so its width is known.
     */
    private void updateSystemGestureExclusion() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        ClipFrameRangeSlider slider = ClipFrameRangeSlider.this;
        ViewKt.doOnLayout((View) getParent(), slider::buildExclusionRects);
    }
}
