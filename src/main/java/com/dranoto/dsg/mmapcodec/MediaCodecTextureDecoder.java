/*
 * Decodes one video stream with Android MediaCodec straight onto a Surface slot owned by a
 * rendering host (the preview view, the advanced-mode EGL helper, or the texture encoder) and
 * reports the GL texture id that holds the latest frame. init takes either a file name or a bare
 * codec type, picks a slot index from the host, configures the decoder against that slot's
 * Surface, and can pre-roll decoding up to a start time. getNextFrame feeds samples from the
 * extractor or the caller's buffer and drains output until a frame at or after the requested time
 * renders. It then latches that frame with updateTexImage, but only on the host's own thread. A
 * second extractor, opened on a background thread, locates sync samples for seek decisions, and
 * processFrame waits for it first; closeCodec returns the slot and releases the codec and
 * extractors.
 */
package com.dranoto.dsg.mmapcodec;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.dranoto.dsg.mmap.api.os.util.LockRunnable;
import com.dranoto.dsg.mmap.api.os.util.ThreadFactory;
import com.dranoto.dsg.mmap.api.videoeditor.pregen.PreGeneratorEngine;
import com.dranoto.dsg.mmapcodec.booster.DecoderBoosterEngine;
import com.dranoto.dsg.mmapegl.EGLHelplerUtil;
import com.dranoto.dsg.sdk.Engine;
import com.dranoto.studio.view.MmsaGLSurfaceView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Per-instance state is tied to one host slot through mIndex, so the preview and advanced-mode
 * flags of Engine must read the same at init, at every getNextFrame and at closeCodec.
 */
public class MediaCodecTextureDecoder extends Codec implements CodecConstants {
	private static String TAG = "Video Decoder";
	private static final boolean VERBOSE = true;
	/**
	 * Reused for every output dequeue in processFrame; its flags keep the end-of-stream bit
	 * between calls until a seek clears them.
	 */
	private MediaCodec.BufferInfo info;
	private MediaCodec decoder;
	private MediaFormat mFormat;
	private CodecInitParams codecInitParams;

	/**
	 * Fetched once after decoder.start(); indexed by the value that dequeueInputBuffer returns.
	 */
	private ByteBuffer[] inputBuffers;

	// values extracted from the streams initcodec function assumes single video
	// track in file
	int m_iWidth;
	int m_iHeight;
	int m_iOutBufferSize;
	CodecConstants.EMvMediaCodecType m_iVideoCodecType;

	private MediaFormat m_pInFormat = null;
	private String m_pMimeType = null;
	private boolean m_bDecoderStarted = false;
	/**
	 * When set, initCodec decodes ahead, without rendering, until the next frame would reach
	 * m_nStartSeek.
	 */
	private boolean m_bMakeUsable = false;
	/**
	 * Start time in milliseconds; multiplied by 1000 wherever it is compared with extractor times,
	 * which are in microseconds.
	 */
	private long m_nStartSeek = 0;
	/**
	 * Input side: true once an end-of-stream buffer has been queued to the codec.
	 */
	private boolean isEOS = false;
	/**
	 * Output side: true once a decoded buffer carried the end-of-stream flag; stays set until a
	 * seek flushes the decoder, and makes every result MV_CS_EOF.
	 */
	private volatile boolean bEOFReached = false;
	/**
	 * Exit condition of the decode loop in processFrame; reset at the start of each call.
	 */
	private volatile boolean bFrameSucess = false;
	private volatile boolean bIsDecodingTaskActive = false;
	private int nDecodedFrames = 0;

	/**
	 * Texture id reported by the last processFrame; 0 when that call produced no frame.
	 */
	private int texture = 0;
	// Main extractor, and a second one for finding the previous I frame
	private boolean extractorUsed = false;
	private MediaExtractor m_pExtractor = null;
	/**
	 * Built and opened on a background thread by lockRunnable; processFrame blocks on
	 * lockRunnable.get() before touching it.
	 */
	private MediaExtractor extractorForIFrameCalculation = null;

	public ByteBuffer decodedFrameData;

	private LockRunnable<Void> lockRunnable = null;

	private boolean m_bDecoderToTexture = true;

	/**
	 * Slot number from the host's getNextIndex; it selects the Surface, SurfaceTexture, texture id
	 * and frame counter used for this decoder, and closeCodec hands it back.
	 */
	private int mIndex = 0;
	/**
	 * Maps extractor sample times to the presentation times given to the codec and back again; its
	 * enable flag is set only when not previewing, and it is cleared on each init.
	 */
	private TimeMap timeMap = new TimeMap();

	@Override
	public void closeCodec() {
		Log.i(TAG, "::closeCodec:");

		// The slot is returned to the same host that issued it in initCodec, chosen by the same
		// preview and advanced-mode tests.
		if(Engine.getInstance().isPreview()) {
			if(Engine.getInstance().isAdvancedMode()) {
				EGLHelplerUtil.getInstance().onCloseDecoder(mIndex);
			} else {
				Engine.getInstance().getMmsaGLSurfaceView().onCloseDecoder(mIndex);
			}
		} else {
			MediaCodecTextureEncoder.getInstance().onCloseDecoder(mIndex);
		}

		// Stop and release run only after initCodec reached decoder.start().
		if (m_bDecoderStarted == true) {
			decoder.stop();
			decoder.release();
		}

		if (m_pExtractor != null) {
			m_pExtractor.release();
		}
		Log.d(TAG, "Total Decoded Frames are " + nDecodedFrames);
		if (extractorForIFrameCalculation != null) {
			extractorForIFrameCalculation.release();
		}

		// Clearing the flag makes a repeated closeCodec skip the codec stop and release.
		m_bDecoderStarted = false;
		Log.d(TAG, "CloseCodec -");
	}

