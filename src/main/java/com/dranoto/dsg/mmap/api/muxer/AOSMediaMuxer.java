/*
 * Combines encoded audio and video buffers from MediaCodec into an MPEG-4 file through Android's
 * MediaMuxer. prepare creates the muxer asynchronously on a short-lived worker thread; each write
 * call then adds its stream's track on first use, and the muxer starts once the tracks that
 * muxMode requires exist. In combined mode the two producer threads meet twice: the first to add a
 * track waits on the muxer until the second starts it, and the first to reach end of stream waits
 * on this instance until the second stops the muxer and fires onCompleted.
 */
package com.dranoto.dsg.mmap.api.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.dranoto.dsg.mmap.api.os.util.ThreadFactory;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * MP4混合生成
 */
public class AOSMediaMuxer {
    private static final int AUDIO_BUFFER_SIZE = 4096;
    private static final int AUDIO_SAMPLE_RATE = 44100;    //denpend on your code
    private static final int AUDIO_CHANNEL_COUNT = 2;    //denpend on your code
    private static final String MEDIA_MUXER_THREAD = "MEDIA_MUXER_THREAD";
    /**
     * 视频模式
     */
    public static final int MUX_MODE_VIDEO = 1;
    /**
     * 音频模式
     */
    public static final int MUX_MODE_AUDIO = 2;

    private static final String TAG = "AOSMediaMuxer";
    /**
     * Bit flags: the value 3 means both tracks must exist before start and both streams must end
     * before stop; prepare overwrites it.
     */
    private int muxMode = MUX_MODE_VIDEO | MUX_MODE_AUDIO;
    /**
     * -1 means either no track yet or that this stream has reached end of stream; otherwise it
     * holds the index from addTrack.
     */
    private int videoTrack = -1;
    private int audioTrack = -1;
    private MediaMuxer mediaMuxer;
    private File outputFile;
    /**
     * Presentation time of the first written video frame, subtracted from every video timestamp;
     * -1 until that frame arrives.
     */
    private long firstVideoFrameTime = -1;
    /**
     * Long counter, so adding the float duration narrows toward zero each time: 0 becomes 23219,
     * then 23219 + 23219.955 gives 46438.
     */
    private long lastAudioPresentationTimeUs = 0;
    // Microseconds added to the audio timestamp per written audio sample
    private float audioFrameDurationUs = 23219.955F;
    private MediaMuxerCallBack callBack;

    public AOSMediaMuxer() {
    }

    private void addAudioTrack(MediaFormat mediaFormat) {
        // Checked on every audio write, so the track is added on the first write after the muxer
        // exists and not again while the index is set; writes arriving before prepare's worker has
        // built the muxer add nothing.
        if (audioTrack < 0 && mediaMuxer != null) {
            // startMediaMuxer may wait on this same monitor, which releases it so the other stream
            // can enter addVideoTrack.
            synchronized (mediaMuxer) {
                audioTrack = mediaMuxer.addTrack(mediaFormat);
                startMediaMuxer();
            }
        }
    }

    private void addVideoTrack(MediaFormat mediaFormat) {
        if (videoTrack < 0 && mediaMuxer != null) {
            synchronized (mediaMuxer) {
                videoTrack = mediaMuxer.addTrack(mediaFormat);
                startMediaMuxer();
            }
        }
    }

    /**
     * Clearing the index before stopMediaMuxer is what lets the combined-mode check tell whether
     * this is the last stream to end; the wait and notifyAll inside need this instance's monitor.
     */
    private void audioCompleted() {
        synchronized (this) {
            audioTrack = -1;
            stopMediaMuxer();
        }
    }

