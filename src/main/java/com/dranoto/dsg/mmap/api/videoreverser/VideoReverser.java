/*
 * Exposes native video reversal from the mmap_jni library through thin Java wrappers that discard
 * the native int results. reverse registers the progress listener with native code before it
 * starts the reversal, and initReverser takes the input and output paths plus a start and end time
 * in milliseconds.
 */
package com.dranoto.dsg.mmap.api.videoreverser;

public class VideoReverser {
	private static final String TAG = VideoReverser.class.getName();
	private native int nativeInitReverser (String inputFileName, String outputFileName, int startTimeInMs, int endTimeInMs);
	private native int nativeUpdateCBFn (OnProgressUpdateListener aProgUpdatedListener);
	private native int nativeReverse();
	private native int nativeCancelReverse();
	private native int nativeUnInitReverser ();

	static {
		System.loadLibrary ("mmap_jni");
	}

	public void initReverser (String inputFileName, String outputFileName, int startTimeInMs, int endTimeInMs) {
		nativeInitReverser (inputFileName, outputFileName, startTimeInMs, endTimeInMs);
	}

	public void reverse (OnProgressUpdateListener aProgUpdatedListener) {
		nativeUpdateCBFn (aProgUpdatedListener);
		nativeReverse();
	}

	public void cancel () {
		nativeCancelReverse();
	}

	public void unInitReverser () {
		nativeUnInitReverser ();
	}
}
