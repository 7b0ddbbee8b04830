/*
 * Mutable time span in milliseconds, with setters that return this for chaining.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

public class Interval {

	/**
	 * MediaRegistry scales both bounds by 1000 to microseconds and treats both as inclusive when
	 * testing a presentation time.
	 */
	public int startTimeMSec;
	
	public int endTimeMSec;

	public Interval() {
	    
	}
	
	public Interval(int startTimeMSec, int endTimeMSec) {
		this.startTimeMSec = startTimeMSec;
		this.endTimeMSec = endTimeMSec;
	}
	
	public Interval setEndTimeMSec(int endTimeMSec) {
		this.endTimeMSec = endTimeMSec;
		return this;
	}
	public Interval setStartTimeMSec(int startTimeMSec) {
		this.startTimeMSec = startTimeMSec;
		return this;
	}
}
