/*
 * Draws a clip's timeline as a strip of thumbnails with a bordered selector for the clip's start
 * and assigned duration, optional in and out handles under it and the duration as text, and turns
 * horizontal drags into range changes sent to a TimeRangeEditListener. Nothing is drawn until a
 * clip is set and setFrameReady(true) is called, and setMaxValue should come first because the
 * layout math divides by it. Each onDraw rebuilds the selector and handle rectangles from the clip
 * in updateRects, so a drag stays visible only if the listener writes the new range back into the
 * clip. Touches go through a GestureDetector: onDown picks the touched component and onScroll
 * sends the horizontal distance to the matching drag method.
 */
package com.ixdenex.android.app.ui.screen.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixdenex.android.R;
import com.ixdenex.android.model.IxdenexClip;

public class ClipFrameRangeSlider extends View {
  private IxdenexClip clip;
  private Bitmap inHandleBitmap;
  private Bitmap outHandleBitmap;
  private GestureDetector gestureDetector;
  private int frameWidth;
  private int frameHeight;
  /**
   * Selector width in pixels, kept between gestures; the drag methods change it and compare it
   * with the minimum width to choose their clamped or free path.
   */
  private float selectorWidth;
  /**
   * Left edge of the selector in view coordinates; listeners get it minus half a handle width, so
   * 0 means the start of the thumbnail track.
   */
  private float selectorLeft;
  /**
   * Upper bound from setMaxValue, compared with the clip's durations; for photos getClipDuration
   * uses it as the clip length.
   */
  private long maxValue;
  private Paint borderPaint;
  private Paint textPaint;
  private Paint backgroundPaint;
  private Paint bitmapPaint;
  /**
   * Defaults to a no-op so the drag and touch code can call it without null checks;
   * setTimeRangeEditListener restores this default when given null.
   */
  TimeRangeEditListener timeRangeEditListener = new NoOpTimeRangeEditListener();
  private Bitmap[] thumbnails;
  /**
   * Handles are drawn, and a press inside the selector grabs the whole time frame, only while this
   * is true; setIxdenexClip resets it to false.
   */
  boolean showHandles = false;
  boolean frameReady = false;
  /**
   * Component picked by the last onDown; onTouchEvent sets it back to NONE on release or cancel,
   * so scrolls with nothing picked are ignored.
   */
  Component touchedComponent = Component.NONE;
  /**
   * Largest share of the track the selector may cover, set by updateRects and kept within 0 to 1.
   */
  private float clipRatio = 1;

  public ClipFrameRangeSlider(Context context) {
    super(context);
    initPaints();
  }

  public ClipFrameRangeSlider(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initPaints();
  }

  public ClipFrameRangeSlider(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
    initPaints();
  }

  /**
   * Uses the size from the spec whatever its mode, so the view always takes all the width it is
   * offered.
   */
  private int getSpecSize(int size) {
    return MeasureSpec.getSize(size);
  }

  /**
   * The assigned duration is in milliseconds and is shown in seconds with two decimals, for
   * example 2500 becomes "2.50s", centred, with the baseline one text height down so it sits at
   * the top.
   */
  private void drawDurationText(Canvas canvas) {
    canvas.drawText(String.format("%.2fs", (clip.getAssignedDuration() / 1000d)),
        canvas.getWidth() / 2, textPaint.getTextSize(), textPaint);
  }

