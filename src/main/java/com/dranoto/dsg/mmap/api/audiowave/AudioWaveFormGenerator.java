/*
 * Builds waveform data for a span of an audio file through native mmap_jni calls and caches it as
 * an AudioWaveAtom array. invokeInit stores the parameters, clears the cache when any of them
 * changes, then initializes the native side. invokeGenerate returns the cache or fills it from the
 * native long array. All native calls made here go through one synchronized dispatcher.
 */
package com.dranoto.dsg.mmap.api.audiowave;

import java.util.Arrays;

public class AudioWaveFormGenerator {
	private static final String TAG = "com.dranoto.audio.wave.AudioWaveFormGenerator";
	
    static {
        System.loadLibrary("mmap_jni");
    }
	
	private native long[] 					generate();
	private native int 						init(String filename, int start, int end, int dps);
	private native int 						unInit();
	private native int 						nativeCancel();
	private native int 						nativeUpdateCBFn(OnProgressUpdateListener listener);
	private 			String 				mFilename = "";
	private 			int 				mStartTimeMS;
	private 			int 				mEndTimeMS;
	private 			int 				mDataPerSecond;
	private 			AudioWaveAtom[] 	mAudioWaveAtoms;

	enum Action {
		INIT, UNINIT, GENERATE
	};

	/**
	 * Unboxes INIT's four arguments by cast, so they must be a String and three Integers; int
	 * results are returned boxed as Integer.
	 */
	private synchronized Object synchronizedInvoke(Action action, Object... args) {
		switch (action) {
		case INIT:
			return init((String) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]);
		case GENERATE:
			return generate();
		case UNINIT:
			return unInit();
		default:
			return null;
		}
	}
	
	public synchronized AudioWaveAtom[] invokeGenerate() {
		// A cached array is returned as is, without calling native code, even after invokeUniInit.
		if (mAudioWaveAtoms != null) {
			return mAudioWaveAtoms;
		}

		String filename = mFilename;
		int startTimeMS = mStartTimeMS;
		int endTimeMS = mEndTimeMS;
		int dataPerSecond = mDataPerSecond;

		long[] aatoms;
		// Repeats generation until the fields equal the snapshot taken before the loop.
		do {
			aatoms = (long[]) synchronizedInvoke(Action.GENERATE);
		} while (!(filename.equals(mFilename) && startTimeMS == mStartTimeMS && endTimeMS == mEndTimeMS && dataPerSecond == mDataPerSecond));

		if (aatoms == null) {
			return null;
		}
		// pairs of (timestamp, data); skip entries repeating the previous timestamp
		mAudioWaveAtoms = new AudioWaveAtom[aatoms.length/2];
		// Only consecutive repeats are dropped: for [0,5,0,7,40,3], the array is sized 3, holds
		// (0,5) and (40,3), and j ends at 2.
		int j=0;
		long previous_timestamp = -1;
		for (int i = 0; i < aatoms.length; ) {
			if(previous_timestamp != aatoms[i]){
				mAudioWaveAtoms[j] = new AudioWaveAtom(aatoms[i], aatoms[i+1]);
				previous_timestamp = aatoms[i];
				j++;
			}
			i++;i++;
		}
		// Trims the unused tail left by the dropped pairs.
		mAudioWaveAtoms = Arrays.copyOfRange(mAudioWaveAtoms, 0, j);
		return mAudioWaveAtoms;
	}

	public synchronized int invokeInit(String filename, int startTimeMs, int endTimeMs, int dataPerSecond) {

		// A null filename leaves mFilename unchanged but is still passed to native init.
		if (filename != null && !mFilename.equals(filename)) {
			mFilename = filename;
			mAudioWaveAtoms = null;
		}
		if (mStartTimeMS != startTimeMs) {
			mStartTimeMS = startTimeMs;
			mAudioWaveAtoms = null;
		}
		if (mEndTimeMS != endTimeMs) {
			mEndTimeMS = endTimeMs;
			mAudioWaveAtoms = null;
		}
		if (mDataPerSecond != dataPerSecond) {
			mDataPerSecond = dataPerSecond;
			mAudioWaveAtoms = null;
		}

		return (Integer) synchronizedInvoke(Action.INIT, filename, startTimeMs, endTimeMs, dataPerSecond);
	}

	/**
	 * Does not clear mAudioWaveAtoms.
	 */
	public synchronized int invokeUniInit() {
		return (Integer) synchronizedInvoke(Action.UNINIT);
	}
}
