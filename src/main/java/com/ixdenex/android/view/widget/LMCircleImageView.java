/*
 * An ImageView that draws its drawable cropped to a circle, with an optional border ring and drop
 * shadow. On each onDraw the drawable becomes a bitmap, is centre-cropped and scaled to viewSize
 * by viewSize, and is set as a BitmapShader on imagePaint. A border disk is then drawn, with the
 * image disk on top of it. viewSize is the smaller side of the view, refreshed in onSizeChanged
 * and in onDraw. initPaints reads the border and shadow settings from the CircularImageView styled
 * attributes.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixdenex.android.R;
import app.base.StyleableAttrs;

public class LMCircleImageView extends ImageView {

    private Bitmap image;
    private Paint imagePaint;
    private Paint borderPaint;
    private int borderWidth;
    /**
     * Side of the square that the image is scaled to, and the fallback size for UNSPECIFIED
     * measure specs.
     */
    private int viewSize;
    private float shadowRadius;
    private int shadowColor = Color.BLACK;

    public LMCircleImageView(Context context) {
        this(context, null);
    }

    public LMCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularImageViewStyle);
    }

    public LMCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs, defStyle);
    }

    /**
     * Uses the spec size for AT_MOST and EXACTLY and viewSize otherwise, then adds 2. EXACTLY 100
     * returns 102. Only the height goes through here.
     */
    private int measureDimension(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int dimension = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                break;
            default:
                dimension = viewSize;
        }
        return dimension + 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewSize = w;
        // Takes the smaller side: w 120 and h 100 give 100.
        if (h < viewSize) viewSize = h;
        if (image != null) updateShader();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width skips the +2, so with equal specs of 100 the width (100) beats the height
        // (102) and the view measures 100 by 100.
        int width = resolveSize(widthMeasureSpec);
        int height = measureDimension(heightMeasureSpec);
        int imageDimens = width < height ? width : height;
        setMeasuredDimension(imageDimens, imageDimens);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The drawable is read again on every draw, so a new drawable shows on the next frame
        // without any other hook.
        updateImage();
        viewSize = canvas.getWidth();
        if (canvas.getHeight() < viewSize) viewSize = canvas.getHeight();

        // For viewSize 100 and border 4 this gives 46. With shadowRadius 8 the offset is 12, so
        // both circles centre at 50, the border disk has radius 38 and the image disk has radius
        // 34.
        int noBorderOutterRadius = (viewSize - borderWidth * 2) / 2;
        float shadowOffset = shadowRadius + shadowRadius / 2;

        // The border is a full disk. The smaller image disk drawn over it leaves a ring
        // borderWidth wide.
        canvas.drawCircle(noBorderOutterRadius + borderWidth, noBorderOutterRadius + borderWidth,
                borderWidth + noBorderOutterRadius - shadowOffset, borderPaint);

        canvas.drawCircle(noBorderOutterRadius + borderWidth, noBorderOutterRadius + borderWidth,
                noBorderOutterRadius - shadowOffset, imagePaint);

    }

    private void initPaints(Context context, AttributeSet attrs, int defStyle) {
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        final TypedArray values = context.obtainStyledAttributes(attrs, StyleableAttrs.CircularImageView, defStyle, 0);
        // Index 0 (default true) turns the border on. Index 2 gives its width, 4dp rounded by
        // default, and index 1 gives its colour, white by default.
        if (values.getBoolean(0, true)) {
            setBorderWidth(values.getDimensionPixelOffset(2, (int) (4 * getContext().getResources().getDisplayMetrics().density + 0.5f)));
            setBorderColor(values.getColor(1, Color.WHITE));
        }
        // Index 3 (default false) turns the shadow on. Index 5 gives its radius, 8 by default, and
        // index 4 gives its colour.
        if (values.getBoolean(3, false)) {
            shadowRadius = 8;
            setShadow(values.getFloat(5, shadowRadius), values.getColor(4, shadowColor));
        }
        values.recycle();
    }

    private int resolveSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                break;
            default:
                size = viewSize;
        }
        return size;
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is painted into a new
     * ARGB_8888 bitmap at its intrinsic size. A null drawable, or one with no positive intrinsic
     * size (the value -1 means none), returns null.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        if (!(intrinsicWidth > 0 && intrinsicHeight > 0)) {
            return null;
        }
        try{
            Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e){
            timber.log.Timber.e("Encountered OutOfMemoryError while generating bitmap!");
            return null;
        }
    }

    private void updateImage() {
        image = drawableToBitmap(getDrawable());
        updateShader();
    }

    private void updateShader() {
        if(image == null) {
            return;
        }
        try {
            // extractThumbnail centre-crops the image to a square of viewSize, and
            // createScaledBitmap then fixes the exact size. Any exception leaves the old shader in
            // place.
            Bitmap thumbImage = ThumbnailUtils.extractThumbnail(image, viewSize, viewSize);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbImage, viewSize, viewSize, false);
            BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setShader(shader);
        }
        catch (Exception e) {}
    }

    @Override
    public void setBackgroundColor(int color) {
        // imagePaint is null until initPaints runs in the constructor. The colour is set on
        // imagePaint, not as the view's background.
        if (imagePaint != null) {
            imagePaint.setColor(color);
        }
        invalidate();
    }

    public void setBorderColor(int color) {
        if (borderPaint != null) borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
        // The border width changes the circle geometry, so layout is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setShadowColor(int shadowColor) {
        // This only stores the value and redraws. borderPaint's shadow layer is configured in
        // setShadow.
        this.shadowColor = shadowColor;
        invalidate();
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        invalidate();
    }

    private void setShadow(float shadowRadius, int shadowColor) {
        this.shadowRadius = shadowRadius;
        this.shadowColor = shadowColor;

        // Hardware-accelerated drawing on older API levels does not render shadow layers on
        // shapes, so the view switches to a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, borderPaint);
        }

        // The shadow falls straight down by half its radius; radius 8 gives an offset of 4 px.
        borderPaint.setShadowLayer(shadowRadius, 0, shadowRadius / 2, shadowColor);
    }
}
