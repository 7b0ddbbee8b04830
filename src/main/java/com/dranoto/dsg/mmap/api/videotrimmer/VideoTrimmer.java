/*
 * Drives a native trim of video and audio clips. An init call hands a TrimmerParam to native code,
 * save runs the trim and reports progress to the listener, and cancel and unInit call straight
 * through to native code.
 */
package com.dranoto.dsg.mmap.api.videotrimmer;

public class VideoTrimmer {
	private static final String TAG = VideoTrimmer.class.getName ();
	private native int nativeInit(TrimmerParam params);
	private native int nativeUnInit();
	private native void nativeSave (OnProgressUpdateListener aProgUpdatedListener);
	private native void nativeCancel ();

	static {
		System.loadLibrary ("mmap_jni");
	}

	/**
	 * @deprecated
	 * Please utilize the 'public void init(TrimmerParam param)' interface instead
	 */
	@Deprecated
	public void init (TrimParams params) {
		TrimmerParam param = new TrimmerParam();
		param.outputFile = params.outputFile;
		if (params.video != null) {
			param.video = new TrimClipParam();
			param.video.file = params.video.file;
			// The interval count comes from startTime, and endTime is read at the same indexes, so
			// it must be at least as long.
			param.video.intervals = new TrimInterval[params.video.startTime.length];
			for (int i = 0; i < params.video.startTime.length; ++i) {
				param.video.intervals[i] = new TrimInterval();
				param.video.intervals[i].startTime = params.video.startTime[i];
				param.video.intervals[i].endTime = params.video.endTime[i];
			}
		}
		if (params.audio != null) {
			param.audio = new TrimClipParam();
			// Audio always gets exactly one interval, and only its start and end times are copied,
			// not a file.
			param.audio.intervals = new TrimInterval[1];
			param.audio.intervals[0] = new TrimInterval();
			param.audio.intervals[0].startTime = params.audio.startTime;
			param.audio.intervals[0].endTime = params.audio.endTime;
		}
		init(param);
	}

	public void init(TrimmerParam param) {
		nativeInit(param);
	}

	public void unInit() {
		nativeUnInit();
	}

	public void save (OnProgressUpdateListener aProgUpdatedListener) {
		nativeSave (aProgUpdatedListener);
	}

	public void cancel () {
		nativeCancel ();
	}
}
