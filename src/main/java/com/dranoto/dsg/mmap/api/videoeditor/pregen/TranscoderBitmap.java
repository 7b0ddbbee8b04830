/*
 * Extracts frames at requested timestamps from a video file and saves each one as a raw pixel dump
 * or a JPEG. performTranscode builds the extractor, EGL context, renderer, pixel reader and a
 * decoder that renders into a SurfaceTexture, all on a GL looper thread tied to this instance. It
 * then starts an input thread that feeds compressed samples and an output thread that releases
 * decoded buffers. A buffer whose timestamp is in timeList is rendered, and pullFrames waits on
 * renderLock while onFrameAvailable draws, reads and saves it on the GL thread. The caller stays
 * blocked until pullFrames ends or setup fails, and then teardown is posted to the GL thread.
 */
package com.dranoto.dsg.mmap.api.videoeditor.pregen;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.util.Log;

import com.dranoto.dsg.mmap.api.os.util.LooperThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.SortedSet;
import java.util.TreeSet;

public class TranscoderBitmap implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "com.dranoto.dsg.mmap.api.videoeditor.pregen.Transcoder";

    /**
     * Monitor shared by the decoder output thread and the GL thread. timeUs carries the
     * presentation time of the frame being rendered, so the GL thread can name the file it writes.
     */
    private static class RenderLock{
        public long timeUs;
    }

    /**
     * Looper thread names. The GL name gets the instance hash appended in getGlThread, while the
     * two decoder names are used as they stand.
     */
    private static final String GL_THREAD = "gl.thread";
    private static final String DECODER_INPUT_THREAD = "decoder.input.thread";
    private static final String DECODER_OUTPUT_THREAD = "decoder.ouput.thread";

    private RenderLock renderLock = new RenderLock();
    private MediaExtractor mediaExtractor;
    private CodecOutputSurface codecOutputSurface;
    private MediaCodec videoDecoder;
    private MediaFormat videoFormat;
    private String videoMime;
    private EGLSetup eglSetup;
    private TextureRender textureRender;
    private FrameReader frameReader;
    private TranscodeParam transcodeParam;
    private Bitmap toCompress;

    /**
     * canceled and setupFailed are read and written only while holding the instance monitor, which
     * performTranscode also waits on.
     */
    private boolean canceled = false;
    private boolean setupFailed = false;



    // interrupt all the transcode process
    public void cancel() {
        synchronized (TranscoderBitmap.this) {
            canceled = true;
        }
    }

    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {

        // updateTexImage and the GL calls must run on the thread that holds the EGL context, and
        // EGLSetup is created on that GL thread in performTranscode.
        LooperThread.post(getGlThread(), new Runnable() {
            @Override
            public void run() {
                // pullFrames releases the output buffer and calls wait inside its own renderLock
                // block, so this block can only enter once that wait has freed the monitor, by
                // which time timeUs already holds this frame's time.
                synchronized (renderLock) {
                    final long startTime = System.currentTimeMillis();

                    surfaceTexture.updateTexImage();

                    GLES20.glViewport(0, 0, transcodeParam.outputWidth, transcodeParam.outputHeight);
                    TextureRender.clearFrame();
                    textureRender.drawFrame(TextureRender.TextureType.EXTERNAL_A, codecOutputSurface.getTextureId(), null, 1.0f);

                    ByteBuffer frameBuffer = frameReader.readFrame();

                    try {

                        // outputFileFormat takes one long: with "frame_%d.jpg" and timeUs 2000000
                        // the file is frame_2000000.jpg.
                        String output = String.format(transcodeParam.outputFileFormat, renderLock.timeUs);
                        // Wakes pullFrames, but it can only take back renderLock after this block
                        // exits, so the decoder stays paused until the file is written and the
                        // callback has run.
                        renderLock.notifyAll();

                        File imageFile = new File(output);
                        imageFile.getParentFile().mkdirs();
                        FileOutputStream imageOutput = new FileOutputStream(imageFile);
                        try {

                        // BIMAP_BYTE writes the buffer from FrameReader unchanged. JPG first
                        // copies it into toCompress, which is created only in JPG mode at
                        // outputWidth by outputHeight with ARGB_8888.
                        switch (transcodeParam.saveMode) {
                            case BIMAP_BYTE: {
                                FileChannel channel = imageOutput.getChannel();
                                channel.write(frameBuffer);
                                channel.close();
                                break;
                            }
                            case JPG: {
                                toCompress.copyPixelsFromBuffer(frameBuffer);
                                toCompress.compress(Bitmap.CompressFormat.JPEG, transcodeParam.jpgCompressionQuality, imageOutput);
                                break;
                            }
                        }

                        } finally {
                            // Closes the stream even when writing or compressing throws.
                            imageOutput.close();
                        }

                        // Inside this Runnable, this is the anonymous Runnable, not the
                        // transcoder.
                        if(transcodeParam.callBack != null)
                            transcodeParam.callBack.onProgress(this, TranscodeParam.CallBack.State.PROCESS, renderLock.timeUs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.i(TAG, String.format("::run: TimeTaken=%d", System.currentTimeMillis() - startTime));
                }
            }
        });
    }

    private String getGlThread(){
        return GL_THREAD + hashCode();
    }

    /**
     * Selects the first track whose MIME starts with "video" and stops there, so videoFormat and
     * videoMime describe that track for initVideoDecoder.
     */
    private void prepareMediaExtractor() throws IOException {
        mediaExtractor = new MediaExtractor();
        mediaExtractor.setDataSource(transcodeParam.videoFile);

        for (int i = 0, count = mediaExtractor.getTrackCount(); i < count; i++) {

            videoFormat = mediaExtractor.getTrackFormat(i);
            videoMime = videoFormat.getString(MediaFormat.KEY_MIME);

            if (videoMime.startsWith("video")) {
                mediaExtractor.selectTrack(i);
                break;
            }
        }
    }

    /**
     * Called on the GL thread after EGLSetup and TextureRender exist. The decoder outputs to the
     * surface of codecOutputSurface, so decoded frames become a GL texture rather than
     * ByteBuffers. This transcoder is passed to setUp as the frame listener.
     */
    private void initVideoDecoder() {

        codecOutputSurface = new CodecOutputSurface();
        codecOutputSurface.setUp(TranscoderBitmap.this);

        try {
            videoDecoder = MediaCodec.createDecoderByType(videoMime);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        videoDecoder.configure(videoFormat, codecOutputSurface.getSurface(), null, 0);
        videoDecoder.start();
    }

    /**
     * For each requested time in ascending order, it seeks to the closest sync sample and queues
     * only that one sample. End of stream is sent after the last time. The decoded frame carries
     * the key frame's timestamp, so it is saved only if that equals a requested time. For example,
     * a request for 1900000 with key frames at 0 and 2000000 decodes 2000000, which is not in
     * timeList.
     */
    private void pushFramesOnlyIFrame() {
        final SortedSet<Long> timeSet = new TreeSet<Long>(transcodeParam.timeList);
        final ByteBuffer[] decoderInputBuffers = videoDecoder.getInputBuffers();

        String printMsg = String.format("::pushFrames: %s", "-");


        for(long requiredTime : timeSet){
            mediaExtractor.seekTo(requiredTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

            try {

                while (true) {
                    // A timeout of -1 blocks until an input buffer is free, so the loop only
                    // repeats when a negative index comes back.
                    final int decoderInputBufferIndex = videoDecoder.dequeueInputBuffer(-1);

                    if (decoderInputBufferIndex >= 0) {

                        final long sampleTime = mediaExtractor.getSampleTime();

                        final int size = mediaExtractor.readSampleData(decoderInputBuffers[decoderInputBufferIndex], 0);

                        if (size > 0) {

                            videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, size, sampleTime, mediaExtractor.getSampleFlags());


                            // Once the sample for the largest requested time is queued, an extra
                            // empty buffer flagged end of stream is queued so that pullFrames
                            // eventually sees the flag and stops.
                            if(timeSet.last() == requiredTime){
                                final int lastDecoderInputBufferIndex = videoDecoder.dequeueInputBuffer(-1);

                                if(lastDecoderInputBufferIndex < 0){
                                    break;
                                }

                                videoDecoder.queueInputBuffer(lastDecoderInputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                break;

                            }

                            break;

                        } else {
                            // A size of zero or less means the extractor has no more data, so end
                            // of stream is signalled instead.
                            videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                printMsg = String.format("::pushFrames: %s", "--");
                break;
            }

        }

        Log.i(TAG, printMsg);
    }


    /**
     * Decodes whole groups of pictures so that frames which are not key frames can be produced at
     * their exact timestamps. The first pass maps each requested time to the sync sample at or
     * before it. Because these go into a sorted set, requests that share a group decode it once:
     * with key frames at 0 and 2000000, requests 500000 and 1500000 both map to 0.
     */
    private void pushFrames() {
        final SortedSet<Long> timeSet = new TreeSet<Long>(transcodeParam.timeList);
        final SortedSet<Long> sampleTimeSet = new TreeSet<Long>();

        {
            String printMsg = String.format("::pushFrames: %s", "+");

            Log.i(TAG, printMsg);
        }

        for(long requiredTime : timeSet){
            mediaExtractor.seekTo(requiredTime + 1, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            sampleTimeSet.add(mediaExtractor.getSampleTime());
        }

        final ByteBuffer[] decoderInputBuffers = videoDecoder.getInputBuffers();

        String printMsg = String.format("::pushFrames: %s", "-");

        for(long requiredTime : sampleTimeSet)
        {
            // The second pass seeks back to each collected key frame and queues samples from it
            // onward.
            mediaExtractor.seekTo(requiredTime + 10, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

            try {
                while (true) {
                    final int decoderInputBufferIndex = videoDecoder.dequeueInputBuffer(-1);

                    if (decoderInputBufferIndex >= 0) {
                        final long sampleTime = mediaExtractor.getSampleTime();

                        final int size = mediaExtractor.readSampleData(decoderInputBuffers[decoderInputBufferIndex], 0);

                        if (size > 0) {
                            videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, size, sampleTime, mediaExtractor.getSampleFlags());

                            mediaExtractor.advance();

                            // After advance, any positive flag on the next sample, such as the
                            // sync flag of the following key frame, ends this group. Only the last
                            // group also queues end of stream.
                            if(mediaExtractor.getSampleFlags() > 0)
                            {
                                if(sampleTimeSet.last() != requiredTime)
                                    break;

                                final int lastDecoderInputBufferIndex = videoDecoder.dequeueInputBuffer(-1);

                                if(lastDecoderInputBufferIndex < 0){
                                    break;
                                }

                                videoDecoder.queueInputBuffer(lastDecoderInputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                break;
                            }

                        } else {
                            videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                printMsg = String.format("::pushFrames: %s", "--");
                break;
            }

        }

        Log.i(TAG, printMsg);
    }

    /**
     * Drains decoded buffers until end of stream or cancel, then flushes the decoder and wakes
     * performTranscode through the instance monitor.
     */
    private void pullFrames() {

        while (true) {
            synchronized (TranscoderBitmap.this) {
                if (canceled) {
                    break;
                }
            }

            final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // The 1000 µs timeout keeps the cancel check running. Negative return codes carry no
            // buffer and are skipped.
            final int decoderOutputBufferIndex = videoDecoder.dequeueOutputBuffer(bufferInfo, 1000);

            if (decoderOutputBufferIndex < 0) {
                continue;
            }

            boolean doRender = false;

            // A frame is rendered only when it is non-empty and its timestamp exactly matches an
            // entry in timeList.
            if (bufferInfo.size != 0 && transcodeParam.timeList.contains(bufferInfo.presentationTimeUs)) {
                doRender = true;
            }

            // The release with render, the setting of timeUs and the wait all happen under
            // renderLock. This gives the onFrameAvailable runnable the time before it can run, and
            // holds back the next buffer until the save is done.
            synchronized (renderLock) {
                videoDecoder.releaseOutputBuffer(decoderOutputBufferIndex, doRender);
                Log.i(TAG, String.format("::pullFrames: sampleTime=%d", bufferInfo.presentationTimeUs));

                if (doRender) {
                    try {
                        renderLock.timeUs = bufferInfo.presentationTimeUs;
                        renderLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                break;
            }
        }

        videoDecoder.flush();

        synchronized (TranscoderBitmap.this) {
            notifyAll();
        }
    }

    /**
     * Runs on the GL thread so that GL and EGL objects are released on the thread whose context
     * owns them.
     */
    private void closeTranscoder() {
            if (mediaExtractor != null) mediaExtractor.release();
            if (videoDecoder != null) videoDecoder.release();
            if (codecOutputSurface != null) codecOutputSurface.release();
            if (frameReader != null) frameReader.release();
            if (textureRender != null) textureRender.release();
            if (eglSetup != null) eglSetup.release();
            mediaExtractor = null;
            videoDecoder = null;
            codecOutputSurface = null;
            frameReader = null;
            textureRender = null;
            eglSetup = null;

        if(toCompress!=null) {
            toCompress.recycle();
        }
    }

    /**
     * Blocks the caller for the whole extraction. The callback receives PRE before setup starts
     * and POST after the wait ends.
     */
    public void performTranscode(final TranscodeParam transcodeParam) {

        // refresh the canceled flag
        synchronized (TranscoderBitmap.this) {
            canceled = false;
            setupFailed = false;
        }


        final long startTime = System.currentTimeMillis();

        Log.i(TAG, String.format("::performTranscode: %s", "+"));

        this.transcodeParam = transcodeParam;

        if(this.transcodeParam.callBack != null)
            this.transcodeParam.callBack.onProgress(this, TranscodeParam.CallBack.State.PRE);

        // Setup happens on the GL thread because the EGL context, renderer and decoder surface
        // must belong to the thread that later handles onFrameAvailable.
        LooperThread.post(getGlThread(), new Runnable() {
            @Override
            public void run() {
                try {
                    // prepare bitmap for compressing and saving
                    if(transcodeParam.saveMode == TranscodeParam.SaveMode.JPG)
                        toCompress = Bitmap.createBitmap(transcodeParam.outputWidth, transcodeParam.outputHeight, Bitmap.Config.ARGB_8888);

                    prepareMediaExtractor();
                    eglSetup = new EGLSetup(transcodeParam.outputWidth, transcodeParam.outputHeight);
                    textureRender = new TextureRender(TextureRender.TextureType.EXTERNAL_A);
                    textureRender.validate();
                    frameReader = new FrameReader(transcodeParam.outputWidth, transcodeParam.outputHeight);
                    initVideoDecoder();

                    // The input and output loops run on separate threads because pushFrames blocks
                    // on free input buffers while pullFrames must keep draining output.
                    LooperThread.post(DECODER_INPUT_THREAD, new Runnable() {
                        @Override
                        public void run() {
                            if(transcodeParam.onlyIFrame)
                                pushFramesOnlyIFrame();
                            else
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
                    synchronized (TranscoderBitmap.this) {
                        setupFailed = true;
                        TranscoderBitmap.this.notifyAll();
                    }
                }
            }
        });

        synchronized (TranscoderBitmap.this) {
            try {
                // If setup has already failed, setupFailed is checked first so the wait is
                // skipped.
                if (!setupFailed)
                    wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Teardown is posted to the GL thread and this method does not wait for it to finish.
        LooperThread.post(getGlThread(), new Runnable() {
            @Override
            public void run() {
                closeTranscoder();
            }
        });


        if(this.transcodeParam.callBack != null)
            this.transcodeParam.callBack.onProgress(this, TranscodeParam.CallBack.State.POST);

        {

            // The average divides by timeList.size(), so timeList must be non-empty here.
            long timeTaken = System.currentTimeMillis() - startTime;

            String printMsg = String.format("::performTranscode: %s", "-")
                    + String.format(" TimeTaken=%d, Ave = %d", timeTaken, timeTaken/this.transcodeParam.timeList.size());

            Log.i(TAG, printMsg);
        }
    }
}
