// Stand-in for the ByteDance NLE editor_jni runtime interface INLEBrushRuntime (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;


public interface INLEBrushRuntime {
    int processTouchDownEvent(float x, float y, NLEGestureType gestureType);
    int processTouchUpEvent(float x, float y, NLEGestureType gestureType);
    int processPanEvent(float x, float y, float deltaX, float deltaY, float factor);
    int set2DBrushColor(int color);
    int set2DBrushSize(float size);
    int set2DBrushCanvasAlpha(float alpha);
    boolean is2DBrushEmpty();
    int undo2DBrush();
    int begin2DBrush();
    int get2DBrushStrokeCount();
    int end2DBrush(String brushImagePath);
}