  /**
   * Moves the selector's left edge with the in-handle, which changes start and length together; a
   * positive distance (finger moving left) widens the selector leftwards.
   */
  private boolean dragInHandle(float distance) {
    // Refuses when the assigned duration already reaches maxValue, and for photos, which have no
    // editable start.
    if (maxValue <= clip.getAssignedDuration()) {
      return false;
    }
    if (clip.getType() == IxdenexClip.Type.PHOTO)
      return false;
    // The track is the view width minus one handle width, starting half a handle in, so handles
    // centred on its ends stay inside the view.
    float handleWidth = getResources().getDimension(R.dimen.padding_48dp);
    float actualRight = handleWidth / 2;
    float actualWidth = getWidth() - handleWidth;
    float minSelectorWidth = getMinimumSelectorWidth();
    // Width of 10 ms on the track; for a 5000 ms clip on a 1000 px track that is 10 / 5000 * 1000
    // = 2 px.
    float minFrameWidth = (10 / getClipDuration()) * actualWidth; // 10ms

    if (minSelectorWidth < minFrameWidth) {
      minSelectorWidth = minFrameWidth;
    }

    float maximumSelectorWidth = clipRatio * actualWidth;

    // Once the selector has shrunk to exactly the 10 ms width, a further move to the right is not
    // consumed.
    if (selectorWidth <= minSelectorWidth && selectorWidth == minFrameWidth && distance < 0) {
      return false;
    }

    // Normal path: the new left edge is clamped between the track start (or right edge minus the
    // maximum width) and the right edge minus the minimum width.
    if (selectorWidth > minSelectorWidth) {
      float limitLeft = Math.max(actualRight, selectorRect.right - maximumSelectorWidth);
      float limitRight = selectorRect.right - minSelectorWidth;

      if (distance < 0) {
        // Shrinking: for right 500 and minimum 12, limitRight is 488, so a left edge at 480 can
        // move at most 8 px.
        if (selectorRect.left + Math.abs(distance) > limitRight) {
          distance = -1f * (limitRight - selectorRect.left);
        }
      } else {
        // Growing: for right 500, maximum width 300 and track start 24, limitLeft is 200, so a
        // left edge at 210 with distance 30 moves only 10 px.
        if (selectorRect.left - Math.abs(distance) < limitLeft) {
          distance = selectorRect.left - limitLeft;
        }
      }
      // Handle and selector move by the same clamped distance so the handle stays centred under
      // the edge.
      inHandleRect.left -= distance;
      inHandleRect.right = inHandleRect.left + handleWidth;

      selectorRect.left -= distance;
      selectorLeft = selectorRect.left;
      selectorWidth = selectorRect.width();

      // Reports the left edge relative to the track start, with the new width and the track width,
      // so the listener can turn them into times.
      timeRangeEditListener.onSelectorResized(selectorLeft - actualRight, selectorWidth,
          actualWidth);
      invalidate();
      return true;
    }

    // At or below the minimum width the rectangles are left alone and only the cached width
    // follows the finger.
    selectorWidth += distance;

    // Width is held at 10 ms and reported as a move.
    if (selectorWidth < minFrameWidth) {
      selectorWidth = minFrameWidth;
      timeRangeEditListener.onSelectorMoved(selectorLeft - actualRight, selectorWidth,
          actualWidth);
    } else if (selectorWidth > minSelectorWidth) {
      selectorRect.left -= 1f;
      inHandleRect.left -= 1f;
      inHandleRect.right = inHandleRect.left + handleWidth;

      selectorLeft = selectorRect.left;
      selectorWidth = selectorRect.width();
      timeRangeEditListener.onSelectorResized(selectorLeft - actualRight, selectorWidth,
          actualWidth);
    } else {
      timeRangeEditListener.onSelectorMoved(selectorLeft - actualRight, selectorWidth,
          actualWidth);
    }
    invalidate();
    return true;
  }


