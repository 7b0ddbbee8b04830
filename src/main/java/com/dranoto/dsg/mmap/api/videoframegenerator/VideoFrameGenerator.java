/*
 * Decodes the video track of a file and turns selected frames into pixel buffers that are handed
 * to a listener, drawing each one through OpenGL with rotation and optional fill/zoom or letterbox
 * scaling. generateFrame blocks its caller and posts setup to a GL looper thread. That thread then
 * starts an input thread running pushFrames and an output thread running pullFrames. pushFrames
 * feeds compressed samples to the decoder and records which presentation times should be rendered.
 * pullFrames releases each decoded buffer, sending the wanted ones to the surface, and waits on
 * renderLock until RenderFrameRunnable, posted to the GL thread by onFrameAvailable, has drawn the
 * frame, read it back and called the listener. After end of stream, closeDecoder runs on the GL
 * thread and wakes the caller.
 */
package com.dranoto.dsg.mmap.api.videoframegenerator;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.opengl.Matrix;
import android.util.Log;

import com.dranoto.dsg.mmap.api.os.util.LooperThread;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFrameGenerator implements SurfaceTexture.OnFrameAvailableListener {
    private static final String GL_THREAD = "VideoFrameGenerator.GL_THREAD";
    private static final String INPUT_THREAD = "VideoFrameGenerator.INPUT_THREAD";
    private static final String OUTPUT_THREAD = "VideoFrameGenerator.OUTPUT_THREAD";
    private static final String TAG = "com.dranoto.dsg.videoframegenerator.VideoFrameGenerator";
    private CodecOutputSurface codecOutputSurface;
    private EGLSetup eglSetup;
    private ExternalTextureRender externalTextureRender;
    private FrameReader frameReader;
    private GetFrameParam getFrameParam;
    private InitParam initParam;
    private MediaExtractor mediaExtractor;
    private OnFrameAvailableListener onFrameAvailableListener;
    private int outHeight;
    private int outWidth;
    private MediaCodec videoDecoder;
    private long videoDuration;
    private int videoHeight;
    private MediaFormat videoFormat;
    private int videoWidth;
    /**
     * Presentation times in microseconds that pushFrames asked for. pullFrames renders only
     * decoder outputs whose time is in this list and removes each time once its buffer is
     * released. The list is synchronized because the input and output threads both touch it.
     */
    private List<Long> needToRenderTimeStamp = Collections.synchronizedList(new ArrayList<Long>());
    /**
     * Maps a requested presentation time to the input time in milliseconds reported by the frame
     * time iterator. Entries are only cleared in closeDecoder, never per frame.
     */
    private Map<Long, Long> inTimeStamps = Collections.synchronizedMap(new HashMap<Long, Long>());
    /**
     * Set when the caller's wait is interrupted; pushFrames and pullFrames check it on each pass
     * of their loops.
     */
    private volatile boolean cancel = false;
    /**
     * Monitor shared by the output thread and the GL thread; it also carries the times of the
     * frame being rendered.
     */
    private LockWithTime renderLock = new LockWithTime();
    /**
     * Degrees from the file metadata; only 0, 90, 180 and 270 change the matrices.
     */
    private int rotation = 0;
    /**
     * Copied from GetFrameParam: any positive value selects LetterBoxDrawFrameHandler, where 1
     * means fill/zoom and other positive values mean letterbox.
     */
    private int fillZoomLetterBox = 0;
    private MediaCodec videoEncoder;

    /* Rotation-only transform, used when fillZoomLetterBox is not positive. */
    class DefaultDrawFrameHandler implements ExternalTextureRender.DrawFrameHandler {
        DefaultDrawFrameHandler() {
        }

        @Override
        public void onBeforeSetVPMatrix(float[] mvpMatrix, float[] texMatrix) {
            Log.i(VideoFrameGenerator.TAG, String.format("::onBeforeSetVPMatrix: 01 %d", new Object[]{Integer.valueOf(VideoFrameGenerator.this.rotation)}));
            // Both matrices are rebuilt from identity on every frame, so no transform carries over
            // between frames.
            Matrix.setIdentityM(mvpMatrix, 0);
            Matrix.setIdentityM(texMatrix, 0);
            // flip the texture vertically
            texMatrix[5] = -texMatrix[5];
            // In the column-major matrix, index 5 is the y scale and index 13 the y offset, so
            // after this a coordinate t samples 1 - t.
            texMatrix[13] = 1.0f - texMatrix[13];
            // 0 and 270 mirror y in clip space, 90 mirrors x, and 180 mirrors both; any other
            // value leaves the identity.
            switch (VideoFrameGenerator.this.rotation) {
                case 0:
                case 270:
                    Matrix.scaleM(mvpMatrix, 0, 1.0f, -1.0f, 1.0f);
                    return;
                case 90:
                    Matrix.scaleM(mvpMatrix, 0, -1.0f, 1.0f, 1.0f);
                    return;
                case 180:
                    Matrix.scaleM(mvpMatrix, 0, -1.0f, -1.0f, 1.0f);
                    return;
                default:
                    return;
            }
        }
    }

    /* Rotation plus fill/zoom (1) or letterbox scaling of the frame to the output aspect. */
    class LetterBoxDrawFrameHandler implements ExternalTextureRender.DrawFrameHandler {
        LetterBoxDrawFrameHandler() {
        }

        @Override
        public void onBeforeSetVPMatrix(float[] mvpMatrix, float[] texMatrix) {
            Matrix.setIdentityM(mvpMatrix, 0);
            Matrix.setIdentityM(texMatrix, 0);
            // flip the texture vertically
            texMatrix[5] = -texMatrix[5];
            texMatrix[13] = 1.0f - texMatrix[13];
            Log.i(VideoFrameGenerator.TAG, String.format("::onBeforeSetVPMatrix: 02 %d", new Object[]{Integer.valueOf(VideoFrameGenerator.this.rotation)}));
            float scaleX = 1.0f;
            float scaleY = 1.0f;
            // The rotation only picks mirror signs here: 0 and 180 flip y, 90 and 270 flip x, and
            // other values keep 1 on both axes.
            switch (VideoFrameGenerator.this.rotation) {
                case 0:
                    scaleY = -1.0f;
                    break;
                case 90:
                case 270:
                    scaleX = -1.0f;
                    break;
                case 180:
                    scaleY = -1.0f;
                    break;
            }
            // The mvp matrix stays identity until the last line, so the aspect factors below can
            // first be folded into scaleX and scaleY.
            Matrix.setIdentityM(mvpMatrix, 0);
            // outWidth and outHeight are never zero here, because initDecoder replaces
            // non-positive sizes with 96.
            float aspectFit = ((float) VideoFrameGenerator.this.videoWidth) / ((float) VideoFrameGenerator.this.videoHeight);
            if (VideoFrameGenerator.this.fillZoomLetterBox == 1) {
                // Fill/zoom crops through the texture matrix instead of shrinking the quad. For
                // example, a 16:9 video (1.778) into a 1:1 output scales x by 0.5625 and shifts it
                // by 0.389. Since the shift is applied before the scale, t maps to 0.5625 * (t +
                // 0.389), so only the centred range 0.219 to 0.781 is sampled.
                if (aspectFit >= (((float) VideoFrameGenerator.this.outWidth) * 1.0f) / ((float) VideoFrameGenerator.this.outHeight)) {
                    Matrix.scaleM(texMatrix, 0, ((((float) VideoFrameGenerator.this.outWidth) * 1.0f) / ((float) VideoFrameGenerator.this.outHeight)) / aspectFit, 1.0f, 1.0f);
                    Matrix.translateM(texMatrix, 0, ((aspectFit / ((((float) VideoFrameGenerator.this.outWidth) * 1.0f) / ((float) VideoFrameGenerator.this.outHeight))) - 1.0f) * 0.5f, 0.0f, 0.0f);
                } else {
                    // For video narrower than the output aspect, only the vertical texture range is scaled and
                    // shifted, in the same way as above.
                    Matrix.scaleM(texMatrix, 0, 1.0f, aspectFit / ((((float) VideoFrameGenerator.this.outWidth) * 1.0f) / ((float) VideoFrameGenerator.this.outHeight)), 1.0f);
                    Matrix.translateM(texMatrix, 0, 0.0f, ((((((float) VideoFrameGenerator.this.outWidth) * 1.0f) / ((float) VideoFrameGenerator.this.outHeight)) / aspectFit) - 1.0f) * 0.5f, 0.0f);
                }
            } else {
                // Letterbox narrows or shortens the quad instead of cropping. For example, a 4:3 video (1.333)
                // into a 16:9 output (1.778) gives a quad width of 0.75, leaving bars at the
                // sides.
                if (aspectFit <= (((float) VideoFrameGenerator.this.outWidth) * 1.0f) / ((float) VideoFrameGenerator.this.outHeight)) {
                    scaleX = scaleX * aspectFit / ((((float) VideoFrameGenerator.this.outWidth) * 1.0f) / ((float) VideoFrameGenerator.this.outHeight));
                } else {
                    // A video wider than the output shortens the quad instead. A 16:9 video into a
                    // 1:1 output gives a height of 0.5625, with bars above and below; the
                    // rotation's sign is kept.
                    scaleY = scaleY * ((((float) VideoFrameGenerator.this.outWidth) * 1.0f) / ((float) VideoFrameGenerator.this.outHeight)) / aspectFit;
                }
            }
            // The single scale applies both the mirror sign and the letterbox factor.
            Matrix.scaleM(mvpMatrix, 0, scaleX, scaleY, 1.0f);
        }
    }

    /**
     * Runs on the GL thread once for each decoded frame that pullFrames released to the surface.
     */
    class RenderFrameRunnable implements Runnable {
        private final SurfaceTexture surfaceTexture;

        RenderFrameRunnable(SurfaceTexture surfaceTexture) {
            this.surfaceTexture = surfaceTexture;
        }

        @Override
        public void run() {
            // Holding renderLock means pullFrames, which is waiting on it, cannot resume before
            // the notifyAll at the end. The time fields read below were written by pullFrames
            // before it waited.
            synchronized (VideoFrameGenerator.this.renderLock) {
                Log.i(VideoFrameGenerator.TAG, "onFrameAvailable::run:");
                // Latches the newest decoder image into the external texture; without this step
                // the previous image would be drawn.
                this.surfaceTexture.updateTexImage();
                ExternalTextureRender.DrawFrameHandler drawFrameHandler;
                // A new handler is chosen for every frame, based on the fill/zoom/letterbox
                // setting.
                if (VideoFrameGenerator.this.fillZoomLetterBox > 0) {
                    drawFrameHandler = new LetterBoxDrawFrameHandler();
                } else {
                    drawFrameHandler = new DefaultDrawFrameHandler();
                }
                VideoFrameGenerator.this.externalTextureRender.drawFrame(this.surfaceTexture, VideoFrameGenerator.this.codecOutputSurface.getTextureId(), drawFrameHandler);
                // Reads back the pixels just drawn; the reported width and height come from the
                // FrameReader, which was built with outWidth and outHeight.
                ByteBuffer byteBuffer = VideoFrameGenerator.this.frameReader.readFrame();
                if (VideoFrameGenerator.this.onFrameAvailableListener != null) {
                    OnFrameAvailableListener.FrameAvailableParam par = new OnFrameAvailableListener.FrameAvailableParam();
                    par.outTimeStampUs = VideoFrameGenerator.this.renderLock.outTimeUs;
                    par.inTimeStampMs = VideoFrameGenerator.this.renderLock.inTimeMs;
                    par.outBuffer = byteBuffer;
                    par.outWidth = VideoFrameGenerator.this.frameReader.getWidth();
                    par.outHeight = VideoFrameGenerator.this.frameReader.getHeight();
                    VideoFrameGenerator.this.onFrameAvailableListener.onFrameAvailable(par);
                }
                // Wakes the output thread even when no listener is set, so pullFrames can dequeue
                // the next buffer.
                VideoFrameGenerator.this.renderLock.notifyAll();
            }
        }
    }

    /**
     * Used both as the monitor and as the holder of the current frame's times. pullFrames writes
     * the times and RenderFrameRunnable reads them, both while holding its lock.
     */
    private static class LockWithTime {
        private long inTimeMs;
        private long outTimeUs;

        private LockWithTime() {
        }
    }

    /**
     * Failures are printed rather than thrown, so closeDecoder returns normally.
     */
    private void closeEncoder() {
        if (this.videoEncoder != null) {
            try {
                this.videoEncoder.release();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Sets up an H.264 ("video/avc") encoder at 1280x720, 6 Mbit/s and 30 fps, with surface input
     * and a key frame every second; flag 1 configures the codec as an encoder. On failure the
     * error is printed and videoEncoder may be null or unconfigured.
     */
    private void createEncoder() {
        try {
            this.videoEncoder = MediaCodec.createEncoderByType("video/avc");
            MediaFormat youtubeFormat = MediaFormat.createVideoFormat("video/avc", 1280, 720);
            youtubeFormat.setInteger("bitrate", 6000000);
            youtubeFormat.setInteger("frame-rate", 30);
            youtubeFormat.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            youtubeFormat.setInteger("i-frame-interval", 1);
            this.videoEncoder.configure(youtubeFormat, null, null, 1);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Appending this instance's string form gives each generator its own thread names.
     */
    private String getGlThreadName() {
        return "VideoFrameGenerator.GL_THREAD" + this;
    }

    private String getInputThreadName() {
        return "VideoFrameGenerator.INPUT_THREAD" + this;
    }

    private String getOutputThreadName() {
        return "VideoFrameGenerator.OUTPUT_THREAD" + this;
    }

    private void init(InitParam initParam) {
        this.initParam = initParam;
    }

    /**
     * Runs on the GL thread. The output size is computed before EGLSetup and FrameReader because
     * both take it. Frame effects are prepared before validate() is called. The decoder is
     * configured with the codec output surface, so decoded frames go to that surface rather than
     * to byte buffers.
     */
    private void initDecoder() throws Exception {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(this.initParam.videoPath);
            // A missing rotation entry makes Integer.valueOf throw NumberFormatException, which
            // the catch in generateFrame reports.
            this.rotation = Integer.valueOf(metadataRetriever.extractMetadata(24)).intValue();
        } finally {
            metadataRetriever.release();
        }
        this.mediaExtractor = new MediaExtractor();
        this.mediaExtractor.setDataSource(this.initParam.videoPath);
        // Sets videoFormat as a side effect. If the file has no video track, videoFormat stays
        // null and the next line throws.
        selectVideoTrack(this.mediaExtractor);
        this.videoWidth = this.videoFormat.getInteger("width");
        this.videoHeight = this.videoFormat.getInteger("height");
        // The duration in microseconds is later passed to the frame time iterator.
        this.videoDuration = this.videoFormat.getLong("durationUs");
        Log.i(TAG, String.format("::initDecoder: videoDuration=%d", new Object[]{Long.valueOf(this.videoDuration)}));
        this.outWidth = this.getFrameParam.frameSize.getOutWidth(this.videoWidth, this.videoHeight);
        this.outHeight = this.getFrameParam.frameSize.getOutHeight(this.videoWidth, this.videoHeight);
        // Non-positive sizes from the FrameSize fall back to 96 pixels.
        this.outWidth = this.outWidth > 0 ? this.outWidth : 96;
        this.outHeight = this.outHeight > 0 ? this.outHeight : 96;
        this.eglSetup = new EGLSetup(this.outWidth, this.outHeight);
        this.codecOutputSurface = new CodecOutputSurface();
        this.codecOutputSurface.setUp(this);
        this.externalTextureRender = new ExternalTextureRender();
        FrameEffect e = this.getFrameParam.frameEffect;
        // Effects form a chain through getNext(); each prepares the renderer in chain order before
        // validation.
        while (e != null) {
            e.prepare(this.externalTextureRender);
            e = e.getNext();
        }
        this.externalTextureRender.validate();
        this.videoDecoder = MediaCodec.createDecoderByType(this.videoFormat.getString("mime"));
        this.frameReader = new FrameReader(this.outWidth, this.outHeight);
        this.videoDecoder.configure(this.videoFormat, this.codecOutputSurface.getSurface(), null, 0);
        this.videoDecoder.start();
        createEncoder();
    }

    /**
     * Selects the first track whose MIME type starts with "video/" and stores its format; returns
     * null, leaving videoFormat unchanged, when no track matches.
     */
    private MediaFormat selectVideoTrack(MediaExtractor mediaExtractor) {
        int trackCount = mediaExtractor.getTrackCount();
        int i = 0;
        while (i < trackCount) {
            MediaFormat format = mediaExtractor.getTrackFormat(i);
            if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                mediaExtractor.selectTrack(i);
                this.videoFormat = format;
                return format;
            }
            i++;
        }
        return null;
    }

    private void setGetFrameParam(GetFrameParam getFrameParam) {
        this.getFrameParam = getFrameParam;
        // The mode is read once here, and RenderFrameRunnable consults it on every frame.
        this.fillZoomLetterBox = getFrameParam.getFillZoomLetterBox();
    }

    private void setOnFrameAvailableListener(OnFrameAvailableListener onFrameAvailableListener) {
        this.onFrameAvailableListener = onFrameAvailableListener;
    }

    /**
     * Static synchronized, so only one generation runs at a time for the class. The call returns
     * once closeDecoder finishes, setup fails or the wait is interrupted.
     */
    public static synchronized void generateFrame(InitParam initParam, GetFrameParam getFrameParam, OnFrameAvailableListener onFrameAvailableListener) {
        Log.i(TAG, "::generateFrame:start2016 06 28 0445PM ");
        final VideoFrameGenerator generator = new VideoFrameGenerator();
        generator.cancel = false;
        generator.init(initParam);
        generator.setOnFrameAvailableListener(onFrameAvailableListener);
        generator.setGetFrameParam(getFrameParam);
        // The caller waits on this object; the GL thread notifies it after cleanup or after a
        // setup failure.
        final Object lock = new Object();
        LooperThread.post(generator.getGlThreadName(), new Runnable() {
            @Override
            public void run() {
                try {
                    // Setup happens on the GL thread, the same thread that onFrameAvailable later
                    // posts drawing to.
                    generator.initDecoder();
                    LooperThread.post(generator.getInputThreadName(), new Runnable() {
                        @Override
                        public void run() {
                            try {
                                generator.pushFrames();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
                    // pullFrames returns on end of stream or when cancel is set; cleanup is then
                    // posted back to the GL thread.
                    LooperThread.post(generator.getOutputThreadName(), new Runnable() {
                        @Override
                        public void run() {
                            generator.pullFrames();
                            LooperThread.post(generator.getGlThreadName(), new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        generator.closeDecoder();
                                        synchronized (lock) {
                                            lock.notifyAll();
                                        }
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                            });
                            LooperThread.quit(generator.getGlThreadName());
                        }
                    });
                    LooperThread.quit(generator.getInputThreadName());
                    LooperThread.quit(generator.getOutputThreadName());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                    LooperThread.quit(generator.getGlThreadName());
                }
            }
        });
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Setting cancel stops the push and pull loops; the caller then returns without
                // waiting for cleanup.
                generator.cancel = true;
            }
        }
        Log.i(TAG, "::generateFrame:end");
    }

    /**
     * Runs on the GL thread and releases the reader, renderer, surface, EGL objects, extractor and
     * decoder, then the encoder.
     */
    protected void closeDecoder() {
        this.frameReader.release();
        this.externalTextureRender.release();
        this.codecOutputSurface.release();
        this.eglSetup.release();
        this.mediaExtractor.release();
        this.videoDecoder.release();
        this.inTimeStamps.clear();
        closeEncoder();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Log.i(TAG, "::onFrameAvailable:");
        LooperThread.post(getGlThreadName(), new RenderFrameRunnable(surfaceTexture));
    }

    protected void pullFrames() {
        while (!this.cancel) {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // A timeout of -1 blocks until the decoder has output.
            int outIndex = this.videoDecoder.dequeueOutputBuffer(info, -1);
            Log.i(TAG, String.format("::pullFrames: dequeueOutputBuffer=%d", new Object[]{Integer.valueOf(outIndex)}));
            // Negative indices, which signal format or buffer changes, are skipped without any
            // action.
            if (outIndex >= 0) {
                boolean render = false;
                synchronized (this.renderLock) {
                    // Empty buffers, such as one carrying only the end-of-stream flag, are never
                    // rendered.
                    if (info.size != 0) {
                        if (this.needToRenderTimeStamp.contains(Long.valueOf(info.presentationTimeUs))) {
                            render = true;
                        }
                    }
                    Log.i(TAG, String.format("::pullFrames: size=%d,flags=%d,presentationTimeUs=%d,render=%b", new Object[]{Integer.valueOf(info.size), Integer.valueOf(info.flags), Long.valueOf(info.presentationTimeUs), Boolean.valueOf(render)}));
                    // Releasing with render true sends the frame to the surface, which triggers
                    // onFrameAvailable. The lock is held here, so RenderFrameRunnable can only
                    // take it once wait() below releases it.
                    this.videoDecoder.releaseOutputBuffer(outIndex, render);
                    if (render) {
                        // The times are set before waiting so the GL thread reads this frame's
                        // values; if no input time is mapped, the previous inTimeMs is kept.
                        this.renderLock.outTimeUs = info.presentationTimeUs;
                        Long inTimeMs = this.inTimeStamps.get(Long.valueOf(info.presentationTimeUs));
                        if (inTimeMs != null) {
                            this.renderLock.inTimeMs = inTimeMs.longValue();
                        }
                        // wait until the GL thread has drawn and delivered this frame
                        try {
                            this.renderLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Removal happens after rendering. Requested times that never come out of the
                // decoder stay in the list.
                if (this.needToRenderTimeStamp.contains(Long.valueOf(info.presentationTimeUs))) {
                    this.needToRenderTimeStamp.remove(Long.valueOf(info.presentationTimeUs));
                }
                // Flag 4 is end of stream; apart from cancel, this is the only exit from the loop.
                if ((info.flags & 4) == 4) {
                    Log.i(TAG, "::pullFrames:done");
                    return;
                }
            }
        }
    }

    protected void pushFrames() {
        // The input buffer array is indexed by the index returned from dequeueInputBuffer.
        ByteBuffer[] inputBuffers = this.videoDecoder.getInputBuffers();
        this.needToRenderTimeStamp.clear();
        // The iterator decides which presentation times are wanted, and it receives the extractor.
        FrameTime.Iterator frameTimeIterator = this.getFrameParam.frameTime.createIterator(this.mediaExtractor, this.videoDuration);
        while (true) {
            // Blocks until the decoder frees an input buffer.
            int inputBufferIndex = this.videoDecoder.dequeueInputBuffer(-1);
            Log.i(TAG, String.format("::pushFrames: dequeueInputBuffer=%d", new Object[]{Integer.valueOf(inputBufferIndex)}));
            if (inputBufferIndex >= 0) {
                boolean hasNext = frameTimeIterator.hasNext();
                Log.i(TAG, String.format("::pushFrames: hasNext = %b", new Object[]{Boolean.valueOf(hasNext)}));
                // For each free buffer, next() returns the presentation time to render, or a
                // negative value when none is wanted. For example, a return of 2000000 is recorded
                // so that the output with presentationTimeUs 2000000 is later drawn.
                if (hasNext && !this.cancel) {
                    long needToRender = frameTimeIterator.next(this.mediaExtractor);
                    Log.i(TAG, String.format("::pushFrames: needToRender=%d", new Object[]{Long.valueOf(needToRender)}));
                    if (needToRender >= 0) {
                        this.needToRenderTimeStamp.add(Long.valueOf(needToRender));
                        this.inTimeStamps.put(Long.valueOf(needToRender), frameTimeIterator.getInTimeMs());
                    }
                    ByteBuffer srcBuffer = inputBuffers[inputBufferIndex];
                    // Reads the sample at the extractor's current position. This method never
                    // calls advance(), so moving the extractor is left to the iterator.
                    int sampleSize = this.mediaExtractor.readSampleData(srcBuffer, 0);
                    Log.i(TAG, String.format("::pushFrames: readSampleData=%d", new Object[]{Integer.valueOf(sampleSize)}));
                    if (sampleSize > 0) {
                        this.videoDecoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, this.mediaExtractor.getSampleTime(), this.mediaExtractor.getSampleFlags());
                        continue;
                    }
                }
                // no more frames wanted or no sample left: signal end of stream
                this.videoDecoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, 4);
                // After the end-of-stream buffer is queued, the decoder eventually emits the flag
                // that ends pullFrames.
                return;
            }
        }
    }
}
