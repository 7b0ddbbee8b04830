/*
 * Wraps every non-null drawable given to an ImageView in a Fresco RoundedCornersDrawable in
 * clipping mode, which cuts the image to rounded corners or to a circle. setImageBitmap and
 * setImageResource turn their input into a drawable and pass it through setImageDrawable, so all
 * three setters share the same wrapping. The rounding comes from roundingParams, which has to be
 * set before an image is assigned, because setRoundingParams only stores the value and does not
 * rewrap an image already on screen.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.drawable.RoundedCornersDrawable;
import com.facebook.drawee.generic.RoundingParams;

public class LMRoundCornerImageView extends ImageView {

    protected RoundingParams roundingParams;

    public LMRoundCornerImageView(Context context) {
        super(context);
    }

    public LMRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMRoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setImageDrawable(new BitmapDrawable(bm));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            final RoundedCornersDrawable roundedDrawable = new RoundedCornersDrawable(drawable);
            roundedDrawable.setType(RoundedCornersDrawable.Type.CLIPPING);
            // Without rounding params the drawable is still wrapped, keeping
            // RoundedCornersDrawable's own defaults.
            if (roundingParams != null) {
                roundedDrawable.setCircle(roundingParams.getRoundAsCircle());
                roundedDrawable.setRadii(roundingParams.getCornersRadii());
                roundedDrawable.setBorder(roundingParams.getBorderColor(), roundingParams.getBorderWidth());
            }
            super.setImageDrawable(roundedDrawable);
        } else {
            super.setImageDrawable(null);
        }
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(getResources().getDrawable(resId));
    }

    public void setRoundingParams(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
    }
}
