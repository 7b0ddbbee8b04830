/*
 * Records camera frames from a SurfaceTexture into an MP4 file and draws each frame to a preview
 * surface, with optional text overlay, cropping, a speed change and microphone audio. The work is
 * split over named LooperThreads. The GL thread draws every frame to the preview and, while
 * recording, into a framebuffer slot that it queues as a SaveJob. The saving thread takes each job
 * and has the GL thread redraw it onto the AVC encoder's input surface at a speed-scaled
 * timestamp, while microphone blocks go to an AAC encoder and are resampled when the speed is not
 * 1. Both encoder drain loops write to one shared MediaMuxer, which starts once every expected
 * track is added and stops after both streams end; init must run before startRecording, and State
 * moves from INIT to STARTED, PAUSED and STOPED, then back to INIT when the video encoder reports
 * end of stream.
 */
package com.dranoto.dsg.mmap.api.videorecord;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Surface;

import com.dranoto.dsg.mmap.api.os.util.LooperThread;
import com.dranoto.dsg.mmap.api.resampler.AudioDataParam;
import com.dranoto.dsg.mmap.api.resampler.ReSampler;
import com.dranoto.dsg.mmap.api.resampler.ReSamplerFrameParam;
import com.dranoto.dsg.text.TextRenderHelper;
import com.dranoto.dsg.text.TextRenderParamMap;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Frames arrive through onFrameAvailable once init has created the SurfaceTexture and the caller
 * has attached it to a frame producer.
 */
public class SmartVideoRecorderEx implements SurfaceTexture.OnFrameAvailableListener {
    private static final boolean LOG = false;
    private static final String TAG = "com.dranoto.dsg.mmap.api.videorecord.SmartVideoRecorderEx";
    private static final String THREAD_NAME_AUDIO_RECORDER = "thread.name.audio.recorder";
    private static final String THREAD_NAME_CAMERA = "thread.name.camera";
    private static final String THREAD_NAME_GL = "thread.name.gl";
    private static final String THREAD_NAME_SAVING = "thread.name.saving";
    private static final String THREAD_NAME_VIDEO_ENCODER = "thread.name.video.encoder";
    private static final String THREAD_NAME_VIDEO_ENCODER_OUTPUT = "thread.name.video.encoder.output";
    private static final String THREAD_NAME_AUDIO_ENCODER = "thread.name.audio.encoder";
    private static final String THREAD_NAME_AUDIO_ENCODER_OUTPUT = "thread.name.audio.encoder.output";
    /**
     * release sends the same empty message to the handler of each of these threads.
     */
    private static final String[] THREAD_NAMES = {THREAD_NAME_GL, THREAD_NAME_VIDEO_ENCODER, THREAD_NAME_VIDEO_ENCODER_OUTPUT, THREAD_NAME_AUDIO_ENCODER, THREAD_NAME_AUDIO_ENCODER_OUTPUT, THREAD_NAME_AUDIO_RECORDER, THREAD_NAME_SAVING, THREAD_NAME_CAMERA};
    private static final String AUDIO_MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int AUDIO_SAMPLE_RATE = 44100;
    private static final int AUDIO_CHANNEL_COUNT = 2;
    /**
     * One PCM read block: with 16-bit stereo, 4096 bytes / (2 bytes × 2 channels) = 1024 sample
     * frames, the same count audioEncoderOutput assumes per AAC output buffer.
     */
    private static final int AUDIO_BUFFER_SIZE = 1024 * 4;
    /**
     * Timing is logged only on every tenth frame.
     */
    private static final int FRAME_COUNT = 10;
    private MediaMuxer mediaMuxer;
    /**
     * Filled by swap on the GL thread and drained by saving(); a job with end set makes the saving
     * loop finish.
     */
    public BlockingDeque<SaveJob> blockingDeque = new LinkedBlockingDeque<>();
    private Surface encoderSurface;
    private CodecInputSurface inputSurface;
    private SurfaceTexture surfaceTexture;
    private int[] textures;
    private STextureRender textureRenderExternal;
    private TextureRenderNormal textureRenderNormal;
    private TextureRenderNormalFliped textureRenderNormalFliped;
    private FrameBufferHelper frameBufferHelper;
    private SmartVideoRecorderCallBack callBack;
    private MediaCodec videoEncoder;
    private MediaCodec audioEncoder;
    /**
     * A value of -1 means the track is not yet added to the muxer, or its stream has ended;
     * startMediaMuxer and stopMediaMuxer decide by these values.
     */
    private int videoTrack = -1;
    private int audioTrack = -1;
    private State state = new State();
    private SmartVideoRecorderInitParam initParam;
    private SmartVideoRecorderSaveParam saveParam;
    /**
     * Written by the saving thread and read by the GL runnable that saving() posts, and by swap
     * when it wakes a waiting text parameter.
     */
    private SaveJob takenJob;
    private Bitmap bitmap;
    private Canvas canvas;
    private TextRenderHelper textRenderHelper;
    /**
     * The TextParam whose text is currently rendered into the text texture, so an unchanged
     * overlay is not redrawn for each frame.
     */
    private TextParam lastTextParam;
    /**
     * Output timestamps are divided by this value: at 2.0 a 33 ms camera interval becomes about
     * 16.7 ms in the file.
     */
    private float currentSpeed = 1.0f;
    private boolean scopeEnableAudio = true;
    /**
     * Resampler state used only by addAudioFrame on the audio encoder thread.
     */
    ReSampler reSampler = new ReSampler();
    AudioDataParam inParam = new AudioDataParam();
    AudioDataParam outParam = new AudioDataParam();
    /**
     * Output rate the resampler was last set up for; -1 forces setup on the first speed-changed
     * block.
     */
    long lastReSamplerSampleRate = -1;
    /**
     * Direct buffer of one read block, used to pass PCM data to and from the resampler.
     */
    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(AUDIO_BUFFER_SIZE);
    private ByteBuffer[] audioInputBuffers;

