/*
 * Mutable output settings for saving an edit: destination path, frame size, bit rate, frame rate,
 * and creation and modification times. They are filled either by the seven-argument constructor or
 * by setters that return this for chaining.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

public class SaveParam {

	public String savePath;
	public int width;
	public int height;
	public int bitRate;
	public int frameRate;
	public long creationTime;
	public long modificationTime;
	
	public SaveParam() {
	    
	}
	
	/**
	 * Arguments are assigned in declaration order. width comes before height and bitRate before
	 * frameRate, so adjacent ints of the same type can be swapped without a compile error.
	 */
	public SaveParam(String savePath, int width, int height, int bitRate, int frameRate, long creationTime, long modificationTime) {
		this.savePath = savePath;
		this.width = width;
		this.height = height;
		this.bitRate = bitRate; 
		this.frameRate = frameRate; 
		this.creationTime = creationTime;
		this.modificationTime = modificationTime;
	}
	
	public SaveParam setBitRate(int bitRate) {
		this.bitRate = bitRate;
		return this;
	}
	
	public SaveParam setCreationTime(long creationTime) {
		this.creationTime = creationTime;
		return this;
	}
	
	public SaveParam setFrameRate(int frameRate) {
		this.frameRate = frameRate;
		return this;
	}
	
	public SaveParam setHeight(int height) {
		this.height = height;
		return this;
	}
	
	public SaveParam setModificationTime(long modificationTime) {
		this.modificationTime = modificationTime;
		return this;
	}
	
	public SaveParam setSavePath(String savePath) {
		this.savePath = savePath;
		return this;
	}
	
	public SaveParam setWidth(int width) {
		this.width = width;
		return this;
	}
	
	
}
