/*
 * Measures the brightness and sharpness of an image held in a ByteBuffer of the given width and
 * height by passing it to native code in mmap_jni. Each public method logs the call and returns
 * the native result unchanged.
 */
package com.dranoto.dsg.mmap.api.timelapseselfie;

import android.util.Log;

import java.nio.ByteBuffer;

public class ImageAnalysis {

    private static final String TAG = ImageAnalysis.class.getCanonicalName();
    
    static {
		System.loadLibrary("mmap_jni");
    }
    
    public double checkBrightness(int width, int height, ByteBuffer input) {
    	Log.d(TAG, "::checkBrightness");
    	double brightness = nativeCheckBrightness(width, height, input);
    	Log.d(TAG, "checkBrightness = "+ brightness);
    	return brightness;
    }
    
    
    /**
     * Logs only the call, not the returned value, unlike the two single checks.
     */
    public int checkBrightnessAndSharpness(int width, int height, ByteBuffer inputBuffer){
    	Log.d(TAG, "::checkBrightnessAndSharpness");
    	int ret = nativeCheckBrightnessAndSharpness(width,  height, inputBuffer);
    	return ret;
    }
    
    public int checkSharpness(int width, int height, ByteBuffer input) {
    	Log.d(TAG, "::checkSharpness");
    	int shapness = nativeCheckSharpness(width, height, input);
    	Log.d(TAG, "checkSharpness = "+ shapness);
    	return shapness;
    }
    
    
    /**
     * These package-private natives are what the public wrappers call; the buffer is passed
     * through untouched.
     */
    native double nativeCheckBrightness(int width, int height, ByteBuffer input);
    native int nativeCheckBrightnessAndSharpness(int width, int height, ByteBuffer input);
    native int nativeCheckSharpness(int width, int height, ByteBuffer input);
}
