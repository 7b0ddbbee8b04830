/*
 * An ImageView that, while blur is switched on, swaps each bitmap passed to setImageBitmap for a
 * blurred copy made with RenderScript's intrinsic Gaussian blur. The radius comes from blurFactor,
 * and the RenderScript context comes from AppContextHolder. Both settings are read only when
 * setImageBitmap runs, so setApplyBlur and setBlurFactor must be called before the bitmap is set
 * to affect it.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixdenex.android.util.AppContextHolder;

@Deprecated
public class LMBlurImageView extends ImageView {

    /**
     * Radius handed to ScriptIntrinsicBlur.setRadius. setBlurFactor keeps it in 1..25, but a
     * subclass that writes the field directly skips that clamp.
     */
    protected int blurFactor = 12;

    protected boolean applyBlur = false;

    public LMBlurImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public LMBlurImageView(Context context, AttributeSet attr, int radius) {
        super(context, attr, radius);
    }

    public LMBlurImageView(Context context) {
        super(context);
    }

    public int getBlurFactor() {
        return blurFactor;
    }

    public void setApplyBlur(boolean b) {
        applyBlur = b;
    }

    public void setBlurFactor(int factor) {
        // Clamps the radius into 1..25. For example, 40 becomes 25 and -3 becomes 1.
        if (factor < 1) factor = 1;
        else if (factor > 25) factor = 25;
        blurFactor = factor;
    }

    /**
     * Reads every pixel into an int array of width*height entries and writes them into a new
     * ARGB_8888 bitmap of the same size. The blur input then has the four-bytes-per-pixel layout
     * that the U8_4 element expects, whatever config the source uses.
     */
    private Bitmap copyBitmap(Bitmap bitmap) throws Exception {
        Bitmap res;
        int width = bitmap.getWidth();

        int height = bitmap.getHeight();
        int[] pixels2 = new int[width * height];
        bitmap.getPixels(pixels2, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        res = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        res.setPixels(pixels2, 0, res.getWidth(),
                0, 0, res.getWidth(), res.getHeight());
        return res;
    }

    /**
     * A null bmp makes copyBitmap throw on getWidth; the exception is printed, bmp stays null and
     * the method returns null. Any other copy failure leaves the original bitmap as the blur
     * input.
     */
    protected Bitmap blurBitmap(Bitmap bmp, final int RADIUS) {
        try {
            bmp = copyBitmap(bmp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (bmp == null) {
            return null;
        }
        Bitmap blurredBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        Allocation input = Allocation.createFromBitmap(AppContextHolder.getRenderScript(), bmp);
        Allocation output = Allocation.createFromBitmap(AppContextHolder.getRenderScript(), blurredBitmap);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(AppContextHolder.getRenderScript(),
                Element.U8_4(AppContextHolder.getRenderScript()));
        script.setInput(input);
        script.setRadius(RADIUS);
        // forEach fills the output allocation, and copyTo then moves those pixels into
        // blurredBitmap, which is the object returned.
        script.forEach(output);
        output.copyTo(blurredBitmap);
        // The allocations and script are released only after copyTo, so the returned bitmap
        // already holds the result.
        input.destroy();
        output.destroy();
        script.destroy();
        return blurredBitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Blurring happens once, here. Turning applyBlur on later does not blur the image already
        // shown.
        if (applyBlur) {
            Bitmap blurred = blurBitmap(bitmap, blurFactor);
            super.setImageBitmap(blurred);
        } else {
            super.setImageBitmap(bitmap);
        }
    }

}
