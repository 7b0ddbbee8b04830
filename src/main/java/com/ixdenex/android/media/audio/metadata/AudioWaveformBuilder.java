/*
 * Decodes the first audio track of a media source to 16-bit PCM and reduces it to one gain value
 * per 1024 samples, producing an AudioWaveform. build first checks the container's MIME subtype
 * against a fixed list, and only then runs buildWaveform. buildWaveform drives a MediaExtractor
 * feeding a MediaCodec decoder, collects all decoded bytes in one growing heap buffer, and then
 * computes the gains. The optional ProgressListener is polled after each queued input chunk and
 * can cancel. Cancellation, an unsupported format or any exception makes build return null rather
 * than throw.
 */
package com.ixdenex.android.media.audio.metadata;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.ixdenex.android.source.MediaSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class AudioWaveformBuilder {

    private String id;
    private MediaSource mediaSource;
    /**
     * May be null; progress is then neither reported nor cancellable.
     */
    private AudioWaveformBuilder.ProgressListener progressListener;

    public interface ProgressListener {

        /**
         * Called periodically while the input is being read.
         *
         * @param processedBytes Number of input bytes read so far
         * @param totalBytes     Total size of the input
         * @return true to continue decoding, false to cancel
         */
        boolean onProgress(int processedBytes, int totalBytes);
    }

    public AudioWaveformBuilder(String id, MediaSource mediaSrc, AudioWaveformBuilder.ProgressListener progressListener) {
        this.id = id;
        this.mediaSource = mediaSrc;
        this.progressListener = progressListener;
    }

    /**
     * Returns null when the listener cancels. It throws RuntimeException when no audio track
     * exists, the decoder fails, or the output buffer cannot be grown, releasing the extractor and
     * codec first.
     */
    private AudioWaveform buildWaveform() throws IOException {
        MediaExtractor mex = new MediaExtractor();
        MediaFormat mf = null;
        int mTotalBytes = (int) mediaSource.getSize();
        try {
            mex.setDataSource(mediaSource.getPath());

            int numTracks = mex.getTrackCount();
            int trackIdx;
            // Selects the first track whose MIME starts with audio/; mf keeps that track's format,
            // which later configures the decoder and supplies channel count and sample rate.
            for (trackIdx = 0; trackIdx < numTracks; trackIdx++) {
                mf = mex.getTrackFormat(trackIdx);
                if (mf.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    mex.selectTrack(trackIdx);
                    break;
                }
            }

            // trackIdx reaches numTracks only when the loop ran to the end without finding an
            // audio track.
            if (trackIdx == numTracks) {
                throw new RuntimeException("No audio track found in " + mediaSource.getPath());
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (RuntimeException ex) {
            mex.release();
            throw new RuntimeException("Failed to load: " + mediaSource.getPath(), ex);
        }

        int channels = mf.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int sampleRate = mf.getInteger(MediaFormat.KEY_SAMPLE_RATE);

        // Expected samples per channel, rounded from the microsecond duration: 3,000,000 µs at
        // 44100 Hz gives 3 × 44100 + 0.5, so 132300. The decode loop stops once this many are
        // collected.
        int totalSamples = (int) ((mf.getLong(MediaFormat.KEY_DURATION) / 1000000.f * sampleRate) + 0.5f);

        MediaCodec codec = null;
        try {
            codec = MediaCodec.createDecoderByType(mf.getString(MediaFormat.KEY_MIME));
            codec.configure(mf, null, null, 0);
            codec.start();
        } catch (IOException | RuntimeException ex) {
            mex.release();
            if (codec != null) {
                codec.release();
            }
            throw ex;
        }

        /* The number of bytes of input data read from the extractor. */
        int mProcessedInputBytes = 0;

        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

        // Note: Java defaults to BigEndian
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Starts at 1 MiB and is swapped for a larger copy whenever a decoded chunk does not fit
        // in what remains.
        ByteBuffer decodedBytes = ByteBuffer.allocate(1 << 20);

        boolean firstSampleData = true;

        boolean doneDecode = false;
        boolean doneProcess = false;

        boolean outputSaveSuccess = true;

        byte[] dstbyte = null;

        try {
        do {
            int inputBufIndex = codec.dequeueInputBuffer(100);
            if (!doneDecode && inputBufIndex >= 0) {
                int chunkSize = mex.readSampleData(codecInputBuffers[inputBufIndex], 0);
                // On the very first read of an audio/mp4a-latm track, a 2-byte sample is skipped:
                // the extractor advances and the bytes count toward progress, but nothing is
                // queued to the codec.
                if (firstSampleData
                        && mf.getString(MediaFormat.KEY_MIME).equals("audio/mp4a-latm")
                        && chunkSize == 2) {
                    mex.advance();
                    mProcessedInputBytes += chunkSize;
                } else if (chunkSize < 0) {
                    // End of stream -- send empty frame with EOS flag set.
                    codec.queueInputBuffer(inputBufIndex, 0, 0, -1, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    doneDecode = true;
                } else {
                    codec.queueInputBuffer(inputBufIndex, 0, chunkSize, mex.getSampleTime(), 0);
                    mex.advance();
                    mProcessedInputBytes += chunkSize;
                    // A false return tears down the extractor and codec here and returns null,
                    // which build passes straight through.
                    if (progressListener != null
                            && !progressListener.onProgress(mProcessedInputBytes, mTotalBytes)) {
                        mex.release();
                        codec.stop();
                        codec.release();
                        decodedBytes.clear();
                        return null;
                    }
                }
                firstSampleData = false;
            }

            // Get decoded stream from the decoder output buffers -- returns >= 0 if we got data,
            // and < 0 for timeouts and status changes.
            int outputBufIndex = codec.dequeueOutputBuffer(info, 100);

            // Empty buffers and negative status codes skip the copy; of the statuses, only
            // buffers-changed is acted on, by fetching the output array again.
            if (outputBufIndex >= 0 && info.size > 0) {
                if (dstbyte == null || dstbyte.length < info.size) {
                    dstbyte = new byte[info.size];
                }

                ByteBuffer buf = codecOutputBuffers[outputBufIndex];
                buf.get(dstbyte, 0, info.size);
                buf.clear();

                if (decodedBytes.remaining() < info.size) {
                    ByteBuffer newDecodedBytes = null;
                    // Try to allocate a larger buffer, retrying a few times on OOM.
                    final int retry = 10;
                    final int currentPos = decodedBytes.position();

                    // Estimates the final size by scaling the bytes decoded so far by the share of
                    // input still unread, plus 20%. With currentPos 1,048,576, total 4,000,000 and
                    // processed 400,000, the ratio is 10, so the new size is 12,582,912.
                    int allocateSize = (int) (currentPos * (mTotalBytes * 1.0 / mProcessedInputBytes) * 1.2);

                    // Ensures every growth adds at least the pending chunk plus 5 MiB, including
                    // early on when the estimate is small.
                    if (allocateSize - currentPos < info.size + 5 * (1 << 20)) {
                        // Let's just add 5MB.
                        allocateSize = currentPos + info.size + 5 * (1 << 20);
                    }
                    int retryCount = 0;
                    // Up to ten attempts. retryCount reaches 10 only if the last attempt also
                    // fails, which ends the decode loop with outputSaveSuccess false.
                    for (int i = retry; i > 0; --i) {
                        try {
                            newDecodedBytes = ByteBuffer.allocate(allocateSize);
                            break;
                        } catch (java.lang.OutOfMemoryError oome) {
                            // Failed to allocate, retry.
                            retryCount = retry - i + 1;
                        }
                    }
                    if (retryCount == retry) {
                        outputSaveSuccess = false;
                        break;
                    }

                    // Rewinding copies the old buffer from 0 up to its capacity; resetting the
                    // position to currentPos then makes new data follow the old.
                    decodedBytes.rewind();
                    newDecodedBytes.put(decodedBytes);
                    newDecodedBytes.position(currentPos);
                    decodedBytes = newDecodedBytes;
                }

                decodedBytes.put(dstbyte, 0, info.size);

                codec.releaseOutputBuffer(outputBufIndex, false);
            } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                codecOutputBuffers = codec.getOutputBuffers();
            }

            // The loop ends when the decoder flags end of stream, or when the bytes held reach
            // totalSamples per channel at 2 bytes per sample (4 bytes per frame for stereo).
            doneProcess = ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0);
        } while (!doneProcess && (decodedBytes.position() / (2 * channels) < totalSamples));
        } catch (RuntimeException ex) {
            mex.release();
            codec.release();
            throw ex;
        }

        // Counts 16-bit values across all channels; numSamples divides that down to per-channel
        // samples.
        int numOutSamples = decodedBytes.position() / 2;
        decodedBytes.rewind();
        // The decoded PCM is read as little-endian shorts, while ByteBuffer defaults to
        // big-endian, so the order must be set before asShortBuffer.
        decodedBytes.order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer samples = decodedBytes.asShortBuffer();
        int numSamples = numOutSamples / channels;

        // Release the extractor and the decoder.
        mex.release();
        codec.stop();
        codec.release();

        final int sampleStep = 1024;
        // Rounds up: 132300 samples give 129 full frames with 204 left over, so 130 frames.
        int numFrames = numSamples / sampleStep;
        // Add an extra frame for any fractional frames
        if (numSamples % sampleStep != 0) {
            ++numFrames;
        }
        int[] frameGains = new int[numFrames];

        // For each frame, each sample's absolute values are averaged over the channels, the
        // largest of its 1024 averages is kept, and its square root becomes the gain. A peak of
        // 16384 gives 128. Once the data runs out, values count as 0, so the last frame is padded
        // with silence.
        for (int i = 0; i < numFrames; ++i) {
            int gain = -1;
            for (int j = 0; j < sampleStep; j++) {
                int 	value =0;
                for (int k=0; k<channels;k++) {
                    if (samples.remaining()>0)
                        value += Math.abs(samples.get());
                }
                value	/=channels;
                if (gain < value) {
                    gain = value;
                }
            }
            frameGains[i] = (int)Math.sqrt(gain);  // here's where we calculate the "height" of each line drawn
        }

        samples.rewind();

        // Decoding was aborted because a larger buffer could not be allocated.
        if(!outputSaveSuccess){
            // The gains computed from the partial data are dropped; build catches this exception
            // and returns null.
            samples.clear();
            decodedBytes.clear();
            throw new RuntimeException();
        }

        AudioWaveform audioWaveform = new AudioWaveform();
        audioWaveform.setId(id);
        audioWaveform.setNumFrames(numFrames);
        audioWaveform.setFrameGains(frameGains);

        // Duration comes from container metadata in milliseconds, not from the decoded sample
        // count.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(mediaSource.getPath());
            audioWaveform.setDuration(Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } finally {
            mmr.release();
        }

        return audioWaveform;

    }

    /**
     * Compared with the MIME subtype after the last slash, so audio/mpeg matches mpeg; matching is
     * exact and case-sensitive.
     */
    private String[] getSupportedFormats() {
        String[] formats = {
                "mp3",
                "x-wav",
                "wav",
                "3gpp",
                "3gp",
                "amr",
                "aac",
                "m4a",
                "mp4",
                "ogg",
                "mpeg",
                "quicktime"
        };
        return formats;
    }

    /**
     * Every exception, including IOException, is swallowed here, so callers receive null for
     * failures as well as for unsupported or cancelled input.
     */
    public AudioWaveform build() throws IOException {
        AudioWaveform audioWaveform = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            String mime;
            try {
                mmr.setDataSource(mediaSource.getPath());
                mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } finally {
                mmr.release();
            }
            String format = "";
            // A null or non-audio MIME leaves format empty, which matches no entry.
            if (mime != null && mime.startsWith("audio")) {
                format = mime.substring(mime.lastIndexOf("/") + 1);
            }
            String[] formats = getSupportedFormats();
            // The entries are distinct, so buildWaveform runs at most once despite the loop not
            // breaking.
            for (String f : formats) {
                if (f.equals(format)) {
                    audioWaveform = buildWaveform();
                }
            }
        } catch (Exception ex) {
            //Discard
        }
        return audioWaveform;
    }
}
