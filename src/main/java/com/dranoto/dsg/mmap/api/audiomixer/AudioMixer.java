/*
 * Wraps a native audio mixer from mmap_jni. The caller supplies output info, an AudioSource array
 * with an AudioSourceType, and an AudioEffect array, then seeks or pulls frames through SeekParam
 * and GetNextAudioParam objects. Every wrapper drops the native int result.
 */
package com.dranoto.dsg.mmap.api.audiomixer;

public class AudioMixer {
    private static final String TAG = AudioMixer.class.getName();	

    static {
        System.loadLibrary("mmap_jni");
    }
    
    private native int nativeSetAudioSourceList(AudioSource[] samples, AudioSourceType mode);
    private native int nativeSetAudioEffectList(AudioEffect[] effects);
    private native int nativeInit(AudioMixerOutInfo info);
    private native int nativeClose();
    private native int nativeSeekToTime(SeekParam p);
    private native int nativeGetNextAudioFrame(GetNextAudioParam p);
    
    public void init(AudioMixerOutInfo info){
    	nativeInit(info);
    }
    
    public void close(){
    	nativeClose();
    }

    /**
     * The array and mode are passed to native code as given, with no null or length check in Java.
     */
    public void setAudioSourceList(AudioSource[] samples, AudioSourceType mode){
    	nativeSetAudioSourceList(samples, mode);
    }
    
    public void setAudioEffectList(AudioEffect[] effects){
    	nativeSetAudioEffectList(effects);
    }
    
    public void seekToTime(SeekParam p){
    	nativeSeekToTime(p);
    }
    public void getNextAudioFrame(GetNextAudioParam p){
    	nativeGetNextAudioFrame(p);
    }
}
