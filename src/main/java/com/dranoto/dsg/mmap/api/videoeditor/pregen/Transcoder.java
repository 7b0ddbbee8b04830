/*
 * Decodes the video track of a file, renders only the frames whose presentation times appear in
 * the requested time list through OpenGL into an encoder's input surface, and writes each encoded
 * output buffer to its own file. performTranscode posts setup to a GL looper thread, which starts
 * three more threads: pushFrames feeds the decoder, pullFrames drains it, and videoEncoderOutput
 * drains the encoder. pullFrames and the GL-thread frame callback hand off each frame through
 * renderLock, one frame at a time. The caller blocks on statelock until the encoder thread
 * finishes or setup fails.
 */
package com.dranoto.dsg.mmap.api.videoeditor.pregen;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.dranoto.dsg.mmap.api.os.util.LooperThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class Transcoder implements SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = Transcoder.class.getName();

    private static final String GL_THREAD = "gl.thread";

    private static final String DECODER_INPUT_THREAD = "decoder.input.thread";

    private static final String DECODER_OUTPUT_THREAD = "decoder.ouput.thread";

    private static final String ENCODER_OUTPUT_THREAD = "encoder.output.thread";

    /**
     * Appends this instance's hash code so that the setup and frame-drawing runnables of one
     * Transcoder share a thread name.
     */
    private String getGlThread() {
        return GL_THREAD + hashCode();
    }

    /**
     * Shared by the decoder-output thread and the GL thread; timeUs holds the presentation time of
     * the frame being drawn, so the GL thread can stamp the encoder frame with it.
     */
    private RenderLock renderLock = new RenderLock();

    /**
     * performTranscode waits on this monitor; the encoder output thread, or a setup failure,
     * notifies it.
     */
    private Object statelock = new Object();

    /**
     * Read and written only under statelock, so a setup failure that happens before the caller
     * reaches its wait makes the caller skip the wait.
     */
    private boolean setupFailed;

    private static class RenderLock {
        public long timeUs;
    }

    private MediaExtractor mediaExtractor;

    private MediaCodec videoDecoder;
    private MediaCodec videoEncoder;

    private EGLSetup eglSetup;

    private TextureRender textureRender;

    private MediaFormat videoFormat;
    private String videoMime;
    private int videoWidth;
    private int videoHeight;

    private CodecOutputSurface codecOutputSurface;

    private Surface encoderSurface;

    /**
     * Passes this object to the output surface so that decoded frames trigger onFrameAvailable,
     * and configures the decoder with that surface, so output goes to a GL texture and not to byte
     * buffers. An IOException is rethrown unchecked and caught by the setup runnable.
     */
    private void initVideoDecoder() {
        codecOutputSurface = new CodecOutputSurface();
        codecOutputSurface.setUp(this);
        try {
            videoDecoder = MediaCodec.createDecoderByType(videoMime);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        videoDecoder.configure(videoFormat, codecOutputSurface.getSurface(), null, 0);
        videoDecoder.start();
    }

    private void initVideoEncoder() {
        try {
            videoEncoder = MediaCodec.createEncoderByType(videoMime);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        MediaFormat format = MediaFormat.createVideoFormat(videoMime, videoWidth, videoHeight);
        // Four bits per pixel per second, e.g. 1280 × 720 × 4 = 3,686,400 bit/s.
        int bitRate = videoWidth * videoHeight * 4;
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        int frameRate = 0;
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // Surface colour format makes the encoder take its input from the surface created below;
        // the key-frame interval is one second.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // The input surface is created between configure and start, as MediaCodec requires; making
        // it current on this GL thread sends later GL drawing into the encoder.
        encoderSurface = videoEncoder.createInputSurface();
        eglSetup.createSurface(encoderSurface);
        eglSetup.makeCurrent(encoderSurface);
        videoEncoder.start();

        // Drains encoder output on its own thread, after a 10 ms pause.
        LooperThread.post(ENCODER_OUTPUT_THREAD, new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                videoEncoderOutput();
            }
        });
    }

    private TranscodeParam transcodeParam;

    /**
     * Selects the first track whose MIME type starts with "video". If none matches, videoFormat
     * and videoMime keep the last track's values and no track is selected.
     */
    private void prepareMediaExtractor()
            throws IOException {
        mediaExtractor = new MediaExtractor();
        mediaExtractor.setDataSource(transcodeParam.videoFile);
        int n = mediaExtractor.getTrackCount();
        for (int i = 0; i < n; i++) {
            videoFormat = mediaExtractor.getTrackFormat(i);
            videoMime = videoFormat.getString(MediaFormat.KEY_MIME);
            if (videoMime.startsWith("video")) {
                mediaExtractor.selectTrack(i);
                break;
            }
        }
    }

    /**
     * Polls with a 1 ms timeout. Negative indexes (try again, format or buffer changes) are
     * ignored, and the loop polls again.
     */
    private void pullFrames() {
        for (;;) {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outIndex = videoDecoder.dequeueOutputBuffer(bufferInfo, 1000);

            if (outIndex >= 0) {
                // Requires an exact timestamp match: with times {0, 33333}, a frame at 66666 is
                // released but not rendered.
                boolean doRender = (bufferInfo.size != 0) && transcodeParam.timeList
                        .contains(bufferInfo.presentationTimeUs);
                // Releasing and waiting inside one synchronized block means the GL runnable, which
                // also locks renderLock, cannot draw and notify before this thread is waiting.
                synchronized (renderLock) {
                    videoDecoder.releaseOutputBuffer(outIndex, doRender);
                    Log.i(TAG, String.format("::pullFrames: sampleTime=%d", bufferInfo.presentationTimeUs));
                    if (doRender) {
                        // wait until the GL thread has drawn this frame into the encoder
                        try {
                            renderLock.timeUs = bufferInfo.presentationTimeUs;
                            renderLock.wait();
                        } catch (InterruptedException ignore) {
                        }
                    }
                }
                // Passes the decoder's end of stream on to the encoder, which then emits its own
                // end-of-stream buffer and ends videoEncoderOutput.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    // end of stream
                    videoEncoder.signalEndOfInputStream();
                    videoDecoder.flush();
                    break;
                }
            }
        }
    }

    /**
     * Starts decoding from the key frame at or before the earliest requested time. If that seek
     * leaves no valid sample, it rewinds to 0. dequeueInputBuffer(-1) blocks until a buffer is
     * free.
     */
    private void pushFrames() {
        ByteBuffer[] inputBuffers = videoDecoder.getInputBuffers();
    
        mediaExtractor.seekTo(transcodeParam.timeList.first(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        if (mediaExtractor.getSampleTime() < 0) {
            mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }

        // last frame time
        Long last = transcodeParam.timeList.last();
        try {
            for (; ; ) {
                int buf = videoDecoder.dequeueInputBuffer(-1);
                if (buf >= 0) {
                    long sampleTime = mediaExtractor.getSampleTime();
                    Log.i(TAG, String.format("::pushFrames: sampleTime=%d", sampleTime));
                    // Ends input at the first sample later than the last requested time. For times
                    // {2 s, 5 s}, it decodes from the key frame at or before 2 s through the last
                    // sample at or before 5 s.
                    if (sampleTime > last) {
                        // past the last requested frame time
                        videoDecoder.queueInputBuffer(buf, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        break;
                    }

                    // readSampleData returns a negative value at the end of the track; that and an
                    // empty read both end input with an empty end-of-stream buffer.
                    int bufferNow = mediaExtractor.readSampleData(inputBuffers[buf], 0);
                    if (bufferNow > 0) {
                        videoDecoder.queueInputBuffer(buf, 0, bufferNow, sampleTime, mediaExtractor.getSampleFlags());
                        mediaExtractor.advance();
                    } else {
                        videoDecoder.queueInputBuffer(buf, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks indefinitely for each encoder output buffer and writes it to a file named by
     * formatting outputFileFormat with its timestamp. For example, "/x/f_%d" with 33333 gives
     * /x/f_33333. A later buffer with the same timestamp overwrites the earlier file.
     */
    private void videoEncoderOutput() {
        ByteBuffer[] outputBuffers = videoEncoder.getOutputBuffers();
        for (; ; ) {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            try {
                int outIndex = videoEncoder.dequeueOutputBuffer(bufferInfo, -1);
                if (outIndex >= 0) {
                    Log.i(TAG, String.format("::videoEncoderOutput: sampleTime=%d,%d,%d,%s", bufferInfo.presentationTimeUs, bufferInfo.flags, bufferInfo.size, videoEncoder.getOutputFormat()));
                    try {
                        File file = new File(String.format(transcodeParam.outputFileFormat, bufferInfo.presentationTimeUs));
                        file.getParentFile().mkdirs();
                        FileOutputStream os = new FileOutputStream(file);
                        try {
                            FileChannel ch = os.getChannel();

                            ((Buffer) outputBuffers[outIndex]).limit(bufferInfo.offset + bufferInfo.size);
                            ((Buffer) outputBuffers[outIndex]).position(bufferInfo.offset);
                            ch.write(outputBuffers[outIndex]);
                            ch.close();
                        } finally {
                            os.close();
                        }
                        if (transcodeParam.callBack != null) {
                            transcodeParam.callBack.onProgress(Transcoder.this, TranscodeParam.CallBack.State.PROCESS, bufferInfo.presentationTimeUs);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Returns the buffer to the codec even when writing the file failed.
                    videoEncoder.releaseOutputBuffer(outIndex, false);
                } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = videoEncoder.getOutputBuffers();
                    continue;
                } else {
                    continue;
                }
                // Checked after the buffer is written and released, so the final buffer's data is
                // kept.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    // end of stream
                    break;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                break;
            }
        }
        // Stops the encoder after end of stream or an error, then wakes performTranscode.
        try {
            videoEncoder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        videoEncoder.release();
        synchronized (statelock) {
            statelock.notifyAll();
        }
    }

    /**
     * Called when the decoder renders a frame to the SurfaceTexture. Drawing is posted to the GL
     * thread because that thread holds the EGL context made current during setup. Under renderLock
     * it latches the texture, draws it into the encoder surface stamped with renderLock.timeUs,
     * swaps, and wakes pullFrames.
     */
    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
        LooperThread.post(getGlThread(), new Runnable() {
            @Override
            public void run() {
                synchronized (renderLock) {
                    surfaceTexture.updateTexImage();
                    eglSetup.makeCurrent(encoderSurface);
                    GLES20.glViewport(0, 0, videoWidth, videoHeight);
                    // Microseconds to nanoseconds: 33333 µs becomes 33,333,000 ns.
                    eglSetup.setPresentationTime(1000 * renderLock.timeUs, encoderSurface);
                    TextureRender.clearFrame();
                    textureRender.drawFrame(TextureRender.TextureType.EXTERNAL_A, codecOutputSurface.getTextureId(), null, 1.0f);
                    eglSetup.swapBuffers(encoderSurface);
                    renderLock.notifyAll();
                }
            }
        });
    }

    /**
     * Blocking entry point. It reports PRE, runs setup on the GL thread, waits on statelock, and
     * then reports POST, whether setup succeeded or failed.
     */
    public void performTranscode(TranscodeParam transcodeParam) {
        Log.i(TAG, String.format("::performTranscode: %s", "+"));
        this.transcodeParam = transcodeParam;
        setupFailed = false;
        if (this.transcodeParam.callBack != null) {
            this.transcodeParam.callBack.onProgress(Transcoder.this, TranscodeParam.CallBack.State.PRE);
        }
        LooperThread.post(getGlThread(), new Runnable() {
            @Override
            public void run() {
                try {
                    prepareMediaExtractor();
                    videoWidth = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                    videoHeight = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    eglSetup = new EGLSetup(videoWidth, videoHeight);
                    textureRender = new TextureRender(TextureRender.TextureType.EXTERNAL_A);
                    textureRender.validate();
                    // The decoder is set up before the encoder, and both on the GL thread, so the
                    // encoder surface is current on the thread that later draws frames.
                    initVideoDecoder();
                    initVideoEncoder();
                    LooperThread.post(DECODER_INPUT_THREAD, new Runnable() {
                        @Override
                        public void run() {
                            pushFrames();
                        }
                    });
                    LooperThread.post(DECODER_OUTPUT_THREAD, new Runnable() {
                        @Override
                        public void run() {
                            pullFrames();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    synchronized (statelock) {
                        setupFailed = true;
                        statelock.notifyAll();
                    }
                }
            }
        });
        // block until the encoder output thread reports the end of stream
        synchronized (statelock) {
            try {
                // The check skips the wait when setup has already failed before this thread took
                // the lock.
                if (!setupFailed) {
                    statelock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (this.transcodeParam.callBack != null) {
            this.transcodeParam.callBack.onProgress(Transcoder.this, TranscodeParam.CallBack.State.POST);
        }
        Log.i(TAG, String.format("::performTranscode: %s", "-"));
    }
}
