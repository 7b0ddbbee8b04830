/*
 * Decodes video with Android MediaCodec into raw frames held in ByteBuffers, fed either from a
 * file through MediaExtractor or from compressed buffers the caller passes in. init must run
 * first: it configures and starts the decoder and sets the started flag that the other methods
 * check. Each getNextFrame call either seeks and flushes, or loops queuing input and dequeuing
 * output until one frame is copied out, the output wait times out, or end of stream appears.
 * closeCodec stops and releases everything, and a static helper probes whether several AVC codecs
 * can be configured at once.
 */
package com.dranoto.dsg.mmapcodec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaCodecBufferDecoder extends Codec implements CodecConstants{

	private static String TAG = "MediaCodec BufferDecoder";
	private static final boolean VERBOSE = true;
	/**
	 * Set true only after start() succeeds in initCodec; it gates decoding and the seek flush in
	 * processFrame, and stop() in closeCodec.
	 */
	private boolean m_bDecoderStarted = false;
	int m_iOutBufferSize;
	private MediaCodec decoder;
	private ByteBuffer[] inputBuffers;
	private ByteBuffer[] outputBuffers;
	private MediaCodec.BufferInfo info;
	public ByteBuffer decodedFrameData;
	private MediaFormat mFormat;
	CodecConstants.EMvMediaCodecType m_iVideoCodecType;
	int m_iWidth;
	int m_iHeight;
	/**
	 * Holds the most recent per-frame buffer allocated in processFrame; the same object is handed
	 * to the caller as mOutBufferData.
	 */
	private ByteBuffer allocateDirect = null;
	/**
	 * True once an end-of-stream input buffer has been queued; no more input is queued after that,
	 * and it is cleared again by the seek flush.
	 */
	private boolean isEOS = false;
	/**
	 * Set when the decoder's output carries the end-of-stream flag, and reported to callers as
	 * mLastFrame.
	 */
	private volatile boolean bEOFReached = false;
	/**
	 * Exit condition of the decode loop: set by a copied frame or by end of stream on the output.
	 */
	private volatile boolean bFrameSucess = false;
	private int nDecodedFrames = 0;
	private int nBufferSize = 0;
	private MediaExtractor m_pExtractor = null;


	public MediaCodecBufferDecoder() {
		super();
	}

	private CodecInitParams initCodec(CodecInitParams pArams1) {
		// Status starts as failure so every early return reports it; only reaching the end sets
		// OK.
		pArams1.mCodecStatus = CodecConstants.EMvCodecStatus.MV_CS_FAIL;
		m_iWidth = pArams1.mWidth;
		m_iHeight = pArams1.mHeight;
		m_iVideoCodecType = pArams1.mCodecType;
		m_bDecoderStarted = false;

		// With no file name nothing is created here, and the null check below reports failure when
		// no decoder exists.
		if (pArams1.mFileName != null) {
			Log.i(TAG, "Received the Decoder FileName to be "+pArams1.mFileName);
			m_pExtractor = new MediaExtractor();
			try {
				m_pExtractor.setDataSource(pArams1.mFileName);
			} catch (Exception e) {
				Log.e(TAG, "Extractor Set Data Source failed");
				return pArams1;
			}
			// Only the first track whose MIME type starts with "video/" is selected; the decoder
			// is configured with no surface, so output arrives in ByteBuffers.
			for (int i = 0; i < m_pExtractor.getTrackCount(); i++) {
				MediaFormat format = m_pExtractor.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);
				if (mime.startsWith("video/")) {
					m_pExtractor.selectTrack(i);
					try {
						decoder = MediaCodec.createDecoderByType(mime);
					} catch (IOException e) {
						e.printStackTrace();
						return pArams1;
					}
					decoder.configure(format, null, null, 0);
					break;
				}
			}
		}

		if (decoder == null) {
			Log.e(TAG, "Video Decoder Initialization Failed");
			return pArams1;
		}

		decoder.start();
		// Cached once after start; processFrame indexes this array with the indices returned by
		// dequeueInputBuffer.
		inputBuffers = decoder.getInputBuffers();
		info = new MediaCodec.BufferInfo();
		isEOS = false;

		if (VERBOSE)
			Log.d(TAG, "startDecoder -");

		m_bDecoderStarted = true;

		Log.d(TAG, "startDecoder- " + m_bDecoderStarted);
		nDecodedFrames = 0;
		Log.d(TAG, "startDecoder- " + m_bDecoderStarted);
		pArams1.mCodecStatus = CodecConstants.EMvCodecStatus.MV_CS_OK;
		return pArams1;
	}



	/**
	 * Checks whether AVC encoders and decoders of the given sizes can all be created and configured at the same time.
	 * @param decoderWidthHeight: width/height pairs for the decoders, e.g [720, 540, 1920, 1080]
	 * @param encoderWidthHeight: width/height pairs for the encoders, e.g [720, 540, 1920, 1080]
	 * @return true if all codecs could be created and configured.
	 */
	public static boolean isTransitionPosible(int[] decoderWidthHeight, int[] encoderWidthHeight){
		// One slot per width/height pair, e.g. encoders [720, 540, 1920, 1080] and decoders [1280,
		// 720] give 2 + 1 = 3 slots.
		MediaCodec[] mediaCodecList = new MediaCodec[encoderWidthHeight.length/2 +decoderWidthHeight.length/2];
		try {
			// 1. create encoder
			int iIndex =0;
			// The ++i inside the loop makes each pass consume a whole pair, while iIndex counts
			// the codecs created.
			for(int i = 0; i < encoderWidthHeight.length; i++) {
				mediaCodecList[iIndex] = MediaCodec.createEncoderByType("video/avc");
				MediaFormat format = MediaFormat.createVideoFormat(
						"video/avc", encoderWidthHeight[i], encoderWidthHeight[++i]);
				format.setInteger(MediaFormat.KEY_BIT_RATE, 8000000);
				format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
				format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
				format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
						MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
				mediaCodecList[iIndex].configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				iIndex++;
			}
			// 2. create Decoder
			for(int i = 0; i < decoderWidthHeight.length; i++){
				mediaCodecList[iIndex] = MediaCodec.createDecoderByType("video/avc");
				if(mediaCodecList[iIndex] == null){
					return false;
				}
				MediaFormat format = MediaFormat.createVideoFormat(
						"video/avc", decoderWidthHeight[i], decoderWidthHeight[++i]);
				mediaCodecList[iIndex].configure(format, null, null, 0);
				iIndex++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			// 3. release all codec!
			for(MediaCodec codec: mediaCodecList){
				try {
					if (codec != null) {
						codec.release();
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}

		return true;
	}



	private CodecFrameParams processFrame(CodecFrameParams pArams1) {
		Log.d(TAG, "ProcessFrame +");
		// Status starts as exception and the output is cleared, so a failure partway through
		// leaves no stale frame data.
		pArams1.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_EXCEPTION;
		pArams1.mOutBufferData = null;
		pArams1.mOutBufferSize = 0;
		bFrameSucess = false;
		boolean bHadErr = false;


		try {

			// Any seek mode other than PREVIOUS or NEXT maps to the closest sync frame. No frame
			// is decoded on a seek call, and the caller must reset mSeekMode to NONE, or every
			// call seeks again.
			if (m_pExtractor != null &&  pArams1.mSeekMode != CodecConstants.EMvCodecSeekMode.MV_CSM_NONE ){
				Log.i(TAG, "Decoder Seek Requested with Flag Set to "+pArams1.mSeekMode);
				Log.i(TAG, "Decoder Seek to Time is :"+pArams1.mInTimeStamp+" , Extractor time is  "+ m_pExtractor.getSampleTime());
				if(pArams1.mSeekMode == CodecConstants.EMvCodecSeekMode.MV_CSM_PREVIOUS)
					m_pExtractor.seekTo(pArams1.mInTimeStamp, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
				else if (pArams1.mSeekMode == CodecConstants.EMvCodecSeekMode.MV_CSM_NEXT) {
                    m_pExtractor.seekTo(pArams1.mInTimeStamp, MediaExtractor.SEEK_TO_NEXT_SYNC);
                } else {
                    m_pExtractor.seekTo(pArams1.mInTimeStamp, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                }
				// Flush discards queued buffers, and resetting info clears any stale end-of-stream
				// flag that would otherwise end the next decode loop at once.
				if(m_bDecoderStarted){
					Log.i(TAG, "Flushing the Decoder.. ");
					decoder.flush();
					isEOS = false;
					bEOFReached = false;
					info.set(0, 0, 0L, 0);
				}
				Log.i(TAG, "Decoder Seek Done.. Active Time is  "+ m_pExtractor.getSampleTime());
				pArams1.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_BUSY;
				pArams1.mOutTimeStamp = m_pExtractor.getSampleTime();
				return pArams1;
			}


			// If the decoder never started, the loop is skipped and the final status is BUSY.
			if (m_bDecoderStarted) {
				while (!bFrameSucess) {
					Log.i(TAG, "::processFrame:00");
					int inIndex;

					// Block until an input buffer is free, but only poll briefly once the end of stream was queued.
					if (!isEOS) {
						// -1 waits without limit for a free input buffer; after end of stream it
						// waits only 1000 microseconds.
						inIndex = decoder.dequeueInputBuffer(-1);
					} else {
						inIndex = decoder.dequeueInputBuffer(1000);
					}
					Log.i(TAG, "::processFrame: inIndex=" + inIndex);

					if (inIndex >= 0 && !isEOS) {
						ByteBuffer inBuf = inputBuffers[inIndex];
						int chunkSize = 0;
						if (!isEOS) {
							if(m_pExtractor!= null) {
								Log.i(TAG, "Decoder Seek to Flag is Set to "+pArams1.mSeekMode);
								Log.i(TAG, "Decoder Seek to Time is :"+pArams1.mInTimeStamp+" , Extractor time is  "+ m_pExtractor.getSampleTime());
								// readSampleData returns -1 at the end of the track, which the
								// chunkSize check below turns into an end-of-stream buffer.
								chunkSize = m_pExtractor.readSampleData(inBuf, 0);
							}
							else{
								// In buffer mode the caller's data is copied from position 0 to
								// its limit, but the size queued is mInBufferSize, so the two must
								// agree; a size of 0 signals end of stream.
								chunkSize = pArams1.mInBufferSize;
								Log.i(TAG, "::processFrame:" + chunkSize);
								Log.i(TAG, "::processFrame:" + pArams1.mInBufferData.capacity());
								Log.i(TAG, "::processFrame:" + inBuf.capacity());
								inBuf.position(0);
								pArams1.mInBufferData.position(0);
								inBuf.put(pArams1.mInBufferData);
							}
						}

						if (chunkSize <= 0) {
							if (VERBOSE)
								Log.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");

							decoder.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							isEOS = true;
						} else {
							if(m_pExtractor != null)
							{
								// The sample time is read before advance(), which moves the
								// extractor to the next sample for the following pass.
								decoder.queueInputBuffer(inIndex, 0,chunkSize,m_pExtractor.getSampleTime(), 0);
								Log.d(TAG, "Submitting in frame with size "+chunkSize +", inTimeStamp : "+m_pExtractor.getSampleTime()+" to buffer index "+inIndex);
								m_pExtractor.advance();
							}else {
								Log.d(TAG, "Submitting frame " + inIndex + " to dec, size = " + chunkSize);
                                decoder.queueInputBuffer(inIndex, 0, chunkSize, pArams1.mInTimeStamp, 0);
								Log.d(TAG, "Submitted frame " + inIndex + " to dec, size = " + chunkSize);
							}
						}
					}
					Log.i(TAG, "::processFrame:before dequeueOutputBuffer");
					// Waits up to 90000 microseconds (90 ms) for an output buffer.
					int outIndex = decoder.dequeueOutputBuffer(info, 90000);
					Log.i(TAG, "::processFrame:after dequeueOutputBuffer, outIndex=" + outIndex);
					switch (outIndex) {
					case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
						Log.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
						outputBuffers = decoder.getOutputBuffers();
						pArams1.mOutBufferSize = 0;
						pArams1.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_BUSY;
						break;
					case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
						mFormat = decoder.getOutputFormat();

						pArams1.mOutBufferSize = 0;
						Log.d(TAG, "The Output Format is : "+mFormat.getInteger("color-format"));
						pArams1.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_BUSY;
						break;
					// Returns straight away, skipping the final status logic, so mLastFrame is
					// left as it was.
					case MediaCodec.INFO_TRY_AGAIN_LATER:
						Log.d(TAG, "dequeueOutputBuffer timed out!");
						pArams1.mOutBufferSize = 0;
						pArams1.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_BUSY;
						return pArams1;
					default:
						Log.d(TAG, "Buffer decoder given buffer " + outIndex + " (size=" + info.size + ")");
						Log.d(TAG, "awaiting decode of frame " + nDecodedFrames);

						// Zero-size outputs, such as a bare end-of-stream buffer, are released
						// without copying.
						if (info.size > 0) {
							if (outputBuffers == null) {
								outputBuffers = decoder.getOutputBuffers();
							}
							ByteBuffer outBuffer = outputBuffers[outIndex];
							outBuffer.position(info.offset);
							outBuffer.limit(info.offset + info.size);
							if (pArams1.mBufferAllocation > 0) {
								Log.d(TAG, "mBufferAllocation " + pArams1.mBufferAllocation);
								pArams1.mOutBufferData.put(outBuffer);
							} else {
								// A frame of info.size bytes, e.g. 3110400, gets a new direct
								// buffer of exactly that capacity; after put its position sits at
								// the end, so the caller must rewind or flip it before reading.
								nBufferSize = info.size;
								Log.d(TAG, "allocateDirect " + nBufferSize);
								allocateDirect = ByteBuffer.allocateDirect(nBufferSize);
								pArams1.mOutBufferData = allocateDirect;
								Log.d(TAG, "decodedData " + info.size);
								pArams1.mOutBufferData.put(outBuffer);
							}
							pArams1.mOutBufferSize = info.size;
							Log.d(TAG, "sent " + info.size + " bytes to muxer");
							pArams1.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_OK;
							// This data type label is fixed and does not depend on the color
							// format read into mFormat.
							pArams1.mBufferDataType= CodecConstants.EMvBufferDataType.MV_BDT_QCOMNV12;
							nDecodedFrames++;
							bFrameSucess = true;
							pArams1.mOutTimeStamp = info.presentationTimeUs;
						}
						// Every dequeued output index is released after its copy so the codec can
						// reuse it; false because there is no surface to render to.
						decoder.releaseOutputBuffer(outIndex, false);
						break;
					}

					// The decoder signalled end of stream on its output.
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						Log.d(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
						bEOFReached = true;
						bFrameSucess = true; // Consume the last buffer.
					}

					Log.d(TAG, "GetFrameTask -");
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, "We had an Exception when handling Process Frame.. : " + "[MV_ERROR] " + ex);
				bHadErr = true;
		}
		Log.d(TAG, "getNextFrame - " + "frames: " + nDecodedFrames + " result: " + bFrameSucess);
		// OK covers both a copied frame and end of stream; otherwise a caught exception gives
		// EXCEPTION, and anything else gives BUSY.
		pArams1.mDecodeStatus = (bFrameSucess) ?  CodecConstants.EMvCodecStatus.MV_CS_OK  : (bHadErr ?  CodecConstants.EMvCodecStatus.MV_CS_EXCEPTION : CodecConstants.EMvCodecStatus.MV_CS_BUSY);
		pArams1.mLastFrame = (bEOFReached) ? 1 : 0 ;
		return pArams1;
	} // End processFrame()

	public int GetOutputFormat() {

		// mFormat is set only after an INFO_OUTPUT_FORMAT_CHANGED event in processFrame; it stays
		// null until then.
		return (mFormat.getInteger("color-format"));
	}


	public boolean IsEOFReached() {
		Log.d(TAG, "IsEOFReached " +bEOFReached);
		return bEOFReached;
	}

	public boolean bIsDecoderStarted() {
		return m_bDecoderStarted;
	}

	/**
	 * Free resources.
	 */
	@Override
	public void closeCodec() {
		Log.i(TAG, "::closeCodec:");

		// The decoder is stopped only if start succeeded. It and the extractor are released either way.
		if (m_bDecoderStarted) {
			decoder.stop();
		}
		if (decoder != null) {
			decoder.release();
			decoder = null;
		}
		if(m_pExtractor!= null)
			m_pExtractor.release();
		Log.d(TAG, "Total Decoded Frames are "+nDecodedFrames);
		m_bDecoderStarted = false;
		if (VERBOSE)
			Log.d(TAG, "CloseCodec -");
	}
	@Override
	public CodecFrameParams getNextFrame(CodecFrameParams pArams) {
		// processFrame fills the same object it is given, so returning the argument gives the same
		// result.
		processFrame(pArams);
		return pArams;
	}
	@Override
	public CodecInitParams init(CodecInitParams pArams) {
		// initCodec writes its status into the argument, so returning it directly reports success
		// or failure.
		initCodec(pArams);
		return pArams;
	}
}
