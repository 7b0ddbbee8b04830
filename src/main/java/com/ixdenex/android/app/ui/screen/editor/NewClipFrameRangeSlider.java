/*
 * Draws a horizontal strip of thumbnail frames for one clip and lays a bordered selection frame
 * over it that shows the clip's start time and assigned duration as a span of the media's length,
 * with optional in and out handles. Each onDraw rebuilds the frame and handle rectangles from the
 * clip, then paints the black track, the thumbnails, the border and the handles. Touches go
 * through a GestureDetector: onDown picks the grabbed Component, and onScroll moves the frame or a
 * handle and writes the new start time or duration back into the view's clip. Lifting or
 * cancelling the touch reports the edit to the listener. Nothing draws or reacts to touch until
 * setClip has supplied a clip and setFrameReady(true) has been called; setMaxValue caps how wide
 * the selection may grow.
 */
package com.ixdenex.android.app.ui.screen.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewKt;

import com.ixdenex.android.R;
import com.ixdenex.android.domain.entity.editor.Clip;
import com.ixdenex.android.domain.entity.media.MediaType;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@Instrumented
public class NewClipFrameRangeSlider extends View {

    /**
     * Which part of the slider the current gesture holds. onDown sets it, onScroll and
     * updateLayoutRects read it, and it resets to NONE after the finished edit is reported.
     */
    public enum Component {
        TIME_FRAME, IN_HANDLE, OUT_HANDLE, NONE
    }

    /**
     * Stroke paint for the selection frame outline; its stroke width also sets how far the handle
     * bodies are inset.
     */
    private Paint borderPaint;
    /**
     * Fill paint for the handle bars. initPaints leaves it white; setFrameColor recolours it
     * together with the border.
     */
    private Paint handlePaint;
    private Paint iconPaint;
    private Paint backgroundPaint;

    /**
     * Measured size of the whole view, recorded in onMeasure. Locals named frameWidth in other
     * methods are selection widths, not this field.
     */
    private int frameHeight;
    private int frameWidth;

    /**
     * The view's own clone of the clip; drags write start time, assigned duration and the duration
     * lock into it.
     */
    private Clip clip;
    /**
     * Pixel x of the selection's left edge, including the half-handle inset.
     */
    private float selectorLeft;
    /**
     * Selection width in pixels. updateLayoutRects resets it to the duration-derived width even
     * when the drawn frame was widened to the minimum, and the handle drags compare this value
     * against the minimum.
     */
    private float selectorWidth;
    /**
     * Selection frame in view pixels; top and bottom are fixed when it is first created, left and
     * right are recomputed on every draw.
     */
    private RectF frameRect;
    /**
     * Hit and draw areas centred on the frame's left and right edges, rebuilt on every layout
     * pass.
     */
    private RectF leftHandleRect;
    private RectF rightHandleRect;
    /**
     * Handle width; the usable track is the view width minus this, with half of it left as an
     * inset on each side.
     */
    private float handleWidth;
    private Bitmap leftIcon;
    private Bitmap rightIcon;

    /**
     * Longest span the selection may cover, in the same units as the media duration.
     */
    private long maxValue;
    /**
     * maxValue divided by the clip duration, clamped to 0..1: the fraction of the track the
     * selection may span. Recomputed in updateLayoutRects.
     */
    private float scale = 1f;

    private GestureDetector gestureDetector;

    /**
     * Never null; setTimeRangeEditListener swaps null for the no-op listener.
     */
    private TimeRangeEditListener listener = new NoOpTimeRangeEditListener();

    private Component component = Component.NONE;

    private boolean showHandles = false;
    /**
     * Gates both drawing and touch handling; only setFrameReady and clearFrames change it.
     */
    private boolean frameReady = false;

    /**
     * Width of the strip at each side of the parent that is excluded from system gestures.
     */
    private final float edgeWidth = getResources().getDimension(R.dimen.size_24dp);
    /**
     * Reused by the pre-draw callback so no new rects are built on each layout.
     */
    private final Rect exclusionLeftRect = new Rect();
    private final Rect exclusionRightRect = new Rect();
    private final ArrayList<Rect> exclusionRects = new ArrayList<>();
    private Bitmap[] thumbnails;
    private boolean framesShown = true;

