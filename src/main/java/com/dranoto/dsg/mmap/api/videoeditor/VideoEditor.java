package com.dranoto.dsg.mmap.api.videoeditor;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.dranoto.dsg.mmap.api.encoder.audio.AOSAudioEncoder;
import com.dranoto.dsg.mmap.api.encoder.audio.AudioEncoderCallBack;
import com.dranoto.dsg.mmap.api.muxer.AOSMediaMuxer;
import com.dranoto.dsg.mmap.api.muxer.MediaMuxerCallBack;
import com.dranoto.dsg.mmap.api.os.util.ThreadFactory;
import com.dranoto.dsg.mmapcodec.MediaCodecCallBack;
import com.dranoto.dsg.mmapcodec.MediaCodecTextureEncoder;
import com.dranoto.dsg.sdk.Engine;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Video Editor Engine. It can generate a video from a combination of input clips, photos and music
 * using some visual effects and audio effects. It can be used by a player or saved into an
 * mp4 file.
 */
public class VideoEditor {
    /**
     * Size in bytes of one audio fetch, 1024 * 5 = 5120.
     */
    private static final int AUDIO_BUFFER_SIZE = 1024 * 5;
    private static final String AUDIO_RENDER_THREAD = "AUDIO_RENDER_THREAD";
    private static final String TAG = VideoEditor.class.getName();
    /**
     * Return codes of the native calls. The save paths compare against these.
     */
    private final static int MV_OVERFLOW = 4;
    private static final int MV_OK = 0;  ///< successful
    private static final int MV_CANCEL = 2;     ///< job was cancelled
    private static final int MV_ERROR = 1;   ///< general error
    private static final int MV_TIMEOUT = 3;   ///< job timed out before completion
    private static final int MV_UNDERFLOW = 5;
    private static final int MV_EOF = 6;
    private static final int MV_MEMORY_FAIL = 7;
    private static final int MV_NOT_ENOUGH_DATA = 8;
    private static final int MV_UNSUPPORTED = 9;
    private static final int MV_FILE_IO_ERROR = 10;
    private static final int MV_BAD_DATA_ERROR = 11;
    private static final int MV_PAUSED = 12;
    private static final int MV_NOT_FOUND = 13;
    private static boolean  libLoaded = false;
    
    /**
     * Each setter records its own distinct bit in currentSetState.
     */
    private static int SET_AUDIO_EFFECT       = 0x00000001;
    private static int SET_EFFECT_SOUND       = 0x00000002;
    private static int SET_MEDIA              = 0x00000004;
    private static int SET_MUSIC              = 0x00000008;
    private static int SET_VIDEO_EFFECT       = 0x00000010;
    private static int SET_VIDEO_TRANSITION   = 0x00000020;
    private static int GET_AUDIO_BUFFER_SIZE  = AUDIO_BUFFER_SIZE;
    private static int AUDIO_DROP_FRAME_INTERVAL = 50;

    private int nIgnoreFPS = 0;
    /**
     * A one-element array so it can serve as its own lock and be changed from anonymous classes.
     */
    private boolean[] canceled = {false};
    private State state = State.UN_INITIALIZED;

    static {
        // If loading fails, class initialization fails and no VideoEditor can be created.
        System.loadLibrary("mmap_jni");
        libLoaded = true;
    }

    /**
     * Empty constructor.
     */
    public VideoEditor() {
    }

    VideoEditor(boolean z) {
    }

