/*
 * Wraps a MediaExtractor so that, for sample times PreGeneratorEngine marks as pre-generated for
 * these parameters, sample data is read from per-timestamp cache files and reported as sync
 * frames. Other samples and the remaining calls go straight to the extractor. A caller drives it
 * like an extractor: setDataSource, selectTrack, then loops of readSampleData, getSampleFlags and
 * advance. In each step, advance either moves one sample or jumps through a pre-generated span.
 */
package com.dranoto.dsg.mmapcodec;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.dranoto.dsg.mmap.api.videoeditor.pregen.Constants;
import com.dranoto.dsg.mmap.api.videoeditor.pregen.PreGeneratorEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

@Deprecated
public class MediaExtractorWrapper implements Constants {
	private static final String TAG = MediaExtractorWrapper.class.getName();

	private MediaExtractor mediaExtractor;
	/**
	 * Holds 1 while the previous advance was inside a pre-generated span and 0 otherwise; it only
	 * gates log lines on transitions between the two.
	 */
	private int state = 0;
	private CodecInitParams params;

	public MediaExtractorWrapper(CodecInitParams params) {
		this.params = params;
		mediaExtractor = new MediaExtractor();
		state = 0;
	}

	public void advance() {
		// The jump is measured from the sample time before advancing: at 1000000 µs the loop stops
		// at the first sample at or after 1250000 µs, or earlier if pre-generated data ends first.
		long startTime = mediaExtractor.getSampleTime();
		boolean usePreGeneratored = PreGeneratorEngine.getEngine()
				.usePreGeneratored(startTime, params);

		if (usePreGeneratored) {
			if (state == 0) {
				Log.i(TAG, String.format("::advance: %d",
						mediaExtractor.getSampleFlags()));
			}

			state = 1;
			// Skip ahead over pre-generated samples within 250 ms of the start
			while (mediaExtractor.getSampleTime() < startTime
					+ 250000L) {
				mediaExtractor.advance();
				long currentTime = mediaExtractor.getSampleTime();
				usePreGeneratored = PreGeneratorEngine.getEngine()
						.usePreGeneratored(currentTime, params);

				if (usePreGeneratored == false) {
					Log.i(TAG, String.format("::advance: getSampleFlags=%d",
							mediaExtractor.getSampleFlags()));
					break;
				}

				// getSampleTime returns -1 once the extractor runs out of samples, and -1 is
				// always below startTime + 250000, so this check is what ends the loop at end of
				// stream.
				if (currentTime < 0) {
					break;
				}
			}
		} else {
			if (state == 1) {
				Log.i(TAG, String.format("::advance: %d",
												mediaExtractor.getSampleFlags()));
			}

			state = 0;
			mediaExtractor.advance();
		}
	}

	/**
	 * 预生成区间内的样本一律标记为同步帧(SAMPLE_FLAG_SYNC), 其余返回原始标志
	 */
	public int getSampleFlags() {
		long currentTime = mediaExtractor.getSampleTime();
		boolean usePreGeneratored = PreGeneratorEngine.getEngine()
				.usePreGeneratored(currentTime, params);

		if (usePreGeneratored) {
			return android.media.MediaCodec.BUFFER_FLAG_SYNC_FRAME;
		} else {
			return mediaExtractor.getSampleFlags();
		}
	}

	public long getSampleTime() {
		return mediaExtractor.getSampleTime();
	}

	public int getTrackCount() {
		return mediaExtractor.getTrackCount();
	}

	public MediaFormat getTrackFormat(int index) {
		return mediaExtractor.getTrackFormat(index);
	}

	public int readSampleData(ByteBuffer inputBuffer, int offset) {
		int sampleSize = 0;
		long currentTime = mediaExtractor.getSampleTime();
		boolean usePreGeneratored = PreGeneratorEngine.getEngine()
				.usePreGeneratored(currentTime, params);

		if (usePreGeneratored) {
			try {
				// The cache path comes from a per-source format pattern filled with the current
				// sample time in microseconds, so each pre-generated sample has its own file.
				String preGeneratorFile = String.format(PreGeneratorEngine
						.getVideoCacheFileFormat(params.mFileName),
						mediaExtractor.getSampleTime());
				Log.i(
						TAG,
						String.format("::readSampleData: %s, %s",
								"reading from file", preGeneratorFile));
				File file = new File(preGeneratorFile);
				FileInputStream fileInputStream = new FileInputStream(file);
				FileChannel channel = fileInputStream.getChannel();
				// FileChannel.read fills inputBuffer from its current position; offset is used
				// only by the extractor read below. A single read returns the bytes copied, or -1
				// for an empty file.
				sampleSize = channel.read(inputBuffer);
				channel.close();
				fileInputStream.close();
				Log.i(TAG,
						String.format("::readSampleData: sampleSize=%d",
								sampleSize));
				return sampleSize;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Fall back to the extractor when no pre-generated data could be read
		sampleSize = mediaExtractor.readSampleData(inputBuffer, offset);
		Log.i(TAG,
				String.format("::readSampleData: readSampleData=%d",
						sampleSize));
		return sampleSize;
	}

	public void release() {
		mediaExtractor.release();
	}

	public void seekTo(long timeUs, int mode) {
		mediaExtractor.seekTo(timeUs, mode);
	}

	public void selectTrack(int index) {
		mediaExtractor.selectTrack(index);
	}

	public void setDataSource(String path) throws IOException {
		mediaExtractor.setDataSource(path);
	}

}
