/*
 * Wraps native media size conversion from the mmap_jni library. init names the output file, the
 * setters pass a target bit rate in kbps, a quality percentage, a resolution and a progress
 * listener to native code, and convert processes the given input file. The setters return nothing,
 * while every other wrapper hands the native result back unchanged.
 */
package com.dranoto.dsg.mmap.api.videosizeconvertor;

import com.dranoto.dsg.mmap.api.audiosizeconvertor.OnProgressUpdateListener;

public class VideoSizeConvertor {
	private static final String TAG = VideoSizeConvertor.class.getName();
	private native int nativeInit (String aOutMediaFile);
	private native void nativeSetSize (int kbps);
	private native void nativeSetQuality (int quality);
	private native void nativeSetResolution (int width, int height);
	private native void nativeSetProgUpdateFn (OnProgressUpdateListener aCB);
	private native int nativeConvert (String aMediaFile);
	private native int nativeUninit ();
	private native int [] nativeGetParams ();
	private native int nativeGetMediaOutputSize(int pMediaWidth, int pMediaHeight, int pTargetWidth, int pTargetHeight);
	private native int nativeCancel ();

	static {
		System.loadLibrary ("mmap_jni");
	}

	public int init (String aOutMediaFile) {
		return nativeInit (aOutMediaFile);
	}

	public void setSize (int kbps) {
		nativeSetSize (kbps);
	}

	public void setQuality (int aPercentage) {
		nativeSetQuality (aPercentage);
	}

	public void setResolution (int width, int height) {
		nativeSetResolution (width, height);
	}

	public void setProgUpdateFn (OnProgressUpdateListener aCB) {
		nativeSetProgUpdateFn (aCB);
	}

	public int convert (String aMediaFile) {
		return nativeConvert (aMediaFile);
	}

	public int uninit () {
		return nativeUninit ();
	}

	public int [] getParams () {
		return nativeGetParams ();
	}

	/**
	 * Passes an input width and height and a target width and height to native code, and returns
	 * its int result as is.
	 */
	public int getMediaOutputSize(int widthOfInput, int heightOfInput, int widthOfOutput, int heightOfOutput) {
		return nativeGetMediaOutputSize(widthOfInput, heightOfInput, widthOfOutput, heightOfOutput);
	}

	public int cancel () {
		return nativeCancel ();
	}
}