    /**
     * Hands setup to a pool thread, which posts initSurfaceTexture onto the GL thread so every GL
     * object is created on the thread that later draws with it.
     */
    public void init(SmartVideoRecorderInitParam initParam) {
        this.initParam = initParam;
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                LooperThread.post(THREAD_NAME_GL, new Runnable() {
                    @Override
                    public void run() {
                        initSurfaceTexture();
                    }
                });
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the GL thread: makes the preview EGL surface (index 0) current, creates the three
     * renderers and one texture name, then builds the SurfaceTexture on the camera thread.
     */
    private void initSurfaceTexture() {

        // Surface index 0 is the preview; index 1 is added later for the encoder input.
        inputSurface = new CodecInputSurface(initParam.previewSurface);
        inputSurface.makeCurrent(0);
        this.frameBufferHelper = new FrameBufferHelper();
        textureRenderExternal = new STextureRender();
        textureRenderExternal.surfaceCreated();
        textureRenderNormal = new TextureRenderNormal();
        textureRenderNormal.surfaceCreated();
        textureRenderNormalFliped = new TextureRenderNormalFliped();
        textureRenderNormalFliped.surfaceCreated();
        textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // The callback registered at this moment receives the SurfaceTexture, so setCallBack has
        // to be called before init for it to be told.
        LooperThread.post(THREAD_NAME_CAMERA, new Runnable() {
            @Override
            public void run() {
                surfaceTexture = new SurfaceTexture(textures[0]);
                surfaceTexture.setOnFrameAvailableListener(SmartVideoRecorderEx.this);
                if (callBack != null) {
                    callBack.onSurfaceTextureInitilized(surfaceTexture);
                }
            }
        });
    }

    /**
     * Measures the milliseconds since the previous frame for the log, takes the per-frame text and
     * crop from the callback (null without one) and queues the drawing on the GL thread.
     */
    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        long timeStart = System.nanoTime();
        long timeUsed = (timeStart - time) / 1000 / 1000;
        time = timeStart;
        if (count % FRAME_COUNT == 0) {
            Log.i(TAG, String.format("::onFrameAvailable: %d,%f", timeUsed, 1000 * 1f / timeUsed));
        }
        if (callBack != null) {
            handleOnFrameAvailable(callBack.onFrameAvailable(surfaceTexture));
        } else {
            handleOnFrameAvailable(null);
        }
        count++;
    }

    /**
     * System.nanoTime of the previous frame callback, used only for the frame-interval log.
     */
    private long time;
    private long count = 0;
    /**
     * SurfaceTexture timestamp of the previous frame in nanoseconds; -1 until the first frame
     * arrives.
     */
    private long lastTimeStamp = -1;

