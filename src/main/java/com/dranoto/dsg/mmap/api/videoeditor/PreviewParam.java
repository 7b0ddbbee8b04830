/*
 * Mutable preview size and frame rate, with setters that return this for chaining.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

public class PreviewParam {
   
	public int width;
	public int height;
	/**
	 * When above zero, MediaRegistry uses this value instead of the caller's render rate to
	 * compute frame intervals.
	 */
	public int frameRate;
	
	public PreviewParam() {
	    
	}
	
	public PreviewParam(int width, int height, int frameRate) {
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
	}
	
	 
	public PreviewParam setFrameRate(int frameRate) {
		this.frameRate = frameRate;
		return this;
	}
	
	
	public PreviewParam setHeight(int height) {
		this.height = height;
		return this;
	}
	
	
	public PreviewParam setWidth(int width) {
		this.width = width;
		return this;
	}
}
