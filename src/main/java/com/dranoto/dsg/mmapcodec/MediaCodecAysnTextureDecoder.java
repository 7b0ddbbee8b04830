/*
 * Decodes the video track of a file with an asynchronous MediaCodec that renders onto a Surface
 * owned by the engine's GL view, and returns each requested frame as a GL texture id. init() seeks
 * the extractor, starts the codec with callbacks on a per-instance looper thread, and spins until
 * the first wanted frame is held, the stream ends or the codec fails. getNextFrame() on the
 * caller's thread and onOutputBufferAvailable() on the looper thread take turns through this
 * object's monitor, sharing requestState, two frame counters and currentOutTimeUs. closeCodec()
 * wakes the waiters before releasing everything.
 */
package com.dranoto.dsg.mmapcodec;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.dranoto.dsg.mmap.api.os.util.LooperThread;
import com.dranoto.dsg.mmap.api.videoeditor.MediaRegistry;
import com.dranoto.dsg.sdk.Engine;
import com.dranoto.studio.view.MmsaGLSurfaceView;
import com.dranoto.util.TimeLogger;

import java.io.IOException;
import java.nio.ByteBuffer;

/*
 *  This class supports API >= API21
 *
 * */

public class MediaCodecAysnTextureDecoder extends Codec implements CodecConstants {

    private static final String TAG = MediaCodecAysnTextureDecoder.class.getName();
    private static final String ASYN_DECODER_THREAD = "ASYN_DECODER_THREAD";
    private MediaExtractor mediaExtractor;
    /**
     * frameCountToWait counts frames rendered to the surface by the callback, frameCountUpdated
     * counts frames handed out by getNextFrame(); the callback blocks until the second catches up
     * with the first, so at most one rendered frame is pending at a time.
     */
    private long frameCountUpdated = 0, frameCountToWait = 0;
    private int surfaceIndex;
    private CodecInitParams codecInitParams;
    /**
     * All three are in microseconds, the unit of MediaCodec presentation times they are compared
     * against; currentOutTimeUs starts at -1 so no request at time zero or later is treated as
     * already satisfied.
     */
    private long currentOutTimeUs = -1, currentRequestUs, nextExpectedRequestUs;
    private MediaCodec decoder;
    private String mimeType;
    private MediaFormat videoFormat;
    /**
     * Set from the END_OF_STREAM flag of each output buffer, under this object's monitor.
     */
    private boolean endOfFileReached = false;
    /**
     * Records the presentation time of the most recent output buffer seen by the callback.
     */
    private long lastFrameTimeUs = -1;
    /**
     * Tells the output callback whether it is before the first request (INIT), serving a request
     * (GET_NEXT_IN) or waiting for the next one (GET_NEXT_OUT).
     */
    private RequestState requestState;
    /**
     * Set by the callback just before it parks on the first wanted frame; init() polls it to know
     * decoding has reached the start position.
     */
    private boolean waitingForFirstFrame = false;
    private boolean codecClosed = false;
    private boolean codecError = false;

    @Override
    public void closeCodec() {

        // The flag is raised and waiters woken before the codec is released, so a callback parked
        // in this object's monitor wakes, sees codecClosed and returns, and the consume loop in
        // GET_NEXT_IN stops waiting on frameCountUpdated.
        Log.i(TAG, String.format("::closeCodec: 00 %s", "+"));
        synchronized (this) {
            codecClosed = true;
            notifyAll();
        }
        Engine.getInstance().getMmsaGLSurfaceView().onCloseDecoder(surfaceIndex);
        decoder.release();
        mediaExtractor.release();
        // The name matches the one used to get the callback handler in init(), so this quits that
        // instance's own looper thread.
        LooperThread.quit(ASYN_DECODER_THREAD+hashCode());
        Log.i(TAG, String.format("::closeCodec: %s", "-"));
    }

