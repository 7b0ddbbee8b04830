/*
 * Switches a TextView between NORMAL and another style while saving the typeface it had before the
 * first change, so that a return to NORMAL restores that exact typeface. originalTypeface is
 * non-null only while a non-normal style set by this method is applied. The saved typeface is
 * cleared on the way back to NORMAL.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LMStyleTextView extends TextView {
    private Typeface originalTypeface;
    private int textStyle = Typeface.NORMAL;

    public LMStyleTextView(Context context) {
        super(context);
    }

    public LMStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMStyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextStyle(int style) {
        // A style equal to the current one returns early, so asking for NORMAL twice never reaches
        // the throw below.
        if (textStyle == style)
            return;

        if (this.originalTypeface == null) {
            if (style == Typeface.NORMAL)
                throw new RuntimeException("An error occured when setting typeface to normal. Typeface was not set properly");
            // A view with no typeface yet saves Typeface.DEFAULT as the one to restore.
            originalTypeface = getTypeface() != null ? getTypeface() : Typeface.DEFAULT;
            setTypeface(originalTypeface, style);
        } else {
            if (style == Typeface.NORMAL) {
                setTypeface(originalTypeface);
                originalTypeface = null;
            } else {
                setTypeface(originalTypeface, style);
            }
        }

        this.textStyle = style;
    }
}