  /**
   * Rebuilds the selector and handle rectangles from the clip on each draw, so their positions
   * always come from clip state rather than from earlier drags.
   */
  private void updateRects() {
    float handleWidth = getResources().getDimension(R.dimen.padding_48dp);
    float actualWidth = getWidth() - handleWidth;
    float minSelectorWidth = getMinimumSelectorWidth();
    // Top and bottom are set only once; they depend on fixed dimensions, not on the clip.
    if (selectorRect == null) {
      selectorRect = new RectF();
      float firstPadding = getResources().getDimension(R.dimen.margin_36dp);
      float frameHeight = getTargetThumbnailHeight();
      selectorRect.top = firstPadding;
      selectorRect.bottom = selectorRect.top + frameHeight;
    }
    float maximumSelectorWidth;
    float clipStart = clip.getStartTime();
    float clipDuration = clip.getActualDuration();
    float left = 0;
    // For a video the left edge is its start as a share of the full length: start 2000 ms of 10000
    // ms on a 1000 px track gives 200 px, plus 24 px half handle for a 48 px handle. Photos always
    // start at the track start.
    if (clip.getType() == IxdenexClip.Type.VIDEO) {
      left = (clipStart / clipDuration) * actualWidth;
    }
    selectorRect.left = left + (handleWidth / 2);
    float endTime = maxValue;
    float finalDuration = clipDuration;
    // A photo has no length of its own, so its scale is maxValue, or its assigned duration when
    // maxValue is not positive.
    if (clip.getType() == IxdenexClip.Type.PHOTO) {
      if (endTime > 0) {
        finalDuration = endTime;
      } else {
        finalDuration = clip.getAssignedDuration();
      }
    }
    maximumSelectorWidth = finalDuration;
    // Width is the assigned duration over the scale, capped at the full track: 3000 ms of 10000 ms
    // on 1000 px gives 300 px.
    float selectorWidth = Math.min((clip.getAssignedDuration() / maximumSelectorWidth), 1) * actualWidth;
    selectorWidth = Math.min(selectorWidth, actualWidth);
    // With maxValue 5000 over a 10000 ms scale the ratio is 0.5, so the drags cap the selector at
    // half the track.
    clipRatio = maxValue / maximumSelectorWidth;
    if (clipRatio > 1) clipRatio = 1;
    if (clipRatio < 0) clipRatio = 0;

    // A too narrow selector gets the minimum width and, if that would pass the track end, is
    // shifted left to end exactly there.
    if (selectorWidth < minSelectorWidth) {
      selectorRect.right = selectorRect.left + minSelectorWidth;
      selectorLeft = selectorRect.left;
      if (selectorRect.right > (handleWidth / 2) + actualWidth) {
        selectorRect.right = (handleWidth / 2) + actualWidth;
        selectorRect.left = selectorRect.right - minSelectorWidth;
      }
    } else {
      selectorRect.right = selectorRect.left + selectorWidth;
      selectorLeft = selectorRect.left;
    }
    this.selectorWidth = selectorWidth;
    // Handles are pushed outwards by the border stroke width so they line up with the outer edge
    // of the drawn border.
    float offsetX = borderPaint.getStrokeWidth();

    // Each handle is a square one handle width wide, placed just below the selector and centred on
    // its left or right edge.
    inHandleRect = new RectF(selectorRect.left - (handleWidth / 2) - offsetX, selectorRect.bottom,
        selectorRect.left - (handleWidth / 2) - offsetX + handleWidth,
        selectorRect.bottom + handleWidth);

    outHandleRect = new RectF(selectorRect.right - (handleWidth / 2) + offsetX, selectorRect.bottom,
        selectorRect.right - (handleWidth / 2) + offsetX + handleWidth,
        selectorRect.bottom + handleWidth);
  }

  private void drawHandles(Canvas canvas) {
    // Photos get only the out-handle, which matches the drag code that rejects in-handle drags for
    // photos.
    if (clip.getType() != IxdenexClip.Type.PHOTO) {
      Rect src = new Rect(0, 0, inHandleBitmap.getWidth(), inHandleBitmap.getHeight());
      canvas.drawBitmap(inHandleBitmap, src, inHandleRect, bitmapPaint);
    }
    Rect dst = new Rect(0, 0, outHandleBitmap.getWidth(), outHandleBitmap.getHeight());
    canvas.drawBitmap(outHandleBitmap, dst, outHandleRect, bitmapPaint);
  }

  RectF selectorRect;
  RectF inHandleRect;
  RectF outHandleRect;

