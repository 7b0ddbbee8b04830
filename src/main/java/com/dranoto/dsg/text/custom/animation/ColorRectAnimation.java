/*
 * Fills a rectangle with a solid color while the rectangle moves linearly from startTarget to
 * endTarget over the animation's interval. The fill is clipped to clipRect if one is given,
 * otherwise to the moving rect. parse reads the color from attributes and the rects from child
 * nodes, after the shared base parse.
 */
package com.dranoto.dsg.text.custom.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.dranoto.dsg.text.custom.seqment.CustomTextConstant;
import com.dranoto.dsg.text.custom.seqment.Seqment;
import com.dranoto.dsg.text.custom.xml.Node;

import java.util.List;

public class ColorRectAnimation extends Animation {

    private static final String TAG = "com.dranoto.dsg.mmap.text.custom.animation.LineAnimation";

    /**
     * Both targets default to the same rect, so the fill stays put unless targets are parsed or
     * set.
     */
    private RectF startTarget = new RectF(0, 0, 1, 1);
    private RectF endTarget = new RectF(0, 0, 1, 1);
    private RectF clipRect;
    private int color = 0;
    private String colorStr;

    /**
     * Example: startTarget (0,0,0,1) and endTarget (0,0,1,1) at factor 0.5 give (0,0,0.5,1).
     */
    private RectF createAnimatedRect(int timeInMs) {
        final float factor = getFactor( timeInMs);

        return new RectF(
                startTarget.left + (endTarget.left - startTarget.left)*factor,
                startTarget.top + (endTarget.top - startTarget.top)*factor,
                startTarget.right + (endTarget.right - startTarget.right)*factor,
                startTarget.bottom + (endTarget.bottom - startTarget.bottom)*factor);
    }

    public RectF getEndTarget() {
        return endTarget;
    }

    public RectF getStartTarget() {
        return startTarget;
    }

    @Override
    public void onDraw(Seqment parent, List<Bitmap> sources, int timeInMs, Canvas canvas, float outputAspectRatio) {
        super.onDraw(parent, sources, timeInMs, canvas, outputAspectRatio);
        // save and restore wrap the clip so it does not limit later drawing on the shared canvas.
        canvas.save();

        Rect rect = CustomTextConstant.Utils.createRect(canvas, createAnimatedRect(timeInMs));

        canvas.clipRect(clipRect != null ? CustomTextConstant.Utils.createRect(canvas, clipRect) : rect);

        // drawColor blends over what is already drawn. The default color 0 is fully transparent
        // and leaves the area unchanged.
        canvas.drawColor(color);

        canvas.restore();
    }

    @Override
    public Animation parse(Node node) {
        super.parse(node);
        for(String key : node.attributes.keySet()) {
            switch (key) {
                case "color":
                    colorStr = node.attributes.get(key);
                    // Only "black" is mapped. Any other name leaves the color as it was.
                    if (colorStr.equals("black"))
                        color = Color.BLACK;
                    break;
                case "colorValue":
                    // The value is parsed as a decimal integer, so a color with alpha 0x80 or more
                    // must be written as a negative number. For example, opaque black 0xFF000000
                    // is -16777216. A non-numeric value throws NumberFormatException.
                    color = Integer.parseInt(node.attributes.get(key));
                    Log.i(TAG, "colorVal:" + color);
                default:
                    break;
            }

        }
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

            }
        }
         return this;
    }

    public ColorRectAnimation setEndTarget(RectF endTarget) {
        this.endTarget = endTarget;
        return this;
    }

    public ColorRectAnimation setStartTarget(RectF startTarget) {
        this.startTarget = startTarget;
        return this;
    }
}