    /**
     * Seek to a particular preview position.
     *
     * @param timeMSec
     * @param previewSurface a surface interface to draw frame to. it is used as render surface when frames are drawn.
     * @param listener       progress callback. the interface is used to update progress when preview is drawing frames.
     */
    public void seek(int timeMSec, final PreviewSurface previewSurface, final OnProgressUpdateListener listener) {
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                // Preview mode is switched on before any build or play, and the save paths switch
                // it off.
                Engine.getInstance().setPreviewEx(true);
                checkAndCallBuildTimeline();
                return nativeSeek(timeMSec, previewSurface, listener);
            }
        });
    }

    public long getTemplateDuration() {
        return nativeGetTemplateDuration();
    }

    /**
     * Specify a template to use as the base of VideoEditor Engine.
     *
     * @param template
     */
    public void setTemplate(Template template) {
        nativeSetTemplate(template);
    }

    /**
     * Get the list of template slots.
     */
    public TemplateSlotDesc[] getTemplateSlotList() {
        return nativeGetTemplateSlotList();
    }

    public void setTheme(final Theme theme) {
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeSetTheme(theme);
            }
        });
    }

    /**
     * Specify list of media clips/photo to the template.<br>
     * <p>This is called when selecting a template that has already been designed with some
     * specified media clips/photo.</p>
     *
     * @param mediaDescriptors the media description list that contains media clips/photo
     *                         information. in the same array sequence.
     */
    public void setMedia(final MediaDescriptor[] mediaDescriptors) {
        // maxEdlTime becomes the largest edlInterval.endTimeMSec. For example, intervals ending at
        // 3000 and 8000 give 8000. It stays 0 when the array is null or no element has an
        // interval. Descriptors are changed in place by checkAndAddSegmentEffect before
        // registration and the native call. A null element throws NullPointerException.
        maxEdlTime = 0;

        if (mediaDescriptors != null) {
            for (MediaDescriptor md : mediaDescriptors) {
                checkAndAddSegmentEffect(md);

                if (md.edlInterval != null && maxEdlTime < md.edlInterval.endTimeMSec) {
                    maxEdlTime = md.edlInterval.endTimeMSec;
                }
            }

            MediaRegistry.getInstance().register(mediaDescriptors);
        }

        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeSetMedia(mediaDescriptors);
            }
        });

        appendCurrentSetState(SET_MEDIA);
    }

    /**
     * Specify list of music track to the template. <br>
     * <p>This is called when selecting a template that has already been designed with some
     * specified music tracks.</p>
     *
     * @param musicDescriptors the musi description list that contains music information. in the
     *                         same array sequence.
     */
    public void setMusic(final MusicDescriptor[] musicDescriptors) {
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeSetMusic(musicDescriptors);
            }
        });

        appendCurrentSetState(SET_MUSIC);
    }

    /**
     * Specify video effects to use in the editing timeline.<br>
     * <p>One set of video effects is a set of color filter, image overlay, text caption may be
     * mixed and overlapped.</p>
     *
     * @param videoEffectsDescriptors the descriptor list that contains visual effects
     */
    public void setVideoEffects(final EffectsDescriptor[] videoEffectsDescriptors) {
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeSetVideoEffects(videoEffectsDescriptors);
            }
        });

        appendCurrentSetState(SET_VIDEO_EFFECT);
    }

    /**
     * Specify video transitions used in this editing timeline.<br>
     * <p>VideoEditor Engine can support multiple transitions at a time. It must match the total
     * media/photo count; it is recommended that using 'None' transitions instead of passing it to a
     * null value.</p>
     *
     * @param videoTransitionsDescriptors the description list that contains all the transitions.
     */
    public void setVideoTransitions(final TransitionsDescriptor[] videoTransitionsDescriptors) {
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeSetVideoTransitions(videoTransitionsDescriptors);
            }
        });

        appendCurrentSetState(SET_VIDEO_TRANSITION);
    }

    private void setTextEffects(final EffectsDescriptor[] textEffectsDescriptors) {
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeSetTextEffects(textEffectsDescriptors);
            }
        });
    }

    /**
     * Specify audio effects to use in the editing timeline.<br>
     * <p>GLOBAL effects, SEGMENT effect 1, 2, 3 can be mixed but only one can be actived at one
     * time.</p>
     *
     * @param audioEffectsDescriptors the descriptor list that contains audio effects
     */
    public void setAudioEffects(final AudioEffectsDescriptor[] audioEffectsDescriptors) {
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeSetAudioEffects(audioEffectsDescriptors);
            }
        });

        appendCurrentSetState(SET_AUDIO_EFFECT);
    }

    /**
     * Any other audio sounds such as speech or beep.
     *
     * @param effectSoundsDescriptor the effect sound descriptor list.
     */
    public void setEffectSounds(final MusicDescriptor[] effectSoundsDescriptor) {
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeSetEffectSounds(effectSoundsDescriptor);
            }
        });

        appendCurrentSetState(SET_EFFECT_SOUND);
    }

    /**
     * Build the editing timeline.
     */
    public void buildTimeline(final TimelineType timelineType) {
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeBuildTimeline(timelineType);
            }
        });
        // Recorded after the native build. checkAndCallBuildTimeline does not read it.
        lastTimelineType = timelineType;
        setState(State.BUILT);
    }

    /**
     * Get editing timeline duration
     *
     */
    public long getTimelineDuration() {
        // The duration comes back through the param object. This call does not go through
        // invokeSynchronized, so it does not wait for a running play or save.
        GetDurationParam p = new GetDurationParam();
        nativeGetTimelineDuration(p);
        return p.duration;
    }

    /**
     * Play preview.
     *
     * @param startTimeMsec
     * @param previewSurface a surface interface to draw frame to. it is used as render surface when frames are drawn.
     * @param listener       progress callback. the interface is used to update progress when preview is drawing frames.
     */
    public void play(final int startTimeMsec, final PreviewSurface previewSurface,
                     final OnProgressUpdateListener listener) {
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                Engine.getInstance().setPreviewEx(true);
                checkAndCallBuildTimeline();
                return nativePlay(startTimeMsec, nIgnoreFPS, previewSurface, listener);
            }
        });
    }

    /**
     * Synchronous method, it will stay inside until finish processing.
     *
     * @param startTime      video preview start time in millisecond
     */
    public synchronized void playWithAudio(final int startTime, final PreviewSurface previewSurface,
                                           final OnProgressUpdateListener listener,
                                           final AudioOutCallback audioOutCallback) {
        /*
         * audio render thread setup, runs on its own thread
         */
        final PreviewStatusLock previewStatusLock = new PreviewStatusLock();
        // playWithAudio holds this instance's monitor for the whole preview. invokeSynchronized
        // takes the same monitor again, which is allowed because it is reentrant. Other
        // synchronized calls wait until the preview ends.
        previewStatusLock.previewStoped = false;
        if (audioOutCallback != null) {
            // The audio thread exists only when a callback is given. It waits on audioStartLock
            // until the first swap. It then pulls frames until previewStoped is set after
            // nativePlay returns.
            Thread audioRenderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, String.format("::run: getPriority=%d %d", android.os.Process.myTid(), android.os.Process.getThreadPriority(android.os.Process.myTid())));
                    // -20 is the highest Linux nice priority. The log lines before and after show
                    // whether the request took effect.
                    android.os.Process.setThreadPriority(-20);
                    Log.i(TAG, String.format("::run: getPriority=%d %d", android.os.Process.myTid(), android.os.Process.getThreadPriority(android.os.Process.myTid())));
                    byte[] audioFrameArray = new byte[GET_AUDIO_BUFFER_SIZE];

                    GetAudioParam getAudioParam = new GetAudioParam();
                    getAudioParam.bufferSizeBytes = GET_AUDIO_BUFFER_SIZE;
                    getAudioParam.buffer = ByteBuffer.allocateDirect(GET_AUDIO_BUFFER_SIZE);
                    synchronized (previewStatusLock.audioStartLock) {
                        try {
                            if (!previewStatusLock.previewStoped) {
                                previewStatusLock.audioStartLock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    while (!previewStatusLock.previewStoped) {
                        // Rewinding makes the copy below start at position 0. bufferSizeBytes must
                        // stay within GET_AUDIO_BUFFER_SIZE (5120 bytes), or the copy into the
                        // array throws.
                        getAudioParam.buffer.rewind();
                        getNextAudioFrame(getAudioParam);
                        getAudioParam.buffer.get(audioFrameArray, 0, getAudioParam.bufferSizeBytes);

                        if (audioOutCallback != null) {
                            audioOutCallback.onAudioFrameUpdate(audioFrameArray,
                                    getAudioParam.bufferSizeBytes, getAudioParam.timeStampMsec);
                        }
                    }
                }
            });
            audioRenderThread.start();
        }

        // Records progress in currentPreviewProgress before forwarding to the caller's listener,
        // which may be null.
        final OnProgressUpdateListener progressInternalListener = new OnProgressUpdateListener() {
            @Override
            public void onProgressUpdate(int msgType, float updatedPercent) {
                currentPreviewProgress = updatedPercent;
                if (listener != null) {
                    listener.onProgressUpdate(msgType, updatedPercent);
                }
            }
        };

        /*
         * wrapper into internal one
         */
        final PreviewSurface previewSurfaceInternal = new PreviewSurface() {
            // Every swap notifies the lock. Only the first one matters to the audio thread, and
            // later ones find no waiter.
            @Override
            public void swap() {
                /*
                 * wake the audio render thread once frames start being drawn
                 */
                synchronized (previewStatusLock.audioStartLock) {
                    previewStatusLock.audioStartLock.notifyAll();
                }

                if (previewSurface != null) {
                    previewSurface.swap();
                }
            }

            @Override
            public void closeEgl() {
                if (previewSurface != null) {
                    previewSurface.closeEgl();
                }
            }

            @Override
            public void setUpEgl() {
                if (previewSurface != null) {
                    previewSurface.setUpEgl();
                }
            }

        };

        /*
         * invoke preview on current thread
         */
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                Engine.getInstance().setPreviewEx(true);
                checkAndCallBuildTimeline();
                return nativePlay(startTime, nIgnoreFPS, previewSurfaceInternal, progressInternalListener);
            }
        });

        /*
         * mark audio render thread status
         */
        synchronized (previewStatusLock.audioStartLock) {
            previewStatusLock.previewStoped = true;
            previewStatusLock.audioStartLock.notifyAll();
        }
    }

    /**
     * This is synchronous method, it will stay inside until the whole file saved.
     *
     * @param saveParam
     * @param listener  progress callback.
     */
    public void save(final SaveParam saveParam, final OnProgressUpdateListener listener) {
        Integer ret = (Integer) invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                // Switched off before the timeline check, so a rebuild here happens in save mode.
                Engine.getInstance().setPreviewEx(false);
                checkAndCallBuildTimeline();
                return nativeSave(saveParam, listener);
            }
        });

        // MV_PAUSED and MV_CANCEL return normally, without telling the caller which of them
        // happened. Every other code throws.
        if (ret != MV_OK && ret != MV_PAUSED && ret != MV_CANCEL) {
            throw new RuntimeException("Video Editor save failed with error code:" + ret);
        }
    }

    /**
     * Synchronous save that encodes video and audio separately and muxes them into
     * saveParam.savePath. The file is deleted if saving does not finish successfully.
     *
     * @param saveParam
     * @param listener
     */
    public void saveEx(final SaveParam saveParam, final OnProgressUpdateListener listener) {
        Log.i(TAG, String.format("::saveEx: %s", "+"));
        synchronized (canceled) {
            // Cleared at the start, so a cancel() issued before saveEx was called does not affect
            // this save.
            canceled[0] = false;
        }
        final Integer ret = (Integer) invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                // As in save(), preview mode is switched off before the timeline check, so a
                // rebuild here happens in save mode. The duration is read from whatever timeline is current.
                Engine.getInstance().setPreviewEx(false);
                checkAndCallBuildTimeline();
                // Shared by the three saveEx threads and guarded by its own monitor. result[0]
                // becomes 0 when the muxer reports completion. result[1] becomes -1 once the first
                // frame is swapped, and afterwards holds the nativePlay return or MV_CANCEL.
                // result[2] holds the last audio fetch code. -10 in a slot means nothing has been
                // reported yet.
                final int[] result = {-10, -10, -10};
                GetDurationParam durationParam = new GetDurationParam();
                nativeGetTimelineDuration(durationParam);
                Log.i(TAG, String.format("::invoke: duration=%d", durationParam.duration));
                /*
                 * setup AOSAudioEncoder & AOSMediaMuuxer
                 */
                final AOSMediaMuxer aosMediaMuxer = new AOSMediaMuxer();
                aosMediaMuxer.prepare(3,
                        saveParam.savePath, new MediaMuxerCallBack() {
                            private long currentVideoProgressUs;
                            private long currentAudioProgressUs;

                            @Override
                            public void onProgressUpdate(Object... args) {
                                Log.i(TAG, String.format("::onProgressUpdate: %s", Arrays.toString(args)));
                                if ("video".equals(args[0])) {
                                    currentVideoProgressUs = (long) args[1];
                                }
                                if ("audio".equals(args[0])) {
                                    currentAudioProgressUs = (long) args[1];
                                }

                                if (listener != null) {
                                    // video counts for 90% of the progress, audio for 10%
                                    float progress = currentVideoProgressUs * 90.0f / (durationParam.duration * 1000)
                                            + currentAudioProgressUs * 10.0f / (durationParam.duration * 1000);
                                    listener.onProgressUpdate(0,
                                            Math.min(100f, progress));
                                }
                            }

                            @Override
                            public void onCompleted() {
                                synchronized (result) {
                                    result[0] = 0;
                                    result.notifyAll();
                                }
                            }
                        });

                // Encoded video buffers go straight to the muxer as each one becomes available.
                MediaCodecTextureEncoder.getInstance().init(saveParam, new MediaCodecCallBack() {
                    @Override
                    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                        Log.i(TAG, String.format("::onOutputBufferAvailable: video %d", info.flags));
                        aosMediaMuxer.writeVideoSampleData(codec.getOutputFormat(), codec.getOutputBuffer(index), info);
                    }
                });

                final AOSAudioEncoder aosAudioEncoder = new AOSAudioEncoder();
                aosAudioEncoder.prepare(new AudioEncoderCallBack() {
                    @Override
                    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                        Log.i(TAG, String.format("::onOutputFormatChanged: audio", ""));
                        // Forwards only the new audio format. Buffer and info are null here.
                        aosMediaMuxer.writeAudioSampleData(format, null, null);
                    }

                    @Override
                    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                        Log.i(TAG, String.format("::onOutputBufferAvailable: audio %d", info.flags));
                        aosMediaMuxer.writeAudioSampleData(codec.getOutputFormat(), codec.getOutputBuffer(index), info);
                    }
                });

                /*
                 * setup voice data callback
                 */
                ThreadFactory.post(AUDIO_RENDER_THREAD, new Runnable() {
                    @Override
                    public void run() {
                        byte[] audioFrameArray = new byte[GET_AUDIO_BUFFER_SIZE];
                        GetAudioParam getAudioParam = new GetAudioParam();
                        getAudioParam.bufferSizeBytes = GET_AUDIO_BUFFER_SIZE;
                        getAudioParam.buffer = ByteBuffer.allocateDirect(GET_AUDIO_BUFFER_SIZE);

                        // The audio thread waits while result[1] is -10, that is, until video
                        // starts drawing or play ends. It queues an empty end-of-stream frame and
                        // stops when play ended with anything but MV_OK, when cancel() was called,
                        // at MV_EOF, or once a frame timestamp passes the timeline duration. After
                        // play returns MV_OK it keeps feeding audio until one of the other
                        // conditions.
                        while (true) {
                            synchronized (result) {
                                if (result[1] == -10) {
                                    try {
                                        result.wait();
                                    } catch (InterruptedException e) {
                                    }
                                    continue;
                                } else if (result[1] != -1 && result[1] != MV_OK) {
                                    Log.i(TAG, String.format("::run: 00 %s", "audio end"));
                                    aosAudioEncoder.addAudioFrame((byte[]) null, 0, 0);
                                    break;
                                }
                            }
                            synchronized (canceled) {
                                if (canceled[0]) {
                                    Log.i(TAG, String.format("::run: 01 %s", "audio end"));

                                    aosAudioEncoder.addAudioFrame((byte[]) null, 0, 0);
                                    break;
                                }
                            }

                            getAudioParam.buffer.rewind();
                            int ret = nativeGetNextAudioFrame(getAudioParam);
                            getAudioParam.buffer.get(audioFrameArray, 0, getAudioParam.bufferSizeBytes);
                            Log.i(TAG, String.format("::run: %d, %d", ret, getAudioParam.timeStampMsec));

                            synchronized (result) {
                                result[2] = ret;
                                result.notifyAll();
                            }
                            if (ret == MV_EOF || getAudioParam.timeStampMsec > durationParam.duration) {
                                Log.i(TAG, String.format("::run: 02 %s", "audio end"));
                                aosAudioEncoder.addAudioFrame((byte[]) null, 0, 0);
                                break;
                            } else if (ret == 0) {
                                aosAudioEncoder.addAudioFrame(audioFrameArray, 0, getAudioParam.bufferSizeBytes);
                            } else {
                                aosAudioEncoder.addAudioFrame((byte[]) null, 0, 0);
                                break;
                            }

                        }
                        // Reached after the loop ends by any of its breaks, so the named thread is
                        // always quit.
                        ThreadFactory.quit(AUDIO_RENDER_THREAD);
                    }
                });

                // A cancel() that arrives before this point skips nativePlay entirely, and the
                // save ends as MV_CANCEL.
                boolean b;
                synchronized (canceled) {
                    Log.i(TAG, String.format("::invoke: %s", "00" + " " + Arrays.toString(canceled)));
                    b = !canceled[0];
                }

                int ret;
                if (b) {
                    // Saving renders through the play path. Each swap calls the texture encoder's
                    // swap instead of drawing to a screen. The second argument is 1 here, where
                    // previews pass nIgnoreFPS.
                    ret = nativePlay(0, 1, new PreviewSurface() {
                        @Override
                        public void swap() {
                            MediaCodecTextureEncoder.getInstance().swap();
                            synchronized (result) {
                                // Moving result[1] off -10 releases the waiting audio thread, so
                                // audio encoding starts only after the first video frame has gone
                                // to the texture encoder.
                                result[1] = -1;
                                result.notifyAll();
                            }
                        }

                        @Override
                        public void closeEgl() {

                        }

                        @Override
                        public void setUpEgl() {

                        }

                    }, new OnProgressUpdateListener() {
                        @Override
                        public void onProgressUpdate(int msg_type, float percentage_progress_update) {

                        }
                    });
                } else {
                    ret = MV_CANCEL;
                }

                // The play outcome is published before the video stream is ended, so the audio
                // thread can stop when play failed or was cancelled.
                synchronized (result) {
                    result[1] = ret;
                    result.notifyAll();
                }
                MediaCodecTextureEncoder.getInstance().signalEndOfInputStream();
                Log.i(TAG, String.format("::invoke: %s", "saveEx--" + "-"));
                // Blocks until the muxer's onCompleted sets result[0] to 0. Interrupts are
                // swallowed and the wait repeats, so this loop exits only through that callback.
                while (true) {
                    synchronized (result) {
                        Log.i(TAG, String.format("::invoke: %s", Arrays.toString(result)));
                        if (result[0] != MV_OK) {
                            try {
                                result.wait();
                            } catch (InterruptedException e) {
                            }
                        } else {
                            break;
                        }
                    }
                }
                Log.i(TAG, String.format("::invoke: %s", "saveEx--"));
                synchronized (result) {
                    // The output file is kept only when nativePlay returned MV_OK. Cancelled,
                    // paused and failed saves delete it.
                    if (result[1] != MV_OK) {
                        Log.i(TAG, String.format("::invoke: delete=%b", new File(saveParam.savePath).delete()));
                    }
                }
                if (listener != null) {
                    listener.onProgressUpdate(0,
                            100);

                    // Sent after the final 0/100 update: 1 for MV_OK, 3 for MV_CANCEL, 4 for
                    // MV_PAUSED, and 2 for any other code.
                    switch (result[1]) {
                        case MV_OK:
                            listener.onProgressUpdate(1,
                                    100);
                            break;
                        case MV_CANCEL:
                            listener.onProgressUpdate(3,
                                    100);
                            break;
                        case MV_PAUSED:
                            listener.onProgressUpdate(4,
                                    100);
                            // paused is reported as 4 and then also as 2
                        default:
                            listener.onProgressUpdate(2,
                                    100);
                            break;
                    }
                }

                Log.i(TAG, String.format("::invoke: %s", "saveEx-"));
                return ret;
            }
        });

        // As in save(), MV_PAUSED and MV_CANCEL return normally, and only other codes throw.
        if (ret != MV_OK && ret != MV_PAUSED && ret != MV_CANCEL) {
            Log.i(TAG, String.format("::saveEx: %s", "--"));
            throw new RuntimeException("Video Editor save failed with error code:" + ret);
        }
        Log.i(TAG, String.format("::saveEx: %s", "-"));
    }

    /**
     * Synchronous call to check if the engine need to initialize session for preview/save
     */
    public boolean isNeedToInit() {
        return (boolean) invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeIsNeedToInit();
            }
        });
    }

    /**
     * Initialize the editing session
     */
    public void init() {
        Log.i(TAG, String.format("::init: libLoaded=%b", libLoaded));
        // libLoaded is set by the static initializer, which completes before any instance can
        // exist.
        while (!libLoaded) {
            try {
                Thread.sleep(1);
                Log.i(TAG, String.format("::init: libLoaded=%b", libLoaded));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeInit();
            }
        });

        setState(State.INITIALIZED);
        // A fresh session starts with no setters recorded.
        currentSetState = 0x00000000;
    }

    /**
     * Get one frame data at time
     *
     * @param frameTimeMsec
     * @param width         expected width of the frame
     * @param height        expected height of the frame
     * @param frameData     frame data is returned to this buffer
     */
    public void getFrame(final int frameTimeMsec, final int width,
                         final int height, final ByteBuffer frameData) {
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeGetFrame(frameTimeMsec, width, height, frameData);
            }
        });
    }

    /**
     * Fetch the next audio frame
     *
     * @param getAudioParam audio param; a new one is allocated if null
     */
    public GetAudioParam getNextAudioFrame(GetAudioParam getAudioParam) {
        // Not synchronized, so the playWithAudio audio thread can fetch frames while nativePlay
        // holds the instance monitor. A null param gets a new 5120-byte direct buffer. The native
        // return code is not passed back.
        if (getAudioParam == null) {
            getAudioParam = new GetAudioParam();
            getAudioParam.buffer = ByteBuffer.allocateDirect(AUDIO_BUFFER_SIZE);
            getAudioParam.bufferSizeBytes = AUDIO_BUFFER_SIZE;
        }

        nativeGetNextAudioFrame(getAudioParam);
        return getAudioParam;
    }
    
    /**
     * Set preview parameters.
     *
     * @param previewParam
     */
    public void setPreviewParam(final PreviewParam previewParam) {
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeSetPreviewParam(previewParam);
            }
        });

        MediaRegistry.getInstance().register(previewParam);
    }

    /**
     * Not synchronized, so it can reach native code while a play or save holds the monitor.
     */
    public void pause() {
        nativePause();
    }

    /**
     * Cancel all processing tasks, such as saving, previewing.
     */
    public void cancel() {
        // Takes only the canceled lock, not the instance monitor, so it can run while save, saveEx
        // or play holds that monitor. The flag is set before nativeCancel so the saveEx audio
        // thread can see it.
        Log.i(TAG, String.format("::cancel: %s", "+"));
        synchronized (canceled) {
            canceled[0] = true;
        }
        nativeCancel();
        Log.i(TAG, String.format("::cancel: %s", "-"));
    }

    /**
     * Update music tracks volume on-the-fly. it is called during saving or previewing. All tracks
     * MUST be already set by calling setMusic in first place. - If a track is NOT to be updated,
     * you can set its volume to be -1 - If there is one track to be muted, then set its volume to 0
     *
     * @param musicDescriptor descriptors with all the music tracks. Their orders MUST match their
     *                        orders set in the 'setMusic'.
     */
    public void updateMusicVolumes(final MusicDescriptor[] musicDescriptor) {
        // Not routed through invokeSynchronized, so it can run during a save or preview that holds
        // the monitor.
        nativeUpdateMusicVolumes(musicDescriptor);
    }

    /**
     * update media tracks volume on-the-fly. it is called during saving or previewing. All tracks
     * MUST be already set by calling setMedia in first place. - If a track is NOT to be updated,
     * you can set its volume to be -1 - If there is one track to be muted, then set its volume to 0
     *
     * @param mediaDescriptors descriptors with all the media tracks. Their orders MUST match their
     *                         orders set in the 'setMedia'.
     */
    public void updateMediaVolumes(final MediaDescriptor[] mediaDescriptors) {
        nativeUpdateMediaVolumes(mediaDescriptors);
    }

    public void close() {
        invokeSynchronized(new Invokable() {
            @Override
            public Object invoke() {
                return nativeClose();
            }
        });

        setState(State.UN_INITIALIZED);
        // Returning to UN_INITIALIZED makes later setters and play or save calls throw until
        // init() runs again.
        currentSetState = 0x00000000;
    }

    /**
     * Every native call routed through here runs under this instance's monitor. playWithAudio,
     * setState and appendCurrentSetState take the same lock, so a long play or save blocks them
     * until it returns.
     */
    private synchronized Object invokeSynchronized(Invokable invokable) {
        return invokable.invoke();
    }

    private synchronized void setState(State newState) {
        state = newState;
    }

    private int maxEdlTime;
    private float currentPreviewProgress;
    private TimelineType lastTimelineType;

    /**
     * This class will add default Segment effect to MediaDescriptor if it's necessary<br>
     * - if the MediaDescriptor has Segment effect, bypass this function<br>
     * - otherwise if the MediaDescriptor doesn't have any overlays(caption/overlay), just bypass this
     * function<br>
     * - if any of them exist, add the default Segment effect to it to restore the source<br>
     */
    void checkAndAddSegmentEffect(MediaDescriptor md) {
        if (md.segEffects != null && md.segEffects.length > 0) {
            return;
        }

        if ((
                (md.captionText == null || md.captionText.length <= 0) &&
                        (md.colorFilter == null || md.colorFilter.length <= 0) &&
                        (md.imageOverlay == null || md.imageOverlay.length <= 0)
        )) {
            return;
        }

        // The crop sets corners X0/Y0 to 0 and X3/Y3 to 100, each with one AnimSeg at time 0. It
        // uses the same edlInterval object as the media, so it covers the same span.
        EffectsDescriptor defaultSegEffect = new EffectsDescriptor();
        defaultSegEffect.effectID = EffectID.E_MVVE_CROP_EFFECT;
        defaultSegEffect.edlInterval = md.edlInterval;
        defaultSegEffect.paramList = new EffectParam[4];
        defaultSegEffect.paramList[0] = new EffectParam(
                ParamIds.MVVEEffects_CropParams.ECrop_TexPosX0.ordinal(),
                1,
                new AnimSeg[]{new AnimSeg()});
        defaultSegEffect.paramList[0].seg[0].time = 0;
        defaultSegEffect.paramList[0].seg[0].value = 0;

        defaultSegEffect.paramList[1] = new EffectParam(
                ParamIds.MVVEEffects_CropParams.ECrop_TexPosY0.ordinal(),
                1,
                new AnimSeg[]{new AnimSeg()});
        defaultSegEffect.paramList[1].seg[0].time = 0;
        defaultSegEffect.paramList[1].seg[0].value = 0;

        defaultSegEffect.paramList[2] = new EffectParam(
                ParamIds.MVVEEffects_CropParams.ECrop_TexPosX3.ordinal(),
                1,
                new AnimSeg[]{new AnimSeg()});
        defaultSegEffect.paramList[2].seg[0].time = 0;
        defaultSegEffect.paramList[2].seg[0].value = 100;

        defaultSegEffect.paramList[3] = new EffectParam(
                ParamIds.MVVEEffects_CropParams.ECrop_TexPosY3.ordinal(),
                1,
                new AnimSeg[]{new AnimSeg()});
        defaultSegEffect.paramList[3].seg[0].time = 0;
        defaultSegEffect.paramList[3].seg[0].value = 100;

        // Replaces only a null or empty segEffects array, because a non-empty one returned
        // earlier.
        md.segEffects = new EffectsDescriptor[]{defaultSegEffect};
    }

    /**
     * State of the VideoEditor. <br>
     * A common flow of calling Video Editor, is shown below: <br>
     * <pre>
     *     | 1. Init
     *     | 2. Set...(Media/Effect/Music/Transition)...
     *     | 3. Build Timeline
     *     | 4. Play(preview)/Save(generate a file)
     *     | 5. Close</pre>
     */
    public enum State {
        /**
         * VideoEditor engine is not initialized.
         */
        UN_INITIALIZED,
        /**
         * VideoEditor engine is initialized.
         */
        INITIALIZED,
        /**
         * VideoEditor engine has its parameters set.
         */
        READLY,
        /**
         * VideoEditor engine has its timeline built.
         */
        BUILT,
        /**
         * VideoEditor engine is playing previews.
         */
        PLAYING,
        /**
         * VideoEditor engine is saving results into an MP4 file.
         */
        SAVING,
    }

    ;

    /*
     * Accumulates a setXx flag after each set, and transfers status to READY.
     */
    private int currentSetState = 0x000000;

    private synchronized void appendCurrentSetState(int setState) {
        // Any initialized state, BUILT included, goes back to READLY. The next play, seek or save
        // therefore rebuilds the timeline as E_MVVE_TIMELINE_MANUAL. Flags are accumulated here,
        // and only init() and close() reset them. The check runs after the native setter has
        // already been called.
        currentSetState += setState;
        switch (state) {
            case UN_INITIALIZED:
                throw new RuntimeException("Set****** called before initiliziing");
            default:
                state = State.READLY;
                break;
        }
    }

    /**
     * Runs inside invokeSynchronized, under the instance monitor. A READLY engine is built with
     * the manual timeline type, not with lastTimelineType. UN_INITIALIZED and INITIALIZED throw
     * instead of building.
     */
    private void checkAndCallBuildTimeline() {
        switch (state) {
            case UN_INITIALIZED:
                throw new RuntimeException("called without initilizing");
            case INITIALIZED:
                throw new RuntimeException("called before setting parameters");
            case READLY:
                nativeBuildTimeline(TimelineType.E_MVVE_TIMELINE_MANUAL);
                setState(State.BUILT);
                break;
            case BUILT:
                break;
            case PLAYING:
                break;
            case SAVING:
                break;
            default:
                break;
        }
    }

    /* JNI native calls */
    native int nativeInit();

    native int nativeClose();

    native int nativeSetTheme(Theme theme);

    native int nativeSetMedia(MediaDescriptor[] mediaDescriptors);

    native int nativeSetMusic(MusicDescriptor[] musicDescriptor);

    native int nativeSetPreviewParam(PreviewParam previewParam);

    native int nativeSetVideoEffects(EffectsDescriptor[] videoEffectsDescriptors);

    native int nativeSetVideoTransitions(TransitionsDescriptor[] videoTransitionsDescriptors);

    native int nativeSetTextEffects(EffectsDescriptor[] textEffectsDescriptors);

    native int nativeSetAudioEffects(AudioEffectsDescriptor[] audioEffectsDescriptors);

    native int nativeSetEffectSounds(MusicDescriptor[] effectSoundsDescriptor);

    native int nativeBuildTimeline(TimelineType timelineType);

    native int nativeGetTimelineDuration(GetDurationParam getDurationParam);

    native int nativePlay(int startTimeMsec, int nDecodeIgnoreFPS, PreviewSurface previewSurface,
                          OnProgressUpdateListener listener);

    native int nativeSeek(int timeMSec, PreviewSurface previewSurface, OnProgressUpdateListener listener);

    native int nativePause();

    native int nativeSave(SaveParam saveParam, OnProgressUpdateListener listener);

    native int nativeGetNextAudioFrame(GetAudioParam getAudioParam);

    native int nativeGetFrame(int frameTimeMsec, int width, int height, ByteBuffer frameData);

    native boolean nativeIsNeedToInit();

    native int nativeCancel();

    native int nativeUpdateMusicVolumes(MusicDescriptor[] musicDescriptor);

    native int nativeUpdateMediaVolumes(MediaDescriptor[] mediaDescriptors);

    native int nativeSetTemplate(Template template);

    native TemplateSlotDesc[] nativeGetTemplateSlotList();

    native long nativeGetTemplateDuration();

    /**
     * Wraps one unit of work so invokeSynchronized can run it under the instance monitor and pass
     * its result back.
     */
    private interface Invokable {
        Object invoke();
    }

    /**
     * Pairs the stop flag and the start lock for one playWithAudio call. A new instance is made
     * per call.
     */
    private static class PreviewStatusLock {
        private volatile boolean previewStoped;
        private Object audioStartLock = new Object();
    }
}