	@Override
	public CodecFrameParams getNextFrame(CodecFrameParams params) {
		return processFrame(params);
	}

	public int getTexture() {
		return texture;
	}

	@Override
	public CodecInitParams init(CodecInitParams params) {
		Log.i(TAG, String.format("::init: start", params));

		// Exceptions from initCodec are logged and swallowed; the caller learns the outcome from
		// params.mCodecStatus, which initCodec sets to MV_CS_FAIL first and to MV_CS_OK only after
		// the decoder starts.
		try {
			params = initCodec(params);
		} catch (Exception e) {
			Log.i(TAG, String.format("::init: exception", e));
			e.printStackTrace();
		} finally {
			Log.i(TAG, String.format("::init: end", params));
		}

		return params;
	}

	/**
	 * Number of frames this decoder has rendered to its Surface; processFrame compares it with the
	 * host's per-slot frame counter to decide whether to wait before latching the texture.
	 */
	long frameCountToWait = 0;
	/**
	 * Two setup paths exist: with a file name, an extractor supplies the first video track's
	 * format; without one, a bare format is built from the codec type and size. Either way the
	 * decoder renders onto the host Surface for mIndex. Every early return leaves the status at
	 * MV_CS_FAIL.
	 */
	private CodecInitParams initCodec(CodecInitParams params) {
		this.codecInitParams=params;
		frameCountToWait = 0;

		if(Engine.getInstance().isPreview()) {
			if(Engine.getInstance().isAdvancedMode()) {
				mIndex = EGLHelplerUtil.getInstance().getNextIndex();
			} else {
				mIndex = Engine.getInstance().getMmsaGLSurfaceView().getNextIndex();
			}
		} else {
			mIndex = MediaCodecTextureEncoder.getInstance().getNextIndex();
			// In encoder mode the slot's frame counter restarts at 0, matching frameCountToWait
			// above.
			MediaCodecTextureEncoder.getInstance().mSurfaceFrameCount[mIndex] = 0;
		}
		params.mCodecStatus = CodecConstants.EMvCodecStatus.MV_CS_FAIL;

		m_iWidth = params.mWidth;
		m_iHeight = params.mHeight;
		m_iVideoCodecType = params.mCodecType;
		// Any nonzero mMakeUsable turns the warm-up on.
		m_bMakeUsable = params.mMakeUsable != 0 ? true : false;
		m_nStartSeek = params.mStartSeek;

		m_bDecoderStarted = false;

		// The Surface comes from the same host and slot as mIndex, so decoded frames land in that
		// host's SurfaceTexture.
		Surface surface = null;
		if(Engine.getInstance().isPreview()) {
			if(Engine.getInstance().isAdvancedMode()) {
				surface = EGLHelplerUtil.getInstance().getSurface(mIndex);
			} else {
				surface = Engine.getInstance().getMmsaGLSurfaceView().getSurface(mIndex);
			}
		} else {
			surface = MediaCodecTextureEncoder.getInstance().getSurface(mIndex);
		}

		if (params.mFileName != null) {
			Log.i("mediaCodectextureDecoder", "Received the Decoder FileName to be "
					+ params.mFileName);

			m_pExtractor = new MediaExtractor();
			// Opens the second extractor off the calling thread and selects its first video track;
			// the named thread quits itself when done, and processFrame waits on get() for it to
			// finish.
			lockRunnable = new LockRunnable<Void>() {
				@Override
				protected Void execute() {
					extractorForIFrameCalculation = new MediaExtractor();
					try {
						extractorForIFrameCalculation
								.setDataSource(params.mFileName);
					} catch (Exception e) {
						Log.e("mediaCodectextureDecoder",
								"Extractor Set Data Source failed");
					}
					for (int i = 0; i < extractorForIFrameCalculation
							.getTrackCount(); i++) {
						MediaFormat format = extractorForIFrameCalculation
								.getTrackFormat(i);
						String mime = format.getString(MediaFormat.KEY_MIME);

						if (mime.startsWith("video/")) {
							extractorForIFrameCalculation.selectTrack(i);
							break;
						}
					}
					ThreadFactory.quit("EXTRACTOR" + MediaCodecTextureDecoder.this.hashCode());
					return null;
				}
			};
			// The thread name includes this object's hashCode, the same name the runnable passes
			// to quit.
			ThreadFactory.post("EXTRACTOR" + hashCode(), lockRunnable);

			try {
				m_pExtractor.setDataSource(params.mFileName);
			} catch (Exception e) {
				Log.e("mediaCodectextureDecoder",
						"Extractor Set Data Source failed");
				// Returning here leaves the status at MV_CS_FAIL with no decoder created.
				return params;
			}
			// Only the first track whose mime starts with "video/" is used. If none matches,
			// decoder stays null and the check below returns MV_CS_FAIL.
			for (int i = 0; i < m_pExtractor.getTrackCount(); i++) {
				MediaFormat format = m_pExtractor.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);

				if (mime.startsWith("video/")) {

					m_pExtractor.selectTrack(i);
					try {
						decoder = MediaCodec.createDecoderByType(mime);
					} catch (IOException e) {
						e.printStackTrace();
					}
					decoder.configure(format, surface, null, 0);
					break;
				}
			}
		} else {
			Log.i("mediaCodectextureDecoder",
					"Received the Decoder FileName to be null");

			// Only the H264 and MPEG codec types map to a mime type; any other type leaves
			// m_pMimeType null.
			if (m_iVideoCodecType == EMvMediaCodecType.MV_MEDIA_CODEC_H264) {
				m_pMimeType = "video/avc";
			}
			if (m_iVideoCodecType == EMvMediaCodecType.MV_MEDIA_CODEC_MPEG) {
				m_pMimeType = "video/mp4v-es";
			}
			try {
				decoder = MediaCodec.createDecoderByType(m_pMimeType);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// In the raw-input path the format carries only mime, width and height; no
			// codec-specific data is set.
			m_pInFormat = MediaFormat.createVideoFormat(m_pMimeType, m_iWidth,
					m_iHeight);
			decoder.configure(m_pInFormat, surface, null, 0);
		}

		if (decoder == null) {
			Log.e(TAG, "Video Decoder Initialization Failed");
			return params;
		}

		// Input buffers can only be fetched after start.
		decoder.start();

		inputBuffers = decoder.getInputBuffers();

		info = new MediaCodec.BufferInfo();
		isEOS = false;
		Log.d(TAG, "startDecoder -");
		m_bDecoderStarted = true;
		Log.d(TAG, "startDecoder- " + m_bDecoderStarted);
		nDecodedFrames = 0;
		Log.d(TAG, "startDecoder- " + m_bDecoderStarted);
		params.mCodecStatus = CodecConstants.EMvCodecStatus.MV_CS_OK;
		timeMap.setEnable(!Engine.getInstance().isPreview());
		timeMap.clear();

		// Now we deal with the Make Usable Flag, this is what we call warm up
		if (m_bMakeUsable) {
			Log.d("TexDecoder",
					"Make Usable Active: Seek to time msec: " + m_nStartSeek);
			boolean ready = false;
			// Handle the Seek to start
			if (m_nStartSeek > 0) {
				m_pExtractor.seekTo((m_nStartSeek * 1000),
						MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
			}
			ByteBuffer[] codecInBuffers = decoder.getInputBuffers();
			MediaCodec.BufferInfo codecBuff = new MediaCodec.BufferInfo();

			// Every sample time queued during warm-up, in decode order; used to find which sample
			// follows a given output.
			List<Long> sampleTimeList = new ArrayList<Long>();
			while (true) {
				// Period of time to wait for input buffer.
				long kTimeOutUs = 0;
				if (isEOS == false) {
					int inputBufIndex = decoder.dequeueInputBuffer(kTimeOutUs);

					if (inputBufIndex >= 0) {

						// BOOSTER CHEAT!!!
						if (DecoderBoosterEngine.getEngine().isSupport() && (Engine.getInstance().isPreview())) {
							long sampleTime = m_pExtractor.getSampleTime();
							if (DecoderBoosterEngine.getEngine().useBooster(sampleTime, codecInitParams)
									&& (m_pExtractor.getSampleFlags() == 0)) {
								Log.i(TAG,
										String.format(
												"::initCodec: DecoderBoosterEngine sampleTime=%d",
												m_pExtractor.getSampleTime()));
								m_pExtractor.seekTo(m_pExtractor.getSampleTime(),
										MediaExtractor.SEEK_TO_NEXT_SYNC);
								Log.i(TAG,
										String.format(
												"::initCodec: DecoderBoosterEngine sampleTime=%d",
												m_pExtractor.getSampleTime()));

							}
						}
						ByteBuffer buffer = codecInBuffers[inputBufIndex];
						int sampleSize = m_pExtractor.readSampleData(buffer, 0);

						// End of input during warm-up returns at once, leaving the status at the
						// MV_CS_OK set earlier.
						if (sampleSize < 0) {
							Log.d("DecodeActivity", "InputBuffer BUFFER_FLAG_END_OF_STREAM");
							decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,
									MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							isEOS = true;
							return params;
						} else {
							long sampleTime = m_pExtractor.getSampleTime();
							sampleTimeList.add(sampleTime);
							decoder.queueInputBuffer(inputBufIndex, 0,
									sampleSize, timeMap.pushTime(sampleTime), 0);
							m_pExtractor.advance();
						}
					}
				}

				int res = decoder.dequeueOutputBuffer(codecBuff, kTimeOutUs);

				if (res >= 0) {
					Log.d("Decode Activity", "Buffer of size " + codecBuff.size + " , time " + codecBuff.presentationTimeUs);
					// Warm-up output is released without rendering, so nothing reaches the host
					// Surface.
					decoder.releaseOutputBuffer(res, false);
					// The decoder is ready when the sample after this output is at or past the
					// start. Example: queued times 0, 33366 and 66733 with a start of 50 ms (50000
					// us). Output 0 gives index 1, and 33366 is below 50000, so it is not ready.
					// Output 33366 gives index 2, and 66733 is at least 50000, so it is ready. An
					// unknown time gives indexOf -1, which looks at the first sample.
					int findIndex = sampleTimeList.indexOf(timeMap.getTime(codecBuff.presentationTimeUs)) + 1;
					long nextTime = findIndex < sampleTimeList.size() ? sampleTimeList.get(findIndex) : -1L;
					if (findIndex < sampleTimeList.size() && nextTime >= ((m_nStartSeek) * 1000)) { // us convert
						ready = true;
					}
				} else {
					if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
						Log.d("DecodeActivity",
								"INFO_OUTPUT_BUFFERS_CHANGED");
					} else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						// Subsequent data will conform to new format.
						MediaFormat format = decoder.getOutputFormat();
						Log.d("DecodeActivity",
								"New format " + format);
					} else if (res == MediaCodec.INFO_TRY_AGAIN_LATER) {
						Log.d("DecodeActivity",
								"dequeueOutputBuffer timed out!");
					}
				}

				// Reaching the end of stream while warming up is an error
				if ((codecBuff.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					Log.e("DecodeActivity",
							"ERROR! OutputBuffer BUFFER_FLAG_END_OF_STREAM in Init? File too small");
					params.mCodecStatus = CodecConstants.EMvCodecStatus.MV_CS_FAIL;
					return params;
				}

				// out of loop if ready
				if (ready) {
					Log.d("DecodeActivity",
							"Decoder is ready and is giving frames.");
					break;
				}
			}
		}
		return params;
	}

