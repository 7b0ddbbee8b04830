/*
 * Horizontally scrolling view, from the lockable scroll view it extends, that builds at
 * construction one horizontal LinearLayout as its only child, taking its content's width and the
 * full height. The container is kept privately, and only the three-argument constructor is
 * provided.
 */
package com.ixdenex.android.app.ui.screen.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixdenex.android.app.ui.common.widgets.LockableHorizontalScrollView;

class ClipFrameScroller extends LockableHorizontalScrollView {
  private LinearLayout container;

  public ClipFrameScroller(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initContainer();
  }

  private void initContainer() {
    container = new LinearLayout(getContext());
    container.setOrientation(LinearLayout.HORIZONTAL);
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    container.setLayoutParams(layoutParams);
    addView(container);
  }
}
