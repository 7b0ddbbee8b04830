/*
 * Image view that fits a bitmap inside itself and lets the user pan with one finger and pinch to
 * zoom, all by editing one Matrix. setImageBitmap and onMeasure compute the fit scale, the
 * centring padding, the fitted content size and the pan limits. The touch listener and the inner
 * ScaleListener then change zoom and translation within those limits, sharing touchMode, zoom and
 * the overflow values. Zoom is relative to the fitted size, from minZoom up to maxZoom.
 * getScaledRect and getScaledMatrixValues let callers read the visible region or the raw
 * transform, and GestureFinishListener hears when a touch or pinch ends.
 */
package com.ixdenex.android.app.ui.screen.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomableImageView extends AppCompatImageView {
  ScaleGestureDetector scaleDetector;
  Matrix scaledMatrix = new Matrix();
  Matrix savedMatrix = new Matrix();

  /**
   * Current gesture: TOUCH_MODE_IDLE, TOUCH_MODE_DRAG after one finger goes down, or
   * TOUCH_MODE_ZOOM after a second finger goes down or a pinch starts.
   */
  int touchMode = 0;
  static final int TOUCH_MODE_DRAG = 1;
  static final int TOUCH_MODE_ZOOM = 2;
  static final int TOUCH_MODE_IDLE = 0;

  PointF lastTouch = new PointF();
  PointF startTouch = new PointF();

  /**
   * Zoom limits relative to the fitted image; maxZoom is replaced on each fit unless setMaxZoom
   * was called since the last bitmap.
   */
  float minZoom = 1f;
  float maxZoom = 4f;

  float[] matrixValues;
  float[] savedMatrixValues = new float[9];
  boolean hasSavedState = false;
  boolean maxZoomSet = false;

  /**
   * Current zoom over the fitted scale, so 1 means the whole image fits the view; it is not the
   * matrix scale itself.
   */
  float zoom = 1f;
  float savedZoom = 1f;

  /**
   * Half the empty space left beside the image (horizontal) or above and below it (vertical) at
   * zoom 1; the fitted image is shifted by these amounts to centre it.
   */
  public float horizontalPadding;
  public float verticalPadding;

  float viewWidth;
  float viewHeight;
  /**
   * Bitmap-to-view scale that fits the whole bitmap in the view; only setImageBitmap sets it.
   */
  public float baseScale;
  /**
   * How far the zoomed content exceeds the view in each axis, computed as view*zoom - view -
   * 2*padding*zoom; panning keeps the translation between -overflow and 0. Example: view 1080x1920
   * with content 1080x540 and vertical padding 690 at zoom 2 gives overflowX 1080 and overflowY
   * -840, negative because the content is still shorter than the view.
   */
  float overflowX;
  float overflowY;
  /**
   * Size in view pixels of the image at zoom 1, which is the view size minus both paddings.
   */
  float contentWidth;
  float contentHeight;
  /**
   * Bitmap size in pixels; zero until setImageBitmap gets a non-null bitmap, and while zero
   * onMeasure and resetZoom skip fitting.
   */
  float imageWidth;
  float imageHeight;

  GestureFinishListener gestureFinishListener;

  public ZoomableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    super.setClickable(true);
    scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    scaledMatrix.setTranslate(1f, 1f);
    matrixValues = new float[9];
    setImageMatrix(scaledMatrix);
    setScaleType(ScaleType.MATRIX);

    // Every touch event goes to the scale detector first, then through the action switch below,
    // and the matrix is reapplied at the end.
    setOnTouchListener((View v, MotionEvent event) -> {
      // Any touch clears the saved-state flag, so a later onMeasure or setImageBitmap uses the
      // plain fit.
      hasSavedState = false;
      scaleDetector.onTouchEvent(event);
      scaledMatrix.getValues(matrixValues);
      // Current translation of the image, used to keep each pan step inside the limits.
      float x = matrixValues[2];
      float y = matrixValues[5];
      PointF current = new PointF(event.getX(), event.getY());

      switch (event.getActionMasked()) {
        // One finger down starts a drag from this point; startTouch stays fixed so a tap can be
        // told from a drag on release.
        case MotionEvent.ACTION_DOWN:
          lastTouch.set(event.getX(), event.getY());
          startTouch.set(lastTouch);
          touchMode = TOUCH_MODE_DRAG;
          break;

        case MotionEvent.ACTION_MOVE:

          // Pans during a pinch, or during a one-finger drag once zoomed past minZoom; at minimum
          // zoom a one-finger drag does nothing.
          if (touchMode == TOUCH_MODE_ZOOM || (touchMode == TOUCH_MODE_DRAG
              && zoom > minZoom)) {
            float deltaX = current.x - lastTouch.x;
            float deltaY = current.y - lastTouch.y;
            // Rounded so that content within half a pixel of the view size counts as filling it.
            float scaledImageWidth = (float) Math.round(contentWidth * zoom);
            float scaledImageHeight = (float) Math.round(contentHeight * zoom);

            // Content narrower than the view: horizontal movement is dropped and y is clamped to
            // [-overflowY, 0]. Example: y -100 and deltaY 150 would give 50, so deltaY becomes 100
            // and y lands on 0.
            if (scaledImageWidth < viewWidth) {
              deltaX = 0;
              if (y + deltaY > 0) {
                deltaY = -y;
              } else if (y + deltaY < -overflowY) {
                deltaY = -(y + overflowY);
              }
            } else if (scaledImageHeight < viewHeight) {
              // Content shorter than the view: vertical movement is dropped and x is clamped the
              // same way.
              deltaY = 0;
              if (x + deltaX > 0) {
                deltaX = -x;
              } else if (x + deltaX < -overflowX) {
                deltaX = -(x + overflowX);
              }
            } else {
              // Content larger than the view in both axes: both translations are clamped to their
              // ranges.
              if (x + deltaX > 0) {
                deltaX = -x;
              } else if (x + deltaX < -overflowX) {
                deltaX = -(x + overflowX);
              }
              if (y + deltaY > 0) {
                deltaY = -y;
              } else if (y + deltaY < -overflowY) {
                deltaY = -(y + overflowY);
              }
            }
            scaledMatrix.postTranslate(deltaX, deltaY);
            // lastTouch advances only when the image moves, so a drag at minimum zoom leaves it at
            // the down point.
            lastTouch.set(current.x, current.y);
          }
          break;

        case MotionEvent.ACTION_UP:
          touchMode = TOUCH_MODE_IDLE;
          int xDiff = (int) Math.abs(current.x - startTouch.x);
          int yDiff = (int) Math.abs(current.y - startTouch.y);
          // A release within 3 pixels of the down point in both axes counts as a tap; performClick
          // is called here because this listener consumes every event.
          if (xDiff < 3 && yDiff < 3) {
            performClick();
          }

          if (gestureFinishListener != null) {
            gestureFinishListener.onGestureFinish();
          }
          break;

        // Lifting one of two fingers stops panning until the next ACTION_DOWN or second finger.
        case MotionEvent.ACTION_POINTER_UP:
          touchMode = TOUCH_MODE_IDLE;
          break;

        case MotionEvent.ACTION_POINTER_DOWN:
          // getX and getY read the first pointer, so panning during a pinch follows that finger
          // from where it is now, without a jump.
          lastTouch.set(event.getX(), event.getY());
          startTouch.set(lastTouch);
          touchMode = TOUCH_MODE_ZOOM;
          break;
      }

      setImageMatrix(scaledMatrix);
      invalidate();
      // Returning true consumes the event, so the base view never handles touches itself.
      return true;
    });
  }

  /**
   * Zoom relative to the fitted image, not the matrix scale.
   */
  public float getScale() {
    return zoom;
  }

  public Matrix getScaledMatrix() {
    return scaledMatrix;
  }

  /**
   * Returns the transform as translation x and y, scale x and y, then skew x and y.
   */
  public float[] getScaledMatrixValues() {
    float[] matrix = new float[9];
    float[] flatArray = new float[6];
    scaledMatrix.getValues(matrix);
    flatArray[0] = matrix[2];
    flatArray[1] = matrix[5];
    flatArray[2] = matrix[0];
    flatArray[3] = matrix[4];
    flatArray[4] = matrix[1];
    flatArray[5] = matrix[3];

    return flatArray;
  }

  /**
   * Visible area of the image in zoom-1 view pixels, measured from the image's top-left corner;
   * returns null when there is no drawable. Example: view 1080x1920 with fitted content 1080x540
   * and vertical padding 690 at zoom 1 has translation y 690, so top starts at -690 and bottom at
   * 1230; the padding step then gives top 0 and bottom 540.
   */
  public Rect getScaledRect() {
    float[] scaledMatrixValues = new float[9];
    scaledMatrix.getValues(scaledMatrixValues);

    Drawable drawable = getDrawable();
    if (drawable == null) {
      return null;
    }
    Rect bounds = drawable.getBounds();

    float right;
    float bottom;
    float left;
    float top;
    float rectX = scaledMatrixValues[2];
    float rectY = scaledMatrixValues[5];
    float scaleX = scaledMatrixValues[0];
    float scaleY = scaledMatrixValues[4];
    if (imageWidth >= imageHeight) {
      // Translation divided by zoom gives the view's top-left offset in zoom-1 pixels, and view
      // size over zoom gives the visible extent.
      left = rectX / zoom * -1;
      top = rectY / zoom * -1;
      right = left + viewWidth / zoom;
      bottom = top + viewHeight / zoom;
      // A top of zero or less means padding shows above the image, so top becomes 0 and bottom
      // shrinks by the same amount; a top of at least the padding has the padding subtracted.
      if (verticalPadding > 0) {
        if (top >= verticalPadding) {
          top = top - verticalPadding;
        } else if (top <= 0) {
          bottom = bottom + top;
          top = 0;
        }
      }
      if (horizontalPadding > 0) {
        if (left >= horizontalPadding) {
          left = left - horizontalPadding;
        } else if (left <= 0) {
          right = right + left;
          left = 0;
        }
      }
    } else {
      left = rectX / zoom * -1;
      top = rectY / zoom * -1;
      right = left + viewWidth / zoom;
      bottom = top + viewHeight / zoom;
      if (verticalPadding > 0) {
        if (top >= verticalPadding) {
          top = top - verticalPadding;
        } else if (top <= 0) {
          bottom = bottom + top;
          top = 0;
        }
      }
      if (horizontalPadding > 0) {
        if (left >= horizontalPadding) {
          left = left - horizontalPadding;
        } else if (left <= 0) {
          right = right + left;
          left = 0;
        }
      }
    }

    // Edges are rounded to whole pixels.
    return new Rect(Math.round(left), Math.round(top), Math.round(right),
        Math.round(bottom));
  }

  /**
   * Each measure pass refits the image and resets zoom to 1 with no pan, so a relayout drops the
   * user's zoom.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);

    // With no bitmap size only the view size is stored; setImageBitmap does the fit later.
    if (imageWidth <= 0 || imageHeight <= 0) {
      return;
    }

    float widthScale = viewWidth / imageWidth;
    float heightScale = viewHeight / imageHeight;
    // The smaller axis ratio fits the whole image. Example: view 1080x1920 and bitmap 2000x1000
    // give 0.54 and 1.92, so scale 0.54, a fitted image of 1080x540, horizontal padding 0 and
    // vertical padding 690.
    float scale = Math.min(widthScale, heightScale);
    scaledMatrix.setScale(scale, scale);
    setImageMatrix(scaledMatrix);
    zoom = 1f;
    verticalPadding = viewHeight - (scale * imageHeight);
    horizontalPadding = viewWidth - (scale * imageWidth);
    verticalPadding = verticalPadding / 2;
    horizontalPadding = horizontalPadding / 2;
    scaledMatrix.postTranslate(horizontalPadding, verticalPadding);
    contentWidth = viewWidth - (horizontalPadding * 2);
    contentHeight = viewHeight - (verticalPadding * 2);
    overflowX = (viewWidth * zoom) - viewWidth - (2 * horizontalPadding * zoom);
    overflowY = (viewHeight * zoom) - viewHeight - (2 * verticalPadding * zoom);
    setImageMatrix(scaledMatrix);

    // For content wider than tall, maxZoom defaults to the zoom at which its height fills the
    // view, 1920 / 540 ≈ 3.56 in the example; otherwise it is 4.
    if (contentWidth > contentHeight) {
      if (!maxZoomSet) {
        maxZoom = viewHeight / contentHeight;
      }
    } else {
      if (!maxZoomSet) {
        maxZoom = 4f;
      }
    }

    if (hasSavedState) {
      scaledMatrix.setScale(savedMatrixValues[Matrix.MSCALE_X], savedMatrixValues[Matrix.MSCALE_Y]);
      scaledMatrix.postTranslate(savedMatrixValues[Matrix.MTRANS_X],
          savedMatrixValues[Matrix.MTRANS_Y]);
      setImageMatrix(savedMatrix);

      zoom = savedZoom;
      overflowX = (viewWidth * zoom) - viewWidth - (2 * horizontalPadding * zoom);
      overflowY = (viewHeight * zoom) - viewHeight - (2 * verticalPadding * zoom);
    }
  }

  public void setGestureFinishListener(GestureFinishListener listener) {
    this.gestureFinishListener = listener;
  }

  /**
   * Fits the new bitmap using the view size from the last onMeasure and resets zoom to 1; the next
   * onMeasure fits it again with the measured size.
   */
  @Override public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    if (bm == null) {
      return;
    }

    // Clears any custom max zoom, so setMaxZoom must be called after each setImageBitmap for its
    // value to hold.
    maxZoomSet = false;
    imageWidth = bm.getWidth();
    imageHeight = bm.getHeight();
    float widthScale = viewWidth / imageWidth;
    float heightScale = viewHeight / imageHeight;
    // Same fit as onMeasure; baseScale is also kept for callers.
    baseScale = Math.min(widthScale, heightScale);
    scaledMatrix.setScale(baseScale, baseScale);
    setImageMatrix(scaledMatrix);
    zoom = 1f;
    verticalPadding = viewHeight - (baseScale * imageHeight);
    horizontalPadding = viewWidth - (baseScale * imageWidth);
    verticalPadding = verticalPadding / 2;
    horizontalPadding = horizontalPadding / 2;
    scaledMatrix.postTranslate(horizontalPadding, verticalPadding);
    contentWidth = viewWidth - (horizontalPadding * 2);
    contentHeight = viewHeight - (verticalPadding * 2);
    overflowX = (viewWidth * zoom) - viewWidth - (2 * horizontalPadding * zoom);
    overflowY = (viewHeight * zoom) - viewHeight - (2 * verticalPadding * zoom);
    setImageMatrix(scaledMatrix);

    if (contentWidth > contentHeight) {
      if (!maxZoomSet) {
        maxZoom = viewHeight / contentHeight;
      }
    } else {
      if (!maxZoomSet) {
        maxZoom = 4f;
      }
    }

    if (hasSavedState) {
      scaledMatrix.setScale(savedZoom, savedZoom);
      scaledMatrix.postTranslate(savedMatrixValues[Matrix.MTRANS_X],
          savedMatrixValues[Matrix.MTRANS_Y]);
      setImageMatrix(savedMatrix);

      zoom = savedZoom;
      overflowX = (viewWidth * zoom) - viewWidth - (2 * horizontalPadding * zoom);
      overflowY = (viewHeight * zoom) - viewHeight - (2 * verticalPadding * zoom);
    }
  }

  /** Fits the image to the view again at zoom 1, dropping any pan and zoom. */
  public void resetZoom() {
    // Clears the saved-state flag; with no bitmap size it then returns without refitting.
    hasSavedState = false;
    if (imageWidth <= 0 || imageHeight <= 0) {
      return;
    }
    zoom = 1f;
    // Recomputes the fit scale but reuses the paddings from the last fit, which still match while
    // the image and view size are unchanged.
    float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
    scaledMatrix.setScale(scale, scale);
    scaledMatrix.postTranslate(horizontalPadding, verticalPadding);
    overflowX = (viewWidth * zoom) - viewWidth - (2 * horizontalPadding * zoom);
    overflowY = (viewHeight * zoom) - viewHeight - (2 * verticalPadding * zoom);
    setImageMatrix(scaledMatrix);
    invalidate();
  }

  /**
   * Keeps maxZoom from being replaced by the automatic value in onMeasure, until the next
   * setImageBitmap.
   */
  public void setMaxZoom(float max) {
    maxZoomSet = true;
    maxZoom = max;
  }

  /**
   * Pinch zoom: keeps zoom within its limits and scales the matrix by the allowed ratio.
   */
  private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override public boolean onScaleBegin(ScaleGestureDetector detector) {
      // Switching to zoom mode lets ACTION_MOVE pan even while zoom is at minZoom.
      touchMode = TOUCH_MODE_ZOOM;
      return true;
    }

    @Override public boolean onScale(ScaleGestureDetector detector) {
      float scaleFactor = detector.getScaleFactor();
      float origScale = zoom;
      zoom *= scaleFactor;
      // When zoom is clamped, scaleFactor is recomputed so the matrix grows only to the limit.
      // Example: zoom 3.5 and factor 1.1 with maxZoom 3.56 give zoom 3.56 and a factor of about
      // 1.017.
      if (zoom > maxZoom) {
        zoom = maxZoom;
        scaleFactor = maxZoom / origScale;
      } else if (zoom < minZoom) {
        zoom = minZoom;
        scaleFactor = minZoom / origScale;
      }

      overflowX = (viewWidth * zoom) - viewWidth - (2 * horizontalPadding * zoom);
      overflowY = (viewHeight * zoom) - viewHeight - (2 * verticalPadding * zoom);

      // While the content still fits in at least one axis it scales about the view centre, keeping
      // it centred in that axis; once both axes overflow it scales about the pinch focus.
      if ((contentWidth * zoom) <= viewWidth || (contentHeight * zoom) <= viewHeight) {
        scaledMatrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
        if (scaleFactor < 1) {
          scaledMatrix.getValues(matrixValues);
          float x = matrixValues[2];
          float y = matrixValues[5];
          if (scaleFactor < 1) {
            // When the content is narrower than the view only y is pulled back into [-overflowY,
            // 0]; otherwise only x is pulled back into [-overflowX, 0].
            if (Math.round(contentWidth * zoom) < viewWidth) {
              if (y < -overflowY) {
                scaledMatrix.postTranslate(0, -(y + overflowY));
              } else if (y > 0) {
                scaledMatrix.postTranslate(0, -y);
              }
            } else {
              if (x < -overflowX) {
                scaledMatrix.postTranslate(-(x + overflowX), 0);
              } else if (x > 0) {
                scaledMatrix.postTranslate(-x, 0);
              }
            }
          }
        }
      } else {
        scaledMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        scaledMatrix.getValues(matrixValues);
        float x = matrixValues[2];
        float y = matrixValues[5];
        // Translations are clamped back into range only when shrinking, which can bring an edge
        // inside the view.
        if (scaleFactor < 1) {
          if (x < -overflowX) {
            scaledMatrix.postTranslate(-(x + overflowX), 0);
          } else if (x > 0) {
            scaledMatrix.postTranslate(-x, 0);
          }
          if (y < -overflowY) {
            scaledMatrix.postTranslate(0, -(y + overflowY));
          } else if (y > 0) {
            scaledMatrix.postTranslate(0, -y);
          }
        }
      }
      return true;
    }

    /**
     * Reports the end of a pinch; the listener may also be called on ACTION_UP for the same
     * gesture.
     */
    @Override public void onScaleEnd(ScaleGestureDetector detector) {
      super.onScaleEnd(detector);
      if (gestureFinishListener != null) {
        gestureFinishListener.onGestureFinish();
      }
    }
  }

  /**
   * Called when a touch is released or a pinch ends.
   */
  public interface GestureFinishListener {
    void onGestureFinish();
  }
}
