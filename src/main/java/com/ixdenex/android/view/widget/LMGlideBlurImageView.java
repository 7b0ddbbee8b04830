package com.ixdenex.android.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class LMGlideBlurImageView extends LMBlurImageView {

    public LMGlideBlurImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only bitmap drawables (what Glide hands over) are replaced by a blurred BitmapDrawable using blurFactor.
     * Anything else, null included, is set unblurred.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        timber.log.Timber.d("Drawable: " + (drawable == null ? "null" : drawable.getClass().getName()));
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable glideDrawable = (BitmapDrawable) drawable;
            Drawable newDrawable = new BitmapDrawable(getResources(), blurBitmap(glideDrawable.getBitmap(), blurFactor));
            super.setImageDrawable(newDrawable);
        } else {
            super.setImageDrawable(drawable);
        }
    }
}
