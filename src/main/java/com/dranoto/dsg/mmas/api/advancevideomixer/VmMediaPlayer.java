/*
 * Plays the video track of a file through a MediaCodec decoder into an external texture and draws
 * each decoded frame onto every registered SurfaceHolder with OpenGL ES. play and seek run
 * initDecoder on a GL looper thread, then pushFrames feeds extractor samples on an input thread
 * while pullFrames paces and releases decoded buffers on an output thread. When pullFrames
 * returns, closeDecoder runs on the GL thread and the state goes back to INIT. Each rendered
 * buffer leads to onFrameAvailable, which draws on the GL thread and wakes pullFrames through
 * renderLock, so the next buffer is released only after the previous frame was handled. The shared
 * State object gates every loop and carries pause, resume and stop across the threads.
 */
package com.dranoto.dsg.mmas.api.advancevideomixer;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.SurfaceHolder;

import com.dranoto.dsg.mmap.api.os.util.LooperThread;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class VmMediaPlayer implements SurfaceTexture.OnFrameAvailableListener, VmFrame, VmPlayer {
    private static final String TAG = VmMediaPlayer.class.getName();
    private String videoFilePath;
    private int rotation;
    /**
     * Read from the file's metadata in initDecoder, in milliseconds.
     */
    private long durationMs;
    private MediaExtractor mediaExtractor;
    private MediaFormat videoFormat;
    private MediaCodec videoDecoder;
    private CodecOutputSurface codecOutputSurface;
    private EGLSetup eglSetup;
    private VmTextureRender externalTextureRender;
    private VmTextureRender normalTextureRender;
    /**
     * Presentation time of the last frame pullFrames saw drawn; after a loop it includes the
     * offset added by pushFrames, so it keeps growing across passes.
     */
    private long currentTimeUs;
    /**
     * Largest raw extractor sample time queued in this run, without any loop offset; isLooped
     * compares currentTimeUs against it.
     */
    private long maxSampleTimeUs;
    private VmOnFrameAvailableListener onFrameAvailableListener;
    private List<SurfaceHolder> surfaceHolders = new ArrayList<>();
    /**
     * True only when initDecoder created the EGL setup itself; then closeDecoder releases it and
     * quits the GL thread.
     */
    private boolean ownEglSetup;
    private int width;
    private int height;
    /**
     * Monitor for the frame handshake: pullFrames waits on it after releasing a buffer for
     * rendering and the GL task notifies it after drawing.
     */
    private RenderLock renderLock = new RenderLock();
    private OnCurrentTimeUpdateListener onCurrentTimeUpdateListener;
    private State state = new State();
    /**
     * Decoded frames earlier than this are released without drawing; pushFrames may lower it to
     * the last sample time when not looping.
     */
    private long seekTimeUs;
    /**
     * Set on the GL thread once a frame is latched into the texture, cleared by pullFrames after
     * it wakes from renderLock.
     */
    private boolean frameReady = false;
    private OnCompleListener onCompleListener;
    private VmMediaPlayerPreviewFeature previewFeature = new VmMediaPlayerPreviewFeature();
    /**
     * Holds the play-clock value frozen at the last pause; currentPlayTimeUs adds the time elapsed
     * since lastResumeTimeUs to it.
     */
    private long lastPuaseDurarionUs = 0;
    private long lastResumeTimeUs = 0;
    private static final String INPUT_THREAD = "VmMediaPlayer.INPUT_THREAD";
    private static final String OUTPUT_THREAD = "VmMediaPlayer.OUTPUT_THREAD";
    private static final String GL_THREAD = "VmMediaPlayer.GL_THREAD";
    /**
     * Unlike the other thread names this one has no instance suffix, so every player posts its
     * delayed resumes to the same looper thread.
     */
    private static final String RESUME_AFTER = "VmMediaPlayer.RESUME_AFTER";
    private Runnable resumeAfter;
    /**
     * Set only through setEglSetup; when null each instance uses its own GL thread name.
     */
    private String glThreadName;
    /**
     * Snapshot of the holders that got EGL surfaces in initDecoder, so closeDecoder destroys
     * exactly those even if surfaceHolders changed meanwhile.
     */
    private List<SurfaceHolder> toBeRemoved = new ArrayList<>();

    /**
     * Suffixing with this gives each instance its own output looper thread.
     */
    private String getOutputThreadName() {
        return OUTPUT_THREAD + this;
    }

    /**
     * Runs on the output thread until the state stops looping, end of stream arrives, or a seek
     * has shown its frame. Each frame is paced against the play clock, where both clock and
     * presentation times are measured from the first frame drawn. Example: with clock base
     * 1_000_000, presentation base 0 and the clock now at 1_040_000, the target is 40_000; a frame
     * at 66_000 sleeps 26 ms and is drawn, while a frame at 33_000 is late and dropped.
     */
    protected void pullFrames() {
        Log.i(TAG, "::pullFrames:");
        long playTimeBaseUs = -1;
        long presentationTimeBaseUs = -1;
        decodeLoop:
        while (true) {
            if (!state.loop()) break;
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // A timeout of -1 blocks until the decoder has output or a status code.
            int index = videoDecoder.dequeueOutputBuffer(bufferInfo, -1);

            switch (index) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;

                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    break;
                default: {
                    if (index >= 0) {
                        // Empty buffers carry nothing to draw but are still released below.
                        boolean doRender = (bufferInfo.size != 0);
                        if (doRender) {
                            Log.i(TAG, "::pullFrames:before waiting");
                            if (bufferInfo.presentationTimeUs >= seekTimeUs) {

                                // A paused player holds the frame here until resume or stop calls
                                // notifyAll on state.
                                synchronized (state){
                                    if (state.state == State.StateState.PAUSE){
                                        try {
                                            state.wait();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                long playTimeUs = currentPlayTimeUs();
                                Log.i(TAG, String.format(

                                        "::pullFrames: currentTimeUs=%d,presentationTimeUs=%d"
                                        , playTimeUs, bufferInfo.presentationTimeUs));
                                // The bases are taken once per run, from the first frame at or
                                // after seekTimeUs.
                                if (playTimeBaseUs < 0) {
                                    playTimeBaseUs = playTimeUs;
                                }
                                if (presentationTimeBaseUs < 0) {
                                    presentationTimeBaseUs = bufferInfo.presentationTimeUs;
                                }
                                // Presentation time the playback clock has reached; late frames are dropped
                                long nextPresentationTimeUs = playTimeUs - playTimeBaseUs
                                        + presentationTimeBaseUs;

                                if (bufferInfo.presentationTimeUs >= nextPresentationTimeUs) {
                                    long timeDiffUs = bufferInfo.presentationTimeUs - nextPresentationTimeUs;
                                    Log.i(TAG, String.format(
                                            "::pullFrames: timeDiffUs=%d",
                                            timeDiffUs));
                                    try {
                                        // Dividing by 1000 gives whole milliseconds, so up to 999
                                        // us of the gap is dropped.
                                        Thread.sleep(timeDiffUs / 1000, 0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } else doRender = false;
                            } else doRender = false;
                        }

                        // Holding renderLock from releaseOutputBuffer through wait means the GL
                        // task cannot notify before this thread waits, so the wakeup is not lost.
                        synchronized (renderLock) {
                            // After a seek the GL task has already drawn the requested frame, so
                            // no further buffer is released.
                            if (state.state == State.StateState.SEEKED) {
                                break decodeLoop;
                            }
                            videoDecoder.releaseOutputBuffer(index, doRender);
                            if (doRender) {
                                try {
                                    renderLock.wait();
                                    // Runs once the GL task has drawn the frame and called
                                    // notifyAll, or on any other notify of renderLock.
                                    currentTimeUs = bufferInfo.presentationTimeUs;
                                    if (onCurrentTimeUpdateListener != null) {
                                        onCurrentTimeUpdateListener.onCurrentTimeUpdate(this, currentTimeUs);
                                    }
                                    frameReady = false;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Checked after the release so the last buffer is still drawn or dropped
                        // before the loop ends.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                            Log.i(TAG, "::pullFrames:done");
                            break decodeLoop;
                        }
                    }
                    break;
                }
            }
        }
        // Leaves the decoder with no pending buffers before closeDecoder releases it.
        videoDecoder.flush();
    }

    /**
     * Paused time is excluded from the clock. Example: resumed at 10 s from 0, paused at 13 s
     * stores 3 s; resumed at 20 s, the clock reads 4 s at 21 s.
     */
    private long currentPlayTimeUs() {
        Log.i(TAG, String.format("::currentPlayTimeUs: %d", lastPuaseDurarionUs));
        return lastPuaseDurarionUs + (System.nanoTime() / 1000 - lastResumeTimeUs);
    }

    private String getInputThreadName() {
        return INPUT_THREAD + this;
    }

    /**
     * A name supplied through setEglSetup lets several players share one GL thread and EGL
     * context.
     */
    private String getGlThreadName() {
        return glThreadName != null ? glThreadName : (GL_THREAD + this);
    }

    /**
     * Runs on the GL thread after pullFrames ends or when setup fails; it releases renderers,
     * output surface, extractor and decoder, then destroys the EGL surfaces made in initDecoder.
     * The input, output and RESUME_AFTER loopers are always quit, while the GL looper is quit only
     * when the EGL setup is owned. onCompleListener runs last, on the GL thread.
     */
    protected void closeDecoder() {
        if (externalTextureRender != null) externalTextureRender.release();
        if (normalTextureRender != null) normalTextureRender.release();
        if (codecOutputSurface != null) codecOutputSurface.release();
        if (mediaExtractor != null) mediaExtractor.release();
        if (videoDecoder != null) videoDecoder.release();

        Log.i(TAG, String.format("::closeDecoder: %d,ownEglSetup=%b", toBeRemoved.size(), ownEglSetup));

        for (SurfaceHolder surfaceHolder : toBeRemoved) {
            eglSetup.destroySurface(surfaceHolder);
        }


        if (eglSetup != null) {
            // The no-argument makeCurrent leaves the context current without any of the window
            // surfaces just destroyed.
            eglSetup.makeCurrent();
        }

        if (ownEglSetup) {
            if (eglSetup != null) {
                eglSetup.release();
            }
            eglSetup = null;
            LooperThread.quit(getGlThreadName());
        }

        LooperThread.quit(getInputThreadName());
        LooperThread.quit(getOutputThreadName());
        LooperThread.quit(RESUME_AFTER);

        if (null != onCompleListener) {
            onCompleListener.onComplete();
        }
    }

    /**
     * Runs on the input thread and feeds samples until the state stops looping, the extractor runs
     * dry without looping, or an error occurs. Seeking to the previous sync sample makes decoding
     * start at a keyframe; frames between it and seekTimeUs are decoded but pullFrames does not
     * draw them. When looping, each new pass is shifted by the last queued timestamp, so with the
     * last sample at 4_966_000 a second-pass sample at 33_000 is queued at 4_999_000.
     */
    protected void pushFrames(boolean loop, long seekTimeUs) {
        maxSampleTimeUs = 0;
        currentTimeUs = 0;
        this.seekTimeUs = seekTimeUs;
        ByteBuffer[] inputBuffers = videoDecoder.getInputBuffers();
        mediaExtractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        long unloopTimeUs = 0;
        while (true) {
            if (!state.loop()) {
                break;
            }
            try {
                // Blocks until the decoder frees an input buffer.
                int index = videoDecoder.dequeueInputBuffer(-1);

                if (index < 0) {
                    continue;
                }

                long sampleTimeUs = mediaExtractor.getSampleTime();

                if (sampleTimeUs > maxSampleTimeUs) {
                    maxSampleTimeUs = sampleTimeUs;
                }

                // A negative or zero size means no sample was read, which leads to the
                // end-of-stream branch.
                int sampleSize = mediaExtractor.readSampleData(inputBuffers[index], 0);

                if (sampleSize > 0) {
                    long currentTimeUs = sampleTimeUs + unloopTimeUs;

                    videoDecoder.queueInputBuffer(index, 0, sampleSize, currentTimeUs, mediaExtractor.getSampleFlags());

                    mediaExtractor.advance();

                    // When looping, restart from the beginning and shift later timestamps past the last queued one
                    if (loop && mediaExtractor.getSampleFlags() < 0) {
                        mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        unloopTimeUs = currentTimeUs;
                    }
                    if (!loop && mediaExtractor.getSampleFlags() < 0) {
                        // Clamps the seek target to the last sample time so a seek past the end
                        // still draws the final frame instead of dropping everything.
                        if (this.seekTimeUs > sampleTimeUs) {
                            this.seekTimeUs = sampleTimeUs;
                        }
                    }
                } else {
                    // Signals end of stream so pullFrames sees the flag on its last output buffer
                    // and stops.
                    videoDecoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    break;
                }
            } catch (Exception e) {
                // Any failure ends input; end of stream is still queued so pullFrames stops.
                e.printStackTrace();
                try {
                    videoDecoder.queueInputBuffer(videoDecoder.dequeueInputBuffer(-1), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }

    /**
     * Only stores the path; decoding starts with play or seek.
     */
    public void init(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    /**
     * Runs on the GL thread because it creates EGL surfaces, the output surface and the renderers,
     * which need the current context. A missing rotation or duration value makes valueOf throw,
     * and IOException is rethrown unchecked, so the callers in play and seek close the decoder and
     * return to INIT on either failure.
     */
    private void initDecoder() {
        Log.i(TAG, "::initDecoder:");
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(videoFilePath);
                rotation = Integer.valueOf(mediaMetadataRetriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                durationMs = Long.valueOf(mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                mediaMetadataRetriever.release();
            }

            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(videoFilePath);
            // Sets videoFormat as a side effect, which the decoder setup below depends on.
            selectVideoTrack(mediaExtractor);

            if (eglSetup == null) {
                // Used only when no shared setup was given through setEglSetup; the player then
                // owns it.
                eglSetup = new EGLSetup(1280, 720);
                ownEglSetup = true;
            }

            // Clearing first keeps holders from an earlier run from being destroyed twice.
            toBeRemoved.clear();

            for (SurfaceHolder surfaceHolder : surfaceHolders) {
                toBeRemoved.add(surfaceHolder);
                eglSetup.createSurface(surfaceHolder);
            }

            codecOutputSurface = new CodecOutputSurface();

            codecOutputSurface.setUp(VmMediaPlayer.this);

            externalTextureRender = new VmTextureRender(VmTextureRender.TextureType.EXTERNAL);
            externalTextureRender.validate();

            normalTextureRender = new VmTextureRender(VmTextureRender.TextureType.NORMAL);
            normalTextureRender.validate();

            videoDecoder = MediaCodec.createDecoderByType(
                    videoFormat.getString(MediaFormat.KEY_MIME)
            );

            height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
            // The decoder renders into the output surface, so frames reach the external texture
            // and onFrameAvailable instead of byte buffers.
            videoDecoder.configure(videoFormat, codecOutputSurface.getSurface(), null, 0);
            videoDecoder.start();
            Log.i(TAG, String.format("::initDecoder: videoDecoder=%s", videoDecoder));
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Picks the first track whose MIME type starts with video/, selects it and stores its format;
     * with no video track it returns null and leaves videoFormat unchanged.
     */
    private MediaFormat selectVideoTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                extractor.selectTrack(i);
                videoFormat = format;
                return format;
            }
        }
        return null;
    }

    /**
     * Called for each frame the decoder renders; all drawing is posted to the GL thread, which
     * owns the context.
     */
    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {

        LooperThread.post(getGlThreadName(), new Runnable() {
            @Override
            public void run() {
                try{
                    // If the output surface is no longer active, the task returns without drawing
                    // or notifying renderLock.
                    if (!codecOutputSurface.isActive()) {
                        return;
                    }
                    // Latches the newest decoded image into the external texture; it must run on
                    // the thread with the context current.
                    surfaceTexture.updateTexImage();
                    frameReady = true;
                    boolean needSingle = true;
                    if (onFrameAvailableListener != null) {
                        // The listener decides whether the output thread is woken here; if it
                        // returns false pullFrames stays blocked until renderLock is notified
                        // elsewhere, and getRenderLock exposes that lock.
                        needSingle = onFrameAvailableListener.OnFrameAvailable(VmMediaPlayer.this);
                    }

                    for (SurfaceHolder surfaceHolder : surfaceHolders) {
                        eglSetup.makeCurrent(surfaceHolder);
                        Rect rect = surfaceHolder.getSurfaceFrame();

                        GLES20.glViewport(0, 0, rect.width(), rect.height());
                        // Surface aspect ratio, width over height; the matrices below compare it
                        // with the video's width over height.
                        float scaleRatio = 1.0f * rect.width() / rect.height();

                        VmTextureRender.clearFrame();
                        TextureInfo textureInfo = getTextureInfo();

                        VmTextureRender.DrawFrameHandler drawFrameHandler;

                        drawFrameHandler = new VmTextureRender.DrawFrameHandler() {
                            @Override
                            public void onBeforeSetVPMatrix(float[] vMatrix, float[] stMatrix) {
                                float whRatio = 1.0f * width / height;


                                if (rotation == 90) {

                                    Matrix.setIdentityM(vMatrix, 0);
                                    Matrix.setIdentityM(stMatrix, 0);
                                    if (!previewFeature.enableRotation) {
                                        if (previewFeature.zoomOrLetterBox) {
                                            // Example: a 1920x1080 video tagged 90 gives whRatio
                                            // 1.778; on a 1080x1920 surface scaleRatio is 0.5625,
                                            // so value is 1.0, while on a 1920x1080 surface value
                                            // is about 0.316.
                                            float value = 1.0f / whRatio / scaleRatio;
                                            Matrix.scaleM(stMatrix, 0, value, 1.0f, 1.0f);
                                            // Translation is applied after the scale in texture
                                            // space, so the effective shift is value times this
                                            // offset, which centers the window: 0.316 times 1.08
                                            // is about 0.342, the same as half of 1 minus 0.316.
                                            Matrix.translateM(stMatrix, 0, (whRatio * scaleRatio - 1) * 0.5f, 0.0f, 0.0f);
                                        } else {
                                            Matrix.scaleM(vMatrix, 0, 1.0f / whRatio / scaleRatio, 1.0f, 1.0f);
                                        }
                                        if (previewFeature.rorate180) {
                                            // A half turn about z turns the quad upside down.
                                            Matrix.rotateM(vMatrix, 0, 180.0f, 0.0f, 0.0f, 1.0f);
                                        }
                                        if (previewFeature.flip) {
                                            // A half turn about y mirrors the quad left to right.
                                            Matrix.rotateM(vMatrix, 0, 180.0f, 0.0f, 1.0f, 0.0f);
                                        }
                                    } else {
                                        // With rotation enabled the quad is turned by the
                                        // requested angle, and quarter turns swap which factor is
                                        // needed to keep the aspect ratio.
                                        Matrix.rotateM(vMatrix, 0, -previewFeature.rotation, 0.0f, 0.0f, 1.0f);

                                        switch (previewFeature.rotation) {
                                            case 90:
                                            case 270:
                                                if (!previewFeature.zoomOrLetterBox) {
                                                    float value = whRatio / scaleRatio;
                                                    Matrix.scaleM(vMatrix, 0, value, 1.0f, 1.0f);
                                                } else {
                                                    float value = scaleRatio / whRatio;
                                                    Matrix.scaleM(stMatrix, 0, value, 1.0f, 1.0f);
                                                    float offset = (whRatio / scaleRatio - 1) * 0.5f;
                                                    Matrix.translateM(stMatrix, 0, offset, 0.0f, 0.0f);
                                                }
                                                break;
                                            default:
                                                if (previewFeature.zoomOrLetterBox) {
                                                    float value = 1.0f / whRatio / scaleRatio;
                                                    Matrix.scaleM(stMatrix, 0, value, 1.0f, 1.0f);
                                                    float offset = (whRatio * scaleRatio - 1) * 0.5f;
                                                    Matrix.translateM(stMatrix, 0, offset, 0.0f, 0.0f);
                                                } else {
                                                    Matrix.scaleM(vMatrix, 0, 1.0f / whRatio / scaleRatio, 1.0f, 1.0f);
                                                }
                                        }

                                    }

                                } else {
                                    Matrix.setIdentityM(vMatrix, 0);
                                    Matrix.setIdentityM(stMatrix, 0);

                                    // Flips the texture vertically: t becomes 1 minus t, since row
                                    // 5 turns negative and the y translation becomes 1.
                                    stMatrix[5] = -stMatrix[5];
                                    stMatrix[13] = 1.0f - stMatrix[13];

                                    if (!previewFeature.enableRotation) {
                                        if (previewFeature.zoomOrLetterBox) {
                                            float value = scaleRatio / whRatio;
                                            Matrix.scaleM(stMatrix, 0, value, 1.0f, 1.0f);
                                            float offset = (whRatio / scaleRatio - 1) * 0.5f;
                                            Matrix.translateM(stMatrix, 0, offset, 0.0f, 0.0f);
                                        } else {
                                            // Example: a 1920x1080 video on a 1080x1920 surface
                                            // gives 1.778 divided by 0.5625, about 3.16, so the
                                            // quad spans more than the viewport width and its
                                            // sides are clipped.
                                            float value = 1.0f * whRatio / scaleRatio;
                                            Matrix.scaleM(vMatrix, 0, value, 1.0f, 1.0f);
                                        }
                                        if (previewFeature.rorate180) {
                                            Matrix.rotateM(vMatrix, 0, 180.0f, 0.0f, 0.0f, 1.0f);
                                        }
                                        if (previewFeature.flip) {
                                            Matrix.rotateM(vMatrix, 0, 180.0f, 0.0f, 1.0f, 0.0f);
                                        }
                                    } else {
                                        Matrix.rotateM(vMatrix, 0, -previewFeature.rotation, 0.0f, 0.0f, 1.0f);

                                        switch (previewFeature.rotation) {
                                            case 90:
                                            case 270:
                                                if (previewFeature.zoomOrLetterBox) {
                                                    float value = 1.0f / whRatio / scaleRatio;
                                                    Matrix.scaleM(stMatrix, 0, value, 1.0f, 1.0f);
                                                    float offset = (whRatio * scaleRatio - 1) * 0.5f;
                                                    Matrix.translateM(stMatrix, 0, offset, 0.0f, 0.0f);
                                                } else {
                                                    Matrix.scaleM(vMatrix, 0, 1.0f / whRatio / scaleRatio, 1.0f, 1.0f);
                                                }
                                                break;
                                            default: {
                                                if (!previewFeature.zoomOrLetterBox) {
                                                    float value = whRatio / scaleRatio;
                                                    Matrix.scaleM(vMatrix, 0, value, 1.0f, 1.0f);
                                                } else {
                                                    float value = scaleRatio / whRatio;
                                                    Matrix.scaleM(stMatrix, 0, value, 1.0f, 1.0f);
                                                    float offset = (whRatio / scaleRatio - 1) * 0.5f;
                                                    Matrix.translateM(stMatrix, 0, offset, 0.0f, 0.0f);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        };


                        // Draws the video texture at full alpha with the matrices from the handler
                        // above.
                        externalTextureRender.drawFrame(textureInfo, drawFrameHandler, 1.0f);

                        if (previewFeature != null && previewFeature.bitmap != null) {
                            // The overlay texture is created from the bitmap again for every
                            // surface on every frame.
                            ImageTexture imageTexture = new ImageTexture();
                            imageTexture.create(previewFeature.bitmap);

                            float imageRatio = 1.0f * previewFeature.bitmap.getWidth() / previewFeature.bitmap.getHeight();

                            normalTextureRender.drawFrame(imageTexture.getTextureInfo(), new VmTextureRender.DrawFrameHandler() {
                                @Override
                                public void onBeforeSetVPMatrix(float[] vMatrix, float[] stMatrix) {
                                    Matrix.setIdentityM(vMatrix, 0);
                                    Matrix.setIdentityM(stMatrix, 0);
                                    stMatrix[5] = -stMatrix[5];
                                    stMatrix[13] = 1.0f - stMatrix[13];
                                    float widthRatio = 0.1f;
                                    // Keeps the bitmap's aspect ratio on screen: with a 1080x1920
                                    // surface and a square bitmap, width 0.1 gives 108 pixels and
                                    // height 0.05625 of 1920 also gives 108 pixels.
                                    float heightRatio = 0.1f * scaleRatio / imageRatio;
                                    float transX = 0.8f;
                                    // The quad is scaled before translation, so it spans x from
                                    // 0.7 to 0.9 and y from about -1 plus its half-height upward,
                                    // a small badge near the lower right corner.
                                    float transY = -1.0f + 0.2f * scaleRatio / imageRatio;
                                    Matrix.translateM(vMatrix, 0, transX, transY, 0.0f);
                                    // Scaling z by 0 flattens the quad onto a single depth.
                                    Matrix.scaleM(vMatrix, 0, widthRatio, heightRatio, 0.0f);
                                }
                            }, 1.0f);
                        }

                        eglSetup.swapBuffers(surfaceHolder);
                    }
                    // Notifying only after every surface is swapped means pullFrames resumes after
                    // all outputs show the frame.
                    synchronized (renderLock) {
                        if (needSingle) {
                            renderLock.notifyAll();
                        }
                    }
                    synchronized (state){
                        // A seek ends once its first frame has been drawn; the SEEKED state stops
                        // both decode loops.
                        if (state.state == State.StateState.SEEKING){
                            state.state = State.StateState.SEEKED;
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    // On failure the same wakeup and seek completion still happen so pullFrames
                    // does not stay blocked.
                    synchronized (renderLock) {
                        renderLock.notifyAll();
                    }
                    synchronized (state){
                        if (state.state == State.StateState.SEEKING){
                            state.state = State.StateState.SEEKED;
                        }
                    }

                }

            }
        });
    }

    public CodecOutputSurface getCodecOutputSurface() {
        return codecOutputSurface;
    }

    @Override
    public long getCurrentTimeUs() {
        return currentTimeUs;
    }

    public long getDurationMs() {
        return durationMs;
    }

    @Override
    public TextureInfo getTextureInfo() {
        // A new object per call, carrying the external texture id with the rotation and size read
        // in initDecoder.
        final TextureInfo textureInfo = new TextureInfo(
                codecOutputSurface.getTextureId(),
                VmTextureRender.TextureType.EXTERNAL,
                rotation, width, height
        );
        return textureInfo;
    }

    @Override
    public boolean isFrameReady() {
        return frameReady;
    }

    /**
     * True once a displayed frame's time, offset by looping, exceeds the largest raw sample time;
     * play resets both to 0, so it is false before the first frame.
     */
    public boolean isLooped() {
        return currentTimeUs > maxSampleTimeUs;
    }

    /**
     * EGL surfaces are created for the list in initDecoder, so the set of outputs is read at the
     * start of each play or seek.
     */
    public void addSurfaceHolder(SurfaceHolder surfaceHolder) {
        surfaceHolders.add(surfaceHolder);
    }

    public void removeSurfaceHolder(SurfaceHolder surfaceHolder){
        // Drawing to the holder stops, while an EGL surface made for it is destroyed in
        // closeDecoder through toBeRemoved.
        surfaceHolders.remove(surfaceHolder);
    }

    /**
     * Must be called before play or seek to take effect, since initDecoder only builds its own
     * setup when none is set; the player then neither releases this setup nor quits that thread.
     */
    public void setEglSetup(EGLSetup eglSetup, String glThreadName) {
        this.eglSetup = eglSetup;
        this.ownEglSetup = false;
        this.glThreadName = glThreadName;
    }

    public void setOnCompleListener(OnCompleListener onCompleListener) {
        this.onCompleListener = onCompleListener;
    }

    public void setOnCurrentTimeUpdateListener(OnCurrentTimeUpdateListener onCurrentTimeUpdateListener) {
        this.onCurrentTimeUpdateListener = onCurrentTimeUpdateListener;
    }

    public OnCurrentTimeUpdateListener getOnCurrentTimeUpdateListener() {
        return onCurrentTimeUpdateListener;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void play(final boolean loop, boolean immediateDisplay, final long seekUs) {
        maxSampleTimeUs = 0;
        currentTimeUs = 0;

        if (videoFilePath == null) {
            return;
        }

        synchronized (state) {
            if (state.state != State.StateState.INIT) {
                return;
            }
            state.state = State.StateState.PAUSE;
            lastPuaseDurarionUs = 0;
            if (immediateDisplay) {
                resume();
            }
        }
        LooperThread.post(getGlThreadName(), new Runnable() {
            @Override
            public void run() {
                try {
                    initDecoder();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeDecoder();
                    synchronized (state) {
                        state.state = State.StateState.INIT;
                    }
                    return;
                }
                LooperThread.post(getInputThreadName(), new Runnable() {
                    @Override
                    public void run() {
                        pushFrames(loop, seekUs);
                    }
                });
                LooperThread.post(getOutputThreadName(), new Runnable() {
                    @Override
                    public void run() {
                        pullFrames();
                        LooperThread.post(getGlThreadName(), new Runnable() {
                            @Override
                            public void run() {
                                closeDecoder();
                                synchronized (state) {
                                    state.state = State.StateState.INIT;
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void seek(final long seekUs) {
        if (videoFilePath == null) {
            return;
        }
        synchronized (state) {
            if (state.state != State.StateState.INIT) {
                return;
            }
            state.state = State.StateState.SEEKING;
        }
        LooperThread.post(getGlThreadName(), new Runnable() {
            @Override
            public void run() {
                try {
                    initDecoder();
                    LooperThread.post(getInputThreadName(), new Runnable() {
                        @Override
                        public void run() {
                            pushFrames(false, seekUs);
                        }
                    });
                    LooperThread.post(getOutputThreadName(), new Runnable() {
                        @Override
                        public void run() {
                            pullFrames();
                            LooperThread.post(getGlThreadName(), new Runnable() {
                                @Override
                                public void run() {
                                    closeDecoder();
                                    synchronized (state) {
                                        state.state = State.StateState.INIT;
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    closeDecoder();
                    synchronized (state) {
                        state.state = State.StateState.INIT;
                    }
                }
            }
        });
    }

    @Override
    public void pause() {
        synchronized (state){
            if (state.state == State.StateState.PLAYING){
                if (resumeAfter!= null){
                    LooperThread.getHandler(RESUME_AFTER).removeCallbacks(resumeAfter);
                }
                state.state = State.StateState.PAUSE;
                lastPuaseDurarionUs = currentPlayTimeUs() ;

            }
        }
    }

    @Override
    public void stop(OnCompleListener onCompleListener) {
        synchronized (state) {
            Log.i(TAG, String.format("::stop: %s,%s",onCompleListener,state.state));
            if (state.state == State.StateState.PLAYING || state.state == State.StateState.PAUSE) {
                state.state = State.StateState.PLAYED;
                state.notifyAll();
            }
        }
        this.onCompleListener = onCompleListener;
    }

    @Override
    public void resume() {
        synchronized (state){
            if (state.state == State.StateState.PAUSE){
                state.state = State.StateState.PLAYING;
                lastResumeTimeUs = System.nanoTime() / 1000;
                state.notifyAll();
            }
        }
    }

    @Override
    public void resumeAfter(long durationNs) {
        resumeAfter = new Runnable() {
            @Override
            public void run() {
                resumeAfter = null;
                resume();
            }
        };
        LooperThread.getHandler(RESUME_AFTER).postDelayed(resumeAfter, durationNs / 1_000_000 );
    }

    public interface OnCompleListener{
        void onComplete();
    }

    /**
     * Every access from the player's methods and threads synchronizes on this object, which also
     * serves as the monitor for the pause wait.
     */
    public static class State {
        StateState state = StateState.INIT;

        /**
         * PLAYING, SEEKING and PAUSE keep the decode loops running; INIT, PLAYED and SEEKED stop
         * them.
         */
        public boolean loop() {
            return state == StateState.PLAYING || state == StateState.SEEKING || state == StateState.PAUSE;
        }

        public static enum StateState {
            INIT,
            PAUSE,
            PLAYING,
            PLAYED,
            SEEKING,
            SEEKED
        }
    }

    public VmMediaPlayerPreviewFeature getPreviewFeature() {
        return previewFeature;
    }

    public void setPreviewFeature(VmMediaPlayerPreviewFeature previewFeature) {
        this.previewFeature = previewFeature;
    }

    /**
     * Carries no data; instances serve only as a monitor for the frame handshake.
     */
    public static class RenderLock {
    }

    public RenderLock getRenderLock() {
        return renderLock;
    }

    public static interface VmOnFrameAvailableListener {
        boolean OnFrameAvailable(VmMediaPlayer vmMediaPlayer);
    }

    public void setOnFrameAvailableListener(VmOnFrameAvailableListener onFrameAvailableListener) {
        this.onFrameAvailableListener = onFrameAvailableListener;
    }
}
