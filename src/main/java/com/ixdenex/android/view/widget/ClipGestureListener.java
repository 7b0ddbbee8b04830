/*
 * Moves the preview view sideways by each scroll step, kept within the snipper's width, then has
 * the snipper refresh its thumbnail. Touches are ignored while no clip is set.
 */
package com.ixdenex.android.view.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Drags LMClipSnipper's preview frame along its strip; the preview shows the frame under it. */
final class ClipGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final LMClipSnipper snipper;

    ClipGestureListener(LMClipSnipper snipper) {
        this.snipper = snipper;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false while there is no clip makes the detector drop the rest of that gesture.
        return snipper.clip != null;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (snipper.clip == null) {
            return false;
        }
        float maxX = snipper.getWidth() - snipper.previewView.getWidth();
        // Subtracting distanceX makes the preview follow the finger. For example, a 500 wide
        // snipper with a 100 wide preview gives maxX 400, and x 390 with distanceX -20 gives 410,
        // clamped to 400.
        float x = Math.max(0, Math.min(maxX, snipper.previewView.getX() - distanceX));
        snipper.previewView.setX(x);
        snipper.updateThumbnail();
        return true;
    }
}