  /**
   * Moves the selector's right edge with the out-handle, changing only the length; a negative
   * distance (finger moving right) widens it.
   */
  private boolean dragOutHandle(float distance) {
    // Refuses when maxValue is at most 10, the same 10 used for the minimum frame width.
    if (maxValue <= 10) {
      return false;
    }
    float handleWidth = getResources().getDimension(R.dimen.padding_48dp);
    float actualRight = handleWidth / 2;
    float actualWidth = getWidth() - handleWidth;
    float minimumSelectorWidth = getMinimumSelectorWidth();
    float minFrameWidth = (10 / getClipDuration()) * actualWidth; // 10ms

    if (minimumSelectorWidth < minFrameWidth) {
      minimumSelectorWidth = minFrameWidth;
    }

    float maximumSelectorWidth = clipRatio * actualWidth;

    if (selectorWidth > minimumSelectorWidth) {
      // Despite its name this holds the smallest allowed right edge, the left edge plus the
      // minimum width.
      float minSelectorWidth = selectorRect.left + minimumSelectorWidth;
      // The right edge may reach the maximum width from the left edge, but never past the track
      // end.
      float limitRight = Math.min(selectorRect.left + maximumSelectorWidth, actualWidth + actualRight);
      if (distance < 0) {
        if (selectorRect.right + Math.abs(distance) > limitRight) {
          distance = -1f * (limitRight - selectorRect.right);
        }
      } else {
        if (selectorRect.right - Math.abs(distance) < minSelectorWidth) {
          distance = selectorRect.right - minSelectorWidth;
        }
      }
      // Unlike the in-handle path, this result is reported as a move, not a resize.
      outHandleRect.left -= distance;
      outHandleRect.right = outHandleRect.left + handleWidth;

      selectorRect.right -= distance;
      selectorLeft = selectorRect.left;
      selectorWidth = selectorRect.width();

      timeRangeEditListener.onSelectorMoved(selectorLeft - actualRight, selectorWidth, actualWidth);
      invalidate();
      return true;
    }

    // At or below the minimum width only the cached width changes; it is capped at the maximum,
    // then held between the 10 ms width and the minimum width plus half a handle.
    selectorWidth -= distance;
    if (selectorWidth > maximumSelectorWidth) {
      selectorWidth = maximumSelectorWidth;
    }

    if (selectorWidth < minFrameWidth) {
      selectorWidth = minFrameWidth;
    } else if (selectorWidth > minimumSelectorWidth + actualRight) {
      selectorWidth = minimumSelectorWidth + actualRight;
    }
    timeRangeEditListener.onSelectorMoved(selectorLeft - actualRight, selectorWidth, actualWidth);
    invalidate();
    return true;
  }

