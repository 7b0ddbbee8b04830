package com.dranoto.dsg.mmap.api.slowmo;

import java.util.ArrayList;

public class SlowMo {
    private static final String TAG = SlowMo.class.getCanonicalName();

    /**
     * Convert SlowMoParam entries to the SlowMoExParams type used in native code
     * @param slowMoParam array of SlowMoParam
     * @return SlowMoExParams, one per effect param
     */
    private static SlowMoExParams[] converSlowMoParamToSlowMoExParams(SlowMoParam[] slowMoParam) {
        // Each SlowMoParam expands to one entry per effect; empty input gives an empty array.
        ArrayList<SlowMoExParams> list = new ArrayList<SlowMoExParams>();
        for (int i = 0; i < slowMoParam.length; ++i) {
            // The end of the saved range, used as the cut-off for the last effect.
            int mvSlowEndTime = slowMoParam[i].saveStart + slowMoParam[i].saveDuration;
            for (int j = 0; j < slowMoParam[i].effectParams.length; ++j) {
                SlowMoExParams own = new SlowMoExParams();
                own.effectType = slowMoParam[i].effectParams[j].effectType;
                own.startTime = slowMoParam[i].effectParams[j].startTime;
                own.duration = slowMoParam[i].effectParams[j].duration;
                own.speedForUniformEffect = slowMoParam[i].effectParams[j].speedForUniformEffect;
                // The first effect saves from saveStart; later effects save from their
                // own startTime.
                if (own.saveStartTime <= 0) {
                    own.saveStartTime = slowMoParam[i].saveStart;
                    if (j > 0) {
                        own.saveStartTime = slowMoParam[i].effectParams[j].startTime;
                    }
                }
                // Each effect's saved range runs up to the next effect's start, and the last runs
                // to mvSlowEndTime. For example, with saveStart 1000, saveDuration 5000 and
                // effects starting at 0 and 2000, the ranges are 1000 to 2000 and 2000 to 6000.
                // Effects out of ascending startTime order give zero or negative durations.
                if (own.saveDuration <= 0) {
                    own.saveDuration = -1;
                    own.saveDuration = (j < slowMoParam[i].effectParams.length - 1) ?
                            (slowMoParam[i].effectParams[j+1].startTime - own.saveStartTime) : (mvSlowEndTime - own.saveStartTime);
                }

                list.add(own);
            }
        }

        SlowMoExParams[] ownParams = list.toArray(new SlowMoExParams[0]);
        return ownParams;
    }

    private native static int nativeChangeFrameRate(String inputMediaPath,
                                                    String outputMediaPath,
                                                    int multiplyFrameRate,
                                                    OnProgressUpdateListener progressListener);

    /**
     * Change a media file's framerate.
     * @param inputMediaPath input media file
     * @param outputMediaPath output media file
     * @param multiplyFrameRate multiply framerate
     * @param progressListener notify progress
     */
    public static void changeFrameRate(String inputMediaPath,
                                       String outputMediaPath,
                                       int multiplyFrameRate,
                                       OnProgressUpdateListener progressListener) {
        nativeChangeFrameRate(inputMediaPath,
                                outputMediaPath,
                                multiplyFrameRate,
                                progressListener);
    }

    private native int nativeInit(String inputMediaPath,
                          String outputMediaPath,
                          SlowMoExParams[] params,
                          int paramSize);
    private native int nativeSave(OnProgressUpdateListener progressListener);
    private native int nativeUnInit();
    private native int nativeCancel();

    /**
     * initial SlowMo native interface.
     * @param inputMediaPath input media file
     * @param outputMediaPath output media file
     * @param params SlowMoParam[]
     */
    public void init(String inputMediaPath, String outputMediaPath, SlowMoParam[] params) {
        // A null params throws NullPointerException here, before any native call.
        SlowMoExParams[] ownParams = converSlowMoParamToSlowMoExParams(params);

        nativeInit(inputMediaPath, outputMediaPath, ownParams, ownParams.length);
    }

    /**
     * save the output multi MV slow motion video.
     * @param onProgressUpdateListener notify progress
     */
    public void save(OnProgressUpdateListener onProgressUpdateListener) {
        nativeSave(onProgressUpdateListener);
    }

    /**
     * Release native resource.
     */
    public void unInit() {
        nativeUnInit();
    }

    /**
     * cancel this job
     */
    public void cancel(){
        nativeCancel();
    }

    // paramSize is not used; the length of params is passed to native code
    public static void multiSlowMotionEx(String inputMediaFile,
                                         String outputMediaFile,
                                         SlowMoExParams[] params,
                                         int paramSize,
                                         OnProgressUpdateListener onProgressUpdateListener) {
        SlowMo slowmo = new SlowMo();
        // Skips the conversion because the params are already in native form; their save fields
        // are passed as given.
        slowmo.nativeInit(inputMediaFile, outputMediaFile, params, params.length);
        try {
            slowmo.save(onProgressUpdateListener);
        } finally {
            // Runs even if save throws.
            slowmo.unInit();
        }
    }

    /**
     * A quick use function applying a single effect.
     * @param inputMediaFile input media file
     * @param outputMediaFile output media file
     * @param slowMoEx effect type
     * @param saveStart start of the saved range
     * @param saveDuration duration of the saved range
     * @param startTime effect start time
     * @param duration effect duration
     * @param onProgressUpdateListener notify progress
     */
    public static void slowMotionEx(String inputMediaFile,
                                    String outputMediaFile,
                                    MV_SLOW_MOTION_EX slowMoEx,
                                    int saveStart,
                                    int saveDuration,
                                    int startTime,
                                    int duration,
                                    OnProgressUpdateListener onProgressUpdateListener) {
        // speedForUniformEffect is not set and keeps its default.
        SlowMoParam[] params = new SlowMoParam[1];
        params[0] = new SlowMoParam();
        params[0].saveStart = saveStart;
        params[0].saveDuration = saveDuration;
        params[0].effectParams = new SlowMoEffectParam[1];
        params[0].effectParams[0] = new SlowMoEffectParam();
        params[0].effectParams[0].effectType = slowMoEx;
        params[0].effectParams[0].startTime = startTime;
        params[0].effectParams[0].duration = duration;

        SlowMo slowMo = new SlowMo();
        // The conversion makes this single effect save from saveStart for saveDuration. So
        // saveStart 1000 and saveDuration 3000 save 1000 to 4000.
        slowMo.init(inputMediaFile, outputMediaFile, params);
        try {
            slowMo.save(onProgressUpdateListener);
        } finally {
            slowMo.unInit();
        }
    }

    /**
     * No longer performs any work.
     * @param inputMediaFile input media file
     * @param outputMediaFile output media file
     * @param slowMoParams SlowMoExSimpleParams[]
     * @param steps slow-motion step
     * @param onProgressUpdateListener notify progress
     */
    @Deprecated
    public static void multiSlowMotionExSimple (String inputMediaFile,
                                  String outputMediaFile,
                                  SlowMoExSimpleParams[] slowMoParams,
                                  int steps,
                                  OnProgressUpdateListener onProgressUpdateListener) {
    }

    static {
        System.loadLibrary("mmap_jni");
    }
}