    private void initMediaMuxer(String path, int format) {
        try {
            outputFile = new File(path);
            // getParentFile returns null for a bare file name; that exception, like a MediaMuxer
            // failure, is only printed and leaves mediaMuxer null, so later writes are skipped.
            outputFile.getParentFile().mkdirs();
            mediaMuxer = new MediaMuxer(outputFile.getAbsolutePath(), format);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startMediaMuxer() {
        Log.i(TAG, String.format("::startMediaMuxer: %d,%d", audioTrack, videoTrack));
        Log.i(TAG, String.format("::startMediaMuxer: ", videoTrack, audioTrack, muxMode));
        switch (this.muxMode) {
            case MUX_MODE_VIDEO | MUX_MODE_AUDIO: {
                // The first track to arrive waits here; the second calls start and wakes it, so
                // neither stream writes a sample before the muxer has started.
                if (videoTrack >= 0 && audioTrack >= 0) {
                    mediaMuxer.start();
                    synchronized (mediaMuxer) {
                        mediaMuxer.notifyAll();
                    }
                    ;
                } else {
                    synchronized (mediaMuxer) {
                        try {
                            mediaMuxer.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
            // Single-stream modes start as soon as their own track index is set.
            case MUX_MODE_VIDEO: {
                if (videoTrack < 0) return;
                mediaMuxer.start();
            }
            break;
            case MUX_MODE_AUDIO: {
                if (audioTrack < 0) return;
                mediaMuxer.start();
            }
            break;
        }
    }

    private void stopMediaMuxer() {
        Log.i(TAG, String.format("::stopMediaMuxer: %d,%d", audioTrack, videoTrack));
        switch (this.muxMode) {
            case MUX_MODE_VIDEO | MUX_MODE_AUDIO: {
                // The first stream to finish leaves the other index set and waits; wait releases
                // this monitor so the other stream's writes and its completion can proceed.
                if (audioTrack >= 0 || videoTrack >= 0) {
                    synchronized (this) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // Reached by the second stream to finish; stop and release errors are only
                        // printed and do not prevent the callback.
                        mediaMuxer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mediaMuxer.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Wakes the stream that finished first, which waits on this instance.
                    try {
                        synchronized (this) {
                            notifyAll();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With the muxer nulled, later writeSampleData calls return without writing.
                    mediaMuxer = null;
                    if (callBack == null) return;
                    callBack.onCompleted();
                }
            }
            break;
            case MUX_MODE_VIDEO: {
                try {
                    mediaMuxer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mediaMuxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaMuxer = null;

                if (callBack == null) return;
                callBack.onCompleted();
            }
            break;
            case MUX_MODE_AUDIO: {
                try {
                    mediaMuxer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mediaMuxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mediaMuxer = null;
                if (callBack == null) return;
                callBack.onCompleted();
            }
            break;
        }

    }

    private void videoCompleted() {
        synchronized (this) {
            videoTrack = -1;
            stopMediaMuxer();
        }
    }

    private synchronized void writeSampleData(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        // Drops samples before the track exists, after its stream has ended, or once the muxer is
        // gone; shares this instance's monitor with the completion path.
        if (mediaMuxer == null || trackIndex < 0) return;
        mediaMuxer.writeSampleData(trackIndex, byteBuffer, bufferInfo);
    }

    /**
     * 准备
     *
     * @param mode 模式
     * @param path 输出文件
     */
    public void prepare(int mode, String path, MediaMuxerCallBack callBack) {
        this.muxMode = mode;
        this.callBack = callBack;
        // Muxer creation is posted, so prepare returns before mediaMuxer is set; the worker thread
        // is quit from inside its own task right afterwards.
        ThreadFactory.post(MEDIA_MUXER_THREAD, new Runnable() {
            @Override
            public void run() {
                initMediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                ThreadFactory.quit(MEDIA_MUXER_THREAD);
            }
        });
    }

    /**
     * 写音频数据
     *
     * @param format 音频格式
     * @param data   数据
     * @param info   信息
     */
    public void writeAudioSampleData(MediaFormat format, ByteBuffer data, MediaCodec.BufferInfo info) {
        Log.i(TAG, String.format("::writeAudioSampleData: %s ,%s ,%s", format, data, info));
        addAudioTrack(format);
        if (info == null) return;
        // Codec-config buffers are not written as samples; the track gets its setup from the
        // format passed to addTrack.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
            return;
        else if (((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
            audioCompleted();
            return;
        }

        if (data == null) return;
        MediaCodec.BufferInfo newInfo = new MediaCodec.BufferInfo();
        newInfo.flags = 0;
        newInfo.offset = info.offset;
        // The encoder's timestamp is ignored: audio time starts at 0 and advances by
        // audioFrameDurationUs for each written buffer, with flags cleared.
        newInfo.presentationTimeUs = lastAudioPresentationTimeUs;
        newInfo.size = info.size;
        data.position(info.offset);
        writeSampleData(audioTrack, data, newInfo);
        lastAudioPresentationTimeUs += audioFrameDurationUs;
        Log.d(TAG, "writeAudioSampleData: lastAudioPresentationTimeUs=" + lastAudioPresentationTimeUs + " " + info.size);
        if (callBack != null)
            callBack.onProgressUpdate("audio", newInfo.presentationTimeUs);
    }

    /**
     * 写视频数据
     *
     * @param format 视频格式
     * @param data   视频数据
     * @param info   信息
     */
    public void writeVideoSampleData(MediaFormat format, ByteBuffer data, MediaCodec.BufferInfo info) {
        Log.i(TAG, String.format("::writeVideoSampleData: %s ,%s ,%s", format, data, info));
        addVideoTrack(format);
        if (info == null) return;
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
            return;
        else if (((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
            videoCompleted();
            return;
        }
        if (data == null) return;
        // The first video frame with data fixes the zero point, so frames at 5,000,000 and
        // 5,033,333 µs are written at 0 and 33,333.
        if (firstVideoFrameTime < 0) {
            firstVideoFrameTime = info.presentationTimeUs;
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Unlike audio, the original flags are kept, so key-frame marks reach the muxer.
        bufferInfo.flags = info.flags;
        bufferInfo.offset = info.offset;
        bufferInfo.presentationTimeUs = info.presentationTimeUs - firstVideoFrameTime;
        bufferInfo.size = info.size;
        writeSampleData(videoTrack, data, bufferInfo);
        if (callBack != null)
            callBack.onProgressUpdate("video", bufferInfo.presentationTimeUs);
    }
}
