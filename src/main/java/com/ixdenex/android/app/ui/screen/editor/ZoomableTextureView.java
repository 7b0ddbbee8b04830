/*
 * A view that zooms and pans its preview by keeping one Matrix and passing it to setTransform
 * after every touch event. setZoomEnabled(true) installs a TouchHandler, which sends each event to
 * a ScaleGestureDetector first and then handles drags. During a pinch, ScaleListener updates
 * currentScale, scales the matrix about the pinch focus and recomputes maxTranslateX/Y; the drag
 * code then keeps translation within [-maxTranslate, 0]. The listener and handler share the outer
 * fields transformMatrix, matrixValues, currentScale and maxTranslateX/Y, so matrixValues must be
 * allocated by a TouchHandler before any touch arrives. Scale bounds come from XML attributes, the
 * setters or saved instance state, and the EGL and swap calls are passed on to the superclass.
 */
package com.ixdenex.android.app.ui.screen.editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.base.StyleableAttrs;
import com.dranoto.dsg.mmap.api.videoeditor.PreviewSurface;
import com.dranoto.studio.view.MmsaGLSurfaceView;

/**
 * Provides zoom and pinch functionality for itself (TextureView)
 */
public class ZoomableTextureView extends MmsaGLSurfaceView implements PreviewSurface
{
    /** Touch modes: no finger, one finger, two fingers */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SINGLE = 1;
    private static final int TOUCH_MULTI = 2;

    /**
     * Kept because readAttributes and the TouchHandler's ScaleGestureDetector both need it; each
     * constructor assigns it after super and before readAttributes.
     */
    private Context context;

    /**
     * Captured once, at construction, from View.getMatrix(); resetTransform hands it back to
     * setTransform.
     */
    private Matrix defaultMatrix;

    private ScaleGestureDetector scaleDetector;
    /**
     * Nine-cell scratch array for Matrix.getValues, allocated by the TouchHandler constructor, so
     * it stays null until setZoomEnabled(true) has run.
     */
    private float[] matrixValues;

    /**
     * How much maximum the matrix can be translated each time the user pinches to zoom
     */
    private float maxTranslateX, maxTranslateY;
    /**
     * Minimum and maximum scale, i.e How large and small the matrix can be scaled when
     * user pinches to zoom
     */
    private float minScale = 1f, maxScale = 5f;
    /**
     * Current scale factor
     */
    private float currentScale = 1f;
    /**
     * Current finger number on the screen
     */
    private int touchMode = TOUCH_NONE;

    /**
     * Instance to set the {@code TextureView}'s current transform matrix by calling
     * {@link #setTransform(Matrix)}
     */
    private Matrix transformMatrix = new Matrix();

    /**
     * Pointer position from the last applied drag step; each pan computes its delta from here and
     * then overwrites it.
     */
    private PointF lastTouch = new PointF();
    private PointF startTouch = new PointF();

    public ZoomableTextureView(Context context)
    {
        super(context);
        this.context = context;
        // Going through readAttributes even with no attribute set keeps defaultMatrix captured;
        // the field defaults 1 and 5 serve as getFloat fallbacks.
        readAttributes(null);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * Reads out the properties set in the XML file
     */
    private void readAttributes(AttributeSet attrs)
    {
        // No default style attribute or resource is given, so only the passed attributes and the
        // theme supply values.
        TypedArray a =
            context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.ZoomableTextureView, 0, 0);

        try
        {
            // Attribute indices: 1 = minScale, 0 = maxScale
            minScale = a.getFloat(1, minScale);
            maxScale = a.getFloat(0, maxScale);
        }
        finally
        {
            // Recycling in finally returns the TypedArray even if a getFloat call throws.
            a.recycle();
        }

        // Read before layout, so it reflects the view's matrix at construction time.
        defaultMatrix = getMatrix();
    }

    public void resetTransform()
    {
        // Reapplies the construction-time matrix, then starts a fresh identity transformMatrix so
        // the next touch builds from scratch; maxTranslateX/Y keep their last values until the
        // next onScale.
        setTransform(defaultMatrix);
        transformMatrix = new Matrix();
        currentScale = 1f;
        invalidate();
    }

    public void setZoomEnabled(boolean zoomEnabled)
    {
        // Each enabling call builds a new TouchHandler, which reallocates matrixValues and
        // replaces scaleDetector; disabling only removes the listener and leaves the current
        // transform on screen.
        if (zoomEnabled)
            setOnTouchListener(new TouchHandler());
        else
            setOnTouchListener(null);
    }

