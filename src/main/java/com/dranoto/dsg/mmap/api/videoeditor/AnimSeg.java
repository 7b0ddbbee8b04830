package com.dranoto.dsg.mmap.api.videoeditor;

/**
 * One control point of an animated effect parameter, giving a value at a time. Setters return this
 * so calls can be chained. objectValue is set by neither the constructors nor the setters.
 */
public class AnimSeg {
	/** the value of the start point for a single scaffolding*/
    public int value;
    /** the time of the start point for a single scaffolding */
    public int time;
    /** the value of the start point for a single scaffolding as an object*/
    public Object objectValue;

    public AnimSeg() {

    }

    public AnimSeg(int value, int time) {
        this.value = value;
        this.time = time;
    }

    public AnimSeg setTime(int time) {
        this.time = time;
        return this;
    }

    public AnimSeg setValue(int value) {
        this.value = value;
        return this;
    }

}
