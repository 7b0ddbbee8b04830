/*
 * Decodes the first audio track of a file with MediaCodec and plays the 16-bit PCM through a
 * streaming AudioTrack, using two looper threads per instance. The input thread feeds compressed
 * samples from a MediaExtractor into the decoder, looping back to the start; the output thread
 * drains decoded buffers, scales them by the volume level, passes them to the data listener,
 * updates the current time and writes them to the AudioTrack. A shared PlayLock state coordinates
 * them: PAUSED blocks the output thread, setPlay(true) wakes it, and STOPED ends both loops, after
 * which the output thread releases decoder, track and extractor. init must supply the path before
 * play or seek.
 */
package com.dranoto.dsg.mmas.api.advancevideomixer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.dranoto.dsg.mmap.api.os.util.LooperThread;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VmAudioPlayer implements VmPlayer {
    private static final String TAG = "com.dranoto.dsg.mmas.api.advancevideomixer.VmAudioPlayer";
    private static final String INPUT_THREAD = "VmAudioPlayer.INPUT_THREAD";
    private static final String OUTPUT_THREAD = "VmAudioPlayer.OUTPUT_THREAD";

    private String audioFilePath;
    //audio decode
    private AudioTrack audioTrack;
    private MediaExtractor mediaExtractor;
    private MediaCodec audioDecoder;
    private MediaFormat audioFormat;

    private PlayLock playLock = new PlayLock();
    private float volumeLevel = 1.0f;

    private long currentTimeUs;

    private OnCurrentTimeUpdateListener onCurrentTimeUpdateListener;
    private OnAudioDataAvaiableListener onAudioDataAvaiableListener;

    private long startTimeUs;

    /**
     * Scales 16-bit little-endian samples in place; a level of 1.0 or more leaves data untouched
     * and 0 or less writes silence. At 0.5 the byte pair 0x00, 0x10 forms 4096, which becomes 2048
     * and is stored back as 0x00, 0x08.
     */
    private void adjustVolumeLevel(byte[] px, int dataLen) {
        if (volumeLevel >= 1.0) {
            return;
        }
        if (volumeLevel <= 0.0f) {
            for (int i = 0; i < dataLen; i++) {
                px[i] = 0;
            }
        } else {
            for (int i = 0; i < dataLen; i += 2) {
                // 由2个byte拼成一个采样单元
                short sh = (short) (((px[i + 1] << 8) | (px[i + 0] & 0xff)));
                int tmp = (int) (sh * volumeLevel);
                px[i + 1] = (byte) ((tmp >> 8) & 0xff);
                px[i + 0] = (byte) (tmp & 0xff);
            }
        }
    }

    private void closeDecoder() {
        Log.i(TAG, "::closeDecoder:");
        audioDecoder.stop();
        audioDecoder.release();
        audioTrack.stop();
        audioTrack.release();
        mediaExtractor.release();
        LooperThread.quit(getInputThreadName());
        LooperThread.quit(getOutputThreadName());
    }

    /**
     * Thread names embed this instance's toString, so each player posts to its own pair of looper
     * threads.
     */
    private String getInputThreadName() {
        return INPUT_THREAD+this;
    }

    private String getOutputThreadName() {
        return OUTPUT_THREAD+this;
    }

    /**
     * The AudioTrack takes the source track's sample rate and channel count, 16-bit. An
     * IOException is printed and leaves audioDecoder null.
     */
    private void initDecoder() {
        // Fallback rate, replaced by the track's own rate once a track is selected;
        // selectAudioTrack stores the chosen format in audioFormat, which is what is read here.
        int sampleRate = 44100;
        Log.i(TAG, "::initDecoder:");
        mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(audioFilePath);
            selectAudioTrack(mediaExtractor);
            sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelConfig = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            audioDecoder = MediaCodec.createDecoderByType(audioFormat.getString(MediaFormat.KEY_MIME));
            audioDecoder.configure(audioFormat, null, null, 0);
            audioDecoder.start();
            int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();

        } catch (IOException e) {
            e.printStackTrace();
            mediaExtractor.release();
            audioDecoder = null;
        }


    }

    /**
     * Picks the first track whose MIME type starts with audio/, selects it on the extractor and
     * records its format; returns null when no track matches.
     */
    private MediaFormat selectAudioTrack(MediaExtractor extractor) {
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                extractor.selectTrack(i);
                audioFormat = format;
                return format;
            }
        }
        return null;
    }

    @Override
    public long getCurrentTimeUs() {
        return currentTimeUs;
    }

    public OnCurrentTimeUpdateListener getOnCurrentTimeUpdateListener() {
        return onCurrentTimeUpdateListener;
    }

    public void init(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public boolean isPlay() {
        synchronized (playLock) {
            return playLock.state == PlayLock.State.PLAYING;
        }
    }

    @Override
    public void play(boolean init, boolean doRender, long startTime) {
        prepare(init,doRender,startTime, null);
    }

    /**
     * Runs setup on the input thread: the decoder is built, the listener told, and the state set
     * to PLAYING or PAUSED by doRender. The drain loop is then posted to the output thread and
     * pushFrames is posted back to the input thread, so it runs after this runnable returns; if
     * initDecoder leaves the decoder null, nothing further is posted.
     */
    public void prepare(final boolean init, final boolean doRender, final long startTime, final OnComponentPreparedListener componentPreparedListener) {
        startTimeUs = startTime;
        LooperThread.post(getInputThreadName(), new Runnable() {
            @Override
            public void run() {
                initDecoder();
                if (audioDecoder == null) {
                    return;
                }
                if (componentPreparedListener != null) {
                    componentPreparedListener.onPrepared(VmAudioPlayer.this);
                }

                playLock.state = doRender ? PlayLock.State.PLAYING : PlayLock.State.PAUSED;

                LooperThread.post(getOutputThreadName(), new Runnable() {
                    @Override
                    public void run() {
                        pullFrames();
                        closeDecoder();
                    }
                });
                LooperThread.post(getInputThreadName(), new Runnable() {
                    @Override
                    public void run() {
                        pushFrames(true);
                    }
                });

            }
        });
    }

    /**
     * Blocks on dequeueOutputBuffer without a timeout; when a buffer arrives while PAUSED, the
     * thread waits on playLock until setPlay(true) or stop notifies it, and only then consumes the
     * buffer.
     */
    protected void pullFrames() {
        Log.i(TAG, "::pullFrames:");
        byte[] buffer = new byte[8192];
        while (playLock.state != PlayLock.State.STOPED) {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int index = audioDecoder.dequeueOutputBuffer(bufferInfo, -1);
            if (index >= 0) {
                synchronized (playLock) {
                    if (playLock.state == PlayLock.State.PAUSED) {
                        try {
                            playLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (bufferInfo.size > 0) {
                    ByteBuffer[] outputBuffers = audioDecoder.getOutputBuffers();
                    Log.i(TAG, String.format("::pullFrames: info.size = %d", bufferInfo.size));
                    int validBufSize = 0;
                    // bytes of the decoded frame still left after the current chunk
                    int remainSize = 0;
                    // Decoded frames larger than the 8192-byte scratch buffer are copied in
                    // chunks. For a 20000-byte frame the chunks are 8192, 8192 and 3616 bytes,
                    // after which validBufSize becomes 0 and the inner loop ends.
                    if (bufferInfo.size > buffer.length) {
                        validBufSize = buffer.length;
                        remainSize = bufferInfo.size - buffer.length;
                    } else {
                        validBufSize = bufferInfo.size;
                    }
                    while (true) {
                        if (validBufSize > 0) {
                            outputBuffers[index].get(buffer, 0, validBufSize);
                            adjustVolumeLevel(buffer, validBufSize);
                            if (onAudioDataAvaiableListener != null) {
                                onAudioDataAvaiableListener.onAudioDataAvaiable(buffer, 0, validBufSize);
                            }
                            Log.i(TAG, String.format("::pullFrames: audioTime=%d", bufferInfo.presentationTimeUs));
                            // Sample times are already in microseconds, the unit of
                            // getCurrentTimeUs and seek.
                            currentTimeUs = bufferInfo.presentationTimeUs;
                            // Every chunk of one decoded frame reports the same presentation time.
                            if (onCurrentTimeUpdateListener != null) {
                                onCurrentTimeUpdateListener.onCurrentTimeUpdate(this, currentTimeUs);
                            }
                            audioTrack.write(buffer, 0, validBufSize);
                            if (remainSize > buffer.length) {
                                validBufSize = buffer.length;
                                remainSize -= buffer.length;
                            } else {
                                validBufSize = remainSize;
                                remainSize = 0;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // The output buffer is handed back after all chunks are written, even when it
                // carried no data; an end-of-stream flag ends the loop.
                audioDecoder.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    Log.i(TAG, "::pullFrames:done");
                    break;
                }
            }
        }
        // Reached on end of stream or after stop; closeDecoder runs right after this on the same
        // thread.
        audioDecoder.flush();

    }

    /**
     * Starts reading at the last sync sample at or before startTimeUs and blocks for each free
     * input buffer. Returns after queueing an end-of-stream buffer, either when the extractor
     * yields no data or after an exception.
     */
    protected void pushFrames(boolean loop) {
        ByteBuffer[] inputBuffers = audioDecoder.getInputBuffers();
        // time offset added to sample times after each loop back to the start
        long loopOffsetUs = 0;
        mediaExtractor.seekTo(startTimeUs,MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        while (playLock.state != PlayLock.State.STOPED) {
            try {
                int inputBufferIndex = audioDecoder.dequeueInputBuffer(-1);
                if (inputBufferIndex >= 0) {
                    long sampleTimeUs = mediaExtractor.getSampleTime();
                    int sampleSize = mediaExtractor.readSampleData(inputBuffers[inputBufferIndex], 0);
                    if (sampleSize > 0) {
                        // After a rewind, sample times restart from zero, so the offset keeps
                        // queued times rising: if the last sample queued before the rewind had
                        // time 10,000,000 µs, a sample at 20,000 µs in the next pass is queued at
                        // 10,020,000 µs.
                        long presentationTimeUs = sampleTimeUs + loopOffsetUs;
                        audioDecoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, mediaExtractor.getSampleFlags());
                        mediaExtractor.advance();
                        // A negative flag value after advance is taken as the end of the track,
                        // and reading restarts from time 0 when looping is on.
                        if (loop && mediaExtractor.getSampleFlags() < 0) {
                            loopOffsetUs = presentationTimeUs;
                            mediaExtractor.seekTo(0,MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        }
                    } else {
                        audioDecoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        break;
                    }
                } else {
                    continue;
                }
            } catch (Exception e) {
                // On any failure the decoder still gets an end-of-stream buffer if one can be
                // queued, so the output loop can see the flag and finish.
                e.printStackTrace();
                try {
                    audioDecoder.queueInputBuffer(audioDecoder.dequeueInputBuffer(-1), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } catch (Exception ignored) {
                }
                break;
            }

        }

    }

    /**
     * Rebuilds the decoder from the given time and leaves it PAUSED, since doRender is false.
     */
    @Override
    public void seek(long time) {
        prepare(false, false, time,null);
    }

    public void setCurrentTimeUs(long currentTimeUs) {
        this.currentTimeUs = currentTimeUs;
    }

    public void setOnAudioDataAvaiableListener(OnAudioDataAvaiableListener onAudioDataAvaiableListener) {
        this.onAudioDataAvaiableListener = onAudioDataAvaiableListener;
    }

    public void setOnCurrentTimeUpdateListener(OnCurrentTimeUpdateListener onCurrentTimeUpdateListener) {
        this.onCurrentTimeUpdateListener = onCurrentTimeUpdateListener;
    }

    /**
     * Only resuming notifies, because pausing just needs the output thread to see PAUSED at its
     * next buffer.
     */
    public void setPlay(boolean play) {
        synchronized (playLock) {
            playLock.state = play ? PlayLock.State.PLAYING : PlayLock.State.PAUSED;
            if (play) {
                playLock.notifyAll();
            }
        }
    }

    public void setVolumeLevel(float volumeLevel) {
        this.volumeLevel = volumeLevel;
    }

    /**
     * Both loops check the state at the top of each iteration; notifyAll releases an output thread
     * waiting in PAUSED.
     */
    public void stop() {
        synchronized (playLock) {
            playLock.state = PlayLock.State.STOPED;
            playLock.notifyAll();
        }
    }

    @Override
    public void stop(VmMediaPlayer.OnCompleListener onCompleListener) {
        stop();
    }

    public static class PlayLock {
        public enum State {
            INIT, PLAYING, PAUSED, STOPED
        }

        /**
         * volatile so the loops on both threads see state changes made from other threads without
         * holding the lock.
         */
        private volatile State state;

        public PlayLock() {
            state = State.INIT;
        }
    }

    public static interface OnAudioDataAvaiableListener {
        void onAudioDataAvaiable(byte[] data, int offset, int len);
    }
}
