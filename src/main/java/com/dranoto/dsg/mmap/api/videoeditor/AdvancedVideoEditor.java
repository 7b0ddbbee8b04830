/*
 * Drives a native video editor from Java, running most calls on one private Looper thread. The
 * constructor starts LooperThread, which publishes its Handler into handlers. invokeSynchronized
 * posts an InvokableImpl to that Handler, blocks until the looper thread has run it, and clears
 * initilized when the returned status is neither MV_OK nor MV_PAUSED. EGL setup, surface, media,
 * effects, preview, frame, play, seek and close calls go through that thread, while cancel, pause,
 * save and audio fetching call VideoEditor directly. playWithAudio adds a second thread that pulls
 * audio once the first preview frame is swapped.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.dranoto.dsg.mmapcodec.MediaCodecTextureDecoderProxy;
import com.dranoto.dsg.mmapegl.EGLHelplerUtil;
import com.dranoto.dsg.sdk.Engine;

import java.nio.ByteBuffer;

public class AdvancedVideoEditor {
    /**
     * Byte size of the direct buffers and the copy array used for audio frames;
     * GET_AUDIO_BUFFER_SIZE starts from the same value.
     */
    private static final int AUDIO_BUFFER_SIZE = 5120;
    private static final int INDEX_THREAD = 0;
    private static final String TAG = AdvancedVideoEditor.class.getCanonicalName();
    private static int AUDIO_DROP_FRAME_INTERVAL = 50;
    private static int GET_AUDIO_BUFFER_SIZE = AUDIO_BUFFER_SIZE;
    /**
     * MV_OK is never assigned, so it is Java's default 0; together with MV_PAUSED (12) these are
     * the only statuses invokeSynchronized accepts without clearing initilized.
     */
    private static int MV_OK, MV_PAUSED = 12;

    /**
     * Set true by init before native init runs, and set false by close or by any looper-thread
     * call that returns a status other than 0 or 12.
     */
    private boolean initilized = false;
    /**
     * One slot, filled by LooperThread once its Handler exists and null until then. The array
     * object is also the lock guarding that slot, while the Handler's own monitor carries the
     * send-and-wait handshake.
     */
    private Handler[] handlers = new Handler[1];
    /**
     * Monitor shared by the audio pump thread, the preview swap callback and the end of
     * playWithAudio to hand off frameShown and previewStoped.
     */
    private Object audioStartLock = new Object();
    private VideoEditor videoEditor;
    /**
     * Updated only by the wrapping listener in playWithAudio; seek passes its listener straight to
     * native and leaves this unchanged.
     */
    private float currentPreviewProgress;
    /**
     * Kept by reference; the swap callbacks of playWithAudio and seek read its width and height,
     * so setPreviewParam must run before either.
     */
    private PreviewParam previewParam;
    /**
     * Volatile because the audio pump thread reads it in its loop without holding audioStartLock.
     */
    private volatile boolean previewStoped;

    /**
     * The looper thread starts first; calls made before its Handler is published wait in
     * invokeSynchronized.
     */
    public AdvancedVideoEditor() {
        (new LooperThread(INDEX_THREAD)).start();

        videoEditor = new VideoEditor(false);
    }

    /**
     * Runs on the looper thread, where init set up EGL, because GL calls such as glViewport act on
     * the context current on the calling thread. The viewport then covers the full surface frame.
     */
    public void attachSurface(final SurfaceHolder holder) {
        invokeSynchronized(new InvokableImpl() {
            @Override
            public Object invoke() {
                EGLHelplerUtil.getInstance().createSurface(holder);
                int width = holder.getSurfaceFrame().width();
                int height = holder.getSurfaceFrame().height();
                Log.i(TAG, String.format("::attachSurface: %d,%d", width, height));
                GLES20.glViewport(0, 0, width, height);
                return null;
            }
        });
    }

    /**
     * Runs on the caller's thread, so it can reach native code while playWithAudio or seek keep
     * the looper thread and this object's monitor busy.
     */
    public void cancel() {
        nativeCancel();
    }

    /**
     * Makes two separate posts. The first tears down EGL, all texture decoders and the native
     * editor. The second quits the looper from inside a message, so the handler still notifies the
     * waiting caller before the loop stops.
     */
    public void close() {
        Engine.getInstance().setSingleVideoMode(false);

        invokeSynchronized(new InvokableImpl() {
            @Override
            public Object invoke() {
                EGLHelplerUtil.getInstance().closeEGL();
                MediaCodecTextureDecoderProxy.closeAll();
                return nativeClose();
            }
        });
        invokeSynchronized(new InvokableImpl() {
            @Override
            public Object invoke() {
                Looper.myLooper().quit();
                return null;
            }
        });
        initilized = false;
    }

    /**
     * Fills data with the frame at time via the looper thread; the native status only affects
     * initilized and is not returned.
     */
    public void getFrame(final int time, final int bufWidth, final int bufHeight, final ByteBuffer data) {
        invokeSynchronized(new InvokableImpl() {
            @Override
            public Object invoke() {
                return nativeGetFrame(time, bufWidth, bufHeight, data);
            }
        });
    }

    /**
     * Runs on the caller's thread. Given null, it allocates a 5120-byte direct buffer and sets
     * bufferSizeBytes to its capacity; a params passed in is filled in place and returned.
     */
    public GetAudioParam getNextAudioFrame(GetAudioParam params) {
        if (params == null) {
            params = new GetAudioParam();

            params.buffer = ByteBuffer.allocateDirect(AUDIO_BUFFER_SIZE);
            params.bufferSizeBytes = params.buffer.capacity();
        }

        nativeGetNextAudioFrame(params);

        return params;
    }

    /*
    * 与核心库建立联系
    * */
    public void init() {
        // initilized is raised before the native call, so a failing nativeInit status (anything
        // but 0 or 12) resets it through invokeSynchronized. Advanced mode, EGL setup and native
        // init all run on the looper thread, so the EGL context belongs to that thread.
        Engine.getInstance().setSingleVideoMode(true);
        initilized = true;

        invokeSynchronized(new InvokableImpl() {
            @Override
            public Object invoke() {
                Engine.getInstance().setAdvancedMode(true);
                EGLHelplerUtil.getInstance().setUpEGL();
                return nativeInit();
            }
        });
    }

    public boolean isInitilized() {
        return initilized;
    }

    /**
     * Like cancel, bypasses the looper thread so it can reach native code during a blocking play.
     */
    public void pause() {
        nativePause();
    }

    /**
     * Blocks the caller until nativePlay returns on the looper thread, holding this object's
     * monitor the whole time. The listener sees PRE_START, then POST_START after each swap, then
     * POST_END.
     */
    public void playWithAudio(final int startTime, final OnProgressUpdateListener listener, final AudioOutCallback audioOutCallback) {
        if (listener != null) {
            listener.onProgressUpdate(PROGRESS_STATE_PRE_START, 0);
        }

        previewStoped = false;
        // A one-element array, so the swap callback and the audio thread can share a flag through
        // an effectively final local.
        final boolean[] frameShown = new boolean[1];

        if (audioOutCallback != null) {
            // Audio pump thread. It waits for the first swap, or the end of playback, and then
            // pulls audio frames until previewStoped is set.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final byte[] audioData = new byte[GET_AUDIO_BUFFER_SIZE];

                    GetAudioParam params = new GetAudioParam();
                    params.bufferSizeBytes = GET_AUDIO_BUFFER_SIZE;
                    params.buffer = ByteBuffer.allocateDirect(GET_AUDIO_BUFFER_SIZE);

                    // wait until the first video frame has been shown
                    synchronized (audioStartLock) {
                        while (!frameShown[0] && !previewStoped) {
                            try {
                                audioStartLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    while (!previewStoped) {
                        // Resets the position moved by the previous get, so the copy below starts
                        // again at byte 0.
                        params.buffer.rewind();

                        // Fetches on this thread because the looper thread is blocked inside
                        // nativePlay.
                        getNextAudioFrame(params);

                        // Copies bufferSizeBytes as left by native code into audioData, which
                        // holds 5120 bytes, so native code must not report more or get throws.
                        params.buffer.get(audioData, 0, params.bufferSizeBytes);
                        audioOutCallback.onAudioFrameUpdate(audioData, params.bufferSizeBytes, params.timeStampMsec);
                    }
                }
            }).start();
        }

        // Passed to nativePlay in place of listener, so every progress value is also stored in
        // currentPreviewProgress.
        final OnProgressUpdateListener onProgressUpdateListener = new OnProgressUpdateListener() {
            @Override
            public void onProgressUpdate(int state, float progress) {
                currentPreviewProgress = progress;

                if (listener != null) {
                    listener.onProgressUpdate(state, progress);
                }
            }
        };

        PreviewSurface previewSurface = new PreviewSurface() {
            @Override
            public void closeEgl() {

            }

            @Override
            public void setUpEgl() {

            }

            @Override
            public void swap() {
                // Every swap marks a frame as shown and notifies the audio thread, so only the
                // first one starts it.
                synchronized (audioStartLock) {
                    frameShown[0] = true;
                    audioStartLock.notifyAll();
                }
                GLES20.glViewport(0, 0, previewParam.width, previewParam.height);
                EGLHelplerUtil.getInstance().swap();
                if (listener != null) {
                    listener.onProgressUpdate(PROGRESS_STATE_POST_START, 0);
                }
            }
        };

        invokeSynchronized(new InvokableImpl() {
            @Override
            public Object invoke() {
                MediaCodecTextureDecoderProxy.clearCache();
                return nativePlay(startTime, previewSurface, onProgressUpdateListener);
            }
        });
        // Ends the audio pump loop after its current frame, or releases a thread still waiting
        // for the first frame.
        synchronized (audioStartLock) {
            previewStoped = true;
            audioStartLock.notifyAll();
        }

        if (listener != null) {
            listener.onProgressUpdate(PROGRESS_STATE_POST_END, 0);
        }
    }

    /**
     * Runs on the caller's thread and bypasses invokeSynchronized, so initilized is untouched.
     * Unlike the looper path, MV_PAUSED (12) also counts as failure here and throws.
     */
    public void save(SaveParam params, OnProgressUpdateListener listener) {
        MediaCodecTextureDecoderProxy.clearCache();

        Integer value = nativeSave(params, listener);
        if (value != MV_OK) {
            throw new RuntimeException("Video Editor save failed with error code:" + value);
        }
    }

    /**
     * Uses the same viewport-and-swap handling as playWithAudio but without audio or frame
     * signalling. The listener goes to native code unwrapped, and PRE_START and POST_START are the
     * only states this method adds.
     */
    public void seek(final int time, final PreviewSurface surface, final OnProgressUpdateListener listener) {

        if (listener != null) {
            listener.onProgressUpdate(PROGRESS_STATE_PRE_START, 0);
        }

        PreviewSurface previewSurface = new PreviewSurface() {
            @Override
            public void closeEgl() {

            }

            @Override
            public void setUpEgl() {

            }

            @Override
            public void swap() {
                GLES20.glViewport(0, 0, previewParam.width, previewParam.height);
                EGLHelplerUtil.getInstance().swap();
                if (listener != null) {
                    listener.onProgressUpdate(PROGRESS_STATE_POST_START, 0);
                }
            }
        };

        invokeSynchronized(new InvokableImpl() {
            @Override
            public Object invoke() {
                return nativeSeek(time, previewSurface, listener);
            }
        });
    }

    public void setAudioEffects(final AudioEffectsDescriptor[] audioEffects) {
        invokeSynchronized(new InvokableImpl() {
            @Override
            public Object invoke() {
                return nativeSetAudioEffects(audioEffects);
            }
        });
    }

    public void setEffectSounds(final MusicDescriptor[] musicDescriptors) {
        invokeSynchronized(new InvokableImpl() {
            @Override
            public Object invoke() {
                return nativeSetEffectSounds(musicDescriptors);
            }
        });
    }

    /*
            *传入的媒体文件数据
            * */
    public void setMedia(final MediaDescriptor[] medias) {

        // Each descriptor first goes to videoEditor.checkAndAddSegmentEffect on the caller's
        // thread; a null array skips this loop but is still handed to native code.
        if (medias != null) {
            for (int i = 0; i < medias.length; i++) {
                MediaDescriptor media = medias[i];
                videoEditor.checkAndAddSegmentEffect(media);
            }
        }

        invokeSynchronized(new InvokableImpl() {
            @Override
            public Object invoke() {
                return nativeSetMedia(medias);
            }
        });
    }

    /*
    * 设置音乐
    * */
    public void setMusic(final MusicDescriptor[] musicDescriptors) {
        invokeSynchronized(new InvokableImpl() {
            @Override
            public Object invoke() {
                return nativeSetMusic(musicDescriptors);
            }
        });
    }

    /**
     * Set the preview resolution in the SDK
     */
    public void setPreviewParam(final PreviewParam previewParam) {
        // The field is stored at once, but the invoke below reads it again on the looper thread
        // and copies frameRate, height and width into a fresh PreviewParam for native code.
        this.previewParam = previewParam;

        invokeSynchronized(new InvokableImpl() {

            @Override
            public Object invoke() {

                PreviewParam param = new PreviewParam();

                param.frameRate = AdvancedVideoEditor.this.previewParam.frameRate;
                param.height = AdvancedVideoEditor.this.previewParam.height;
                param.width = AdvancedVideoEditor.this.previewParam.width;

                Log.i(TAG, String.format("::setPreviewParam: %d,%d", param.width, param.height));
                return nativeSetPreviewParam(param);
            }
        });
    }

    public void setVideoEffects(final EffectsDescriptor[] videoEffects) {
        invokeSynchronized(new InvokableImpl() {

            @Override
            public Object invoke() {
                return nativeSetVideoEffects(videoEffects);
            }
        });
    }

    public void setVideoTransitions(final TransitionsDescriptor[] videoTransitions) {
        invokeSynchronized(new InvokableImpl() {
            @Override
            public Object invoke() {
                return nativeSetVideoTransitions(videoTransitions);
            }
        });
    }

    /**
     * Synchronized on this, so callers run one at a time and a long call such as nativePlay holds
     * off all others. It polls every 2 ms until the Handler is published, then sends while holding
     * the Handler's monitor. The looper thread can only notify after wait has released that
     * monitor, so the wake-up is not missed.
     */
    private synchronized Object invokeSynchronized(InvokableImpl invokable) {

        while (publishedHandler() == null) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Message message = Message.obtain();
        message.obj = invokable;

        synchronized (handlers[INDEX_THREAD]) {
            try {
                handlers[INDEX_THREAD].sendMessage(message);
                handlers[INDEX_THREAD].wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Only Integer results are checked. For example, a status of 3 clears initilized, while 0
        // or 12 leave it as is; null and other types pass through unchanged.
        Object value = invokable.getResult();
        if (value instanceof Integer) {
            Integer intValue = (Integer) value;

            Log.i(TAG, String.format("::invokeSynchronized: %d", intValue));

            if (intValue != MV_OK && intValue != MV_PAUSED) {
                initilized = false;
            }
        }
        return value;
    }

    /**
     * Reads the slot under the same lock LooperThread writes it with, so the polling loop sees the
     * published Handler.
     */
    private Handler publishedHandler() {
        synchronized (handlers) {
            return handlers[INDEX_THREAD];
        }
    }

    private int nativeCancel() {
        return videoEditor.nativeCancel();
    }

    private int nativeClose() {
        return videoEditor.nativeClose();
    }

    private int nativeGetFrame(int time, int bufWidth, int bufHeight, ByteBuffer data) {
        return videoEditor.nativeGetFrame(time, bufWidth, bufHeight, data);
    }

    private int nativeGetNextAudioFrame(GetAudioParam params) {
        return videoEditor.nativeGetNextAudioFrame(params);
    }

    private int nativeInit() {
        return videoEditor.nativeInit();
    }

    private int nativePause() {
        return videoEditor.nativePause();
    }

    private int nativePlay(int startTimeMsec, PreviewSurface previewSurface, OnProgressUpdateListener progressUpdateListener) {
        return videoEditor.nativePlay(startTimeMsec, 0, previewSurface, progressUpdateListener);
    }

    private int nativeSave(SaveParam params, OnProgressUpdateListener listener) {
        return videoEditor.nativeSave(params, listener);
    }

    private int nativeSeek(int startTimeMsec, PreviewSurface previewSurface, OnProgressUpdateListener progressUpdateListener) {
        return videoEditor.nativeSeek(startTimeMsec, previewSurface, progressUpdateListener);
    }

    private int nativeSetAudioEffects(AudioEffectsDescriptor[] audioEffects) {
        return videoEditor.nativeSetAudioEffects(audioEffects);
    }

    private int nativeSetEffectSounds(MusicDescriptor[] musicDescriptors) {
        return videoEditor.nativeSetEffectSounds(musicDescriptors);
    }

    private int nativeSetMedia(MediaDescriptor[] medias) {
        return videoEditor.nativeSetMedia(medias);
    }

    private int nativeSetMusic(MusicDescriptor[] musicDescriptors) {
        return videoEditor.nativeSetMusic(musicDescriptors);
    }

    private int nativeSetPreviewParam(PreviewParam previewParam) {
        return videoEditor.nativeSetPreviewParam(previewParam);
    }

    private int nativeSetVideoEffects(EffectsDescriptor[] videoEffects) {
        return videoEditor.nativeSetVideoEffects(videoEffects);
    }

    private int nativeSetVideoTransitions(TransitionsDescriptor[] videoTransitions) {
        return videoEditor.nativeSetVideoTransitions(videoTransitions);
    }

    /**
     * Work item carried in Message.obj; invoke runs on the looper thread, and its return value is
     * stored with setResult for the waiting caller.
     */
    private interface Invokable {
        Object getResult();

        Object invoke();

        void setResult(Object result);
    }

    /**
     * Negative state codes this class passes to onProgressUpdate around play and seek.
     */
    public static final int PROGRESS_STATE_PRE_START = -101;
    public static final int PROGRESS_STATE_POST_START = -102;
    public static final int PROGRESS_STATE_PRE_END = -103;
    public static final int PROGRESS_STATE_POST_END = -104;

    /**
     * The result set on the looper thread is visible to the caller because both sides synchronize
     * on the Handler's monitor afterwards.
     */
    private static abstract class InvokableImpl implements Invokable {
        private Object result;

        @Override
        public Object getResult() {
            return result;
        }

        @Override
        public void setResult(Object result) {
            this.result = result;
        }

    }

    private class LooperThread extends Thread {
        private int index;

        public LooperThread(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            // Looper.prepare must come before new Handler(), which binds to the current thread's
            // Looper.
            Looper.prepare();

            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    // process incoming messages here
                    Invokable invokable = (Invokable) msg.obj;

                    invokable.setResult(invokable.invoke());

                    // Runs after the result is stored, waking the caller blocked in
                    // invokeSynchronized.
                    synchronized (handlers[INDEX_THREAD]) {
                        handlers[INDEX_THREAD].notifyAll();
                    }
                }
            };
            // Publishes only once the Handler exists; invokeSynchronized polls for this.
            synchronized (handlers) {
                handlers[index] = handler;
            }

            // Dispatches messages here until close posts the quit.
            Looper.loop();
        }

    }

}
