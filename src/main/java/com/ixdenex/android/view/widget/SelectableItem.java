package com.ixdenex.android.view.widget;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A view that LMComplexList draws over its rows while expanded (a clip action button): it is
 * selected by hovering a row over it and performs its action on a tap.
 */
public interface SelectableItem {
    boolean isSelected();

    void setSelected(boolean selected);

    boolean isEnabled();

    int getVisibility();

    void setTag(int key, Object tag);

    void draw(Canvas canvas);

    boolean hasAction();

    void performAction();

    /** True when the item's bounds meet the rect (a row dragged over it). */
    boolean intersects(RectF rect);

    /** True when the point lies within the item. */
    boolean hitTest(float x, float y);
}
