/*
 * A circular image view that reports its rectangle and an attached tag value to ClipRectProvider
 * callers.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdenex.android.R;

public class LMClipImageView extends LMCircleImageView implements ClipRectProvider {
    public LMClipImageView(Context context) {
        super(context);
    }

    public LMClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shifts the view's size by the given offsets plus its margins. Margins count only under
     * LinearLayout params. addX 10, leftMargin 5 and width 40 give left 15 and right 55.
     */
    @Override
    public RectF getClipRect(float addX, float addY) {
        RectF r = new RectF();
        int marginLeft = 0;
        int marginTop = 0;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            marginLeft = ((LinearLayout.LayoutParams) layoutParams).leftMargin;
            marginTop = ((LinearLayout.LayoutParams) layoutParams).topMargin;
        }
        r.set(addX + marginLeft, addY + marginTop, addX + marginLeft + getWidth(), addY + marginTop + getHeight());
        return r;
    }

    @Override
    public Object getData() {
        // Returns whatever was set under tag_data, or null if nothing was.
        return getTag(R.id.tag_data);
    }
}