	/**
	 * Probes whether AVC encoders for every size in srch and AVC decoders for every size in srcw
	 * can be configured at once. Each array is flattened width,height pairs, e.g. srcw
	 * {1920,1080,1280,720} and srch {1920,1080} give two decoders plus one encoder. Returns false
	 * in single-video mode or when any create or configure call throws.
	 */
	public static boolean isTransitionPosible(int[] srcw, int srch[]){

        if (Engine.getInstance().isSingleVideoMode()) {
            return false;
        }

		// One slot per width,height pair in both arrays together.
		MediaCodec []codecs = new MediaCodec[(srch.length / 2) + (srcw.length / 2)];
		int codecIndex = 0;

		try {

			int idx = 0, idx2 = 0;
			// encoders for the sizes in the second array
			for (idx = 0; idx < srch.length; idx += 2) {
				codecs[codecIndex] = MediaCodec
						.createEncoderByType("video/avc");
				MediaFormat outputFormat = null;
				outputFormat = MediaFormat.createVideoFormat("video/avc",
						srch[idx], srch[idx + 1]);
				// Encoder settings are 8000000 bits per second, 24 frames per second and one sync
				// frame per second.
				outputFormat.setInteger(MediaFormat.KEY_BIT_RATE,
						8000000);
				outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
				outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
				// hardcode colorformat to this value
				outputFormat
						.setInteger(
								MediaFormat.KEY_COLOR_FORMAT,
								MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
				codecs[codecIndex].configure(outputFormat, null, null,
						MediaCodec.CONFIGURE_FLAG_ENCODE);
				codecIndex++;

			}
			// decoders for the sizes in the first array
			for (idx2 = 0; idx2 < srcw.length; idx2 += 2) {
				codecs[codecIndex] = MediaCodec
						.createDecoderByType("video/avc");
				if(codecs[codecIndex]!=null){

					MediaFormat outputFormat = null;
					outputFormat = MediaFormat.createVideoFormat("video/avc",
							srcw[idx2], srcw[idx2+1]);
					codecs[codecIndex].configure(outputFormat,null, null, 0); // 0
																				// ==
																				// decode
																				// flag
					codecIndex++;
				} else {
					return false;
				}
			}

			// Even on success the finally block releases every codec, so the probe leaves none
			// allocated.
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			for (int i = 0; i < codecs.length; i++) {
				try {
					if(codecs[i]!=null){
						codecs[i].release();
					}
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return false;


    }

	/**
	 * The actual demultiplexing and decoding for getting frames is done here.
	 * This is the underlying function for getNextFrame.
	 */

	private CodecFrameParams processFrame(CodecFrameParams params) {
		Log.d(TAG, "ProcessFrame +");
		// Waits for the background extractor to be opened, since the sequential path below seeks
		// it.
		if (lockRunnable != null)
			lockRunnable.get();

		boolean isExceptionOcured = false;
		params.mDecodeStatus = EMvCodecStatus.MV_CS_EXCEPTION;
		bFrameSucess = false;
		try {
			// Here we check if it a Non Sequental seek Requested
			// MV_CSM_NONE is the value which signifies that it is sequental
			// get.
			if (m_pExtractor != null && params.mSeekMode != EMvCodecSeekMode.MV_CSM_NONE) {
				// Can do Seek here only if Extractor is set, other wise ignore.
				Log.i(TAG,
						"Decoder Seek Requested with Flag Set to "
								+ params.mSeekMode);
				Log.i(TAG, "Decoder Seek to Time is :" + params.mInTimeStamp
						+ " , Extractor time is  "
						+ m_pExtractor.getSampleTime());

				// The extractor lands on a sync sample, so the reported time can differ from
				// mInTimeStamp.
				if(params.mSeekMode == EMvCodecSeekMode.MV_CSM_PREVIOUS){
					m_pExtractor.seekTo(params.mInTimeStamp,MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
				} else if(params.mSeekMode == EMvCodecSeekMode.MV_CSM_NEXT) {
					m_pExtractor.seekTo(params.mInTimeStamp,MediaExtractor.SEEK_TO_NEXT_SYNC);
				} else { //CSM_CLOSEST
					m_pExtractor.seekTo(params.mInTimeStamp,MediaExtractor.SEEK_TO_CLOSEST_SYNC);
				}

				if (m_bDecoderStarted) {
					Log.i(TAG,"Flushing the Decoder.. ");
					// Flush drops queued input and pending output; clearing both end-of-stream
					// flags and info.flags lets decoding resume after a seek past the end.
					decoder.flush();
					isEOS = false;
					bEOFReached = false;
					info.flags = 0;
				}
				Log.i(TAG, "Decoder Seek Done.. Active Time is  "
						+ m_pExtractor.getSampleTime());
				params.mDecodeStatus = EMvCodecStatus.MV_CS_BUSY;
				params.mOutTimeStamp = m_pExtractor.getSampleTime();
				return params;
			} else if (m_pExtractor != null) {



				// Sequential request: the second extractor finds the sync sample at or before the
				// requested time without moving the main extractor.
				extractorForIFrameCalculation.seekTo(
						params.mInTimeStamp, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

				// Example: main extractor at 1.0 s, request 5.2 s, sync sample at 5.0 s, so the
				// main extractor jumps to 5.0 s instead of decoding 1 to 5 s. With the main
				// extractor already at 5.1 s, it keeps its position.
				long previousskey = extractorForIFrameCalculation.getSampleTime();


				// Seek to the I frame before the requested time only if the
				// extractor is still behind it; otherwise keep decoding from
				// the current position.
				if (m_pExtractor.getSampleTime() < previousskey) {
					m_pExtractor.seekTo(params.mInTimeStamp,
							MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
				}
			}

			// In simple preview mode, on the view's own render thread, a pre-generated frame is
			// returned and the decoder is not touched.
			if(PreGeneratorEngine.getEngine().isSupport() && Engine.getInstance().isPreview()){
				if(!Engine.getInstance().isAdvancedMode()
						&& PreGeneratorEngine.getEngine().usePreGeneratored(params.mInTimeStamp, codecInitParams)) {
					MmsaGLSurfaceView view = Engine.getInstance().getMmsaGLSurfaceView();
					Thread currentThread = Thread.currentThread();
					if(view.getCurrentThread().equals(currentThread)){
						return PreGeneratorEngine.getEngine().getCodecFrameParams(params, codecInitParams);
					}
				}
			}


			// Keep looping until buffer available for process interrupted when
			// new frame is available
			// This is done in the main extractor default behavior
			if (m_bDecoderStarted) {
				// Loops until a frame at or after the requested time renders or output end of
				// stream is seen; INFO_TRY_AGAIN_LATER leaves the loop early with MV_CS_BUSY.
				while (!bFrameSucess) {
					bIsDecodingTaskActive = true;

					int inIndex = -1;
					Log.i(TAG, "::processFrame:" + "00");
					if (!isEOS) {
						// Before end of input this blocks indefinitely for a free input buffer;
						// afterwards it only polls.
						inIndex = decoder.dequeueInputBuffer(-1L);
					} else {
						inIndex = decoder.dequeueInputBuffer(0);
					}

					Log.i(TAG, "::processFrame: inIndex=" + inIndex);
					if (inIndex >= 0) {
						ByteBuffer buffer = inputBuffers[inIndex];

						int sampleSize = 0;
						if (isEOS == false) {

							if (m_pExtractor != null) {
								Log.i(TAG, " Extractor time is  "
										+ m_pExtractor.getSampleTime());

								if (DecoderBoosterEngine.getEngine().isSupport() && (Engine.getInstance().isPreview())) {
									long sampleTime = m_pExtractor.getSampleTime();
									if (DecoderBoosterEngine.getEngine().useBooster(sampleTime, codecInitParams)
											&& (m_pExtractor.getSampleFlags() == 0)) {
										Log.i(TAG,
												String.format(
														"::processFrame: DecoderBoosterEngine sampleTime=%d",
														m_pExtractor.getSampleTime()));
										m_pExtractor.seekTo(m_pExtractor.getSampleTime(),
												MediaExtractor.SEEK_TO_NEXT_SYNC);
										Log.i(TAG,
												String.format(
														"::processFrame: DecoderBoosterEngine sampleTime=%d",
														m_pExtractor.getSampleTime()));

									}
								}

								sampleSize = m_pExtractor.readSampleData(
										buffer, 0);

							} else {
								// Raw-input path: the caller supplies one sample in mInBufferData
								// with its length in mInBufferSize, copied from position 0 into
								// the codec buffer; a size of 0 or less is taken as end of stream.
								sampleSize = params.mInBufferSize;
								Log.i(TAG,"::processFrame:" + sampleSize);
								Log.i(TAG,"::processFrame:" + params.mInBufferData.capacity());
								Log.i(TAG,"::processFrame:" + buffer.capacity());
								buffer.position(0);
								params.mInBufferData.position(0);
								buffer.put(params.mInBufferData);
							}

						}

						// Input buffers have either the end of stream flag
						// set or sample size less than 0
						if (sampleSize <= 0) {
							Log.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");

							if (!isEOS) {
								decoder.queueInputBuffer(inIndex, 0, 0, 0,
										MediaCodec.BUFFER_FLAG_END_OF_STREAM);
								isEOS = true;
							}
						} else {
							if (m_pExtractor != null) {
								// The extractor time goes through timeMap before reaching the
								// codec and is mapped back after output; advance moves to the next
								// sample only after it is queued.
								decoder.queueInputBuffer(inIndex, 0, sampleSize,
										timeMap.pushTime(m_pExtractor.getSampleTime()), 0);
								Log.d(TAG,
										"Submitting in frame with size "
												+ sampleSize
												+ ", inTimeStamp : "
												+ m_pExtractor.getSampleTime()
												+ " to buffer index " + inIndex);
								m_pExtractor.advance();
							} else {
								Log.d(TAG, "Submitting frame " + inIndex
										+ " to dec, size = " + sampleSize);
								decoder.queueInputBuffer(inIndex, 0, sampleSize,
										params.mInTimeStamp, 0);
								Log.d(TAG, "Submitted frame " + inIndex
										+ " to dec, size = " + sampleSize);
							}
						}
					} // end sample
					Log.i(TAG, "::processFrame:before dequeueOutputBuffer");
					// Non-blocking; any input queued above stays inside the codec for later calls.
					int outIndex = decoder.dequeueOutputBuffer(info, 0);
					Log.i(TAG, "::processFrame:after dequeueOutputBuffer, outIndex=" + outIndex);

					// Computed before the switch, so for status codes it reflects the previous
					// buffer; only the default branch uses it.
					long outputTime = timeMap.getTime(info.presentationTimeUs);

					// Check for indices
					switch (outIndex) {
						case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
							mFormat = decoder.getOutputFormat();
							Log.d(TAG, "The Output Format is : " + mFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT));
							break;
						case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
							Log.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
							break;
						case MediaCodec.INFO_TRY_AGAIN_LATER:
							Log.d(TAG, "dequeueOutputBuffer timed out!");

							// The caller must call again; this call rendered nothing.
							params.mOutTextureId = 0;
							params.mDecodeStatus = EMvCodecStatus.MV_CS_BUSY;
							return params;
						default:
							Log.d(TAG, "Surface decoder given buffer " + outIndex + " (size=" + info.size + ")");
							Log.d(TAG, "awaiting decode of frame " + nDecodedFrames);
							// Frames before the requested time are decoded but dropped. Example:
							// after jumping to a sync sample at 5.0 s for a request at 5.2 s,
							// outputs from 5.0 s up to just under 5.2 s release without rendering,
							// and the first output at 5.2 s or later renders. Zero-size buffers
							// never render.
							boolean doRender = (info.size != 0 && params.mInTimeStamp <= outputTime);


							// As soon as we call releaseOutputBuffer, the buffer will be forwarded
							// to SurfaceTexture to convert to a texture.  The API doesn't
							// guarantee that the texture will be available before the call
							// returns, so we need to wait for the onFrameAvailable callback to
							// fire.
							decoder.releaseOutputBuffer(outIndex, doRender);
							if(doRender) {
								nDecodedFrames++;
								bFrameSucess = true;
								params.mOutTimeStamp = outputTime;
								// Counts frames sent to the Surface; the latch step below waits
								// until the host's counter catches up to it.
								frameCountToWait++;
                            }
                            break;
					}

					// End of stream also exits the loop; the final status becomes MV_CS_EOF even
					// though the latch step still runs.
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						Log.d(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
						bEOFReached = true;
						bFrameSucess = true;
					}

					bIsDecodingTaskActive = false;
					Log.d(TAG, "GetFrameTask -");
				}

			}
		}
		catch (Exception e) {
			Log.e(TAG,
					"We had an Exception when handling Process Frame.. : [MV_ERROR] "
							+ e);
			isExceptionOcured = true;
		}

		Log.d(TAG, "getNextFrame - frames: " + nDecodedFrames + " result: "
				+ bFrameSucess);

		EMvCodecStatus status = EMvCodecStatus.MV_CS_OK;
		// updateTexImage must run on the thread that owns the host's GL context; on any other
		// thread only the texture id is read.
		if(bFrameSucess) {
			if(Engine.getInstance().isPreview()) {
				if(Engine.getInstance().isAdvancedMode()) {
					EGLHelplerUtil instance = EGLHelplerUtil.getInstance();
					Thread currentThread = Thread.currentThread();
					Log.i(TAG, String.format("::processFrame: %s,%s", instance.getCurrentThread(), currentThread));
					if (instance.getCurrentThread().equals(currentThread)) {
						instance.getSurfaceTexture(mIndex).updateTexImage();
						Log.i(TAG, "::processFrame:updateTexImage from encoder thread");
					}  else {
						Log.i(TAG, "::processFrame:not from encoder thread");
					}
					texture = instance.getTextureId(mIndex);
				} else {
					MmsaGLSurfaceView view = Engine.getInstance().getMmsaGLSurfaceView();
					Thread currentThread = Thread.currentThread();
					if (view.getCurrentThread().equals(currentThread)) {
						SurfaceTexture surfaceTexture = view.getSurfaceTexture(mIndex);
						Log.i(TAG, String.format("::processFrame: %s %s", surfaceTexture, Thread.currentThread().getName()));
						synchronized (surfaceTexture) {
							try {
								// The view's per-slot counter trails frames rendered here when the
								// frame has not arrived yet, so the thread waits on the
								// SurfaceTexture's monitor for at most 30 ms before latching.
								long frameCount = view.mSurfaceFrameCount[mIndex];
								Log.i(TAG, String.format("::processFrame: %d %d", frameCount, frameCountToWait));
								if(frameCount < frameCountToWait)
									surfaceTexture.wait(30);
								surfaceTexture.updateTexImage();
								Log.i(TAG, "::processFrame:updateTexImage from encoder thread");

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					texture = view.getTextureId(mIndex);
				}
			} else {
				Thread currentThread = Thread.currentThread();
				if (MediaCodecTextureEncoder.getInstance().getCurrentThread().equals(currentThread)) {
					SurfaceTexture surfaceTexture = MediaCodecTextureEncoder.getInstance().getSurfaceTexture(mIndex);
					synchronized (surfaceTexture) {
						try {
							// Encoder mode waits on the SurfaceTexture's monitor with no timeout
							// until the encoder's per-slot counter reaches frameCountToWait.
							if(MediaCodecTextureEncoder.getInstance().mSurfaceFrameCount[mIndex] < frameCountToWait)
								surfaceTexture.wait();
							surfaceTexture.updateTexImage();
							Log.i(TAG, "::processFrame:updateTexImage from encoder thread");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					Log.i(TAG, "::processFrame:not from encoder thread");
				}
				texture = MediaCodecTextureEncoder.getInstance().getTextureId(mIndex);
			}
		} else {
			// No frame was produced, so no texture is reported; the status tells a thrown
			// exception apart from not-ready-yet.
			texture = 0;

			if (isExceptionOcured)
				status = EMvCodecStatus.MV_CS_EXCEPTION;
			else
				status = EMvCodecStatus.MV_CS_BUSY;
		}
		params.mDecodeStatus = status;
		params.mOutTextureId = texture;
		// End of stream overrides any status chosen above.
		params.mLastFrame = bEOFReached ? 1 : 0;
		if (bEOFReached == true)
			params.mDecodeStatus = EMvCodecStatus.MV_CS_EOF;

		return params;
	}

	/**
	 * mFormat is assigned only when processFrame sees INFO_OUTPUT_FORMAT_CHANGED, so call this
	 * after that has happened.
	 */
	public int GetOutputFormat() {
		return mFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
	}

	public boolean IsEOFReached() {
		Log.d(TAG, "IsEOFReached " + bEOFReached);
		return bEOFReached;
	}

	public boolean bIsDecoderStarted() {
		return m_bDecoderStarted;
	}

	/**
	 * Owns a standalone EGL10 display, ES2 context and pbuffer surface, plus one texture name for
	 * a SurfaceTexture; CodecOutputSurface drives it.
	 */
	private static class STextureRender {
		private int mTextureID = -1;
		private float[] mSTMatrix = new float[16];
		/**
		 * Size of the pbuffer created in eglSetup.
		 */
		private int mWidth = 1920, mHeight = 1088;
		private EGL10 mEgl;
		private EGLDisplay mEGLDisplay;
		private EGLContext mEGLContext;
		private EGLSurface mEGLSurface;

		public STextureRender() {
			mEgl = (EGL10) EGLContext.getEGL();
		}

		private void checkEglError(String msg) {
			int error;
			// Throws on the first pending EGL error, naming the step and the error code in hex.
			if ((error = mEgl.eglGetError()) != EGL10.EGL_SUCCESS) {
				throw new RuntimeException(msg + ": EGL error: 0x"
						+ Integer.toHexString(error));
			}
		}

		private void eglSetup() {
			int[] iVersions = new int[2];
			mEGLDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			if (mEGLDisplay == EGL10.EGL_NO_DISPLAY) {
				throw new RuntimeException("unable to get EGL14 display");
			}

			if (!mEgl.eglInitialize(mEGLDisplay, iVersions)) {
				mEGLDisplay = null;
				throw new RuntimeException("unable to initialize EGL14");
			}

			// Requests a 5-6-5 color config with no alpha, ES2 rendering and pbuffer support; only
			// the first matching config is used.
			int[] iConfigAttribs = new int[] { EGL10.EGL_RED_SIZE, 5,
					EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
					EGL10.EGL_ALPHA_SIZE, 0,
					EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
					EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
					EGL14.EGL_NONE };

			EGLConfig[] configs = new EGLConfig[1];
			int[] numConfigs = new int[1];
			if (!mEgl.eglChooseConfig(mEGLDisplay, iConfigAttribs, configs,
					configs.length, numConfigs)) {
				throw new RuntimeException(
						"unable to find RGB888+recordable ES2 EGL config");
			}

			// Configure EGL context for OpenGL ES 2.0.
			int[] iContextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
					EGL10.EGL_NONE };
			mEGLContext = mEgl.eglCreateContext(mEGLDisplay, configs[0],
					EGL10.EGL_NO_CONTEXT, iContextAttribs);
			checkEglError("eglCreateContext");
			if (mEGLContext == null) {
				throw new RuntimeException("null context");
			}

			int[] iSurfaceAttribs = { EGL14.EGL_WIDTH, mWidth,
					EGL14.EGL_HEIGHT, mHeight,
					EGL10.EGL_NONE };
			mEGLSurface = mEgl.eglCreatePbufferSurface(mEGLDisplay, configs[0],
					iSurfaceAttribs);
			checkEglError("eglCreatePbufferSurface");
			if (mEGLSurface == null) {
				throw new RuntimeException("surface was null");
			}
		}

		public void checkGlError(String op) {
			// Drains and logs every queued GL error without throwing.
			for (int error; (error = GLES20.glGetError()) != GLES20.GL_NO_ERROR;) {
				Log.e(TAG, (op + ": glError " + error));
			}
		}

		public void createTexture() {
			Log.e(TAG, "createTexture mEGL = " + mEgl);

			// Needs an EGL context current on this thread, so makeCurrent must run first;
			// otherwise it throws.
			EGLDisplay iDisplay = mEgl.eglGetCurrentDisplay();
			Log.i(TAG, "::createTexture:" + "iDisplay=" + iDisplay);
			if (iDisplay == EGL10.EGL_NO_DISPLAY) {
				throw new RuntimeException("unable to get EGL10 display");
			}

			EGLContext iContext = mEgl.eglGetCurrentContext();
			if (iContext == EGL10.EGL_NO_CONTEXT) {
				throw new RuntimeException("unable to get EGL10 context");
			}
			Log.i(TAG, "::createTexture:" + "iContext=" + iContext);
			int[] iTextures = new int[1];

			GLES20.glGenTextures(1, iTextures, 0);

			mTextureID = iTextures[0];

			Log.e(TAG, "createTexture mTextureID = " + mTextureID);
		}

		/**
		 * Only fetches the SurfaceTexture's transform. With invert, the y scale is negated and the
		 * y offset becomes 1 minus itself, so y maps to 1 - y; an identity matrix becomes [5] = -1
		 * and [13] = 1.
		 */
		public void drawFrame(SurfaceTexture iSurfaceTexture, boolean invert) {
			Log.e(TAG, "drawFrame");

			iSurfaceTexture.getTransformMatrix(mSTMatrix);
			if (invert) {
				mSTMatrix[5] = -mSTMatrix[5];
				mSTMatrix[13] = 1.0f - mSTMatrix[13];
			}
		}

		/**
		 * Returns early when no surface exists; setting mEGLSurface to null makes a second call a
		 * no-op.
		 */
		public void eglDestroy() {
			try {
				if ((mEGLSurface == null)
						|| (mEGLSurface == EGL10.EGL_NO_SURFACE))
					return;
				mEgl.eglMakeCurrent(mEGLDisplay, EGL10.EGL_NO_SURFACE,
						EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				mEgl.eglDestroySurface(mEGLDisplay, mEGLSurface);
				mEgl.eglDestroyContext(mEGLDisplay, mEGLContext);
				mEgl.eglTerminate(mEGLDisplay);
				mEGLSurface = null;

			} catch (Exception exp) {
				exp.printStackTrace();

			}

		}

		public EGL10 getEGL() {
			return mEgl;
		}

		public int getTextureId() {
			return mTextureID;
		}

		public void makeCurrent() {
			if (!mEgl.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface,
					mEGLContext)) {
				throw new RuntimeException("eglMakeCurrent failed");
			}
		}
	}

	/**
	 * Wraps a SurfaceTexture and Surface built on STextureRender's texture, and records frame
	 * arrival through the listener callback.
	 */
	public static class CodecOutputSurface implements
			SurfaceTexture.OnFrameAvailableListener {
		private STextureRender mTextureRender;
		private SurfaceTexture mSurfaceTexture;
		private Surface mSurface;

		/**
		 * Written by the frame-available callback thread and read by the thread calling
		 * awaitNewImage.
		 */
		private volatile boolean mFrameAvailable;

		public CodecOutputSurface() {
			setup();
		}

		/**
		 * Order matters: createTexture throws unless the context is current, and the
		 * SurfaceTexture needs the texture name it produces.
		 */
		private void setup() {
			mTextureRender = new STextureRender();
			mTextureRender.eglSetup();
			mTextureRender.makeCurrent();
			mTextureRender.createTexture();

			Log.d(TAG, "textureID=" + mTextureRender.getTextureId());

			mSurfaceTexture = new SurfaceTexture(mTextureRender.getTextureId());
			mSurfaceTexture.setOnFrameAvailableListener(this);

			mSurface = new Surface(mSurfaceTexture);
		}

		/**
		 * Does not block. It returns at once when no frame is flagged; otherwise it clears the
		 * flag and latches the frame, but only if an EGL context is current. Latch failures are
		 * logged.
		 */
		public void awaitNewImage() {
			if (mFrameAvailable == false)
				return;
			mFrameAvailable = false;
			boolean display_ok = false;
			EGL10 egl = mTextureRender.getEGL();
			Log.e(TAG, "awaitNewImage get egl = " + egl);

			if (egl.eglGetCurrentDisplay() == EGL10.EGL_NO_DISPLAY)
				Log.e(TAG, "awaitNewImage no display!");

			if (egl.eglGetCurrentContext() == EGL10.EGL_NO_CONTEXT) {
				Log.e(TAG, "awaitNewImage no context!");
			} else {
				display_ok = true;
			}
			mTextureRender.checkGlError("before updateTexImage");

			// Update the image from surfattext and convert to texture
			if (display_ok == true) {
				try {
					mSurfaceTexture.updateTexImage();
				} catch (Exception e) {
					Log.e(TAG,
							"Exception Occured on update tex Image, Your Screen Image may not be accurate");
					e.printStackTrace();
				}
			}
		}

		public void drawImage(boolean invert) {
			mTextureRender.drawFrame(mSurfaceTexture, invert);
		}

		public Surface getSurface() {
			return mSurface;
		}

		public int getTextureID() {
			return mTextureRender.getTextureId();
		}

		@Override
		public void onFrameAvailable(SurfaceTexture st) {
			Log.d(TAG, "new frame available");
			mFrameAvailable = true;
		}

		/**
		 * Releases the Surface before its SurfaceTexture, then tears down EGL; afterwards the
		 * object cannot be used.
		 */
		public void release() {
			mSurface.release();
			mSurfaceTexture.release();
			mTextureRender.eglDestroy();
			mTextureRender = null;
			mSurface = null;
			mSurfaceTexture = null;
		}
	}
}
