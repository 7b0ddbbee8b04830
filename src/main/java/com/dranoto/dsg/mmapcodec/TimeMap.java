/*
 * When enabled, replaces source presentation times with evenly spaced codec times of 33334 µs per
 * frame and records each pair, so getTime can map a codec time back. When disabled, both calls
 * return their input unchanged.
 */
package com.dranoto.dsg.mmapcodec;

import java.util.HashMap;
import java.util.Map;

public class TimeMap {
	private static final int FRAME_RATE = 30;
	private static final long USEC = 1000 * 1000 * 1000;
	private static final long USEC_OVER_FRAME_RATE = 33334L;
	
	private long frameCount = 0;
	private Map<Long,Long> timeMap = new HashMap<Long,Long>();
	private boolean enable;
	
	public void clear(){
		this.frameCount = 0;
		this.timeMap.clear();
	}
	
	/**
	 * Only codec times issued by pushTime since the last clear are in the map.
	 */
	public long getTime(long codecTimeStamp){
		if(enable==false) return codecTimeStamp;
		return this.timeMap.get(codecTimeStamp);
	}
	
	public synchronized long pushTime(long sourceTimeStampUs){
		if(this.enable==false) return sourceTimeStampUs;
		
		// Frame n gets n*33334, e.g. the fourth frame (n=3) gets 100002.
		long codecTimeStampUs = this.frameCount*USEC_OVER_FRAME_RATE;
		this.timeMap.put(codecTimeStampUs, sourceTimeStampUs);
		this.frameCount++;
		return codecTimeStampUs;
	}
	
	public void setEnable(boolean enable){
		this.enable = enable;
	}
}
