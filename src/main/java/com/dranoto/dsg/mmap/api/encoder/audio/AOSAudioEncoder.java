/*
 * Encodes raw audio to AAC with the platform MediaCodec. prepare runs initAudioEncoder on a worker
 * thread. That method creates, configures and starts the codec, then drains encoded output into
 * the AudioEncoderCallBack until an end-of-stream buffer arrives, and then releases the codec.
 * Producer threads call addAudioFrame, which waits on this object's monitor until audioEncoder is
 * set or encoderFailed is true, then queues one input buffer. Those two fields are the shared
 * state, written under the monitor.
 */
package com.dranoto.dsg.mmap.api.encoder.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.dranoto.dsg.mmap.api.os.util.ThreadFactory;

import java.nio.ByteBuffer;

/**
 * prepare creates the codec on a worker task, and both addAudioFrame overloads block until it
 * exists or its creation fails. A null input queues end of stream, which ends the output loop and
 * releases the codec.
 */
public class AOSAudioEncoder {

    private static final String TAG = "com.mvee.aos.encode.AOSAudioEncoder";
    private static final String AUDIO_ENCODER_THREAD = "audio.encoder.thread";
    /**
     * Stays null until the worker assigns it. addAudioFrame treats non-null as ready.
     */
    private MediaCodec audioEncoder;
    /**
     * Lets waiting producers return instead of waiting forever when codec setup throws.
     */
    private boolean encoderFailed;

    private void initAudioEncoder(final AudioEncoderCallBack audioEncoderCallBack){
        // AAC-LC, stereo, 44100 Hz, 128000 bits per second, with an input buffer size hint of 1024
        // * 16 = 16384 bytes. The values come from the instance fields at the end of the class.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME,AUDIO_MIME_TYPE);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, AUDIO_SAMPLE_RATE);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, AUDIO_CHANNEL_COUNT);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 16);

        try {
            // Holding the monitor across create, configure and start means a waiting caller can
            // only see audioEncoder non-null once the codec has started.
            synchronized (this) {
                audioEncoder = MediaCodec.createEncoderByType(AUDIO_MIME_TYPE);
                audioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                audioEncoder.start();
                // wake up addAudioFrame callers waiting for the encoder
                notifyAll();
            }
        }catch (Exception e){
            e.printStackTrace();
            // If configure or start throws after audioEncoder was assigned, the field is non-null
            // but encoderFailed is true. addAudioFrame checks encoderFailed first, so callers
            // still return.
            synchronized (this) {
                encoderFailed = true;
                notifyAll();
            }
            return;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean endOfStream = false;
        // A timeout of -1 blocks until output is ready. The callback must finish with the buffer
        // before releaseOutputBuffer hands it back. Negative codes other than a format change are
        // ignored and the loop waits again.
        while(!endOfStream) {
            int outIndex = audioEncoder.dequeueOutputBuffer(info, -1);
            if (outIndex >= 0) {
                audioEncoderCallBack.onOutputBufferAvailable(audioEncoder, outIndex, info);
                audioEncoder.releaseOutputBuffer(outIndex, false);
                int flags = info.flags;
                // The end-of-stream flag is tested after the callback, so the final buffer is
                // still delivered.
                if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    endOfStream = true;
                    break;
                }
            }else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat outputFormat = audioEncoder.getOutputFormat();
                audioEncoderCallBack.onOutputFormatChanged(audioEncoder,outputFormat);
            }
        }
        audioEncoder.release();
    }

    public void addAudioFrame(ByteBuffer inputBuffer,int offset,int length){
        // Loops on wait until the worker has created the codec or failed to. An interrupt is
        // printed and the loop waits again.
        while (true) {
            synchronized (this) {
                if (encoderFailed) {
                    return;
                }
                if (audioEncoder == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        }
        try {
            // dequeueInputBuffer(-1) blocks until a slot is free. Setting the limit and then the
            // position makes put copy exactly length bytes. For example, offset 100 and length
            // 4096 give limit 4196 and position 100, and 4096 bytes are copied. The caller's
            // buffer is left with its position at the limit. The timestamp is System.nanoTime() /
            // 1000, in microseconds. Any exception is printed and that frame is dropped.
            int inputBuffIndex = audioEncoder.dequeueInputBuffer(-1);
            if(inputBuffer != null){
                ByteBuffer buffer = audioEncoder.getInputBuffer(inputBuffIndex);
                inputBuffer.limit(offset + length);
                inputBuffer.position(offset);
                buffer.put(inputBuffer);
                audioEncoder.queueInputBuffer(inputBuffIndex, 0, length, System.nanoTime() / 1000, 0);
            }else {
                // a null buffer signals end of stream
                audioEncoder.queueInputBuffer(inputBuffIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same wait-then-queue sequence as the ByteBuffer overload, but it copies length bytes from
     * the array starting at offset.
     */
    public void addAudioFrame(byte[] inputBuffer,int offset,int length){
        while (true) {
            synchronized (this) {
                if (encoderFailed) {
                    return;
                }
                if (audioEncoder == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        }
        try {
            int inputBuffIndex = audioEncoder.dequeueInputBuffer(-1);
            if(inputBuffer != null) {
                ByteBuffer buffer = audioEncoder.getInputBuffer(inputBuffIndex);
                buffer.put(inputBuffer, offset, length);
                audioEncoder.queueInputBuffer(inputBuffIndex, 0, length, System.nanoTime() / 1000, 0);
            }else {
                // a null buffer signals end of stream
                audioEncoder.queueInputBuffer(inputBuffIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void prepare(final AudioEncoderCallBack callBack){
        // The thread key joins the constant with this instance's hashCode. The same key is passed
        // to quit once initAudioEncoder returns, either after end of stream or after a setup
        // failure.
        ThreadFactory.post(AUDIO_ENCODER_THREAD+hashCode(),new Runnable() {
            @Override
            public void run() {
                initAudioEncoder(callBack);
                ThreadFactory.quit(AUDIO_ENCODER_THREAD+AOSAudioEncoder.this.hashCode());
            }
        });
    }

    /**
     * These are instance fields, so they are set at construction, before prepare can post work.
     * AUDIO_BUFFER_SIZE is 2048 * 2 = 4096.
     */
    String AUDIO_MIME_TYPE = "audio/mp4a-latm";
    int AUDIO_CHANNEL_COUNT = 2;
    int AUDIO_SAMPLE_RATE = 44100;
    int AUDIO_BUFFER_SIZE = 2048 * AUDIO_CHANNEL_COUNT;
}
