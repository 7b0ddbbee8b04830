/*
 * Logs to logcat the milliseconds elapsed since the last start() call. Before any start call,
 * startTime is still 0, so the reported elapsed value is the full current epoch time.
 */
package com.dranoto.util;

import android.util.Log;

public class TimeLogger { 
	
	public static void logTime(String s) {
		Log.i(TAG, String.format("%d ::logTime: %s TimeTakenFromStart=%d", System.currentTimeMillis(), s, System.currentTimeMillis() - startTime));
	}
	

	public static void start(){
		startTime = System.currentTimeMillis();
		Log.i(TAG, String.format("::start: %d", System.currentTimeMillis()));
	}


	private static final String TAG = TimeLogger.class.getCanonicalName();
	private static long startTime;
}