    public NewClipFrameRangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public NewClipFrameRangeSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Takes the spec size whatever the spec mode is.
     */
    private int measureSize(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * Height comes from a fixed dimension, so the parent's height spec is ignored.
     */
    private int getMeasureSpecHeight() {
        return getResources().getDimensionPixelSize(R.dimen.panel_default_frame_range_slider);
    }

    /**
     * Runs after the field initializers, so gestureListener already exists when the
     * GestureDetector is built at the end.
     */
    private void initPaints() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.ixdenex_primary));
        borderPaint.setStrokeWidth(getResources().getDimension(R.dimen.thick_border_width));
        borderPaint.setStyle(Paint.Style.STROKE);

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(getResources().getColor(R.color.ixdenex_primary));
        handlePaint.setStrokeWidth(getResources().getDimension(R.dimen.thick_border_width));
        handlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        handlePaint.setColor(getResources().getColor(R.color.white));
        borderPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.BLACK);

        handleWidth = getResources().getDimension(R.dimen.size_20dp);
        leftIcon = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_fse_slider_left);
        rightIcon = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_fse_slider_right);

        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Images have no usable media duration here and are treated as 30000 units long; every other
     * type uses the media duration.
     */
    private float getClipDuration() {
        long duration = clip.getMedia().getDuration();
        if (clip.getMedia().getType() == MediaType.IMAGE) {
            duration = 30000L;
        }
        return (float) duration;
    }

    /**
     * Track width scaled down when the media is longer than maxValue. For example, a 1000 px
     * track, maxValue 10000 and duration 40000 give 250 px. Images and shorter media get the full
     * track, and the raw media duration is used, not the image substitute.
     */
    private float getMaximumSelectorWidth() {
        float viewWidth = getWidth() - handleWidth;
        float maxValue = this.maxValue;
        float clipDuration = clip.getMedia().getDuration();

        if (clip.getMedia().getType() == MediaType.IMAGE) {
            return viewWidth;
        } else if (clipDuration < maxValue) {
            return viewWidth;
        } else {
            return viewWidth * (maxValue / clipDuration);
        }
    }

    /**
     * Pixel width of 100 duration units on the track, widened by one handle when that is narrower
     * than a handle. For example, a 1020 px view, 20 px handles and duration 10000 give 10 px, so
     * the result is 30. Returns 0 when the assigned duration is not positive.
     */
    private float getMinimumSelectorWidth() {
        float minSelectorWidth = 0;
        if (clip.getAssignedDuration() > 0) {
            float frameDuration = 100f / getClipDuration();
            float viewWidth = getWidth();
            float frameWidth = (viewWidth - handleWidth) * frameDuration;
            // frameDuration equals scale only when maxValue is 100, the smallest selection
            // allowed.
            if (frameWidth < handleWidth || frameDuration == scale) {
                minSelectorWidth = frameWidth + handleWidth;
            } else {
                minSelectorWidth = frameWidth;
            }

        }
        return minSelectorWidth;
    }

    /**
     * Derives the frame from the clip: left = start / duration × track, used only for video, so
     * images always start at the left inset. Width = assigned / duration × track, capped at the
     * track. For example, a 1000 px track, 20 px handles, duration 20000, start 5000 and assigned
     * 4000 give left 260, width 200 and right 460.
     */
    private void updateLayoutRects() {
        float viewWidth = getWidth() - handleWidth;
        float minimumWidth = getMinimumSelectorWidth();
        if (frameRect == null) {
            frameRect = new RectF();
            float top = getResources().getDimension(R.dimen.size_4dp);
            float bottom = top + getTargetThumbnailHeight();
            frameRect.top = top;
            frameRect.bottom = bottom;
        }

        float start = clip.getStartTime();
        float maxDuration = getClipDuration();
        float left = 0;
        if (clip.getMedia().getType() == MediaType.VIDEO) {
            left = start / maxDuration * viewWidth;
        }
        frameRect.left = left + handleWidth / 2f;

        float assigned = (float) clip.getAssignedDuration();
        float frameFractionOfDuration = (assigned / maxDuration);
        frameFractionOfDuration = Math.min(frameFractionOfDuration, 1f);
        float frameWidth = frameFractionOfDuration * viewWidth;
        frameWidth = Math.min(frameWidth, viewWidth);
        scale = (float) maxValue / maxDuration;
        if (scale > 1) {
            scale = 1;
        }
        if (scale < 0) {
            scale = 0;
        }


        // A frame narrower than the minimum is widened to it; if that pushes past the right inset
        // it is slid left to end there instead.
        if (frameWidth < minimumWidth) {
            frameRect.right = frameRect.left + minimumWidth;
            selectorLeft = frameRect.left;
            if (frameRect.right > viewWidth + handleWidth / 2f) {
                frameRect.right = viewWidth + handleWidth / 2f;
                frameRect.left = frameRect.right - minimumWidth;
            }
        } else {
            // While the in-handle is dragged, keep the right edge where it is
            if (component == Component.IN_HANDLE) {
                // A right edge of 0 only occurs before the first layout, so the first draw during
                // an in-handle drag still gets a right edge.
                if (frameRect.right == 0) {
                    frameRect.right = frameRect.left + frameWidth;
                }
            } else {
                frameRect.right = frameRect.left + frameWidth;
            }
            selectorLeft = frameRect.left;
        }
        selectorWidth = frameWidth;

        // Each handle is centred on its frame edge and spans the frame's height.
        leftHandleRect = new RectF(frameRect.left - handleWidth / 2f, frameRect.top, frameRect.left - handleWidth / 2f + handleWidth, frameRect.bottom);
        rightHandleRect = new RectF(frameRect.right + handleWidth / 2f - handleWidth, frameRect.top, frameRect.right + handleWidth / 2f, frameRect.bottom);
    }

    /**
     * The left handle is skipped for images, matching scrollInHandle, which refuses images. The
     * handle bodies are inset by the border stroke so the outline stays visible, and each icon is
     * fitted into its handle shrunk by half the icon's size on every side.
     */
    private void drawHandles(Canvas canvas) {
        float handleStrokeWidth = borderPaint.getStrokeWidth();
        if (clip.getMedia().getType() != MediaType.IMAGE) {
            RectF leftHandle = new RectF(leftHandleRect.left + handleStrokeWidth, frameRect.top, leftHandleRect.right - handleStrokeWidth / 2, leftHandleRect.bottom);

            canvas.drawRoundRect(leftHandle, 6f, 6f, handlePaint);
            Rect left = new Rect(0, 0, leftIcon.getWidth(), leftIcon.getHeight());
            Rect leftDest = new Rect((int) leftHandle.left + leftIcon.getWidth() / 2, (int) leftHandle.top + leftIcon.getHeight() / 2, (int) leftHandle.right - leftIcon.getWidth() / 2, (int) leftHandle.bottom - leftIcon.getHeight() / 2);
            canvas.drawBitmap(leftIcon, left, leftDest, iconPaint);
        }

        RectF rightHandle = new RectF(rightHandleRect.left + handleStrokeWidth / 2, frameRect.top, rightHandleRect.right - handleStrokeWidth, rightHandleRect.bottom);
        canvas.drawRoundRect(rightHandle, 6f, 6f, handlePaint);
        Rect right = new Rect(0, 0, rightIcon.getWidth(), rightIcon.getHeight());
        Rect rightDest = new Rect((int) rightHandle.left + rightIcon.getWidth() / 2, (int) rightHandle.top + rightIcon.getHeight() / 2, (int) rightHandle.right - rightIcon.getWidth() / 2, (int) rightHandle.bottom - rightIcon.getHeight() / 2);
        canvas.drawBitmap(rightIcon, right, rightDest, iconPaint);
    }

    private void drawFrameBorder(Canvas canvas) {
        canvas.drawRoundRect(frameRect, 6f, 6f, borderPaint);
    }


    /**
     * Fills the inset track black first, so hidden or missing thumbnails leave a black strip under
     * the frame. A single thumbnail is tiled; several are spread over slots sized by the first
     * thumbnail's width.
     */
    private void drawThumbnails(Canvas canvas) {
        float top = getResources().getDimension(R.dimen.size_4dp);
        float bottom = top + getTargetThumbnailHeight();
        int canvasWidth = canvas.getWidth();

        canvasWidth = canvasWidth - Math.round(handleWidth);
        RectF rectangle = new RectF(handleWidth / 2, top, handleWidth / 2 + canvasWidth, bottom);
        canvas.drawRect(rectangle, backgroundPaint);

        if (!framesShown || thumbnails == null || thumbnails.length == 0) return;
        int thumbnailLength = thumbnails.length;
        // Tiling example: a 980 px track and a 100 px bitmap give 9 full tiles, plus a tenth tile
        // cropped to 80 px.
        if (thumbnailLength == 1) {
            Bitmap bitmap = thumbnails[0];
            if (bitmap == null) return;
            int thumbWidth = bitmap.getWidth();

            if (thumbWidth <= 0) return;
            int thumbnailIndex = (canvasWidth / thumbWidth);
            for (int i = 0; i <= thumbnailIndex; i++) {
                float tStart = i * thumbWidth + (handleWidth / 2);
                if (i == thumbnailIndex) {
                    int w = canvasWidth - thumbnailIndex * thumbWidth;
                    canvas.drawBitmap(bitmap,
                            new Rect(0, 0, w, bitmap.getHeight()),
                            new RectF(tStart, top, tStart + w, top + bitmap
                                    .getHeight()), null);
                } else {
                    canvas.drawBitmap(bitmap, tStart, top, null);
                }
            }
        } else {
            float from = 0;

            Bitmap bitmap = thumbnails[0];
            int thumbWidth = bitmap != null ? bitmap.getWidth() : 0;

            if (thumbWidth <= 0) return;
            // Slot count is the track width divided by the thumbnail width, rounded up: 980 / 100
            // gives 10 slots.
            int thumbnailIndex = (canvasWidth / thumbWidth);
            if (thumbnailIndex * thumbWidth < canvasWidth) {
                thumbnailIndex++;
            }

            clip.getMedia().getDuration();
            int frameLength = thumbWidth / canvasWidth;

            // Spread the available thumbnails evenly over the slots
            int[] thumbnailIndices = new int[thumbnailIndex];
            thumbnailIndices[0] = 0;
            // Each thumbnail is repeated this many times in order. For 10 slots and 4 thumbnails,
            // round(2.5) = 3 gives 0,0,0,1,1,1,2,2,2,3. For 3 thumbnails, round(3.33) = 3 fills
            // nine slots, and the last keeps the default index 0.
            int division = Math.round(((float) thumbnailIndex / thumbnailLength));
            // With more thumbnails than that, each slot takes an evenly spaced thumbnail instead.
            if (division == 0) {
                // For example, 30 thumbnails over 10 slots pick 0, 3, 6 … 27.
                for (int i = 0; i < thumbnailIndex; i++) {
                    thumbnailIndices[i] = i * thumbnailLength / thumbnailIndex;
                }
            }

            int ptr = 0;
            for (int i = 0; i < thumbnailLength; i++) {
                for (int j = 0; j < division; j++) {
                    if (ptr < thumbnailIndex) {
                        thumbnailIndices[ptr] = i;
                    }
                    ptr++;
                }
            }

            // Draws left to right, advancing by each bitmap's own width. Null bitmaps are skipped
            // without advancing, and the bitmap that would cross the track end is cropped, after
            // which drawing stops.
            for (int i = 0; i < thumbnailIndex; i++) {
                int thumbIndex = thumbnailIndices[i];
                bitmap = thumbnails[thumbIndex];
                if (bitmap != null) {
                    if (from + bitmap.getWidth() > canvasWidth) {
                        float w = canvasWidth - from;
                        canvas.drawBitmap(bitmap, new Rect(0, 0,
                                        Math.round(w), bitmap.getHeight()),
                                new RectF(handleWidth / 2 + from, top, from + handleWidth / 2
                                        + w, top + bitmap.getHeight()), null);

                        return;

                    } else {
                        canvas.drawBitmap(bitmap, handleWidth / 2 + from, top, null);
                        from += bitmap.getWidth();
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The whole layout comes from the clip on every draw, so each drag only has to update the
        // clip and invalidate.
        if (clip == null) return;
        if (!frameReady) return;

        updateLayoutRects();

        drawThumbnails(canvas);
        drawFrameBorder(canvas);


        if (showHandles) {
            drawHandles(canvas);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Up and cancel are reported before the detector sees them, so the listener still receives
        // the component that was dragged; NONE is reported too when nothing was grabbed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onEditFinished(component, clip);
                component = Component.NONE;
                break;
        }
        // On ACTION_DOWN this returns onDown's result; false there means the view gets no further
        // events for that gesture.
        return gestureDetector.onTouchEvent(event);
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Hit order is frame, then left handle, then right handle. The frame's touch area is 15 px
        // taller above and below but 10 px narrower at each side, so touches near its edges fall
        // through to the handles.
        @Override
        public boolean onDown(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();

            // Before frames are ready the down is refused without notifying the listener.
            if ((!frameReady)) {
                return false;
            }
            boolean frameTouched = false;

            if (frameRect != null) {
                RectF screenRect = new RectF();
                screenRect.set(frameRect);
                screenRect.set(screenRect.left, screenRect.top - 15f, screenRect.right, screenRect.bottom + 15f);
                screenRect.set(screenRect.left + 10f, screenRect.top, screenRect.right - 10f, screenRect.bottom);
                if (screenRect.contains(x, y)) {
                    frameTouched = true;
                    component = Component.TIME_FRAME;
                }
            }

            boolean handleTouched = false;
            if (!frameTouched) {
                if (showHandles) {
                    if (leftHandleRect != null) {
                        RectF res = new RectF();
                        res.set(leftHandleRect);
                        res.set(res.left, res.top - 15f, res.right, res.bottom + 15f);
                        // The left handle's area reaches 15 px further left, and the right
                        // handle's 15 px further right, both away from the frame.
                        res.set(res.left - 15f, res.top, res.right, res.bottom);

                        if (res.contains(x, y)) {
                            component = Component.IN_HANDLE;
                            handleTouched = true;
                        }
                    }
                }
            }

            if (!frameTouched && !handleTouched && showHandles) {
                if (rightHandleRect != null) {
                    RectF res = new RectF();
                    res.set(rightHandleRect);
                    res.set(res.left, res.top - 15f, res.right, res.bottom + 15f);
                    res.set(res.left, res.top, res.right + 15f, res.bottom);

                    if (res.contains(x, y)) {
                        component = Component.OUT_HANDLE;
                        handleTouched = true;
                    }
                }
            }

            if (!frameTouched && !handleTouched) {
                component = Component.NONE;
            }

            // Called for every accepted-or-not down once ready, including NONE.
            listener.onEditStarted(component);

            return component != Component.NONE;
        }

        // distanceX is the previous x minus the current x, so it is positive while the finger
        // moves left. When the move method refuses, the default result is returned.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean scrolled = false;
            switch (component) {
                case TIME_FRAME:
                    scrolled = scrollFrame(distanceX);
                    if (scrolled) {
                        return true;
                    }
                    break;
                case IN_HANDLE:
                    scrolled = scrollInHandle(distanceX);
                    if (scrolled) {
                        return true;
                    }
                    break;
                case OUT_HANDLE:
                    scrolled = scrollOutHandle(distanceX);
                    if (scrolled) {
                        return true;
                    }
                    break;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    /**
     * Moves the right edge, refusing when maxValue is 100 or less. The minimum is the larger of
     * getMinimumSelectorWidth and the 100-unit width, and the maximum is track × scale.
     */
    private boolean scrollOutHandle(float distanceX) {
        if (maxValue <= 100) return false;

        float delta = distanceX;

        float selectorCenter = handleWidth / 2f;
        float viewWidth = getWidth() - handleWidth;
        float minimumWidth = getMinimumSelectorWidth();
        float frameDuration = 100f / getClipDuration();
        float frameMinWidth = frameDuration * viewWidth;
        if (minimumWidth < frameMinWidth) {
            minimumWidth = frameMinWidth;
        }
        float frameMaxWidth = viewWidth * scale;
        // At or below the minimum only the duration changes: the width grows as the finger moves
        // right, is clamped between the 100-unit width and the minimum plus half a handle, and the
        // next layout places the frame from the new duration.
        if (selectorWidth <= minimumWidth) {
            selectorWidth = selectorWidth - distanceX;
            if (selectorWidth > frameMaxWidth) {
                selectorWidth = frameMaxWidth;
            }
            if (selectorWidth < frameMinWidth) {
                selectorWidth = frameMinWidth;
            } else if (selectorWidth > minimumWidth + selectorCenter) {
                selectorWidth = minimumWidth + selectorCenter;
            }

            updateAssignedDuration(selectorWidth, viewWidth);
            invalidate();
            return true;
        }

        // Otherwise the right edge stays within [left + minimum, min(left + maximum, right
        // inset)]. For example, with left 110, minimum 30, maximum 500 and a 1000 px track, the
        // range is 140..610; from 600, a distanceX of −30 is cut to −10, ending at 610.
        float minLatestX = frameRect.left + minimumWidth;
        float maxLatestX = Math.min(frameRect.left + frameMaxWidth, selectorCenter + viewWidth);

        if (distanceX < 0) {
            if (frameRect.right + Math.abs(distanceX) > maxLatestX) {
                delta = -(maxLatestX - frameRect.right);
            }
        } else {
            if (frameRect.right - Math.abs(distanceX) < minLatestX) {
                delta = frameRect.right - minLatestX;
            }
        }
        rightHandleRect.left = rightHandleRect.left - delta;
        rightHandleRect.right = rightHandleRect.left + handleWidth;
        frameRect.right = frameRect.right - delta;

        selectorLeft = frameRect.left;
        selectorWidth = frameRect.width();
        updateAssignedDuration(selectorWidth, viewWidth);
        invalidate();
        return true;
    }

    /**
     * Moves the left edge, changing start and duration together; refused for images and once the
     * assigned duration has reached maxValue.
     */
    private boolean scrollInHandle(float distanceX) {
        if (maxValue <= clip.getAssignedDuration()) return false;
        if (clip.getMedia().getType() == MediaType.IMAGE) return false;

        float selectorCenter = handleWidth / 2f;
        float commitLatestX = selectorCenter;
        float viewWidth = getWidth() - handleWidth;
        float minimumWidth = getMinimumSelectorWidth();

        float frameDuration = 100f / getClipDuration();
        float frameMinWidth = frameDuration * viewWidth;
        if (minimumWidth < frameMinWidth) {
            minimumWidth = frameMinWidth;
        }
        float frameMaxWidth = viewWidth * scale;
        boolean atLimit = selectorWidth <= minimumWidth;
        // At the 100-unit width, a finger moving right would shrink the selection further, so the
        // gesture is refused.
        if (atLimit && selectorWidth == frameMinWidth && distanceX < 0) {
            return false;
        }
        if (atLimit) {
            selectorWidth = selectorWidth + distanceX;
            if (selectorWidth < frameMinWidth) {
                selectorWidth = frameMinWidth;
                updateAssignedDuration(frameMinWidth, viewWidth);
            } else if (selectorWidth > minimumWidth) {
                // Above the minimum the left edge steps out by exactly one pixel per event,
                // whatever distanceX is.
                frameRect.left = frameRect.left - 1;
                leftHandleRect.left = leftHandleRect.left - 1;
                leftHandleRect.right = leftHandleRect.left + handleWidth;
                selectorLeft = frameRect.left;
                selectorWidth = frameRect.width();

                commitStartAndDuration(selectorLeft - commitLatestX, selectorWidth, viewWidth);
            } else {
                updateAssignedDuration(selectorWidth, viewWidth);
            }

            invalidate();
            return true;
        }

        // The left edge stays between the left inset (or right − maximum, if larger) and right −
        // minimum. Clamping mirrors scrollOutHandle with the directions reversed.
        float startLatestX = Math.max(selectorCenter, frameRect.right - frameMaxWidth);
        float endLatestX = frameRect.right - minimumWidth;

        float delta = distanceX;
        if (distanceX < 0) {
            if (frameRect.left + Math.abs(distanceX) > endLatestX) {
                delta = -(endLatestX - frameRect.left);
            }
        } else {
            if (frameRect.left - Math.abs(distanceX) < startLatestX) {
                delta = frameRect.left - startLatestX;
            }
        }

        leftHandleRect.left = leftHandleRect.left - delta;
        leftHandleRect.right = leftHandleRect.left + handleWidth;
        frameRect.left = frameRect.left - delta;
        selectorLeft = frameRect.left;
        selectorWidth = frameRect.width();

        commitStartAndDuration(selectorLeft - commitLatestX, selectorWidth, viewWidth);
        invalidate();
        return true;
    }

    /**
     * Converts pixel offsets to media time using the raw media duration. For example, a 250 px
     * offset and 200 px width on a 1000 px track at duration 20000 give start 5000 and duration
     * 4000. Durations are floored at 100, and neither value is stored when the computed start
     * equals the current one.
     */
    private void commitStartAndDuration(float frameStart, float frameWidth, float viewWidth) {
        float lastStartTime = clip.getStartTime();
        float newStartTime = (frameStart / viewWidth) * clip.getMedia().getDuration();
        float newDuration = (frameWidth / viewWidth) * clip.getMedia().getDuration();
        if (newDuration <= 100) {
            newDuration = 100;
        }
        if (newStartTime != lastStartTime) {
            clip.setStartTime((long) newStartTime);
            clip.setAssignedDuration((long) newDuration);
            clip.setDurationLocked(true);
        }
    }

    /**
     * Uses getClipDuration, so images scale against 30000: 150 px of a 1000 px track gives 4500.
     * Values are floored at 100, and the clip is written and locked only on change.
     */
    private void updateAssignedDuration(float frameWidth, float viewWidth) {
        long assignedDuration = (long) (frameWidth / viewWidth * getClipDuration());
        if (assignedDuration <= 100) {
            assignedDuration = 100;
        }
        if (assignedDuration != clip.getAssignedDuration()) {
            clip.setAssignedDuration(assignedDuration);
            clip.setDurationLocked(true);
        }
    }

    /**
     * Slides the whole frame, keeping its width, between the left inset and the point where its
     * right edge meets the right inset; only the start time changes. Refused for images.
     */
    private boolean scrollFrame(float distanceX) {
        if (clip.getMedia().getType() == MediaType.IMAGE) return false;

        float viewWidth = getWidth() - handleWidth;
        float frameWidth = frameRect.width();
        float selectorCenter = handleWidth / 2f;
        float startLatestX = viewWidth - frameWidth + selectorCenter;
        frameRect.left = frameRect.left - distanceX;
        if (frameRect.left > startLatestX) {
            frameRect.left = startLatestX;
        } else if (frameRect.left < selectorCenter) {
            frameRect.left = selectorCenter;
        }
        frameRect.right = frameRect.left + frameWidth;
        selectorLeft = frameRect.left;

        updateStartTime(selectorLeft - selectorCenter, viewWidth);
        invalidate();
        return true;
    }

    /**
     * The new start is truncated to a whole long; an unchanged value is not written.
     */
    private void updateStartTime(float frameStart, float viewWidth) {
        float lastStartTime = clip.getStartTime();
        float newStartTime = (frameStart / viewWidth) * clip.getMedia().getDuration();
        if (newStartTime != lastStartTime) {
            clip.setStartTime((long) newStartTime);
        }
    }

    /**
     * Takes a dimension resource id; the handle insets follow this width too.
     */
    public void setFrameBorderWidth(int resId) {
        borderPaint.setStrokeWidth(getResources().getDimension(resId));
    }

    public void setFrameColor(int resId) {
        borderPaint.setColor(getResources().getColor(resId));
        handlePaint.setColor(getResources().getColor(resId));
    }

    /**
     * onEditStarted fires on every down once frames are ready, NONE included; onEditFinished fires
     * on up or cancel with the view's edited clip.
     */
    public interface TimeRangeEditListener {

        void onEditFinished(Component component, Clip clip);

        void onEditStarted(Component component);
    }


    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setTimeRangeEditListener(TimeRangeEditListener listener) {
        this.listener = listener;
        if (listener == null) {
            this.listener = new NoOpTimeRangeEditListener();
        }
    }

    /**
     * Returns the clip holding the drag edits; read results here.
     */
    public Clip getClip() {
        return clip;
    }

    /**
     * Drags edit a copy of the clip (getClip returns it); handles show only with showHandles.
     */
    public void setClip(Clip clip, boolean showHandles) {
        // A null clip makes onDraw draw nothing.
        this.clip = clip == null ? null : clip.clone();
        this.showHandles = showHandles;
        invalidate();
    }

    /**
     * Copies the list into an array and stores that array as the thumbnails.
     */
    public void setFrames(List<Bitmap> frames) {
        setThumbnails(frames.toArray(new Bitmap[0]));
    }

    /** While false the track shows black behind the frame. */
    public void showFrames(boolean show) {
        framesShown = show;
        invalidate();
    }

    /**
     * Also clears frameReady, so drawing and touch stay off until setFrameReady(true).
     */
    public void clearFrames() {
        thumbnails = null;
        frameReady = false;
        invalidate();
    }

    /**
     * Does not redraw; the new cap applies at the next layout pass, where scale is recomputed, and
     * at the next drag.
     */
    public void setMaxValue(long totalDuration) {
        maxValue = totalDuration;
    }

    public int getTargetThumbnailHeight() {
        return getResources().getDimensionPixelSize(R.dimen.panel_default_thumbnails_height);
    }

    public void setThumbnails(Bitmap... thumbnails) {
        this.thumbnails = thumbnails;
        invalidate();
    }

    /**
     * Does not invalidate, so a redraw must be triggered separately.
     */
    public void setFrameReady(boolean ready) {
        frameReady = ready;
    }

    /**
     * System gesture exclusion exists from Android Q on. The rects are set on the parent after its
     * next pre-draw, when its width is known. getTop and getBottom are in parent coordinates, so
     * each strip spans this view's height at one edge of the parent.
     */
    private void updateGestureExclusion() {
        // Set the gesture exclusion rects
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        ViewKt.doOnPreDraw(((View) getParent()), view -> {
            exclusionLeftRect.set(0, getTop(), (int) edgeWidth, getBottom());
            exclusionRightRect.set(view.getWidth() - (int) (edgeWidth), getTop(), view.getWidth(), getBottom());
            exclusionRects.clear();
            exclusionRects.add(exclusionLeftRect);
            exclusionRects.add(exclusionRightRect);

            view.setSystemGestureExclusionRects(exclusionRects);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applied after every layout so the strips follow the view's position.
        updateGestureExclusion();
    }

    /**
     * Width is whatever the parent offers, height is the fixed dimension, and both are kept for
     * getFrameWidth and getFrameHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        frameWidth = measureSize(widthMeasureSpec);
        frameHeight = getMeasureSpecHeight();
        setMeasuredDimension(frameWidth, frameHeight);
    }

    /**
     * Stands in for a null listener so callbacks can be invoked without checks.
     */
    private class NoOpTimeRangeEditListener implements TimeRangeEditListener {
        @Override
        public void onEditFinished(Component component, Clip clip) {

        }

        @Override
        public void onEditStarted(Component component) {

        }
    }
}