  /**
   * Sets up the paints, handle bitmaps and gesture detector; every constructor calls it.
   */
  private void initPaints() {
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(getResources().getColor(R.color.ixdenex_text_color_common_dark));
    textPaint.setTextSize(getResources().getDimension(R.dimen.text_size));
    textPaint.setTextAlign(Paint.Align.CENTER);

    borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    borderPaint.setColor(getResources().getColor(R.color.ixdenex_primary));
    borderPaint.setStrokeWidth(getResources().getDimension(R.dimen.thick_border_width));
    borderPaint.setStyle(Paint.Style.STROKE);

    bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The filter recolours the handle bitmaps with the primary colour, keeping their shape from
    // alpha only.
    bitmapPaint.setColorFilter(new PorterDuffColorFilter(
        getResources().getColor(R.color.ixdenex_primary), PorterDuff.Mode.SRC_IN));

    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setColor(Color.BLACK);

    inHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_in_bean_handle);
    outHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_out_bean_handle);

    // gestureListener is a field initializer, so it is already set when a constructor body calls
    // this.
    gestureDetector = new GestureDetector(getContext(), gestureListener);
  }

  private void drawSelector(Canvas canvas) {
    canvas.drawRect(selectorRect, borderPaint);
  }

  /**
   * Slides the whole selector without changing its width, which moves the start only; photos
   * cannot be moved.
   */
  private boolean dragTimeFrame(float distanceX) {
    if (clip.getType() == IxdenexClip.Type.PHOTO) {
      return false;
    }
    float paddingLength = getResources().getDimension(R.dimen.padding_48dp);
    float maxWidth = getWidth() - paddingLength;
    float frameWidth = selectorRect.width();
    // Largest left edge that keeps the selector inside the track: a 1000 px track, 300 px selector
    // and 48 px handle give 1000 - 300 + 24 = 724.
    float maxRight = maxWidth - frameWidth + (paddingLength / 2);
    selectorRect.left -= distanceX;
    if (selectorRect.left > maxRight) {
      selectorRect.left = maxRight;
    } else if (selectorRect.left < (paddingLength / 2)) {
      selectorRect.left = (paddingLength / 2);
    }
    selectorRect.right = selectorRect.left + frameWidth;
    selectorLeft = selectorRect.left;
    // Passes the cached selectorWidth, not the rectangle's width; the two match once the other
    // drags have updated the cache.
    timeRangeEditListener.onTimeFrameMoved(selectorLeft - (paddingLength / 2), selectorWidth, maxWidth);
    invalidate();
    return true;
  }

  /**
   * Paints a black track and fills it with thumbnails at their own size, either one thumbnail
   * tiled or a spread of several chosen by time.
   */
  private void drawThumbnails(Canvas frameBar) {
    float thumbTopPadding = getResources().getDimension(R.dimen.margin_36dp);
    float thumbPaddingLength = getResources().getDimension(R.dimen.padding_48dp);
    int maxWidth = frameBar.getWidth() - Math.round(thumbPaddingLength);
    float thumbLeft = thumbPaddingLength / 2;
    float thumbRight = thumbLeft + maxWidth;

    frameBar.drawRect(new RectF(thumbLeft, thumbTopPadding, thumbRight,
            thumbTopPadding + getTargetThumbnailHeight()),
        backgroundPaint);

    if (thumbnails == null || thumbnails.length == 0) {
      return;
    } else if (thumbnails.length == 1) {
      Bitmap thumb = thumbnails[0];
      if (thumb == null) return;
      int thumbWidth = thumb.getWidth();
      if (thumbWidth <= 0) return;
      int frameCount = maxWidth / thumbWidth;
      for (int i = 0; i <= frameCount; i++) {
        float leftPos = (i * thumbWidth) + thumbLeft;
        if (i == frameCount) {
          int restWidth = maxWidth - (frameCount * thumbWidth);
          frameBar.drawBitmap(thumb,
              new Rect(0, 0, restWidth, thumb.getHeight()),
              new RectF(leftPos, thumbTopPadding, leftPos + restWidth,
                  thumb.getHeight() + thumbTopPadding),
              null);
        } else {
          frameBar.drawBitmap(thumb, leftPos, thumbTopPadding, null);
        }
      }
      return;
    }

    // Every thumbnail is assumed to be as wide as the first; a null or zero-width first thumbnail
    // leaves only the black track.
    Bitmap thumb = thumbnails[0];
    int thumbWidth = thumb != null ? thumb.getWidth() : 0;
    if (thumbWidth <= 0) return;

    // Number of slots is the track width over the tile width, rounded up: 1000 / 120 gives 8,
    // raised to 9.
    int maxRepresentingThumbs = maxWidth / thumbWidth;
    if ((maxRepresentingThumbs * thumbWidth) < maxWidth) {
      maxRepresentingThumbs++;
    }
    // timeBetweenFrames is the video time between stored thumbnails, and thumbDuration is how much
    // video time one slot covers.
    float videoDuration = clip.getActualDuration() / 1000f;
    float timeBetweenFrames = videoDuration / thumbnails.length;
    float thumbDuration = (thumbWidth / (float) maxWidth) * videoDuration;
    int[] frameIndexes = new int[maxRepresentingThumbs];

    int totalThumbs = thumbnails.length;
    int thumbIndex = 0;
    int thumbIndexRepresent = 1;
    // Slot 0 always shows the first thumbnail; slots left unfilled keep the array default 0 and
    // show it again.
    frameIndexes[thumbIndex++] = 0;
    for (int i = 1; i < totalThumbs; i++) {
      if (thumbIndexRepresent >= maxRepresentingThumbs) {
        break;
      }
      // A thumbnail fills the next slot once its end time passes that slot's start: for 10 s, 20
      // thumbnails (0.5 s apart) and 1.2 s slots, index 2 (1.5 s) fills slot 1 and index 4 (2.5 s)
      // fills slot 2.
      float frameTime = (i + 1) * timeBetweenFrames;
      float thumbTiming = thumbIndexRepresent * thumbDuration;
      if (frameTime > thumbTiming) {
        frameIndexes[thumbIndex++] = i;
        thumbIndexRepresent++;
      }
    }
    float currentWidth = 0;
    // Chosen thumbnails are laid side by side by their own widths; nulls are skipped without
    // leaving a gap.
    for (int thumbIndexer : frameIndexes) {
      Bitmap bitmap = thumbnails[thumbIndexer];
      if (bitmap != null) {
        // The thumbnail that would cross the track end is cropped to the remaining width and
        // drawing stops.
        if (currentWidth + bitmap.getWidth() > maxWidth) {
          float restWidth = maxWidth - currentWidth;
          frameBar.drawBitmap(bitmap, new Rect(0, 0, Math.round(restWidth), bitmap.getHeight()),
              new RectF(currentWidth + thumbLeft, thumbTopPadding, restWidth + thumbLeft + currentWidth, bitmap.getHeight() + thumbTopPadding), null);
          break;
        }
        frameBar.drawBitmap(bitmap, currentWidth + thumbLeft, thumbTopPadding, null);
        currentWidth += bitmap.getWidth();
      }
    }
  }

  /**
   * Length used for the 10 ms width: the clip's actual duration, or maxValue for photos.
   */
  private float getClipDuration() {
    float clipDuration = clip.getActualDuration();
    return clip.getType() == IxdenexClip.Type.PHOTO ? maxValue : clipDuration;
  }

  /**
   * Minimum selector width is a quarter of the handle width; the drag methods raise it to 10 ms
   * when that is wider.
   */
  private float getMinimumSelectorWidth() {
    return getResources().getDimension(R.dimen.padding_48dp) / 4;
  }

  /**
   * Hides the strip until setFrameReady(true) is called again and thumbnails are set.
   */
  public void clearFrames() {
    frameReady = false;
    thumbnails = null;
    invalidate();
  }

  public void setShowHandles(boolean showHandles) {
    this.showHandles = showHandles;
    invalidate();
  }

  public IxdenexClip getClip() {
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

  /**
   * Maximum selector width in pixels: the full track for photos or clips no longer than maxValue,
   * otherwise that share of it, for example 5000 of 10000 ms on 1000 px gives 500.
   */
  private float getMaximumSelectorWidth() {
    float handleWidth = getResources().getDimension(R.dimen.padding_48dp);
    float actualWidth = getWidth() - handleWidth;
    float maxSelectorValue = maxValue;
    float clipDuration = clip.getActualDuration();
    float clipWidth = 0;
    if (clip.getType() == IxdenexClip.Type.PHOTO) {
      return actualWidth;
    }
    if (clipDuration >= maxSelectorValue) {
      clipWidth = (maxSelectorValue / clipDuration) * actualWidth;
    } else {
      return actualWidth;
    }

    return clipWidth;
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Both conditions are needed because updateRects reads the clip; handles are drawn last so
    // they sit above the border.
    if (clip != null && frameReady) {
      updateRects();
      drawThumbnails(canvas);
      drawDurationText(canvas);
      drawSelector(canvas);
      if (showHandles) {
        drawHandles(canvas);
      }
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    frameWidth = getSpecSize(widthMeasureSpec);
    // The height always comes from a fixed dimension, whatever the parent allows.
    frameHeight = getMeasureSpecHeight();
    setMeasuredDimension(frameWidth, frameHeight);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    // Release is reported before the event reaches the detector, and the component is cleared so
    // later scrolls do nothing until the next onDown.
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      timeRangeEditListener.onComponentReleased(touchedComponent);
      touchedComponent = Component.NONE;
    }
    return gestureDetector.onTouchEvent(event);
  }

  private int getMeasureSpecHeight() {
    return getResources().getDimensionPixelSize(R.dimen.panel_default_frame_range_slider);
  }

  /**
   * Takes a dimension resource id, not pixels; the new width is used on the next redraw.
   */
  public void setFrameBorderWidth(int dimens) {
    borderPaint.setStrokeWidth(getResources().getDimension(dimens));
  }

  /**
   * Takes a colour resource id and applies it to both the border and the handle tint.
   */
  public void setFrameColor(int color) {
    borderPaint.setColor(getResources().getColor(color));
    bitmapPaint.setColorFilter(
        new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
  }

  /**
   * Does not redraw; the next invalidate, such as from setThumbnails, shows the change.
   */
  public void setFrameReady(boolean frameReady) {
    this.frameReady = frameReady;
  }

  /**
   * A new clip always starts with handles hidden.
   */
  public void setIxdenexClip(IxdenexClip clip) {
    this.clip = clip;
    showHandles = false;
    invalidate();
  }

  public void setMaxValue(long maxValue) {
    this.maxValue = maxValue;
  }

  /**
   * Accepts one or more bitmaps; a single bitmap is tiled, several are spread by time.
   */
  public void setThumbnails(Bitmap... thumbnails) {
    this.thumbnails = thumbnails;
    invalidate();
  }

  public void setTimeRangeEditListener(TimeRangeEditListener listener) {
    timeRangeEditListener = listener;
    if (timeRangeEditListener == null) {
      timeRangeEditListener = new NoOpTimeRangeEditListener();
    }
  }

  public enum Component {
    TIME_FRAME, IN_HANDLE, OUT_HANDLE, NONE
  }

  /**
   * Each callback gets the selector's left edge measured from the track start, its width and the
   * track width, all in pixels.
   */
  public interface TimeRangeEditListener {
    void onTimeFrameMoved(float fromX, float width, float area);

    void onSelectorMoved(float fromX, float width, float area);

    void onComponentPressed(Component component);

    void onComponentReleased(Component component);

    void onSelectorResized(float fromX, float width, float area);
  }

  private GestureDetector.SimpleOnGestureListener gestureListener =
      new GestureDetector.SimpleOnGestureListener() {
        @Override public boolean onDown(MotionEvent e) {
          // Before the first draw there are no rectangles, so the press is accepted but picks
          // nothing.
          if (inHandleRect == null || outHandleRect == null || selectorRect == null) {
            return true;
          }
          // Checks the in-handle, then the out-handle, then the selector body, so a handle wins
          // where areas overlap.
          if (inHandleRect.contains(e.getX(), e.getY())) {
            touchedComponent = Component.IN_HANDLE;
            timeRangeEditListener.onComponentPressed(touchedComponent);
          } else if (outHandleRect.contains(e.getX(), e.getY())) {
            touchedComponent = Component.OUT_HANDLE;
            timeRangeEditListener.onComponentPressed(touchedComponent);
          } else if (selectorRect.contains(e.getX(), e.getY()) && showHandles) {
            touchedComponent = Component.TIME_FRAME;
            timeRangeEditListener.onComponentPressed(touchedComponent);
          } else if (!showHandles) {
            timeRangeEditListener.onComponentReleased(touchedComponent);
            touchedComponent = Component.NONE;
          }
          // Always returns true so the detector goes on to deliver scroll events for this gesture.
          return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
          // distanceX is the previous minus the current x, so it is positive when the finger moves
          // left; each drag method uses that sign.
          switch (touchedComponent) {
            case IN_HANDLE:
              return dragInHandle(distanceX);
            case OUT_HANDLE:
              return dragOutHandle(distanceX);
            case TIME_FRAME:
              return dragTimeFrame(distanceX);
          }
          return false;
        }
      };

  /**
   * Default listener that ignores every callback.
   */
  private class NoOpTimeRangeEditListener implements ClipFrameRangeSlider.TimeRangeEditListener {

    @Override public void onComponentPressed(Component component) {
      //do nothing here
    }

    @Override public void onComponentReleased(Component component) {
      //do nothing here
    }

    @Override public void onSelectorMoved(float fromX, float width, float area) {
      //do nothing here
    }

    @Override public void onTimeFrameMoved(float fromX, float width, float area) {
      //do nothing here
    }

    @Override public void onSelectorResized(float fromX, float width, float area) {
      //do nothing here
    }
  }
}