    @Override
    public void closeEgl()
    {
        // Bridges the PreviewSurface method name to the superclass's differently capitalized
        // closeEGL.
        super.closeEGL();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // Only a Bundle, as built by onSaveInstanceState, is unpacked; a missing key reads as 0f,
        // and any other Parcelable goes to super unchanged.
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle)state;
            minScale = bundle.getFloat("minScale");
            maxScale = bundle.getFloat("maxScale");
            state = bundle.getParcelable("superState");
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        Bundle bundle = new Bundle();
        // Only the scale bounds are stored here; currentScale and transformMatrix are not part of
        // this bundle.
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putFloat("minScale", minScale);
        bundle.putFloat("maxScale", maxScale);
        return bundle;
    }

    /**
     * Replaces the current transform matrix with one built from the given values and
     * applies it right away
     *
     * @param matrix translate x, translate y, scale x, scale y, skew x and skew y, in that order
     */
    public void setCurrentDefaultMatrix(float[] matrix)
    {
        // Starting from identity leaves the three perspective cells at 0, 0 and 1, so only the six
        // given values differ.
        transformMatrix = new Matrix();

        float[] transform = new float[9];
        transformMatrix.getValues(transform);

        transform[Matrix.MTRANS_X] = matrix[0];
        transform[Matrix.MTRANS_Y] = matrix[1];
        transform[Matrix.MSCALE_X] = matrix[2];
        transform[Matrix.MSCALE_Y] = matrix[3];
        transform[Matrix.MSKEW_X]  = matrix[4];
        transform[Matrix.MSKEW_Y]  = matrix[5];

        transformMatrix.setValues(transform);
        setTransform(transformMatrix);

        // Only the x scale is kept as the current scale: for {10, 20, 2, 3, 0, 0}, currentScale
        // becomes 2, and later pinch clamping measures from 2.
        currentScale = transform[Matrix.MSCALE_X];
    }

    /**
     * Sets the maximum scale the {@code TextureView}'s transform matrix can reach
     * @param maxScale maximum scale to set
     */
    public void setMaxScale(float maxScale)
    {
        // Rejects, for example, 1.5 when minScale is 2; setMinScale makes no matching check, so
        // only this setter enforces max ≥ min, and only against the minScale in place at call
        // time.
        if (maxScale < 1f || maxScale < minScale)
        {
            throw new RuntimeException("maxScale can't be lower than 1 or minScale(" + minScale + ")");
        }
        else
            this.maxScale = maxScale;
    }

    /**
     * Sets the minimum scale the {@code TextureView}'s transform matrix can reach
     * @param minScale minimum scale to set
     */
    public void setMinScale(float minScale)
    {
        // Not checked against maxScale or 1.
        this.minScale = minScale;
    }

    @Override
    public void setUpEgl()
    {
        // Passes 0 to the superclass setup as the PreviewSurface entry point.
        super.setUpEGL(0);
    }

    @Override
    public void swap()
    {
        super.swap();
    }

    /**
     * Handles touch events for zooming (2 fingers/pinching) and translating (1 finger)
     */
    private class TouchHandler implements View.OnTouchListener
    {
        /**
         * Inner class for detecting user pinch's scale
         */
        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                float scaleFactor = detector.getScaleFactor();
                float oldScale = currentScale;

                // The factor is relative to the previous scale event, so multiplying gives the new
                // absolute scale before clamping.
                currentScale *= scaleFactor;

                // The factor is rewritten so the matrix reaches the bound exactly: at currentScale
                // 4 with factor 1.5, 6 exceeds 5, so currentScale becomes 5 and scaleFactor 5 / 4
                // = 1.25.
                if (currentScale > maxScale)
                {
                    currentScale = maxScale;
                    scaleFactor = maxScale / oldScale;
                }
                else if (currentScale < minScale)
                {
                    currentScale = minScale;
                    scaleFactor = minScale / oldScale;
                }

                // Calculate maximum translate to prevent user from zooming out of
                // video and seeing viewport box
                maxTranslateX = ZoomableTextureView.this.getWidth() * currentScale - ZoomableTextureView.this.getWidth();
                maxTranslateY = ZoomableTextureView.this.getHeight() * currentScale - ZoomableTextureView.this.getHeight();

                // Taken only when both dimensions are negative; a laid-out view uses the else
                // branch.
                if (ZoomableTextureView.this.getWidth() < 0 && ZoomableTextureView.this.getHeight() < 0)
                {
                    transformMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());

                    transformMatrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];

                    if (scaleFactor >= 1f)
                        return 1 == 1;

                    if (x < -maxTranslateX)
                        transformMatrix.postTranslate(-(x + maxTranslateX), 0);
                    else if (x > 0)
                        transformMatrix.postTranslate(-x, 0);

                    if (y < -maxTranslateY)
                        transformMatrix.postTranslate(0, -(y + maxTranslateY));
                    else if (y > 0)
                        transformMatrix.postTranslate(0, -y);
                }
                else
                {
                    // Scaling about the focus keeps the point under the fingers fixed on screen.
                    transformMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());

                    // Zooming in returns at once, so translation is clamped only when the scale
                    // shrinks, which can pull an edge inside the view.
                    if (scaleFactor >= 1f)
                        return 1 == 1;

                    transformMatrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];

                    if (scaleFactor >= 1f)
                        return 1 == 1;

                    // Clamped only once the view has a positive width: with maxTranslateX 500, x =
                    // -700 shifts by 200 to -500, and x = 30 shifts by -30 to 0.
                    if (ZoomableTextureView.this.getWidth() > 0)
                    {
                        if (x < -maxTranslateX)
                            transformMatrix.postTranslate(-(x + maxTranslateX), 0);
                        else if (x > 0)
                            transformMatrix.postTranslate(-x, 0);
                    }
                    if (ZoomableTextureView.this.getHeight() > 0)
                    {
                        if (y < -maxTranslateY)
                            transformMatrix.postTranslate(0, -(y + maxTranslateY));
                        else if (y > 0)
                            transformMatrix.postTranslate(0, -y);
                    }
                }

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector)
            {
                // A pinch sets the multi mode, so moves during the pinch also pan.
                touchMode = TOUCH_MULTI;
                return true;
            }
        }

        public TouchHandler()
        {
            // Assigns the outer class's shared array, which onScale and onTouch both read into.
            matrixValues = new float[9];

            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Scale gesture check
            scaleDetector.onTouchEvent(event);

            // For translate
            transformMatrix.getValues(matrixValues);
            // Read after the detector may already have scaled the matrix for this same event, so
            // drag clamping uses post-scale values.
            float currentTranslateX = matrixValues[Matrix.MTRANS_X];
            float currentTranslateY = matrixValues[Matrix.MTRANS_Y];

            // getX()/getY() read pointer index 0, so drags follow the first finger even during
            // multi-touch.
            PointF currentTouch = new PointF(event.getX(), event.getY());

            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    // Resetting lastTouch on down means the first move measures from the finger's
                    // landing point, not from a previous gesture.
                    lastTouch.set(event.getX(), event.getY());
                    startTouch.set(lastTouch);
                    touchMode = TOUCH_SINGLE;
                    break;
                }

                case MotionEvent.ACTION_UP:
                {
                    touchMode = TOUCH_NONE;
                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN:
                {
                    // Restarts the drag origin at pointer 0's position, so adding a finger does
                    // not cause a jump.
                    lastTouch.set(event.getX(), event.getY());
                    startTouch.set(lastTouch);

                    touchMode = TOUCH_MULTI;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP:
                {
                    // Lifting any finger stops panning; moves of the remaining finger are ignored
                    // until a down event or onScaleBegin sets the mode again.
                    touchMode = TOUCH_NONE;
                    break;
                }

                case MotionEvent.ACTION_MOVE:
                {
                    // One finger pans only when zoomed above minScale, so at minimum zoom
                    // single-finger drags do nothing.
                    if (touchMode == TOUCH_MULTI || (touchMode == TOUCH_SINGLE && currentScale > minScale))
                    {
                        float dX = currentTouch.x - lastTouch.x;
                        float dY = currentTouch.y - lastTouch.y;

                        // With currentTranslateY -100 and maxTranslateY 300, dY 150 becomes 100
                        // and ends at 0, while dY -250 becomes -200 and ends at -300.
                        if (currentTranslateY + dY > 0)
                        {
                            dY = -currentTranslateY;
                        }
                        else if (currentTranslateY + dY < -maxTranslateY)
                        {
                            dY = -(maxTranslateY + currentTranslateY);
                        }

                        if (currentTranslateX + dX > 0)
                        {
                            dX = -currentTranslateX;
                        }
                        else if (currentTranslateX + dX < -maxTranslateX)
                        {
                            dX = -(maxTranslateX + currentTranslateX);
                        }

                        transformMatrix.postTranslate(dX, dY);
                        // Updated only when a step is applied, so in other modes lastTouch keeps
                        // its older value.
                        lastTouch.set(currentTouch.x, currentTouch.y);
                    }

                    break;
                }

                default:
                    break;
            }

            // Applied after every event, even one that changed nothing, so the displayed transform
            // always matches transformMatrix.
            ZoomableTextureView.this.setTransform(transformMatrix);
            ZoomableTextureView.this.invalidate();

            // Consuming every event keeps the whole gesture stream flowing to this listener and
            // its scale detector.
            return true;
        }
    }
}