    @Override
    public CodecFrameParams getNextFrame(final CodecFrameParams frameParams) {

        synchronized (this) {

            long startTimeMs = System.currentTimeMillis();
            // The whole body runs under this object's monitor; the nested synchronized blocks are
            // reentrant, and wait() releases every hold so the callback can enter.
            Log.i(TAG, String.format("::getNextFrame: +++ %d %d", currentRequestUs, nextExpectedRequestUs, frameParams.mInTimeStamp));
          synchronized (this) {
                // Switching to GET_NEXT_IN and notifying wakes a callback parked in INIT or
                // GET_NEXT_OUT, which then re-handles its held buffer as a new request. For
                // example, a request at 1000000 with an interval of 33333 makes the callback pause
                // on the first buffer at or after 1033333.
                requestState = RequestState.GET_NEXT_IN;
                currentRequestUs = frameParams.mInTimeStamp;
                long interval = MediaRegistry.getInstance().getIntervalAt((int) codecInitParams.mSourceId, currentRequestUs, codecInitParams.mFrameRate);
                nextExpectedRequestUs = currentRequestUs + interval;
                notifyAll();
                if (endOfFileReached) {
                    frameParams.mLastFrame = 1;
                    frameParams.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_EOF;
                    return frameParams;
                }
            }
            String log = String.format("::getNextFrame: ++- %d %d", currentRequestUs, nextExpectedRequestUs);
            // Loops until the callback publishes a frame at or after the request, or reports an
            // error or end of stream; a spurious or unrelated wake-up just re-checks the
            // conditions.
            do {
                Log.i(TAG, log);
                synchronized (this) {
                    if (currentOutTimeUs >= currentRequestUs) {
                        break;
                    }
                    if (codecError || endOfFileReached) {
                        frameParams.mLastFrame = 1;
                        frameParams.mDecodeStatus = codecError ? CodecConstants.EMvCodecStatus.MV_CS_FAIL : CodecConstants.EMvCodecStatus.MV_CS_EOF;
                        return frameParams;
                    }
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                log = String.format("::getNextFrame: ++-+ %d %d %d", currentRequestUs, nextExpectedRequestUs, currentOutTimeUs);
            } while (true);

            // By this point the callback has rendered the frame and seen the surface frame count
            // reach frameCountToWait, so updateTexImage() latches that image into the GL texture
            // read below.
            MmsaGLSurfaceView glSurfaceView = Engine.getInstance().getMmsaGLSurfaceView();
            glSurfaceView.getSurfaceTexture(surfaceIndex).updateTexImage();

            frameParams.mOutTextureId = glSurfaceView.getTextureId(surfaceIndex);
            frameParams.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_OK;
            frameParams.mOutTimeStamp = currentOutTimeUs;
            // Incrementing frameCountUpdated and notifying releases the callback from its consume
            // wait, and GET_NEXT_OUT makes later buffers pause at nextExpectedRequestUs instead of
            // being rendered.
            synchronized (this) {
                ++frameCountUpdated;
                requestState = RequestState.GET_NEXT_OUT;
                notifyAll();
            }
            frameParams.mLastFrame = 0;
            Log.i(TAG, String.format("::getNextFrame: TimeTaken = %d %d", (System.currentTimeMillis() - startTimeMs), frameParams.mInTimeStamp));
            return frameParams;
        }
    }

    @Override
    public CodecInitParams init(CodecInitParams codecInitParams) {

        Log.i(TAG, String.format("::init: %s %d", "+", codecInitParams.mFrameRate));
        try {
            this.codecInitParams = codecInitParams;
            // Calculate the expected next request time, which would be currentRequestUs + interval
            currentRequestUs = codecInitParams.mStartSeek * 1000L;
            long interval = MediaRegistry.getInstance().getIntervalAt((int) codecInitParams.mSourceId, currentRequestUs, codecInitParams.mFrameRate);
            nextExpectedRequestUs = currentRequestUs + interval;

            requestState = RequestState.INIT;

            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(codecInitParams.mFileName);
            // Selects the first track whose MIME type contains "video"; if none does, videoFormat
            // and mimeType keep the last track's values and no track is selected.
            for (int i = 0; i < mediaExtractor.getTrackCount(); ++i) {
                videoFormat = mediaExtractor.getTrackFormat(i);
                mimeType = videoFormat.getString(MediaFormat.KEY_MIME);
                if (mimeType.contains("video")) {
                    mediaExtractor.selectTrack(i);
                    break;
                }
            }
            // Decoding must begin at a sync frame, so the extractor seeks back to the one before
            // the start; frames decoded before currentRequestUs are dropped in the INIT case.
            mediaExtractor.seekTo(currentRequestUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            surfaceIndex = Engine.getInstance().getMmsaGLSurfaceView().getNextIndex();
            decoder = MediaCodec.createDecoderByType(mimeType);
            decoder.setCallback(new MediaCodec.Callback() {
                @Override
                public void onInputBufferAvailable(MediaCodec codec, int index) {
                    Log.i(TAG, String.format("::onInputBufferAvailable: %d", index));
                    ByteBuffer inputBuffer = codec.getInputBuffer(index);
                    // readSampleData() returns a negative size once the track has no more samples,
                    // and then an empty buffer flagged END_OF_STREAM is queued so the codec
                    // flushes its last output.
                    int sampleSize = mediaExtractor.readSampleData(inputBuffer, 0);
                    if (sampleSize > 0)
                        codec.queueInputBuffer(index, 0, sampleSize, mediaExtractor.getSampleTime(), mediaExtractor.getSampleFlags());
                    else
                        decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    mediaExtractor.advance();
                }

                @Override
                public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                    Log.i(TAG, String.format("::onOutputBufferAvailable: +++ %d %d %d %s", info.presentationTimeUs, currentRequestUs, nextExpectedRequestUs, requestState));
                    RequestState localState;
                    // Note that, getNextFrame() and onOutputBufferAvailable() are two different threads.
                    // It is expected that for on => next => on => next,  the request is fulfilled in
                    // order as each time in next the thread would wait for the on to proceed further.
                    // i.e. each onOutputBufferAvailable is either preceded or following immediately by an
                    // getNextFrame(). The synchronized block makes this guarantee that the cycle executes
                    // only if a next has come.
                    synchronized (MediaCodecAysnTextureDecoder.this) {
                        if (codecClosed) {
                            return;
                        }
                        // The state is copied under the lock so the switch acts on one consistent
                        // value even if getNextFrame() changes requestState while this thread
                        // runs.
                        localState = requestState;
                        lastFrameTimeUs = info.presentationTimeUs;
                        endOfFileReached = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                    }
                    switch (localState) {
                        case INIT:
                            // Hold the first frame until getNextFrame() requests it, then handle it again.
                            if (info.presentationTimeUs >= currentRequestUs) {
                                synchronized (MediaCodecAysnTextureDecoder.this) {
                                    try {
                                        waitingForFirstFrame = true;
                                        MediaCodecAysnTextureDecoder.this.wait();
                                    } catch (InterruptedException e) {
                                    }
                                }
                                onOutputBufferAvailable(codec, index, info);
                            }
                            else {
                                codec.releaseOutputBuffer(index, false);
                            }
                        break;
                        case GET_NEXT_IN:
                            // Request is received for a new sub sequence..
                            if (info.presentationTimeUs >= currentRequestUs) {
                                TimeLogger.start();
                                // Rendering to the surface and bumping frameCountToWait are
                                // paired: the loop below waits on the SurfaceTexture's monitor
                                // until the GL view's per-surface frame count reaches this number,
                                // e.g. 3 after the third rendered frame.
                                codec.releaseOutputBuffer(index, true);

                                ++frameCountToWait;
                                // 1. Wait for SurfaceFrameCount to be updated.
                                // 2. Set the current out Time.
                                // 3. Notify getNext()
                                // 4. Wait for count again.

                                MmsaGLSurfaceView glSurfaceView = Engine.getInstance().getMmsaGLSurfaceView();
                                SurfaceTexture surfaceTexture = glSurfaceView.getSurfaceTexture(surfaceIndex);
                                do {
                                    synchronized (surfaceTexture) {
                                        if (glSurfaceView.mSurfaceFrameCount[surfaceIndex] >= frameCountToWait) {
                                            break;
                                        }
                                        try {
                                            surfaceTexture.wait();
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                }while (true);

                                // currentOutTimeUs is published only after the surface count
                                // catches up, so getNextFrame() never calls updateTexImage()
                                // before the frame has reached the texture.
                                currentOutTimeUs = info.presentationTimeUs;
                                synchronized (MediaCodecAysnTextureDecoder.this) {
                                    MediaCodecAysnTextureDecoder.this.notifyAll();
                                }

                                // Wait for getNextFrame() to consume the frame.

                                TimeLogger.logTime("GOT FRAME--");

                                synchronized (MediaCodecAysnTextureDecoder.this) {

                                    do {
                                        // Holding the callback here until getNextFrame() has
                                        // counted the frame keeps the codec from rendering a newer
                                        // image over the one being handed out; codecClosed breaks
                                        // the wait during shutdown.
                                        if (frameCountUpdated >= frameCountToWait || codecClosed) {
                                            break;
                                        }
                                        try {
                                            MediaCodecAysnTextureDecoder.this.wait();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }while (true);
                                }
                            } else {
                                codec.releaseOutputBuffer(index, false);
                                // A dropped buffer can carry the END_OF_STREAM flag, so
                                // getNextFrame() is woken to see endOfFileReached and return EOF
                                // instead of waiting forever.
                                if (endOfFileReached) {
                                    synchronized (MediaCodecAysnTextureDecoder.this) {
                                        MediaCodecAysnTextureDecoder.this.notifyAll();
                                    }
                                }
                            }
                            break;
                        case GET_NEXT_OUT:
                            // Pause the fetching for the current expected output.
                            if (info.presentationTimeUs >= nextExpectedRequestUs) {
                                synchronized (MediaCodecAysnTextureDecoder.this) {
                                    try {
                                        Log.i(TAG, String.format("::onOutputBufferAvailable: %s %s", "+", requestState));
                                        if (requestState == RequestState.GET_NEXT_OUT) {
                                            Log.i(TAG, String.format("::onOutputBufferAvailable: %s", "++"));
                                            MediaCodecAysnTextureDecoder.this.wait();
                                            Log.i(TAG, String.format("::onOutputBufferAvailable: %s", "--"));
                                        }
                                        Log.i(TAG, String.format("::onOutputBufferAvailable: %s", "-"));
                                    } catch (InterruptedException e) {
                                    }
                                }
                                // It might be that the next request is already in queue.
                                // This would be handled here as the localSate would be GET_NEXT_IN in this case.
                                onOutputBufferAvailable(codec, index, info);
                            } else
                                codec.releaseOutputBuffer(index, false);
                            break;
                    }
                    Log.i(TAG, String.format("::onOutputBufferAvailable: --- %d %d %d %s", info.presentationTimeUs, currentRequestUs, nextExpectedRequestUs, requestState));
                }

                @Override
                public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                    // codecError makes both init() and a waiting getNextFrame() stop with a
                    // failure status.
                    Log.e(TAG, "::onError", e);
                    synchronized (MediaCodecAysnTextureDecoder.this) {
                        codecError = true;
                        MediaCodecAysnTextureDecoder.this.notifyAll();
                    }
                }

                @Override
                public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                    Log.i(TAG, String.format("::onOutputFormatChanged: ", ""));
                }
            }, LooperThread.getHandler(ASYN_DECODER_THREAD+hashCode()));

            Surface surface = Engine.getInstance().getMmsaGLSurfaceView().getSurface(surfaceIndex);

            decoder.configure(videoFormat, surface, null, 0);
            decoder.start();

            // Wait until the first frame is ready, the end of stream is reached or the codec reports an error.
            timexit:
            {
                // Busy-polls without wait(), re-taking the monitor each pass, until the callback
                // reports an error, end of stream or a held first frame.
                do {
                    synchronized (this) {
                        if (codecError) {
                            codecInitParams.mCodecStatus = EMvCodecStatus.MV_CS_FAIL;
                            break timexit;
                        }
                        if (endOfFileReached || waitingForFirstFrame) {
                            codecInitParams.mCodecStatus = EMvCodecStatus.MV_CS_OK;
                            break timexit;
                        }
                    }
                } while (true);
            }

        }
        catch (IOException e) {
            // Only the extractor may exist at this point when setDataSource() or
            // createDecoderByType() fails, so it alone is released and the status is set to
            // failure.
            if (mediaExtractor != null) {
                mediaExtractor.release();
            }
            codecInitParams.mCodecStatus = EMvCodecStatus.MV_CS_FAIL;
            e.printStackTrace();
        }

        Log.i(TAG, String.format("::init: %s", "-"));

        return codecInitParams;
    }

    /**
     * Phases of the request cycle; only getNextFrame() and init() assign it, and the output
     * callback reads it.
     */
    private enum RequestState {
        INIT,
        GET_NEXT_IN,
        GET_NEXT_OUT
    }

}
