/*
 * Declares test entry points implemented in the native library loaded by the static block. The six
 * public native tests are called directly. The two Java wrappers each drive a private five-step
 * native converter sequence.
 */
package com.dranoto.dsg.sdk;

public class CodecTest {
	public native int TestImageDecoder();

	public native int TestAudioDecoder();

	public native int TestMediaReader();

	public native int TestMediaSaver();

	public native int TestThumbEngine();

	public native int TestAudioEncoder();

	/**
	 * Calls the video converter steps in a fixed prepare, init, convert, uninit, destroy order.
	 * Every native result is ignored, so this returns 1 even if a step fails.
	 */
	public int TestTargetSizeVideo() {
		PrepareVideoConverter();
		InitVideoConverter();
		ConvertVideo();
		UnInitVideoConverter();
		DestroyVideoConverter();
		return 1;
	}

	/**
	 * Uses the same five-step order as the video path, on the audio converter natives, and also
	 * returns 1 whatever they report.
	 */
	public int TestTargetSizeAudio() {
		PrepareAudioConverter();
		InitAudioConverter();
		ConvertAudio();
		UnInitAudioConverter();
		DestroyAudioConverter();
		return 1;
	}

	private native int PrepareVideoConverter();

	private native int InitVideoConverter();

	private native int ConvertVideo();

	private native int UnInitVideoConverter();

	private native int DestroyVideoConverter();

	private native int PrepareAudioConverter();

	private native int InitAudioConverter();

	private native int ConvertAudio();

	private native int UnInitAudioConverter();

	private native int DestroyAudioConverter();

	static {
		// Runs once when the class initialises, so the natives are bound before any instance
		// method can be called.
		System.loadLibrary("mmap_jni");
	}

}
