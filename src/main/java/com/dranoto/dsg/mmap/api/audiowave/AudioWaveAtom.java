/*
 * A serializable pair of long values, a timestamp and a data value, used as one point of a
 * waveform.
 */
package com.dranoto.dsg.mmap.api.audiowave;

import java.io.Serializable;

public class AudioWaveAtom implements Serializable {
	private static final String TAG = "com.dranoto.audio.wave.AudioWaveAtom";
	
	private static final long serialVersionUID = 8931019412215642878L;
	private long mTimeStamp;
	private long mData;
	
	public AudioWaveAtom(){
		
	}
    /**
     * Reads only the first two elements as timestamp and data, so the array needs at least two
     * entries; extra entries are ignored.
     */
    public AudioWaveAtom(long[] values){
    	mTimeStamp = values[0];
    	mData = values[1];
	}
	
	public AudioWaveAtom(long timeStamp, long data){
		mTimeStamp  = timeStamp;
		mData = data;
	}

	public long getData() {
		return mData;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	public void setData(long data) {
		mData = data;
	}

	public void setTimeStamp(long timeStamp) {
		mTimeStamp = timeStamp;
	}

}
