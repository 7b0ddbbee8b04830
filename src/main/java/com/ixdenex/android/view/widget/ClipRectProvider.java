package com.ixdenex.android.view.widget;

import android.graphics.RectF;

/**
 * An item view of a list that can say where it lies (offset by the list's own position) and which
 * item it shows.
 */
public interface ClipRectProvider {

    RectF getClipRect(float addX, float addY);

    Object getData();
}
