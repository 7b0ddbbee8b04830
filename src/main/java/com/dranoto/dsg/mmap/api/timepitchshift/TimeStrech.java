/*
 * Time-stretches and pitch-shifts 16-bit interleaved audio through native code in mmap_jni. init
 * passes the sample rate, channel count, an options bitmask, the sample duration and the two
 * ratios. putData feeds buffers along with an end flag, getData returns native output as a
 * ByteBuffer, and uninit releases the native state.
 */
package com.dranoto.dsg.mmap.api.timepitchshift;

import java.nio.ByteBuffer;

public class TimeStrech {
 
    /**
     * Bit flags combined with OR into the native options word; within each group, the 0x0 member
     * is the choice in effect when none of that group's bits are set.
     */
    private static final int OptionProcessOffline = 0x00000000;
    private static final int OptionProcessRealTime = 0x00000001;
    private static final int OptionStretchElastic = 0x00000000;
    private static final int OptionStretchPrecise = 0x00000010;
    private static final int OptionTransientsCrisp = 0x00000000;
    private static final int OptionTransientsMixed = 0x00000100;
    private static final int OptionTransientsSmooth = 0x00000200;
    private static final int OptionDetectorCompound = 0x00000000;
    private static final int OptionDetectorPercussive = 0x00000400;
    private static final int OptionDetectorSoft = 0x00000800;
    private static final int OptionPhaseLaminar = 0x00000000;
    private static final int OptionPhaseIndependent = 0x00002000;
    private static final int OptionThreadingAuto = 0x00000000;
    private static final int OptionThreadingNever = 0x00010000;
    private static final int OptionThreadingAlways = 0x00020000;
    private static final int OptionWindowStandard = 0x00000000;
    private static final int OptionWindowShort = 0x00100000;
    private static final int OptionWindowLong = 0x00200000;
    private static final int OptionSmoothingOff = 0x00000000;
    private static final int OptionSmoothingOn = 0x00800000;
    private static final int OptionFormantShifted = 0x00000000;
    private static final int OptionFormantPreserved = 0x01000000;
    private static final int OptionPitchHighSpeed = 0x00000000;
    private static final int OptionPitchHighQuality = 0x02000000;
    private static final int OptionPitchHighConsistency = 0x04000000;
    private static final int OptionChannelsApart = 0x00000000;
    private static final int OptionChannelsTogether = 0x10000000;

    /**
     * Every member ORed here is 0, so DefaultOptions equals 0.
     */
    private static final int DefaultOptions = OptionProcessOffline | OptionStretchElastic | OptionTransientsCrisp |
            OptionDetectorCompound | OptionPhaseLaminar | OptionThreadingAuto | OptionWindowStandard |
            OptionSmoothingOff | OptionFormantShifted | OptionPitchHighSpeed | OptionChannelsApart;

    /**
     * 0x0 | 0x2000 | 0x100000 gives 0x00102000.
     */
    private static final int PercussiveOptions =  OptionTransientsCrisp | OptionPhaseIndependent |
            OptionWindowShort;

    /**
     *
     * @param initParams
     * sample rate, channels, sample duration and the time/pitch shift ratios;
     * the speed ratio is calculated by timeshiftratio = original_duration / timeNeedMoveSec
     */
    public int init(TimeStrechInitParams initParams){
        // Always passes the fixed options 0x00000001 | 0x00200000 = 0x00200001 (real-time
        // processing, long window), whatever the ratios are.
        return nativeInit(initParams.sampleRate,initParams.channels,OptionProcessRealTime | OptionWindowLong,
                initParams.sampleDuration,initParams.timeshiftratio,
				initParams.pitchshiftratio);
    }

    /**
     *
     * @param buffer
     * buffer is In Interleaved mode , 16bit
     * @param end
     *        if the inBuffer  is the end of the audio data
     */
    public int putData(ByteBuffer buffer,boolean end){
        // The boolean becomes 1 for the final buffer and 0 otherwise.
        return nativePutData(buffer,(end?1:0));
    }

    public ByteBuffer getData(){
        // Returns the buffer that native code hands back; this wrapper neither copies nor checks
        // it.
        return nativeGetData();
    }

    public int uninit(){
         return nativeUninit();
    }

    private native int nativeInit(int sampleRate,int channels,int options,int sampleDuration,double timeshiftratio,
                          double pitchshiftratio);
    private native int nativePutData(ByteBuffer buffer,int end);
    private native ByteBuffer nativeGetData();
    private native int nativeUninit();

    static {
        System.loadLibrary("mmap_jni");
    }
}
