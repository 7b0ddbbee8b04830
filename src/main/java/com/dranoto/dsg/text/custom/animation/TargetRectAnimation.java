/*
 * Draws the parent seqment's source bitmap into a rectangle that moves from startTarget to
 * endTarget over the interval, with an optional source region from panTarget (moving toward
 * panEndTarget if that is set). The drawing is clipped to clipRect if one is given, otherwise to
 * the moving rect, and a dim color is then blended over the clipped area. parse adds these rects
 * and the dim attribute on top of the base interval and zoom.
 */
package com.dranoto.dsg.text.custom.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dranoto.dsg.text.custom.seqment.CustomTextConstant;
import com.dranoto.dsg.text.custom.seqment.Seqment;
import com.dranoto.dsg.text.custom.xml.Node;

import java.util.List;

/**
 * Implementing CustomTextConstant is what lets onDraw refer to the nested Utils without qualifying
 * it.
 */
public class TargetRectAnimation extends Animation implements CustomTextConstant {

    private RectF startTarget = new RectF(0, 0, 1, 1);
    private RectF endTarget = new RectF(0, 0, 1, 1);
    private RectF panTarget;
    private RectF panEndTarget;
    private int dim = 0;
    private RectF clipRect;

    private RectF createAnimatedRect(int timeInMs) {
        final float factor = getFactor( timeInMs);
        return new RectF(
                startTarget.left + (endTarget.left - startTarget.left)*factor,
                startTarget.top + (endTarget.top - startTarget.top)*factor,
                startTarget.right + (endTarget.right - startTarget.right)*factor,
                startTarget.bottom + (endTarget.bottom - startTarget.bottom)*factor);
    }

    /**
     * With no panTarget the result is null. With only panTarget it stays fixed. With both it is
     * interpolated by the same factor as the target rect.
     */
    private RectF getAnimatedPanTarget(int timeInMs) {
        RectF r = panTarget;
        if(r != null) {
            if(panEndTarget != null) {
                final float factor = getFactor( timeInMs);
                r = new RectF(
                        panTarget.left + (panEndTarget.left - panTarget.left)*factor,
                        panTarget.top + (panEndTarget.top - panTarget.top)*factor,
                        panTarget.right + (panEndTarget.right - panTarget.right)*factor,
                        panTarget.bottom + (panEndTarget.bottom - panTarget.bottom)*factor);
            }
        }
        return r;
    }

    public RectF getClipRect() { return clipRect; }

    public int getDim() { return dim; }

    public RectF getEndTarget() {
        return endTarget;
    }

    public RectF getStartTarget() {
        return startTarget;
    }

    @Override
    public void onDraw(Seqment parent, List<Bitmap> sources, int timeInMs, Canvas canvas, float outputAspectRatio) {
        super.onDraw(parent, sources, timeInMs, canvas, outputAspectRatio);
        canvas.save();

        Rect rect = CustomTextConstant.Utils.createRect(canvas, createAnimatedRect(timeInMs));

        // save and restore wrap the clip so it does not limit later drawing on the shared canvas.
        canvas.clipRect(clipRect != null ? CustomTextConstant.Utils.createRect(canvas, clipRect) : rect);

        // The animated pan rect is converted with the canvas and passed as the source region,
        // along with the zoom interpolated from the base class.
        Utils.drawBitmap(canvas, sources.get(parent.getSourceId()), rect, CustomTextConstant.Utils.createRect(canvas, getAnimatedPanTarget(timeInMs)), outputAspectRatio, getSourceZoom(timeInMs));
        // The dim color is drawn after the image, so it darkens or tints the image within the
        // clip. The default 0 is transparent and leaves the image unchanged.
        canvas.drawColor(dim);

        canvas.restore();

    }

    @Override
    public Animation parse(Node node) {
        super.parse(node);
        for(String key : node.attributes.keySet()) {
            switch (key) {
                case "dim":
                    // Parsed as hex ARGB, so values above 7FFFFFFF (alpha 0x80 or more) are
                    // accepted as well. For example, "7F000000" gives black at about
                    // half opacity.
                    dim = (int) Long.parseLong(node.attributes.get(key), 16);
                    break;
                default:
                    break;
            }

        }
        // Child rects replace the defaults. panTarget and panEndTarget stay null unless their
        // nodes are present.
        for(Node child : node.childNodes) {
            switch (child.name) {

                case "startTarget":
                    startTarget = CustomTextConstant.Utils.createRectF(child);
                    break;

                case "endTarget" :
                    endTarget = CustomTextConstant.Utils.createRectF(child);
                    break;

                case "clipRect" :
                    clipRect = CustomTextConstant.Utils.createRectF(child);
                    break;

                case "panTarget" :
                    panTarget = CustomTextConstant.Utils.createRectF(child);
                    break;

                case "panEndTarget" :
                    panEndTarget = CustomTextConstant.Utils.createRectF(child);
                    break;

            }
        }
        return this;
    }

    public void setClipRect(RectF clipRect) { this.clipRect = clipRect; }

    public void setDim(int dim) { this.dim = dim; }

    public TargetRectAnimation setEndTarget(RectF endTarget) {
        this.endTarget = endTarget;
        return this;
    }

    public TargetRectAnimation setStartTarget(RectF startTarget) {
        this.startTarget = startTarget;
        return this;
    }
}
