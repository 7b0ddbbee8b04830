/*
 * Records camera frames that arrive on a SurfaceTexture into an MP4 file while also drawing them
 * to a preview surface, with optional microphone audio, and applies a playback-speed factor that
 * can change while recording. The constructor starts six looper threads, and each task is posted
 * to one of them through the shared handlers array: GL setup and drawing, video encoder setup,
 * video encoder draining, audio capture, audio encoding and audio encoder draining. Each camera
 * frame is drawn to the preview and, while recording, to the encoder's input surface with a
 * presentation time stretched by the current speed. Audio frames are resampled by the same factor
 * before AAC encoding. Both encoder-draining threads meet at the shared MediaMuxer, which starts
 * only after every active track is added and stops only after each track has reached end of
 * stream. The state object is both the lock and the lifecycle flag that every thread checks.
 */
package com.dranoto.dsg.mmap.api.videorecord;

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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.dranoto.dsg.mmap.api.resampler.AudioDataParam;
import com.dranoto.dsg.mmap.api.resampler.ReSampler;
import com.dranoto.dsg.mmap.api.resampler.ReSamplerFrameParam;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 *
 * 支持当前时刻的动态倍率取值
 * 录制视频的时候实时预览
 *
 */
public class SmartVideoRecorder
        implements SurfaceTexture.OnFrameAvailableListener
{
    private static final String TAG =
            "com.example.realtimeslowmotexture.SmartVideoRecorder";

    private static final boolean LOG = false;
    /// 0
    private static final int INDEX_VIDEO_ENCODER_THREAD = 0;
    /// 1
    private static final int INDEX_VIDEO_ENCODER_OUTPUT_THREAD = 1;
    /// 2
    private static final int INDEX_GL_THREAD = 2;
    /// 3
    private static final int INDEX_AUDIO_RECORDER_THREAD = 3;
    /// 4
    private static final int INDEX_AUDIO_ENCODER_THREAD = 4;
    /// 5
    private static final int INDEX_AUDIO_ENCODER_OUTPUT_THREAD = 5;

    /// 0
    private static final int MESSAGE_INIT_VIDEO_ENCODER = 0;
    /// 1
    private static final int MESSAGE_VIDEO_ENCODER_OUTPUT = 1;
    /// 4
    private static final int MESSAGE_INIT_GL = 4;
    /// 5
    private static final int MESSAGE_ADD_ENCODER_SURFACE = 5;
    /// 6
    private static final int MESSAGE_QUIT_LOOP = 6;
    /// 7
    private static final int MESSAGE_DESTROY_ENCODER_SURFACE = 7;
    /// 8
    private static final int MESSAGE_START_AUDIO_RECORDER = 8;
    /// 9
    private static final int MESSAGE_INIT_AUDIO_ENCODER = 9;
    /// 10
    private static final int MESSAGE_ADD_AUDIO_FRAME = 10;
    /// 11
    private static final int MESSAGE_AUDIO_ENCODER_OUTPUT = 11;


    /**
     * Thread with its own Looper whose Handler is stored in handlers[index]; the slot it fills
     * decides which work runs on it.
     */
    private class LooperThread extends Thread
    {
        /**
         * Slot in handlers that this thread fills, one of the INDEX_ constants.
         */
        private int index;

        public LooperThread(int index)
        {
            this.index = index;
        }

        @Override
        public void run()
        {
            // Must run before the Handler is built, because the no-argument Handler constructor
            // binds to the calling thread's Looper.
            Looper.prepare();

            // The slot is written from inside the new thread, so it is still null for a short time
            // after start(); init() polls for the GL slot for this reason.
            handlers[index] = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    // Every thread uses this same switch, so the thread that runs a task depends
                    // only on which handler the message was sent to.
                    switch (msg.what)
                    {
                    case MESSAGE_INIT_VIDEO_ENCODER:
                        initVideoEncoder();
                        break;
                    case MESSAGE_VIDEO_ENCODER_OUTPUT:
                        videoEncoderOutput();
                        break;
                    case MESSAGE_INIT_GL:
                        initSurfaceTexture();
                        break;
                    case MESSAGE_ADD_ENCODER_SURFACE:
                        addEncoderSurface();
                        break;
                    case MESSAGE_DESTROY_ENCODER_SURFACE:
                        destroyEncoderSurface();
                        break;
                    case MESSAGE_QUIT_LOOP:
                        Log.i(TAG,String.format("::handleMessage" +
                                ": index=%d", index));
                        // Ends Looper.loop() below, which lets run() return and the thread finish.
                        Looper.myLooper().quit();
                        break;
                    case MESSAGE_START_AUDIO_RECORDER:

                        startAudioRecorder();
                        break;
                    case MESSAGE_INIT_AUDIO_ENCODER:
                        initAudioEncoder();
                        break;
                    case MESSAGE_ADD_AUDIO_FRAME:
                        // obj is null when the message was sent with sendEmptyMessage;
                        // addAudioFrame reads that as end of stream.
                        AudioFrame audioFrame = (AudioFrame) msg.obj;
                        addAudioFrame(audioFrame);
                        break;
                    case MESSAGE_AUDIO_ENCODER_OUTPUT:
                        audioEncoderOutput();
                        break;
                    default:
                        break;
                    }
                }
            };
            Looper.loop();
        }
    }

    /**
     * One block of captured PCM, paired with the speed in effect when it was read, so later speed
     * changes do not affect audio that is already queued.
     */
    private class AudioFrame
    {
        byte[] buffer;
        float speed;
    }

    /**
     * Six handlers indexed by the INDEX_ constants; a slot stays null until its LooperThread has
     * started its loop.
     */
    private Handler[] handlers = new Handler[6];

    private SmartVideoRecorderInitParam initParam;
    private SmartVideoRecorderSaveParam saveParam;
    private SmartVideoRecorderCallBack callBack;

    /**
     * Multi-surface drawing target: per the comments below, slot 0 is the preview surface and slot
     * 1 is the encoder input surface.
     */
    private CodecInputSurface inputSurface;
    private STextureRender textureRender;

    /**
     * Single GL texture name that backs surfaceTexture; it is created on the GL thread.
     */
    private int[] textures;
    private SurfaceTexture surfaceTexture;

    /**
     * nanoTime of the previous onFrameAvailable call; it starts at 0, so the first logged interval
     * is not meaningful.
     */
    private long time;

    private MediaCodec videoEncoder;
    private Surface encoderSurface;

    private MediaCodec audioEncoder;

    private MediaMuxer mediaMuxer;

    /**
     * -1 means the track has not yet been added to the muxer; startMediaMuxer and stopMediaMuxer
     * compare these to decide who starts and who stops the muxer.
     */
    private int videoTrack = -1;
    private int audioTrack = -1;

    /**
     * Used both as the lifecycle flag and as the monitor for the public control methods.
     */
    private State state = new State();

    /**
     * Speed factor read by the GL thread for video timing and by the audio recorder thread for
     * each captured frame; 2.0 makes output time advance half as fast as source time.
     */
    private float currentSpeed = 1.0f;

    private class State
    {
        /// 初始状态,尚未开始录制
        static final int INIT = 0;
        /// 录制开始
        static final int STARTED = 1;
        /// 暂停录制
        static final int PAUSED = 2;
        /// 已经停止录制,还未完全完成
        static final int STOPED = 4;

        /**
         * Moves INIT to STARTED, between STARTED and PAUSED, then to STOPED; it returns to INIT
         * only when videoEncoderOutput has finished writing the file.
         */
        int state = INIT;
        boolean requestToRelease;

    }

    /**
     * Frame counter used to log only every tenth frame.
     */
    private long count = 0;

    /**
     * Each thread fills its handler slot asynchronously, so messages cannot be sent right after
     * construction without waiting for the slot.
     */
    public SmartVideoRecorder()
    {
        /** 启动 GL Thread */
        (new LooperThread(INDEX_GL_THREAD)).start();
        /** 启动 Video Encoder Thread */
        (new LooperThread(INDEX_VIDEO_ENCODER_THREAD)).start();
        /** 启动 Video Encoder Output Thread */
        (new LooperThread(INDEX_VIDEO_ENCODER_OUTPUT_THREAD)).start();

        /** 启动 Audio Recorder Thread */
        (new LooperThread(INDEX_AUDIO_RECORDER_THREAD)).start();
        /** 启动 Audio Encoder Thread */
        (new LooperThread(INDEX_AUDIO_ENCODER_THREAD)).start();
        /** 启动 Audio Encoder Output Thread */
        (new LooperThread(INDEX_AUDIO_ENCODER_OUTPUT_THREAD)).start();
    }

    /**
     * Stores the parameters and posts GL setup from a pool thread, so the caller never blocks
     * while the GL thread's handler is still null.
     */
    public void init(SmartVideoRecorderInitParam initParam)
    {
        this.initParam = initParam;

        /**  初始化SurfaceTexture */
        (new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void[] objects)
            {
                // Polls in 5 ms steps until the GL thread has created its Handler.
                while (handlers[INDEX_GL_THREAD] == null)
                {
                    try
                    {
                        Thread.sleep(5);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                handlers[INDEX_GL_THREAD]
                        .sendEmptyMessage(MESSAGE_INIT_GL);
                return null;
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    public void setCallBack(SmartVideoRecorderCallBack callBack)
    {

        this.callBack = callBack;
    }

    /**
     * Runs on the GL thread, so the context made current here is the one that swap later draws
     * with.
     */
    private void initSurfaceTexture()
    {
        inputSurface = new CodecInputSurface(initParam.previewSurface);
        /// 0 为预览 Surface, 1 为录制 Surface
        inputSurface.makeCurrent(0);


        textureRender = new STextureRender();
        textureRender.surfaceCreated();

        textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        surfaceTexture = new SurfaceTexture(textures[0]);
        // SurfaceTexture delivers frame callbacks on the Looper of the thread that created it,
        // here the GL thread, so swap runs where the context is current.
        surfaceTexture.setOnFrameAvailableListener(this);


        if(callBack != null)
        {
            // The receiver usually hands this SurfaceTexture to the camera as its output target.
            callBack.onSurfaceTextureInitilized(surfaceTexture);
        }

    }

    /**
     * The flag is read in startRecording and again when the muxer starts and stops, so it decides
     * whether the muxer waits for one track or two.
     */
    public void enableAudio(boolean enable)
    {

        /** 是否执行语音的复制与变速 */
        scopeEnableAudio = enable;
    }

    /**
     * Only INIT accepts a new recording; calls in any other state return without effect.
     */
    public void startRecording(SmartVideoRecorderSaveParam saveParam)
            throws IOException
    {
        Log.i(TAG,
                String.format("::startRecording: ",
                        Thread.currentThread().getStackTrace()[3]));
        synchronized (state)
        {
            if(state.requestToRelease)
            {
                new RuntimeException("Released");
            }
            if(state.state != SmartVideoRecorder.State.INIT)
                return;

            state.state = SmartVideoRecorder.State.STARTED;
            this.saveParam = saveParam;
            // -1 makes the next recorded frame in swap start both timelines at 0.
            lastSourceTimeSample = lastTargetTimeSample = -1;
            videoTrack = audioTrack = -1;
            // The MediaMuxer constructor throws IOException if the path cannot be opened; this is
            // passed on to the caller while the state is already STARTED.
            mediaMuxer = new MediaMuxer(
                    saveParam.savePath,MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            handlers[INDEX_VIDEO_ENCODER_THREAD]
                    .sendEmptyMessage(MESSAGE_INIT_VIDEO_ENCODER);

            /** 是否复制并变速语音 */
            if(scopeEnableAudio == true)
            {

                // Frame messages also go to the audio encoder thread, so the init message queued
                // here is handled before any frame.
                handlers[INDEX_AUDIO_ENCODER_THREAD]
                        .sendEmptyMessage(MESSAGE_INIT_AUDIO_ENCODER);
                handlers[INDEX_AUDIO_RECORDER_THREAD]
                        .sendEmptyMessage(MESSAGE_START_AUDIO_RECORDER);
            }
        }


    }

    /**
     * While recording, it only moves the state to STOPED and ends the video input, then returns
     * without setting requestToRelease; otherwise it frees the GL objects and ends every looper
     * thread.
     */
    public void release()
    {
        synchronized (state)
        {
            if(state.state == SmartVideoRecorder.State.STARTED
                    || state.state == SmartVideoRecorder.State.PAUSED)
            {
                state.state = SmartVideoRecorder.State.STOPED;
                // Allowed only for encoders with a Surface input; the encoder then emits an
                // end-of-stream buffer, which ends the loop in videoEncoderOutput.
                videoEncoder.signalEndOfInputStream();
                return;
            }

            state.requestToRelease = true;
            surfaceTexture.release();
            inputSurface.release();
            inputSurface = null;

            // Each non-null thread gets a quit message behind any work already queued.
            for(Handler handler : handlers)
            {
                if(handler != null)
                {
                    handler.sendEmptyMessage(MESSAGE_QUIT_LOOP);
                }
            }
        }
    }

    /**
     * Ends the video input here; the audio side stops when the recorder thread sees STOPED and
     * queues an end-of-stream frame. The file is complete only when onSaveCompleted fires.
     */
    public void stopRecording()
    {
        synchronized (state)
        {
            if(state.requestToRelease)
            {
                new RuntimeException("Released");
            }
            if(state.state == SmartVideoRecorder.State.STARTED
                    || state.state == SmartVideoRecorder.State.PAUSED)
            {
                state.state = SmartVideoRecorder.State.STOPED;
                videoEncoder.signalEndOfInputStream();
            }
        }

    }

    /**
     * Takes effect on the next frame. For example, at 0.5 a 33,333,333 ns camera interval becomes
     * 66,666,666 ns of output time.
     */
    public void setCurrentSpeed(float speed)
    {
        currentSpeed = speed;

    }

    /**
     * While PAUSED, swap skips the encoder draw and the recorder drops audio. swap still updates
     * lastTimeStamp, so the paused gap is not added on resume.
     */
    public void pauseRecording()
    {
        synchronized (state)
        {
            if(state.requestToRelease)
            {
                new RuntimeException("Released");
            }
            if(state.state != SmartVideoRecorder.State.STARTED)
                return;

            state.state = SmartVideoRecorder.State.PAUSED;
        }
    }

    /**
     * Only PAUSED can resume; the next recorded frame adds only the interval since the last
     * preview frame.
     */
    public void resumeRecording()
    {
        synchronized (state)
        {
            if(state.requestToRelease)
            {
                new RuntimeException("Released");
            }
            if(state.state != SmartVideoRecorder.State.PAUSED)
                return;

            state.state = SmartVideoRecorder.State.STARTED;
        }
    }

    public float getCurrentSpeed()
    {
        return currentSpeed;
    }

    /**
     * Source time recorded so far and the stretched output time, both in SurfaceTexture
     * nanoseconds; -1 means no frame has been recorded yet.
     */
    private long lastSourceTimeSample = -1;
    private long lastTargetTimeSample = -1;

    /**
     * Runs on the video encoder thread. MediaCodec requires createInputSurface after configure and
     * before start, which fixes the order here.
     */
    private void initVideoEncoder()
    {
        try
        {
            videoEncoder = MediaCodec.createEncoderByType("video/avc");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc",
                saveParam.width, saveParam.height);

        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 6000000);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Requests a key frame every second.
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        videoEncoder.configure(mediaFormat,
                null,
                null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);

        encoderSurface = videoEncoder.createInputSurface();

        videoEncoder.start();

        // The drain thread blocks on output right away, and the GL thread then attaches
        // encoderSurface so that swap can draw into it.
        handlers[INDEX_VIDEO_ENCODER_OUTPUT_THREAD]
                .sendEmptyMessage(MESSAGE_VIDEO_ENCODER_OUTPUT);
        handlers[INDEX_GL_THREAD]
                .sendEmptyMessage(MESSAGE_ADD_ENCODER_SURFACE);
    }

    /**
     * Runs on the GL thread and registers the encoder's input surface as slot 1, which swap
     * targets with makeCurrent(1).
     */
    private void addEncoderSurface()
    {
        /// 支持多个Surface输出的形式
        if(inputSurface != null)
        {
            inputSurface.creaeteSurface(
                    1,encoderSurface);
        }

    }

    /**
     * Posted after the encoder reaches end of stream, so the surface is removed before the codec
     * is stopped and released.
     */
    private void destroyEncoderSurface()
    {
        /// 支持多个Surface输出的形式
        if(inputSurface != null)
        {
            inputSurface.destroySurface(
                    1);
        }

    }

    /**
     * Blocks on each dequeue with no timeout until the end-of-stream buffer arrives, then tears
     * down the encoder and its share of the muxer. Timestamps are rebased to the first buffer: a
     * first PTS of 5,000,000 µs and a later PTS of 5,033,333 µs are written as 0 and 33,333.
     */
    private void videoEncoderOutput()
    {
        long firstEncoderTimeUs = -1;
        ByteBuffer[] outputBuffers = videoEncoder.getOutputBuffers();
        MediaCodec.BufferInfo bufferInfo;
        int index;
        while(true)
        {
            bufferInfo = new MediaCodec.BufferInfo();
            index = videoEncoder.dequeueOutputBuffer(bufferInfo,-1);

            if(index >=0)
            {
                // BUFFER_FLAG_END_OF_STREAM is 4, so this is true exactly when that flag is set.
                if((bufferInfo.flags
                        & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 4)
                {
                    break;
                }

                // The track is added on the first dequeued buffer, and startMediaMuxer may block
                // here until the audio track is added too.
                if(videoTrack < 0)
                {
                    // startMediaMuxer waits on this same monitor; wait releases it, so the audio
                    // thread can enter and add its track.
                    synchronized (mediaMuxer)
                    {
                        videoTrack = mediaMuxer.addTrack(videoEncoder.getOutputFormat());
                        startMediaMuxer();
                    }
                }
                if(firstEncoderTimeUs < 0)
                {
                    firstEncoderTimeUs = bufferInfo.presentationTimeUs;
                }
                MediaCodec.BufferInfo muxerBufferInfo = new MediaCodec.BufferInfo();
                muxerBufferInfo.flags = bufferInfo.flags;
                muxerBufferInfo.offset = bufferInfo.offset;
                muxerBufferInfo.presentationTimeUs = bufferInfo.presentationTimeUs
                        - firstEncoderTimeUs;
                muxerBufferInfo.size =bufferInfo.size;
                writeSampleData(videoTrack,
                        outputBuffers[index],muxerBufferInfo);

                videoEncoder.releaseOutputBuffer(index,false);
            }
            else
                if(index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                {
                    // Refreshes the buffer array when the encoder reports that its output buffers
                    // changed; the indexes refer to the new array.
                    outputBuffers = videoEncoder.getOutputBuffers();
                }
        }

        // Asks the GL thread to stop drawing into the encoder surface before the codec goes away.
        handlers[INDEX_GL_THREAD]
                .sendEmptyMessage(MESSAGE_DESTROY_ENCODER_SURFACE);

        // RELEASE ENCODING
        videoEncoder.stop();
        videoEncoder.release();
        // stopMediaMuxer waits on this instance, and wait releases the reentrant lock taken here.
        synchronized (this)
        {
            videoTrack = -1;

            stopMediaMuxer();
        }
        if(callBack != null)
        {
            // Called on the video encoder output thread after the muxer has been stopped, or after
            // this thread has been woken by the audio side.
            callBack.onSaveCompleted(saveParam.savePath);
        }
        saveParam = null;

        // Lets startRecording accept a new recording.
        state.state = SmartVideoRecorder.State.INIT;
        return;
    }

    /** 语音帧独立缓存 */
    ReSampler reSampler = new ReSampler();
    /**
     * inParam describes the captured PCM and outParam the resampled output; here only
     * outParam.sampleRate is written, each time the speed changes.
     */
    AudioDataParam inParam = new AudioDataParam();
    AudioDataParam outParam = new AudioDataParam();
    /**
     * -1 forces the resampler to be set up for the first frame that needs resampling.
     */
    long lastReSamplerSampleRate = -1;
    /**
     * Direct buffer of exactly BUFFER_SIZE bytes, used as both input and output of the resampler,
     * matching the array size from startAudioRecorder.
     */
    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
    private boolean scopeEnableAudio = true;
    /**
     * Runs on the audio encoder thread: sets up an AAC-LC encoder for 44.1 kHz stereo at 128
     * kbit/s, caches its input buffers and starts the drain thread.
     */
    private void initAudioEncoder()
    {
        MediaFormat audioFormat = new MediaFormat();
        audioFormat.setString(MediaFormat.KEY_MIME,AUDIO_MIME_TYPE);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE,
                AUDIO_SAMPLE_RATE);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT,
                AUDIO_CHANNEL_COUNT);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE,
                128000);
        // Each input is one BUFFER_SIZE block, so the 4x limit leaves headroom.
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE,
                BUFFER_SIZE * (4));
        try
        {
            audioEncoder = MediaCodec.createEncoderByType(AUDIO_MIME_TYPE);
            audioEncoder.configure(audioFormat,null,null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioEncoder.start();
            audioInputBuffers = audioEncoder.getInputBuffers();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        handlers[INDEX_AUDIO_ENCODER_OUTPUT_THREAD].sendEmptyMessage(MESSAGE_AUDIO_ENCODER_OUTPUT);
    }

    /**
     * Indexed by the values that dequeueInputBuffer returns.
     */
    private ByteBuffer[] audioInputBuffers;

    /**
     * Has three paths: a speed other than 1 resamples, a speed of 1 passes data straight through,
     * and a null frame queues end of stream. At speed 2 and 44,100 Hz input the target rate is
     * 22,050, so each block becomes about half as many samples. Encoded at 44,100 Hz, that audio
     * plays in half the time, matching the video, whose output time grows at half the source rate.
     */
    private void addAudioFrame(AudioFrame audioFrame)
    {
        if (audioFrame != null &&
                audioFrame.speed != 1.0f)
        {
            /// 来源采样率 / 倍率
            int dstSampleRate = (int) (inParam.sampleRate / audioFrame.speed);
            // The resampler is rebuilt only when the rate changes, so a steady speed reuses one
            // instance.
            if(lastReSamplerSampleRate != dstSampleRate)
            {
                /** 释放原先的重采样库  */
                reSampler.close();

                outParam.sampleRate = dstSampleRate;
                reSampler.init(inParam,outParam);

                lastReSamplerSampleRate = dstSampleRate;
            }

            ReSamplerFrameParam reSamplerFrameParam = new ReSamplerFrameParam();
            byteBuffer.position(0);
            byteBuffer.put(audioFrame.buffer);
            reSamplerFrameParam.buffer = byteBuffer;
            reSamplerFrameParam.frameSize = BUFFER_SIZE;

            reSampler.attachFrame(reSamplerFrameParam);

            // Drains resampled output until the resampler reports no remaining frame data.
            while(true)
            {
                reSampler.getFrame(reSamplerFrameParam);
                byteBuffer.position(0);
                byteBuffer.get(audioFrame.buffer);

                if(reSamplerFrameParam.frameSize <= 0)
                    break;

                /** 输入到编码器 */
                int index = audioEncoder.dequeueInputBuffer(-1);
                if(index >= 0
                        && audioFrame.buffer != null)
                {

                    audioInputBuffers[index].position(0);
                    audioInputBuffers[index].put(audioFrame.buffer);

                    // The timestamp given here is not used in the file, because audioEncoderOutput
                    // assigns its own presentation times.
                    audioEncoder.queueInputBuffer(
                            index,
                            0,audioFrame.buffer.length,
                            System.nanoTime(),0
                    );
                }
            }
        }
        else
        {
            /** 输入到编码器 */
            int index = audioEncoder.dequeueInputBuffer(-1);
            if(index >= 0)
            {

                int size = 0;
                long timestamp = 0;
                int flags = 0;

                // A null frame, or a frame with no buffer, takes the else path and marks end of
                // stream.
                if(audioFrame != null
                        && audioFrame.buffer != null)
                {
                    audioInputBuffers[index].position(0);
                    audioInputBuffers[index].put(audioFrame.buffer);

                    size = audioFrame.buffer.length;
                    timestamp = System.nanoTime();
                }
                else
                {
                    // Queued with size 0; the encoder passes the flag through to the output side,
                    // where it ends the drain loop.
                    flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                }

                audioEncoder.queueInputBuffer(
                        index,
                        0,size,
                        timestamp,flags
                );
            }
        }
    }

    /**
     * Runs on the audio encoder output thread until end of stream. In the labelled block, continue
     * goes on to the next buffer, while break L1 falls through to teardown; status codes do not
     * enter the block.
     */
    private void audioEncoderOutput()
    {
        /** 等待音轨在创建时机 */
        ByteBuffer[] outputBuffers = audioEncoder.getOutputBuffers();
        int encoderIndex;
        MediaCodec.BufferInfo outBufferInfo;

        long presentationTimeUs = 0;
        while(true)
        {
            outBufferInfo = new MediaCodec.BufferInfo();
            encoderIndex = audioEncoder.dequeueOutputBuffer(outBufferInfo,-1);
            switch (encoderIndex)
            {

            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                outputBuffers = audioEncoder.getOutputBuffers();
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:

                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                break;
            default:
                L1:{
                    // Like the video side, the track is added on the first real buffer, and
                    // startMediaMuxer may block until the video track exists.
                    if(audioTrack < 0)
                    {
                        synchronized (mediaMuxer)
                        {
                            audioTrack = mediaMuxer.addTrack(audioEncoder.getOutputFormat());
                            startMediaMuxer();
                        }
                    }

                    if((outBufferInfo.flags
                            & MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            == MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    {
                        break L1;
                    }

                    // Only plain data buffers are written; a buffer with any flag, such as
                    // codec-config, is released without writing, while the track format from
                    // getOutputFormat is used for the track.
                    if(outBufferInfo.flags == 0)
                    {
                        MediaCodec.BufferInfo muxerOutBufferInfo =
                                new MediaCodec.BufferInfo();
                        muxerOutBufferInfo.flags = 0;
                        muxerOutBufferInfo.offset = outBufferInfo.offset;
                        // Times are generated rather than taken from the encoder: they start at 0
                        // and grow by a fixed step for each written buffer.
                        muxerOutBufferInfo.presentationTimeUs = presentationTimeUs;
                        muxerOutBufferInfo.size = outBufferInfo.size;

                        outputBuffers[encoderIndex].position(outBufferInfo.offset);
                        writeSampleData(audioTrack,
                                outputBuffers[encoderIndex],muxerOutBufferInfo);

                        // The compound assignment casts the sum back to long, so the fraction is
                        // dropped each step: 0 becomes 23219, then 46438.
                        presentationTimeUs += 23219.955F;
                    }

                    audioEncoder.releaseOutputBuffer(encoderIndex,false);
                    continue;
                }

                // Reached only through break L1 on the end-of-stream buffer.
                audioEncoder.stop();
                audioEncoder.release();
                synchronized (this)
                {
                    audioTrack = -1;

                    stopMediaMuxer();
                }
                return;

            }
        }
    }

    /**
     * Called with the mediaMuxer monitor held by an output thread on its first buffer. With audio
     * enabled, the thread that adds the second track starts the muxer and wakes the other thread,
     * and the first thread waits here. Without audio, the video thread starts it at once.
     */
    private void startMediaMuxer()
    {
        if(scopeEnableAudio == true)
        {
            if(videoTrack >= 0
                    && audioTrack >= 0)
            {
                mediaMuxer.start();
                synchronized (mediaMuxer)
                {
                    mediaMuxer.notifyAll();
                }
            }
            else
            {
                synchronized (mediaMuxer)
                {
                    try
                    {
                        mediaMuxer.wait();
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }
        else
        {
            mediaMuxer.start();
        }
    }

    /**
     * Called with this instance's monitor held by an output thread after it sets its track to -1.
     * With audio enabled, the first thread to finish waits, and the second stops and releases the
     * muxer. A pending release request is then completed here.
     */
    private void stopMediaMuxer()
    {
        if(scopeEnableAudio == true)
        {
            if(audioTrack < 0
                    && videoTrack < 0)
            {
                mediaMuxer.stop();
                mediaMuxer.release();
                // Wakes the thread that finished first, which waits on this instance.
                synchronized (this)
                {
                    notifyAll();
                }
                mediaMuxer = null;

                // release sees STOPED, not STARTED or PAUSED, so it goes on to free the GL objects
                // and quit the loopers.
                if(state.requestToRelease)
                {
                    release();
                }
            }
            else
            {
                synchronized (this)
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else
        {
            mediaMuxer.stop();
            mediaMuxer.release();
            mediaMuxer = null;

            if(state.requestToRelease)
            {
                release();
            }
        }
    }

    /**
     * Occupies the audio recorder thread in a blocking read loop until the state becomes STOPED,
     * forwarding each block only while STARTED, so audio captured while paused is dropped.
     */
    private void startAudioRecorder()
    {
        Log.i(TAG,String.format("::startAudioRecorder: %s",
                Thread.currentThread().getStackTrace()[3]));

        int bufferSize = AudioRecord.getMinBufferSize(
                AUDIO_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT
        );
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                AUDIO_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize
        );
        audioRecord.startRecording();

        while (true)
        {
            // A new array is made for each read because the block is handed to another thread, and
            // reusing it would overwrite audio that is still queued.
            byte[] buffer = new byte[BUFFER_SIZE];

            audioRecord.read(buffer,
                    0,buffer.length);

            /** 已经开始录制 */
            if(state.state == SmartVideoRecorder.State.STARTED)
            {
                Message audioFrameMessage = Message.obtain();
                audioFrameMessage.what = MESSAGE_ADD_AUDIO_FRAME;
                AudioFrame audioFrame = new AudioFrame();
                audioFrame.buffer = buffer;
                audioFrame.speed = currentSpeed;
                audioFrameMessage.obj = audioFrame;


                handlers[INDEX_AUDIO_ENCODER_THREAD]
                        .sendMessage(audioFrameMessage);
            }
            // The STOPED check is made under the lock, and the empty message sent then is the one
            // that makes addAudioFrame queue end of stream.
            synchronized (state)
            {
                if(state.state == SmartVideoRecorder.State.STOPED)
                {
                    handlers[INDEX_AUDIO_ENCODER_THREAD]
                            .sendEmptyMessage(MESSAGE_ADD_AUDIO_FRAME);
                    audioRecord.stop();
                    audioRecord.release();
                    return;
                }
            }
        }
    }

    /**
     * Shared by both output threads after the muxer has started.
     */
    private void writeSampleData(int track,ByteBuffer byteBuffer,
                                 MediaCodec.BufferInfo bufferInfo)
    {
        mediaMuxer.writeSampleData(track,byteBuffer,
                bufferInfo);
    }

    /**
     * SurfaceTexture timestamp of the previous frame in nanoseconds; it is updated on every frame,
     * including preview-only frames.
     */
    private long lastTimeStamp = -1;
    /**
     * Runs on the GL thread for each camera frame: it latches the frame, draws it to the preview,
     * and while recording draws it again to the encoder surface at the stretched time.
     */
    private void swap(SmartVideoRecorderFrameParam frameParam)
    {

        long frameAvailableTime = System.nanoTime();
        // Latches the newest camera image into textures[0]; this needs the GL context that is
        // current on this thread.
        surfaceTexture.updateTexImage();

        /** 时间相关 */
        long currentTimeStamp = surfaceTexture.getTimestamp();

        // On the first frame the interval becomes 0, so no time is added.
        if(lastTimeStamp < 0)
        {
            lastTimeStamp = currentTimeStamp;
        }

        if(inputSurface != null)
        {
            /** 支持多个Surface输出的形式: 0 为预览, 1 为录制 */
            GLES20.glViewport(0, 0, initParam.previewWidth,
                    initParam.previewHeight);
            inputSurface.makeCurrent(0);
            inputSurface.setPresentationTime(currentTimeStamp,0);
            /** STextureRender */
            textureRender.drawFrame(null,false,
                    textures[0],
                    false,
                    null);
            inputSurface.swapBuffers(0);

            // saveParam is non-null from startRecording until the video output thread finishes, so
            // progress is also reported while paused.
            if(saveParam != null)
            {
                /** 开始录制 */
                if(state.state == SmartVideoRecorder.State.STARTED)
                {

                    /** 源样片时间戳 */
                    if(lastSourceTimeSample < 0)
                    {
                        // The first recorded frame sits at output time 0, whatever the camera
                        // timestamp is.
                        lastSourceTimeSample = 0;
                        lastTargetTimeSample = 0;
                    }
                    else
                    {
                        // Source time grows by the real interval, while target time grows by
                        // interval / speed: with a 33,333,333 ns interval at speed 2, the target
                        // grows by 16,666,666.
                        lastSourceTimeSample += (currentTimeStamp - lastTimeStamp);
                        /** 编码样片时间戳 */
                        lastTargetTimeSample = (long) (lastTargetTimeSample
                                + (currentTimeStamp - lastTimeStamp)
                                / currentSpeed);
                    }

                    // The viewport is set for each surface because the preview and encoder sizes
                    // can differ.
                    GLES20.glViewport(0,0,saveParam.width,saveParam.height);
                    inputSurface.makeCurrent(1);
                    // The stretched nanosecond time becomes the encoder frame's timestamp, which
                    // in turn sets the file's frame timing.
                    inputSurface.setPresentationTime(lastTargetTimeSample,1);
                    textureRender.drawFrame(null,false,
                            textures[0],
                            true,
                            frameParam == null ? null : frameParam.cropRect);
                    inputSurface.swapBuffers(1);


                }

                if(callBack != null)
                {
                    // Nanoseconds divided by 10^6 gives milliseconds: 2,500,000,000 ns is reported
                    // as 2500.
                    callBack.onProgressUpdate(lastSourceTimeSample / 1000 / 1000,
                            lastTargetTimeSample / 1000 / 1000);
                }
            }
        }

        lastTimeStamp = currentTimeStamp;

        if(!LOG)
        {
            // count is incremented in onFrameAvailable after swap returns, so both methods log on
            // the same frames.
            if(count % 10== 0)
            {
                Log.i(TAG,String.format("::swap: time=%d",
                        (System.nanoTime()
                                - frameAvailableTime)/1000/1000));
            }
        }

    }

    /**
     * Runs on the GL thread: it measures the interval between frames, asks the callback for a crop
     * rectangle, then draws the frame through swap.
     */
    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
        /** 实测帧间隔 */
        long onFrameTime = System.nanoTime();
        long duration =  (onFrameTime - time) / 1000 / 1000;
        time = onFrameTime;

        if (!LOG)
        {
            if (count % 10== 0)
            {
                // 1000.0f / duration is float division, so a 0 ms interval logs Infinity instead
                // of throwing.
                Log.i(TAG,String.format("::onFrameAvailable: %d,%f",
                        duration,
                        1000.0f/duration));
            }
        }


        SmartVideoRecorderFrameParam frameParam = null;
        if(callBack != null)
        {
            frameParam = callBack.onFrameAvailable(surfaceTexture);
        }

        swap(frameParam);
        count++;
    }

    /**
     * onSurfaceTextureInitilized, onFrameAvailable and onProgressUpdate are called on the GL
     * thread; onSaveCompleted is called on the video encoder output thread.
     */
    public interface SmartVideoRecorderCallBack
    {
        void onSurfaceTextureInitilized(SurfaceTexture surfaceTexture);

        SmartVideoRecorderFrameParam onFrameAvailable(SurfaceTexture surfaceTexture);

        void onProgressUpdate(long sourceTime,long targetTime);

        void onSaveCompleted(String path);

    }

    private static final String AUDIO_MIME_TYPE = "audio/mp4a-latm";
    /**
     * Used for both the AudioRecord capture and the AAC encoder format, so the resampler's target
     * is the only rate change.
     */
    private static final int AUDIO_SAMPLE_RATE = 44100;
    private static final int AUDIO_CHANNEL_COUNT = 2;

    /**
     * Bytes per audio read and per resampler frame; it is also the size of the direct buffer.
     */
    private static final int BUFFER_SIZE = 4096;
    private static final int FRAME_COUNT = 10;
}
