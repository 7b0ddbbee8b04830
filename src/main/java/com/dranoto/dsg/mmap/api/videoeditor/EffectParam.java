/*
 * Describes one animated effect parameter: an id plus control points held as AnimSeg entries, each
 * pairing a value with a time. It is built through the constructor or through chainable setters
 * that return this.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

public class EffectParam {

    private static final String TAG = EffectParam.class.getCanonicalName();

    /** effect param id */
    public int paramId;
    /** number of the control point for animation*/
    public int numSeg;
    /** point array of the animation*/
    public AnimSeg[] seg;

    public EffectParam() {

    }

    /**
     * numSeg is stored as given; nothing here keeps it equal to seg.length.
     */
    public EffectParam(int paramId, int numSeg, AnimSeg[] seg) {
        this.paramId = paramId;
        this.numSeg = numSeg;
        this.seg = seg;
    }

    public EffectParam setNumSeg(int numSeg) {
        this.numSeg = numSeg;
        return this;
    }

    public EffectParam setParamId(int paramId) {
        this.paramId = paramId;
        return this;
    }

    public EffectParam setSeg(AnimSeg[] seg) {
        this.seg = seg;
        return this;
    }

}
