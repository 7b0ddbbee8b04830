/*
 * Fades the parent seqment's source image in over the interval. The drawing is clipped to the
 * parent's target rect, which is first filled white. The source is then drawn with an alpha that
 * rises with getFactor, scaled by the interpolated source zoom.
 */
package com.dranoto.dsg.text.custom.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dranoto.dsg.text.custom.seqment.CustomTextConstant;
import com.dranoto.dsg.text.custom.seqment.Seqment;
import com.dranoto.dsg.text.custom.xml.Node;

import java.util.List;

public class FadeInAnimation extends Animation {

    @Override
    public void onDraw(Seqment parent, List<Bitmap> sources, int timeInMs, Canvas canvas, float outputAspectRatio) {
        super.onDraw(parent, sources, timeInMs, canvas, outputAspectRatio);
        canvas.save();
        Rect rect = parent.getTarget(canvas);
        canvas.clipRect(rect);
        canvas.drawColor(Color.WHITE);
        Paint alphaPaint = new Paint();
        // The alpha is 255 × factor, truncated. For example, factor 0.5 gives 127. The factor is
        // not clamped here.
        alphaPaint.setAlpha((int)(255f*getFactor(timeInMs)));
        // The source bitmap is picked from the renderer's list by the parent's source id.
        CustomTextConstant.Utils.drawBitmap(canvas, sources.get(parent.getSourceId()), rect, null,
                alphaPaint, outputAspectRatio, getSourceZoom(timeInMs));
        canvas.restore();
    }

    @Override
    public Animation parse(Node node) {
        super.parse(node);
        return this;
    }
}