    /**
     * Runs on the GL thread. It latches the newest camera frame, draws it to the preview, and
     * while the state is STARTED also draws it into a free framebuffer slot and queues a SaveJob
     * that carries the speed-scaled timestamp.
     */
    private void swap(SmartVideoRecorderFrameParam frameParam) {
        long time = System.nanoTime();
        // updateTexImage has to run on the thread that owns the EGL context, which is why swap is
        // always posted to the GL thread.
        surfaceTexture.updateTexImage();
        long currentTimeStamp = surfaceTexture.getTimestamp();
        // For the first frame the interval is taken as 0.
        if (lastTimeStamp < 0) {
            lastTimeStamp = currentTimeStamp;
        }

        // inputSurface is null after release, and then only the timestamp bookkeeping below runs.
        if (inputSurface != null) {
            GLES20.glViewport(0, 0, initParam.previewWidth, initParam.previewHeight);
            inputSurface.makeCurrent(0);
            // Preview frames keep the camera timestamp; only encoded frames get the rescaled
            // timestamp.
            inputSurface.setPresentationTime(currentTimeStamp, 0);
            this.textureRenderExternal.drawFrame(null, false, textures[0], false, null);
            inputSurface.swapBuffers(0);
            if (saveParam != null) {

                // While PAUSED no job is queued, but lastTimeStamp is still moved on at the end of
                // swap, so the first frame after resume adds one frame interval and the pause adds
                // no gap to the file.
                if (state.state == State.STARTED) {
                    try {
                        // Picks the framebuffer slot for this frame at the save size; the saving
                        // side hands the slot back with giveBackOffset after drawing it.
                        int offset = frameBufferHelper.getOffset(saveParam.width, saveParam.height);
                        // A negative result is made positive and used as the slot, and the job the
                        // saving thread currently holds has its text parameter woken so the saving
                        // thread does not stay blocked on it.
                        if (offset < 0) {
                            offset = offset * -1;
                            Log.i(TAG, String.format("::swap: testingIssue %d", offset));

                            if (takenJob.textParam != null) {
                                synchronized (takenJob.textParam) {
                                    takenJob.textParam.notifyAll();
                                }
                            }
                        }

                        /**
                         * draw encoder buffer
                         */
                        frameBufferHelper.beforeRender(offset, saveParam.width, saveParam.height);
                        // Draws the external camera texture into the slot bound by beforeRender,
                        // which the encoder pass later reads back as a normal texture.
                        textureRenderExternal.drawFrame(null, false, textures[0], false, null);
                        frameBufferHelper.unBind();
                        // startRecording resets both sums to -1, so the first recorded frame gets
                        // timestamp 0.
                        if (lastSourceTimeSample < 0) {
                            lastSourceTimeSample = 0;
                            lastTargetTimeSample = 0;
                        } else {
                            // Example: frames 33,333,333 ns apart at speed 2 add 33,333,333 to the
                            // source sum and 16,666,666 to the target sum.
                            long sourceTimeUsed = currentTimeStamp - lastTimeStamp;
                            lastSourceTimeSample = lastSourceTimeSample + sourceTimeUsed;
                            lastTargetTimeSample = (long) (lastTargetTimeSample + sourceTimeUsed / currentSpeed);
                        }
                        SaveJob saveJob = new SaveJob();
                        saveJob.targetTimeSample = lastTargetTimeSample;
                        saveJob.offset = offset;
                        // The text parameter is shared by reference, not copied, so a later
                        // setText on it is seen by the saving thread that waits on it; the crop
                        // rect is copied so later changes by the caller do not reach queued jobs.
                        saveJob.textParam = frameParam.textParam;
                        if (frameParam.cropRect != null) {
                            saveJob.cropRect = new RectF(frameParam.cropRect.left, frameParam.cropRect.top, frameParam.cropRect.right, frameParam.cropRect.bottom);
                        }
                        blockingDeque.add(saveJob);

                    } catch (Exception e) {
                        Log.i(TAG, "::swap:" + Log.getStackTraceString(e));
                    }
                }
                // Reports source and target elapsed time in milliseconds (nanoseconds / 1000 /
                // 1000) for every frame while a save is configured, including paused frames.
                if (callBack != null) {
                    callBack.onProgressUpdate(lastSourceTimeSample / 1000 / 1000, lastTargetTimeSample / 1000 / 1000);
                }
            }
        }
        // Updated for every frame, recording or not, so intervals are always measured from the
        // previous camera frame.
        lastTimeStamp = currentTimeStamp;

        if (count % FRAME_COUNT == 0) {
            Log.i(TAG, String.format("::swap: time=%d", ((System.nanoTime() - time) / 1000 / 1000)));
        }
    }

