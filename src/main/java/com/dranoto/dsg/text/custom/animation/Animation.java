/*
 * Base class for the timed effects a seqment draws. create picks a subclass from the node's "type"
 * attribute and then calls its parse. Each subclass's parse calls this parse first, so "interval"
 * and "sourceZoom" children are shared by all animations. getFactor turns a time into progress
 * through the interval, and the subclasses use it to interpolate their rects, alpha and zoom.
 */
package com.dranoto.dsg.text.custom.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dranoto.dsg.text.custom.seqment.Interval;
import com.dranoto.dsg.text.custom.seqment.Seqment;
import com.dranoto.dsg.text.custom.xml.Node;

import java.util.List;

public class Animation {
    private Interval interval = new Interval();
    private float[] sourceZoom = {1f, 1f};

    /**
     * An unknown type returns null. A missing type gives a null string in the switch, which throws
     * NullPointerException.
     */
    public static Animation create(Node node) {
        String type = node.getStringAttribute("type");
        switch (type) {
            //.add more animation type.
            case "ColorRectAnimation" :
                return new ColorRectAnimation().parse(node);
            case "TargetRectAnimation":
                return new TargetRectAnimation().parse(node);
            case "FadeInAnimation":
                return new FadeInAnimation().parse(node);
        }
        return null;
    }

    /**
     * The result is not clamped. For example, start 1000 and duration 2000 at time 1500 gives
     * 0.25, while time 4000 gives 1.5. A zero duration gives an infinite or NaN factor.
     */
    public float getFactor( int timeInMs) {
        return 1f*(timeInMs - interval.getStart())/interval.getDuration();
    }

    public Interval getInterval() { return interval; }

    public float getSourceZoom(int timeInMs) {
        // Example: a zoom of start 1, end 1.5 at factor 0.25 gives 1.125.
        return sourceZoom[0] + (sourceZoom[1] - sourceZoom[0])* getFactor(timeInMs);
    }

    public void onDraw(Seqment parent, List<Bitmap> sources, int timeInMs, Canvas canvas, float outputAspectRatio) {
    }

    public Animation parse(Node node) {
        for(Node child : node.childNodes) {
            switch (child.name) {

                case "interval" :
                    interval = new Interval().parse(child);
                    break;

                case "sourceZoom" :
                    sourceZoom[0] = child.getFloatAttribute("start");
                    sourceZoom[1] = child.getFloatAttribute("end");
                    break;
            }
        }
        return this;
    }

    public Animation setInterval(Interval interval) {
        this.interval = interval;
        return this;
    }
}