    /**
     * Runs on the saving thread for one recording. It takes jobs in order, waits for text that is
     * not set yet, and has the GL thread encode each frame, blocking until that frame is drawn so
     * takenJob is never replaced while the GL runnable still reads it.
     */
    private void saving() {

        lastTextParam = null;
        while (true) {
            try {
                // take blocks until swap or stopRecording queues a job.
                this.takenJob = blockingDeque.take();
                // The end job makes the encoder emit end of stream, which videoEncoderOutput uses
                // to finish the file; the framebuffers are freed on the GL thread because they
                // belong to its context.
                if (takenJob.end) {
                    this.videoEncoder.signalEndOfInputStream();
                    LooperThread.post(THREAD_NAME_GL, new Runnable() {
                        @Override
                        public void run() {
                            frameBufferHelper.deleteAllFBs();
                        }
                    });
                    break;
                }
                // A TextParam starts with needToWait true, so the first job that uses it blocks
                // until setText gives non-null text or swap wakes it; needToWait is then cleared,
                // so later jobs with the same object do not wait.
                if (takenJob.textParam != null) {
                    if (takenJob.textParam.needToWait) {
                        synchronized (takenJob.textParam) {
                            takenJob.textParam.wait();
                            takenJob.textParam.needToWait = false;
                        }
                    }
                }
                // The text bitmap is created lazily at the save size and made again only when that
                // size changes.
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(saveParam.width, saveParam.height, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmap);
                } else {
                    if (saveParam.width != bitmap.getWidth() || saveParam.height != bitmap.getHeight()) {
                        bitmap = Bitmap.createBitmap(saveParam.width, saveParam.height, Bitmap.Config.ARGB_8888);
                        canvas.setBitmap(bitmap);
                    }
                }

                // A fresh lock per frame: the GL runnable notifies it once the frame has gone to
                // the encoder.
                final Object object = new Object();
                LooperThread.post(THREAD_NAME_GL, new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, String.format("::run: saving %s", Thread.currentThread().getName()));
                        // saveParam is cleared by the video output thread at end of stream, and a
                        // runnable that arrives after that draws nothing.
                        if (saveParam != null) {
                            GLES20.glViewport(0, 0, saveParam.width, saveParam.height);
                            // Switches the context to the encoder surface (index 1) and stamps the
                            // frame with the speed-scaled target time in nanoseconds.
                            inputSurface.makeCurrent(1);
                            inputSurface.setPresentationTime(takenJob.targetTimeSample, 1);
                            // Draws the stored slot texture flipped and cropped into the encoder
                            // surface at the save size.
                            textureRenderNormalFliped.drawFrame(null, false, frameBufferHelper.renderTex[takenJob.offset], true, takenJob.cropRect);
                            boolean haveText = (takenJob.textParam == null || takenJob.textParam.text == null) ? false : true;
                            if (haveText) {
                                // TextParam does not override equals, so this is an identity
                                // check: the text texture is rebuilt only when a job carries a
                                // different TextParam object than the one last rendered.
                                if (!takenJob.textParam.equals(lastTextParam)) {
                                    frameBufferHelper.deleteTexTexture();
                                    bitmap.eraseColor(Color.TRANSPARENT);
                                    // The text is put into the render map under "key.text" before
                                    // the map goes to the TextRenderHelper.
                                    takenJob.textParam.renderParamMap.put("key.text", takenJob.textParam.text);
                                    getTextRenderHelper().setRenderParam(takenJob.textParam.renderParamMap);
                                    getTextRenderHelper().draw(canvas);
                                    // Uploads the freshly drawn bitmap as the text texture, which
                                    // drawText then blends over the frame.
                                    frameBufferHelper.setupTextRenderToTexture(bitmap);
                                    lastTextParam = takenJob.textParam;
                                }
                                textureRenderNormal.drawText(frameBufferHelper.renderTexText[0]);
                            }
                            // Swapping the encoder surface hands the frame to the video encoder;
                            // the slot is then free for swap to reuse.
                            inputSurface.swapBuffers(1);
                            frameBufferHelper.giveBackOffset(takenJob.offset);
                        }
                        synchronized (object) {
                            object.notifyAll();
                        }
                    }
                });
                // Blocks until the GL thread has finished this frame, so frames reach the encoder
                // one at a time in queue order.
                synchronized (object) {
                    object.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created lazily and used only from the GL runnable in saving().
     */
    private TextRenderHelper getTextRenderHelper() {
        if (textRenderHelper == null) {
            textRenderHelper = new TextRenderHelper();
        }
        return textRenderHelper;
    }

    /**
     * Runs on the video encoder thread. It configures an AVC encoder with surface input at the
     * save size, then starts its output drain and has the GL thread wrap the input surface as EGL
     * surface 1.
     */
    private void initVideoEncoder() {
        try {
            videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, saveParam.width, saveParam.height);
        // 6 Mbit/s, 30 fps and one key frame per second.
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 6000000);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        videoEncoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec only allows createInputSurface between configure and start.
        encoderSurface = videoEncoder.createInputSurface();
        videoEncoder.start();
        // The drain loop blocks indefinitely, so it runs on its own thread.
        LooperThread.post(THREAD_NAME_VIDEO_ENCODER_OUTPUT, new Runnable() {
            @Override
            public void run() {
                videoEncoderOutput();
            }
        });
        LooperThread.post(THREAD_NAME_GL, new Runnable() {
            @Override
            public void run() {
                addEncoderSurface();
            }
        });
    }

    /**
     * Runs on the GL thread, since the EGL surface belongs to that thread's context.
     */
    private void addEncoderSurface() {
        if (inputSurface != null) {
            inputSurface.creaeteSurface(1, encoderSurface);
        }

    }

    private void destroyEncoderSurface() {
        if (inputSurface != null) {
            inputSurface.destroySurface(1);
        }

    }

    /**
     * Drains the video encoder on its own thread. The first output buffer adds the video track and
     * may block in startMediaMuxer until audio is ready; timestamps are shifted so the first
     * sample is 0; end of stream tears down the encoder and muxer and returns the recorder to
     * INIT.
     */
    private void videoEncoderOutput() {
        ByteBuffer[] outputBuffers = videoEncoder.getOutputBuffers();
        long first = -1;
        while (true) {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // A timeout of -1 makes dequeueOutputBuffer wait indefinitely.
            int outputBufferIndex = videoEncoder.dequeueOutputBuffer(bufferInfo, -1);
            if (outputBufferIndex >= 0) {
                // End of stream comes from signalEndOfInputStream in saving(); the EGL surface
                // over the encoder input is destroyed before the encoder is released.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    LooperThread.post(THREAD_NAME_GL, new Runnable() {
                        @Override
                        public void run() {
                            destroyEncoderSurface();
                        }
                    });
                    videoEncoder.stop();
                    videoEncoder.release();
                    // The track is reset before stopMediaMuxer so it can see this stream has
                    // ended; its wait() releases this monitor even though it is held twice here,
                    // which lets the audio thread enter.
                    synchronized (this) {
                        videoTrack = -1;
                        stopMediaMuxer();
                    }
                    if (callBack != null) {
                        callBack.onSaveCompleted(saveParam.savePath);
                    }
                    saveParam = null;
                    state.state = State.INIT;
                    break;
                }
                // Adding the track under the muxer monitor pairs with the wait and notify in
                // startMediaMuxer.
                if (videoTrack < 0) {
                    synchronized (mediaMuxer) {
                        videoTrack = mediaMuxer.addTrack(videoEncoder.getOutputFormat());
                        startMediaMuxer();
                    }
                }
                // Example: encoder timestamps 500,000 and 533,333 µs are written as 0 and 33,333
                // µs.
                if (first < 0) {
                    first = bufferInfo.presentationTimeUs;
                }
                MediaCodec.BufferInfo bufferInfo1 = new MediaCodec.BufferInfo();
                bufferInfo1.flags = bufferInfo.flags;
                bufferInfo1.offset = bufferInfo.offset;
                bufferInfo1.presentationTimeUs = bufferInfo.presentationTimeUs - first;
                bufferInfo1.size = bufferInfo.size;

                writeSampleData(videoTrack, outputBuffers[outputBufferIndex], bufferInfo1);
                videoEncoder.releaseOutputBuffer(outputBufferIndex, false);
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = videoEncoder.getOutputBuffers();
            }
        }
    }

    /**
     * Used for both tracks, despite the parameter name.
     */
    private void writeSampleData(int videoTrack, ByteBuffer outputBuffer, MediaCodec.BufferInfo bufferInfo1) {
        mediaMuxer.writeSampleData(videoTrack, outputBuffer, bufferInfo1);
    }

    /**
     * Runs on the audio encoder thread. It sets up an AAC-LC encoder at 44.1 kHz stereo and 128
     * kbit/s, caches its input buffers and starts the output drain on a separate thread.
     */
    private void initAudioEncoder() {

        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, AUDIO_MIME_TYPE);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, AUDIO_SAMPLE_RATE);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, AUDIO_CHANNEL_COUNT);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128 * 1000);
        // 16384 bytes is the largest input buffer allowed, above the 4096-byte blocks the recorder
        // produces.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        try {
            audioEncoder = MediaCodec.createEncoderByType(AUDIO_MIME_TYPE);
            audioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioEncoder.start();
            audioInputBuffers = audioEncoder.getInputBuffers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LooperThread.post(THREAD_NAME_AUDIO_ENCODER_OUTPUT, new Runnable() {
            @Override
            public void run() {
                audioEncoderOutput();
            }
        });

    }

    /**
     * Runs on the audio encoder thread. A null frame queues an empty end-of-stream buffer; a frame
     * at speed 1 is queued as it is; other speeds go through the resampler first.
     */
    private void addAudioFrame(final SmartVideoRecorderEx.AudioFrame audioFrame) {
        if (audioFrame != null && audioFrame.speed != 1) {
            // Example: if inParam.sampleRate is 44100, speed 2 asks the resampler for 22050.
            int sampleRate = (int) (inParam.sampleRate / audioFrame.speed);
            // The resampler is rebuilt only when the target rate changes, so a steady speed reuses
            // it.
            if (lastReSamplerSampleRate != sampleRate) {
                reSampler.close();
                outParam.sampleRate = sampleRate;
                reSampler.init(inParam, outParam);
                lastReSamplerSampleRate = sampleRate;
            }
            ReSamplerFrameParam reSamplerFrameParam = new ReSamplerFrameParam();
            // The block is copied into the direct buffer, attached to the resampler, and each
            // produced frame is copied back into audioFrame.buffer before it is queued; the loop
            // ends when the resampler reports a frame size of 0 or less.
            byteBuffer.position(0);
            byteBuffer.put(audioFrame.buffer);
            reSamplerFrameParam.buffer = byteBuffer;
            reSamplerFrameParam.frameSize = AUDIO_BUFFER_SIZE;
            reSampler.attachFrame(reSamplerFrameParam);
            while (true) {
                reSampler.getFrame(reSamplerFrameParam);
                byteBuffer.position(0);
                byteBuffer.get(audioFrame.buffer);
                if (reSamplerFrameParam.frameSize <= 0) {
                    break;
                }
                int inputBufferIndex = audioEncoder.dequeueInputBuffer(-1);
                if (inputBufferIndex >= 0) {
                    if (audioFrame != null && audioFrame.buffer != null) {
                        audioInputBuffers[inputBufferIndex].position(0);
                        audioInputBuffers[inputBufferIndex].put(audioFrame.buffer);
                        audioEncoder.queueInputBuffer(inputBufferIndex, 0, audioFrame.buffer.length, System.nanoTime(), 0);
                    }
                }
            }

            return;
        }

        // dequeueInputBuffer(-1) blocks until the encoder has a free input buffer.
        int inputBufferIndex = audioEncoder.dequeueInputBuffer(-1);
        if (inputBufferIndex >= 0) {
            int size = 0;
            long now = 0;
            int flags = 0;
            if (audioFrame != null && audioFrame.buffer != null) {
                audioInputBuffers[inputBufferIndex].position(0);
                audioInputBuffers[inputBufferIndex].put(audioFrame.buffer);
                // This timestamp does not reach the file: audioEncoderOutput writes its own
                // counted timestamps.
                now = System.nanoTime();
                size = audioFrame.buffer.length;
            } else {
                // A null frame comes from the recorder thread once the state is STOPED.
                flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
            }

            audioEncoder.queueInputBuffer(inputBufferIndex, 0, size, now, flags);
        }
    }

    /**
     * Drains the AAC encoder. It adds the audio track on the first output buffer, writes only
     * buffers whose flags are 0 with timestamps counted from 0, and on end of stream releases the
     * encoder and takes part in the muxer shutdown.
     */
    private void audioEncoderOutput() {
        ByteBuffer[] outputBuffers = audioEncoder.getOutputBuffers();
        long pts = 0;
        // duration in microseconds of one 1024-sample AAC frame
        final float timeUsedForEachOutputBufferCN = 1E6F * 1024 / AUDIO_SAMPLE_RATE;
        while (true) {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputBufferIndex = audioEncoder.dequeueOutputBuffer(bufferInfo, -1);
            if (outputBufferIndex >= 0) {
                // May block in startMediaMuxer until the video track has also been added.
                if (audioTrack < 0) {
                    synchronized (mediaMuxer) {
                        audioTrack = mediaMuxer.addTrack(audioEncoder.getOutputFormat());
                        startMediaMuxer();
                    }
                }
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    audioEncoder.stop();
                    audioEncoder.release();
                    synchronized (this) {
                        audioTrack = -1;
                        stopMediaMuxer();
                    }
                    break;
                } else if (bufferInfo.flags == 0) {
                    MediaCodec.BufferInfo bufferInfoPer = new MediaCodec.BufferInfo();
                    bufferInfoPer.flags = 0;
                    bufferInfoPer.offset = bufferInfo.offset;
                    bufferInfoPer.presentationTimeUs = pts;
                    bufferInfoPer.size = bufferInfo.size;
                    // Each buffer is written at offset 0 with the next counted timestamp.
                    outputBuffers[outputBufferIndex].position(bufferInfo.offset);
                    writeSampleData(audioTrack, outputBuffers[outputBufferIndex], bufferInfoPer);
                    // The compound assignment narrows the sum to long, so each step adds 23219 µs
                    // (1E6 × 1024 / 44100 ≈ 23219.95): 0, 23219, 46438, …
                    pts += timeUsedForEachOutputBufferCN;
                }
                audioEncoder.releaseOutputBuffer(outputBufferIndex, false);
                continue;
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = audioEncoder.getOutputBuffers();
            }

        }
    }

    /**
     * Runs on the recorder thread. It reads 4096-byte PCM blocks in a loop, forwards blocks read
     * while STARTED together with the speed at that moment, and drops blocks read while PAUSED;
     * once the state is STOPED it queues end of stream and stops the microphone.
     */
    private void startAudioRecorder() {
        Log.i(TAG, String.format("::startAudioRecorder: %s", Thread.currentThread().getStackTrace()[3]));
        // getMinBufferSize is used as the AudioRecord buffer size for 44.1 kHz stereo 16-bit
        // input.
        int bufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, AUDIO_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();

        while (true) {
            // A new array for each block, because the previous one may still be waiting on the
            // encoder thread.
            byte[] buffer = new byte[AUDIO_BUFFER_SIZE];
            audioRecord.read(buffer, 0, AUDIO_BUFFER_SIZE);
            if (state.state == State.STARTED) {
                final AudioFrame audioFrame = new AudioFrame();
                audioFrame.buffer = buffer;
                audioFrame.speed = currentSpeed;
                LooperThread.post(THREAD_NAME_AUDIO_ENCODER, new Runnable() {
                    @Override
                    public void run() {
                        addAudioFrame(audioFrame);
                    }
                });
            }
            // Checked under the state lock so the stop seen here matches the one stopRecording
            // made.
            synchronized (state) {
                if (state.state == State.STOPED) {
                    LooperThread.post(THREAD_NAME_AUDIO_ENCODER, new Runnable() {
                        @Override
                        public void run() {
                            addAudioFrame(null);
                        }
                    });
                    audioRecord.stop();
                    audioRecord.release();
                    break;
                }
            }

        }
    }


    /**
     * Must be called before init to receive onSurfaceTextureInitilized.
     */
    public void setCallBack(SmartVideoRecorderCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Begins a save only from INIT: it resets the timestamp sums and tracks, opens a new MP4 muxer
     * at savePath (which can throw IOException), and starts the saving loop, the video encoder
     * and, if enabled, the audio encoder and recorder.
     */
    public void startRecording(SmartVideoRecorderSaveParam saveParam) throws IOException {
        Log.i(TAG, String.format("::startRecording: ", Thread.currentThread().getStackTrace()[3]));
        synchronized (state) {
            if (state.requestToRelease) {
                new RuntimeException("Released");
            }
            if (state.state != State.INIT) {
                return;
            }
            state.state = State.STARTED;
            this.saveParam = saveParam;
            lastSourceTimeSample = -1;
            lastTargetTimeSample = -1;
            videoTrack = -1;
            audioTrack = -1;
            // The muxer is shared by both drain threads and set to null again when the file is
            // closed.
            mediaMuxer = new MediaMuxer(saveParam.savePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            LooperThread.post(THREAD_NAME_SAVING, new Runnable() {
                @Override
                public void run() {
                    saving();
                }
            });
            LooperThread.post(THREAD_NAME_VIDEO_ENCODER, new Runnable() {
                @Override
                public void run() {
                    initVideoEncoder();
                }
            });
            // startMediaMuxer and stopMediaMuxer read this flag again later, so enableAudio must
            // not be changed between startRecording and onSaveCompleted.
            if (scopeEnableAudio) {
                LooperThread.post(THREAD_NAME_AUDIO_ENCODER, new Runnable() {
                    @Override
                    public void run() {
                        initAudioEncoder();
                    }
                });
                LooperThread.post(THREAD_NAME_AUDIO_RECORDER, new Runnable() {
                    @Override
                    public void run() {
                        startAudioRecorder();
                    }
                });
            }
        }
    }

    /**
     * Running source and speed-scaled target time in nanoseconds for the current save; -1 until
     * its first frame.
     */
    private long lastSourceTimeSample = -1;
    private long lastTargetTimeSample = -1;

    /**
     * STARTED to PAUSED: swap stops queuing frames and the recorder drops audio blocks.
     */
    public void pauseRecording() {
        synchronized (state) {
            if (state.requestToRelease) {
                new RuntimeException("Released");
            }
            if (state.state != State.STARTED) {
                return;
            }
            state.state = State.PAUSED;
        }
    }

    /**
     * PAUSED to STARTED; timestamps continue from where they were paused.
     */
    public void resumeRecording() {
        synchronized (state) {
            if (state.requestToRelease) {
                new RuntimeException("Released");
            }
            if (state.state != State.PAUSED) {
                return;
            }
            state.state = State.STARTED;
        }
    }

    /**
     * From STARTED or PAUSED: marks STOPED, which the audio recorder turns into audio end of
     * stream, and queues the end job, which the saving thread turns into video end of stream.
     */
    public void stopRecording() {
        synchronized (state) {
            if (state.requestToRelease) {
                new RuntimeException("Released");
            }
            if (state.state != State.STARTED && state.state != State.PAUSED) {
                return;
            }
            state.state = State.STOPED;
            SaveJob end = new SaveJob();
            end.end = true;
            blockingDeque.add(end);
        }
    }

    /**
     * While a recording is running or paused this only stops it, like stopRecording, and returns
     * without setting requestToRelease. Otherwise it marks the release, frees the SurfaceTexture
     * and the EGL surfaces, and messages each worker thread.
     */
    public void release() {
        synchronized (state) {
            if (state.state == State.STARTED || state.state == State.PAUSED) {
                state.state = State.STOPED;
                SaveJob end = new SaveJob();
                end.end = true;
                blockingDeque.add(end);
                return;
            }
            state.requestToRelease = true;
            this.surfaceTexture.release();
            inputSurface.release();
            inputSurface = null;
            // Every name in THREAD_NAMES gets the same empty message with what set to 100.
            for (String threadName : THREAD_NAMES) {
                LooperThread.getHandler(threadName).sendEmptyMessage(100);
            }
        }
    }

    /**
     * With audio on, each encoder calls this after adding its track while holding the muxer
     * monitor. The first caller waits, releasing the monitor; the second sees both tracks at 0 or
     * above, starts the muxer and wakes the first, since MediaMuxer needs every track added before
     * start.
     */
    private void startMediaMuxer() {
        if (scopeEnableAudio) {
            if (videoTrack >= 0 && audioTrack >= 0) {
                mediaMuxer.start();
                synchronized (mediaMuxer) {
                    mediaMuxer.notifyAll();
                }
            } else {
                synchronized (mediaMuxer) {
                    try {
                        mediaMuxer.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Without audio, the video track is the only one, so the muxer starts right away.
            mediaMuxer.start();
        }
    }

    /**
     * With audio on, each encoder resets its track to -1 before calling here. The first one to
     * finish blocks on this instance's monitor. The second sees both tracks at -1, stops and releases
     * the muxer, then wakes the first. The muxer is therefore closed only after both streams have
     * written their last sample.
     */
    private void stopMediaMuxer() {
        // Runs under this instance's monitor, taken by both encoder drain loops.
        if (scopeEnableAudio) {
            if (audioTrack >= 0 || videoTrack >= 0) {
                synchronized (this) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return;
            } else {
                mediaMuxer.stop();
                mediaMuxer.release();
                synchronized (this) {
                    notifyAll();
                }
                mediaMuxer = null;
                if (state.requestToRelease) {
                    release();
                    return;
                }
            }
        } else {
            mediaMuxer.stop();
            mediaMuxer.release();
            mediaMuxer = null;
            if (state.requestToRelease) {
                release();
                return;
            }
        }
    }

    /**
     * Also public so callers can push frames themselves; posting at the front of the GL queue puts
     * preview frames ahead of queued encoder drawing.
     */
    public final void handleOnFrameAvailable(SmartVideoRecorderFrameParam frameParam) {
        LooperThread.postAtFrontOfQueue(THREAD_NAME_GL, new Runnable() {
            @Override
            public void run() {
                swap(frameParam);
            }
        });
    }

    /**
     * onFrameAvailable supplies the per-frame text and crop and runs on the thread delivering
     * camera frames; onProgressUpdate runs on the GL thread with source and target milliseconds;
     * onSaveCompleted runs on the video encoder output thread.
     */
    public interface SmartVideoRecorderCallBack {
        SmartVideoRecorderFrameParam onFrameAvailable(SurfaceTexture surfaceTexture);

        void onSaveCompleted(String path);

        void onSurfaceTextureInitilized(SurfaceTexture surfaceTexture);

        void onProgressUpdate(long current, long total);
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    /**
     * Read by the GL thread for each frame and by the recorder for each block, so a change applies
     * to frames and audio captured after it.
     */
    public void setCurrentSpeed(float currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public void enableAudio(boolean scopeEnableAudio) {
        this.scopeEnableAudio = scopeEnableAudio;
    }

    /**
     * Transitions are made under this object's lock by the public methods; the video encoder
     * output thread sets INIT again when a save ends.
     */
    private class State {
        static final int INIT = 0;
        static final int STARTED = 1;
        static final int PAUSED = 2;
        boolean requestToRelease;
        static final int STOPED = 4;
        int state = INIT;
    }

    /**
     * offset is the framebuffer slot holding the frame, targetTimeSample its nanosecond
     * presentation time for the encoder, and end marks the job that finishes the save.
     */
    private class SaveJob {
        public boolean end = false;
        public int offset;
        public long targetTimeSample;
        public TextParam textParam;
        public RectF cropRect;
    }

    /**
     * One block of PCM read from the microphone and the speed current when it was read.
     */
    private class AudioFrame {
        byte[] buffer;
        float speed;
    }

    /**
     * Serves as a lock as well as data: the saving thread waits on it until its text is set.
     */
    public static class TextParam {
        private String text;
        /**
         * Starts true so the first job using this object waits for text.
         */
        private boolean needToWait = true;
        public TextRenderParamMap renderParamMap;

        public String getText() {
            return text;
        }

        /**
         * Only non-null text clears the wait flag and wakes the waiting saving thread; setting
         * null wakes nothing.
         */
        public void setText(String text) {
            if (text != null) {
                synchronized (this) {
                    needToWait = false;
                    notifyAll();
                }
            }
            this.text = text;
        }
    }
}
