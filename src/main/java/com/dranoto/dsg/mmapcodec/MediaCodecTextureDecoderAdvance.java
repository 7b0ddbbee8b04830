/*
 * Decodes video with MediaCodec straight onto a Surface owned by one of three texture providers,
 * and reports that provider's texture id for each delivered frame. Input comes either from a file
 * through MediaExtractor or from compressed buffers the caller passes with each frame. The
 * Engine's preview and advanced-mode flags choose the provider: EGLHelplerUtil for advanced
 * preview, MmsaGLSurfaceView for plain preview, and MediaCodecTextureEncoder otherwise. init
 * reserves a slot index from that provider and starts the decoder on the slot's Surface.
 * getNextFrame then seeks, or feeds input and drains output until a frame at or after the
 * requested time is rendered, and closeCodec returns the slot. The slot index is reused against
 * whichever provider the flags select at each of these calls.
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

import com.dranoto.dsg.mmapegl.EGLHelplerUtil;
import com.dranoto.dsg.sdk.Engine;
import com.dranoto.studio.view.MmsaGLSurfaceView;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Keeps decoding state across calls: the codec, the optional extractor, the end-of-stream flags
 * and the last sample time all survive between getNextFrame calls and are reset only by init or a
 * seek.
 */
public class MediaCodecTextureDecoderAdvance extends Codec implements
		CodecConstants {
	/**
	 * Gates only the per-frame log in CodecOutputSurface.onFrameAvailable.
	 */
	private static final boolean VERBOSE = true;           // Lots of logging

	// parameters for the decoder
	private static final String TAG = "Video Decoder";
	private MediaCodec decoder;
	/**
	 * A single BufferInfo is reused by every dequeueOutputBuffer call, so its fields describe only
	 * the most recent output buffer.
	 */
	private MediaCodec.BufferInfo info;
	/**
	 * Stays null until the decoder reports INFO_OUTPUT_FORMAT_CHANGED, and GetOutputFormat reads
	 * it.
	 */
	private MediaFormat mFormat;

	/**
	 * Used only when there is no file; it is derived from the codec type in initCodec.
	 */
	private String m_pMimeType = null;

	/**
	 * Media format
	 */
	private MediaFormat m_pInFormat;
    EMvMediaCodecType m_iVideoCodecType;
    int m_iWidth, m_iHeight;
	/**
	 * Becomes true only after decoder.start() succeeds, and guards the flush on seek, the decode
	 * loop and stop/release in closeCodec.
	 */
	private boolean m_bDecoderStarted = false;
	/**
	 * Taken once after start; dequeueInputBuffer returns indexes into this array.
	 */
	private ByteBuffer inputBuffers[];

	public ByteBuffer decodedFrameData;
	int m_iOutBufferSize;
	/**
	 * Set once an end-of-stream input buffer has been queued, so no further input is read; cleared
	 * by init and by a seek.
	 */
	private boolean isEOS = false;

	/**
	 * Reported to the caller as mLastFrame and turns the returned status into MV_CS_EOF.
	 */
	private volatile boolean bEOFReached = false;
	/**
	 * Ends the decode loop once a frame has been rendered or output end-of-stream is seen.
	 */
	private volatile boolean bFrameSucess = false;
	private volatile boolean bIsDecodingTaskActive = false;

	private int nDecodedFrames = 0;

	/**
	 * Texture id handed out with the last frame; 0 after a call that delivered none.
	 */
	private int texture = 0;
	private boolean extractorUsed = false;
    private MediaExtractor m_pExtractor = null ;
    private boolean m_bDecoderToTexture = true;
	/**
	 * Slot in the texture provider whose Surface receives this decoder's output; the same index is
	 * used again in processFrame and closeCodec.
	 */
	private int mIndex = 0;
	
	public MediaCodecTextureDecoderAdvance() {
	}

	@Override
	public CodecInitParams init(CodecInitParams pInitParams) {
        initCodec(pInitParams);
		return pInitParams;
	}

    /**
     * Initialize Decoder
     *
     */
    private CodecInitParams initCodec(CodecInitParams pInitParams) {
		// The nested conditional picks the provider: preview plus advanced mode gives
		// EGLHelplerUtil, preview alone gives the GL surface view, and no preview gives the
		// texture encoder.
		mIndex = Engine.getInstance().isPreview() ? Engine.getInstance().isAdvancedMode() ?
				EGLHelplerUtil.getInstance().getNextIndex() :
				Engine.getInstance().getMmsaGLSurfaceView().getNextIndex() :
				MediaCodecTextureEncoder.getInstance().getNextIndex();
        // Status starts as failure so that every early return below reports MV_CS_FAIL; only the
        // end of a successful setup sets MV_CS_OK.
        pInitParams.mCodecStatus = CodecConstants.EMvCodecStatus.MV_CS_FAIL;

		m_iWidth = pInitParams.mWidth;
		m_iHeight = pInitParams.mHeight;
		m_iVideoCodecType = pInitParams.mCodecType;
        m_bDecoderStarted = false ;
        // Decoded frames are rendered to this Surface, so they arrive in the provider's
        // SurfaceTexture for the same slot rather than in CPU buffers.
        Surface surfaceToPlay = Engine.getInstance().isPreview() ? Engine.getInstance().isAdvancedMode() ?
				EGLHelplerUtil.getInstance().getSurface(mIndex):
				Engine.getInstance().getMmsaGLSurfaceView().getSurface(mIndex) : MediaCodecTextureEncoder.getInstance().getSurface(mIndex);
        if (pInitParams.mFileName != null) {
            Log.i("mediaCodectextureDecoder", "Received the Decoder FileName to be " + pInitParams.mFileName);
            m_pExtractor = new MediaExtractor();
            try {
                m_pExtractor.setDataSource(pInitParams.mFileName);
            } catch (Exception e) {
                Log.e("mediaCodectextureDecoder", "Extractor Set Data Source failed");
                return pInitParams;
            }
            // Only the first track whose MIME starts with "video/" is selected and decoded; the
            // break skips any later video tracks. If none matches, no decoder is created here and
            // the null check further down fails init.
            for (int i = 0; i < m_pExtractor.getTrackCount(); i++) {
                MediaFormat format = m_pExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    m_pExtractor.selectTrack(i);
                    // This local shadows the field and is copied into it before configure, so the
                    // field is set only once creation has succeeded.
                    MediaCodec decoder = null;
                    try {
                        decoder = MediaCodec.createDecoderByType(mime);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return pInitParams;
                    }
                    this.decoder = decoder;
                    decoder.configure(format, surfaceToPlay, null, 0);
                    break;
                }
            }
        }
        else
        {
            Log.i("mediaCodectextureDecoder", "Received the Decoder FileName to be null");

            // Without a file, the MIME type comes from the codec type alone: H264 maps to
            // "video/avc" and MPEG to "video/mp4v-es".
            if (m_iVideoCodecType == EMvMediaCodecType.MV_MEDIA_CODEC_H264)
                m_pMimeType = "video/avc";
            if (m_iVideoCodecType == EMvMediaCodecType.MV_MEDIA_CODEC_MPEG)
                m_pMimeType = "video/mp4v-es";
            try {
                decoder = MediaCodec.createDecoderByType(m_pMimeType);
            } catch (Exception e) {
                e.printStackTrace();
                return pInitParams;
            }
			// The input format carries only MIME, width and height, taken from the init
			// parameters.
			m_pInFormat = MediaFormat.createVideoFormat(m_pMimeType, m_iWidth, m_iHeight);
            decoder.configure(m_pInFormat, surfaceToPlay, null /* crypto */, 0);
        }
		if ((decoder == null)) {
			Log.e(TAG, "Video Decoder Initialization Failed");
			return pInitParams;
        }
        // getInputBuffers is only valid after start, so this order must be kept.
        decoder.start();
        inputBuffers = decoder.getInputBuffers();
        info = new MediaCodec.BufferInfo();
        isEOS = false;

        Log.d(TAG, "startDecoder -");
        m_bDecoderStarted = true;
        Log.d(TAG, "startDecoder- " + m_bDecoderStarted);
        nDecodedFrames = 0;
        Log.d(TAG, "startDecoder- " + m_bDecoderStarted);
        pInitParams.mCodecStatus = CodecConstants.EMvCodecStatus.MV_CS_OK;
        return pInitParams;
    }

	/**
	 * Checks whether the given AVC encoders and decoders can all be configured at the same time.
	 * Both arrays hold width/height pairs; every codec created here is released again.
	 */
	public static boolean isTransitionPosible(int[] decoderSizes, int[] encoderSizes) {
		// The buffer holds one slot per width/height pair. For example, encoderSizes
		// {1920,1080,1280,720} and decoderSizes {1280,720} give three codecs.
		MediaCodec[] codecs = new MediaCodec[encoderSizes.length / 2 + decoderSizes.length / 2];
		try {
			int codecIndex = 0;
			for (int i = 0; i < encoderSizes.length; i++) {
				codecs[codecIndex] = MediaCodec.createEncoderByType("video/avc");
				int width = encoderSizes[i];
				// The extra increment consumes the height of the pair; together with the loop's
				// own increment, i moves to the next width.
				i++;
				MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, encoderSizes[i]);
				// Every encoder is tested with the same fixed settings: 8 Mbps, 24 fps, a key
				// frame every second and surface input.
				format.setInteger(MediaFormat.KEY_BIT_RATE, 8000000);
				format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
				format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
				format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
						MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
				codecs[codecIndex].configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				codecIndex++;
			}
			for (int i = 0; i < decoderSizes.length; i++) {
				codecs[codecIndex] = MediaCodec.createDecoderByType("video/avc");
				if (codecs[codecIndex] == null) {
					return false;
				}
				int width = decoderSizes[i];
				i++;
				MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, decoderSizes[i]);
				codecs[codecIndex].configure(format, null, null, 0);
				codecIndex++;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on every return path, so each codec created during the check is released before
			// the result reaches the caller.
			for (int i = 0; i < codecs.length; i++) {
				try {
					if (codecs[i] != null) {
						codecs[i].release();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Owns a private EGL display, an OpenGL ES 2 context, a pbuffer surface and one texture name.
	 * eglSetup, makeCurrent and createTexture must run in that order, as CodecOutputSurface.setup
	 * does.
	 */
	private static class STextureRender {
		public STextureRender() {
			mEgl = (EGL10) EGLContext.getEGL();

		}

		public void checkGlError(String op) {
			int error;
			// glGetError can hold several pending flags, so it is drained in a loop; errors are
			// only logged, never thrown.
			while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
				Log.e(TAG, op + ": glError " + error);
			}
		}

		private void checkEglError(String msg) {
			int error;
			if ((error = mEgl.eglGetError()) != EGL10.EGL_SUCCESS) {
				throw new RuntimeException(msg + ": EGL error: 0x"
						+ Integer.toHexString(error));
			}
		}

		private void eglSetup() {

            mEGLDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

			if (mEGLDisplay == EGL10.EGL_NO_DISPLAY) {
				throw new RuntimeException("unable to get EGL14 display");
			}

            int[] version = new int[2];
            if (!mEgl.eglInitialize(mEGLDisplay, (version))) {
				mEGLDisplay = null;
				throw new RuntimeException("unable to initialize EGL14");
			}

            // Requests a 5-6-5 colour config with no alpha that can render ES 2 to a pbuffer.
            int[] attribList = {
                    EGL10.EGL_RED_SIZE, 5,
                    EGL10.EGL_GREEN_SIZE, 6,
                    EGL10.EGL_BLUE_SIZE, 5,
                    EGL10.EGL_ALPHA_SIZE, 0,
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                    EGL10.EGL_NONE
            };
			// Room for one config only, so the first match the driver returns is used.
			EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            if (!mEgl.eglChooseConfig(mEGLDisplay, attribList, configs,
                    configs.length, numConfigs)) {
				throw new RuntimeException(
						"unable to find RGB888+recordable ES2 EGL config");
			}

			// Configure context for OpenGL ES 2.0.
            int[] contextAttribs = {
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL10.EGL_NONE
            };
            mEGLContext = mEgl.eglCreateContext(mEGLDisplay,
					configs[0], EGL10.EGL_NO_CONTEXT,
					contextAttribs);
			checkEglError("eglCreateContext");
			if (mEGLContext == null) {
				throw new RuntimeException("null context");
			}

			// Create a pbuffer surface.
            int[] surfaceAttribs = {
                    EGL10.EGL_WIDTH, mWidth,
                    EGL10.EGL_HEIGHT, mHeight,
                    EGL10.EGL_NONE
            };
			mEGLSurface = mEgl.eglCreatePbufferSurface(
					mEGLDisplay, configs[0], surfaceAttribs);
			checkEglError("eglCreatePbufferSurface");
			if (mEGLSurface == null) {
				throw new RuntimeException("surface was null");
			}
		}

		/**
		 * Requires a context to be current on the calling thread and throws if none is. It only
		 * reserves a texture name and sets no texture parameters.
		 */
		public void createTexture() {
			Log.e(TAG, "createTexture mEGL = " + mEgl);
			EGLDisplay iDisplay = mEgl.eglGetCurrentDisplay();
            Log.i(TAG, "::createTexture:iDisplay=" + iDisplay);
            if (iDisplay == EGL10.EGL_NO_DISPLAY)
				throw new RuntimeException("unable to get EGL10 display");

            EGLContext iContext = mEgl.eglGetCurrentContext();
            if (iContext == EGL10.EGL_NO_CONTEXT)
				throw new RuntimeException("unable to get EGL10 context");
            Log.i(TAG, "::createTexture:iContext=" + iContext);
			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			mTextureID = textures[0];
			Log.e(TAG, "createTexture mTextureID = " + mTextureID);
		}

		/**
		 * Draws nothing and only fetches the SurfaceTexture's transform. Inverting negates the y
		 * scale (index 5) and replaces the y offset (index 13) with 1 minus it. An identity matrix
		 * becomes y scale -1 with offset 1, which maps v to 1 - v.
		 */
		public void drawFrame(SurfaceTexture st, boolean invert) {
			Log.e(TAG, "drawFrame");
			st.getTransformMatrix(mSTMatrix);
			if (invert) {
				mSTMatrix[5] = -mSTMatrix[5];
				mSTMatrix[13] = 1.0f - mSTMatrix[13];
			}
		}

		public EGL10 getEGL() {
			return mEgl;
		}

		public int getTextureId() {
			return mTextureID;
        }

        /**
         * Makes our EGL context and surface current.
         */
		public void makeCurrent() {
            if (!mEgl.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext))
				throw new RuntimeException("eglMakeCurrent failed");
		}

		/**
		 * Makes the context current so the texture can be deleted, then unbinds and destroys the
		 * surface and context and terminates the display. Nulling the surface makes a second call
		 * do nothing; exceptions are logged and swallowed.
		 */
		public void eglDestroy() {
			try {
				if (mEGLSurface != null && mEGLSurface != EGL10.EGL_NO_SURFACE) {
					if (mEgl.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext)) {
						GLES20.glDeleteTextures(1, new int[] { mTextureID }, 0);
					}
					mEgl.eglMakeCurrent(mEGLDisplay, EGL10.EGL_NO_SURFACE,
							EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
					mEgl.eglDestroySurface(mEGLDisplay, mEGLSurface);
					mEgl.eglDestroyContext(mEGLDisplay, mEGLContext);
					mEgl.eglTerminate(mEGLDisplay);
					mEGLSurface = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        /**
         * A column-major 4x4 matrix, as filled by SurfaceTexture.getTransformMatrix.
         */
        private float[] mSTMatrix = new float[16];
        /**
         * Stays -1 until createTexture assigns a generated name.
         */
        private int mTextureID = -1;
        private EGLDisplay mEGLDisplay;
		private EGLContext mEGLContext;

		private EGLSurface mEGLSurface;

		private EGL10 mEgl;
		private int mWidth = 1920;
		private int mHeight = 1088;
	}

	/**
	 * Construction builds a private EGL context, leaves it current on the creating thread, and
	 * wraps a SurfaceTexture on its texture in a Surface that a codec can render to.
	 * onFrameAvailable marks new frames and awaitNewImage latches them on the creating thread.
	 */
	public static class CodecOutputSurface implements
			SurfaceTexture.OnFrameAvailableListener {
		public CodecOutputSurface() {
			setup();
		}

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
		 * The Surface and SurfaceTexture are released before the EGL teardown, which deletes the
		 * texture they were attached to.
		 */
		public void release() {
			mSurface.release();
			mSurfaceTexture.release();
			mTextureRender.eglDestroy();
			mTextureRender = null;
			mSurface = null;
			mSurfaceTexture = null;
        }

        /**
         * Latches the next buffer into the texture.  Must be called from the thread that created
         * the OutputSurface object.
         */
		public void awaitNewImage() {
			// Returns at once without waiting when no frame has been signalled since the last
			// latch.
			if (!mFrameAvailable) {
				return;
			}
			// The flag is cleared before latching, so a frame that arrives during updateTexImage
			// sets it again for the next call.
			mFrameAvailable = false;
			// Latch the data.
			boolean bContext = true;

			EGL10 egl = mTextureRender.getEGL();
			Log.e(TAG, "awaitNewImage get egl = " + egl);
            EGLDisplay iDisplay = egl.eglGetCurrentDisplay();
            if (iDisplay == EGL10.EGL_NO_DISPLAY) {
				Log.e(TAG, "awaitNewImage no display!");
			}
            // updateTexImage needs a current GL context on this thread. Without one the latch is
            // skipped, and since the flag is already cleared, that frame is only latched after
            // another frame is signalled.
            EGLContext iContext = egl.eglGetCurrentContext();
            if (iContext == EGL10.EGL_NO_CONTEXT) {
				Log.e(TAG, "awaitNewImage no context!");
				bContext = false;
			}
			mTextureRender.checkGlError("before updateTexImage");
			if (bContext)
				try
				{
					mSurfaceTexture.updateTexImage();
				} catch (Exception e) {
					Log.e(TAG,
							"Exception Occured on update tex Image, Your Screen Image may not be accurate");
					e.printStackTrace();
				}
		}

        /**
         * Fetches the transform matrix of the SurfaceTexture, optionally flipped vertically.
         */
		public void drawImage(boolean invert) {
			mTextureRender.drawFrame(mSurfaceTexture, invert);
		}

		@Override
		public void onFrameAvailable(SurfaceTexture st) {
			if (VERBOSE)
				Log.d(TAG, "new frame available");
			// The callback can run on a thread other than the one that latches, which is why the
			// flag is volatile.
			mFrameAvailable = true;
        }

        private Surface mSurface;
        private SurfaceTexture mSurfaceTexture;
		private STextureRender mTextureRender;
		/**
		 * False until a frame is available from the SurfaceTexture.
		 */
		private volatile boolean mFrameAvailable;
		public Surface getSurface() {
			return mSurface;
		}

		public int getTextureID() {
			return mTextureRender.getTextureId();
		}
	}

	/**
	 * Has two modes. A seek request repositions the extractor, flushes the decoder and returns
	 * MV_CS_BUSY without decoding. Otherwise it loops, queuing input and polling output, until a
	 * frame at or after mInTimeStamp is rendered or end of stream is reached, then reports the
	 * provider's texture.
	 */
	private CodecFrameParams processFrame(CodecFrameParams pDecodeFrameParams) {
 		Log.d(TAG, "ProcessFrame +");
		// This placeholder status is always overwritten at the end of the method; the seek path
		// replaces it with MV_CS_BUSY.
		pDecodeFrameParams.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_EXCEPTION;
            boolean bHadException = false;
            bFrameSucess = false;
            try {
                // Seeking only applies to file input; with caller-supplied buffers mSeekMode is
                // ignored.
                if (m_pExtractor != null && pDecodeFrameParams.mSeekMode != EMvCodecSeekMode.MV_CSM_NONE) {
                    Log.i(TAG, "Decoder Seek Requested with Flag Set to " + pDecodeFrameParams.mSeekMode);
                    Log.i(TAG, "Decoder Seek to Time is :" + pDecodeFrameParams.mInTimeStamp + " , Extractor time is  " + m_pExtractor.getSampleTime());

                    if (pDecodeFrameParams.mSeekMode == EMvCodecSeekMode.MV_CSM_PREVIOUS) {
                        m_pExtractor.seekTo(pDecodeFrameParams.mInTimeStamp, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    }
                    else if (pDecodeFrameParams.mSeekMode == EMvCodecSeekMode.MV_CSM_NEXT) {
                        m_pExtractor.seekTo(pDecodeFrameParams.mInTimeStamp, MediaExtractor.SEEK_TO_NEXT_SYNC);
                    }
                    else {
                        m_pExtractor.seekTo(pDecodeFrameParams.mInTimeStamp, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    }

                    if (m_bDecoderStarted) {
                        Log.i(TAG, "Flushing the Decoder.. ");
                        // Flushing drops input and output still queued from before the seek, so
                        // stale frames cannot satisfy the timestamp check after it.
                        decoder.flush();
                    }
                    Log.i(TAG, "Decoder Seek Done.. Active Time is  " + m_pExtractor.getSampleTime());
                    pDecodeFrameParams.mDecodeStatus = EMvCodecStatus.MV_CS_BUSY;
                    pDecodeFrameParams.mOutTimeStamp = m_pExtractor.getSampleTime();
					// Clearing the end markers lets a stream that had already ended be fed again
					// from the new position.
					eofTime = -1;
                    bEOFReached = false;
                    isEOS = false;
                    return pDecodeFrameParams;
                }

                if (m_bDecoderStarted) {
                    // Each pass queues at most one input buffer and polls output without waiting.
                    // When the codec returns INFO_TRY_AGAIN_LATER, the loop simply spins again.
                    while (!bFrameSucess) {
                        bIsDecodingTaskActive = true;
						int inIndex = -1;
						Log.i(TAG, "::processFrame:00");
						// Before end of stream, a timeout of -1 blocks until an input slot is
						// free. Afterwards, timeout 0 returns -1 immediately, so the loop only
						// drains output.
						if (!isEOS)
							inIndex = decoder.dequeueInputBuffer(-1);
						else
							inIndex = decoder.dequeueInputBuffer(0);
						Log.i(TAG, "::processFrame: inIndex=" + inIndex);
						if (inIndex >= 0) {
							// fill inputBuffers[inputBufferIndex] with valid data
							ByteBuffer inputBuffer = inputBuffers[inIndex];
							int sampleSize = 0;
							if (!isEOS) {
								if (m_pExtractor != null) {
									Log.i(TAG, " Extractor time is  "
											+ m_pExtractor.getSampleTime());
									sampleSize = m_pExtractor
											.readSampleData(inputBuffer, 0);
								} else {
									// The queued length is mInBufferSize, while put copies the
									// caller's buffer from position 0 up to its limit.
									sampleSize = pDecodeFrameParams.mInBufferSize;
									Log.i(TAG, "::processFrame:" + sampleSize);
									Log.i(TAG, "::processFrame:"
											+ pDecodeFrameParams.mInBufferData
													.capacity());
									Log.i(TAG, "::processFrame:"
											+ inputBuffer.capacity());
									inputBuffer.position(0);
									pDecodeFrameParams.mInBufferData
											.position(0);
									inputBuffer
											.put(pDecodeFrameParams.mInBufferData);
								}
							}

							// A negative readSampleData result or an empty caller buffer ends the
							// input; end-of-stream is queued only once because isEOS is checked
							// first.
							if (sampleSize <= 0) {
								Log.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");

								if (!isEOS) {
									decoder.queueInputBuffer(inIndex,
											0,
											0,
											0L,
											MediaCodec.BUFFER_FLAG_END_OF_STREAM);
									isEOS = true;
								}
							} else {
								if (m_pExtractor != null) {
									// feed the input
									long presentationTimeUs = m_pExtractor
											.getSampleTime();
									decoder.queueInputBuffer(inIndex,
											0,
											sampleSize,
											presentationTimeUs,
											m_pExtractor.getSampleFlags());
									Log.d(TAG,
											"Submitting in frame with size "
													+ sampleSize
													+ ", inTimeStamp : "
													+ m_pExtractor
															.getSampleTime()
													+ " to buffer index "
													+ inIndex
													+ " getSampleFlags="
													+ m_pExtractor
															.getSampleFlags());
									m_pExtractor.advance();
									
									// past the last sample: remember its time and rewind the extractor
									if (m_pExtractor.getSampleFlags() < 0) {
										eofTime = presentationTimeUs;
										m_pExtractor.seekTo(0,
												MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
									}
									
								} else {
									Log.d(TAG, "Submitting frame " + inIndex
											+ " to dec, size = " + sampleSize);
									decoder.queueInputBuffer(inIndex,
											0,
											sampleSize,
											pDecodeFrameParams.mInTimeStamp, 0);
									Log.d(TAG, "Submitted frame " + inIndex
											+ " to dec, size = " + sampleSize);
								}
							}
						}

						Log.i(TAG, "::processFrame:before dequeueOutputBuffer");
						// A zero timeout means output is only polled, never awaited.
						int outIndex = decoder.dequeueOutputBuffer(info, 0);
						Log.i(TAG,
								"::processFrame:after dequeueOutputBuffer, outIndex="
										+ outIndex);

						boolean flagOver = false;
						switch (outIndex) {
						case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
							Log.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
							break;
						case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
							mFormat = decoder.getOutputFormat();
							Log.d(TAG,
									"The Output Format is : "
											+ mFormat
													.getInteger(MediaFormat.KEY_COLOR_FORMAT));
							break;
						case MediaCodec.INFO_TRY_AGAIN_LATER:
							Log.d(TAG, "dequeueOutputBuffer timed out!");
							// A missing output buffer on one pass only sets BUSY; the loop
							// continues unless an exception ends it.
							pDecodeFrameParams.mOutTextureId = 0;
							pDecodeFrameParams.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_BUSY;
							break;
						default:
							Log.d(TAG, "Surface decoder given buffer " + outIndex
									+ " (size=" + info.size + ")");
							
							Log.d(TAG, "awaiting decode of frame "
									+ nDecodedFrames);
							Log.i(TAG, String.format(
									"::processFrame: %d,%d,%d,%d",
									info.size,
									pDecodeFrameParams.mInTimeStamp,
									info.presentationTimeUs,
									eofTime));
									
							// Applies only once eofTime is known (greater than 0). The frame
							// counts as final when it is the last sample, when the requested time
							// lies beyond the last sample, or when its timestamp is 0. For
							// example, with eofTime 4,960,000 and a request for 5,000,000, the
							// next non-empty output is accepted and flagged as last.
							if ((eofTime > 0) && (eofTime == info.presentationTimeUs ||
								pDecodeFrameParams.mInTimeStamp > eofTime ||	
								info.presentationTimeUs == 0))
									flagOver = true;

							// release decoder output buffer, render it to
							// surface
							decoder.releaseOutputBuffer(outIndex, (info.size != 0) 
									&& (pDecodeFrameParams.mInTimeStamp <= info.presentationTimeUs || flagOver));

							if ((pDecodeFrameParams.mInTimeStamp <= info.presentationTimeUs || flagOver) && (info.size != 0)) {
								nDecodedFrames++;
								bFrameSucess = true;
								pDecodeFrameParams.mOutTimeStamp = info.presentationTimeUs;
                            }
                            break;
                    }

                    // check for EOF on output
                    if (outIndex >= 0 && ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)) {
                        Log.d(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                        bEOFReached = true;
                        bFrameSucess = true;
                    }
                    	
                	if (flagOver) bEOFReached = true;

                    bIsDecodingTaskActive = false;
                    Log.d(TAG, "GetFrameTask -");
                }
			}
		} catch (Exception e) {
			// An exception ends the loop, and the call reports MV_CS_EXCEPTION unless a frame was
			// already delivered.
			Log.e(TAG,
					"We had an Exception when handling Process Frame.. : [MV_ERROR] "
							+ e);
			bHadException = true;
		}

        Log.d(TAG, "getNextFrame - frames: " + nDecodedFrames + " result: "
                + bFrameSucess);
        EMvCodecStatus cStatus;

        // updateTexImage is called only on the thread the provider reports as its current thread.
        // On any other thread, only the texture id is returned and the rendered frame is left for
        // that thread to latch.
        if (bFrameSucess) {
			if (Engine.getInstance().isPreview()) {
				if (Engine.getInstance().isAdvancedMode()) {
					EGLHelplerUtil eglHelplerUtil = EGLHelplerUtil.getInstance();
					Thread thread = Thread.currentThread();
					Log.i(TAG, String.format("::processFrame: %s,%s", eglHelplerUtil.getCurrentThread(), thread));
					if (eglHelplerUtil.getCurrentThread().equals(thread)) {
						eglHelplerUtil.getSurfaceTexture(mIndex).updateTexImage();
						Log.i(TAG, "::processFrame:updateTexImage from encoder thread");
					} else
						Log.i(TAG, "::processFrame:not from encoder thread");
					texture = eglHelplerUtil.getTextureId(mIndex);
				} else {
					MmsaGLSurfaceView mmsaGLSurfaceView = Engine.getInstance().getMmsaGLSurfaceView();
					Thread thread = Thread.currentThread();
					Log.i(TAG, String.format("::processFrame: %s,%s", mmsaGLSurfaceView.getCurrentThread(), thread));
					if (mmsaGLSurfaceView.getCurrentThread().equals(thread)) {
						mmsaGLSurfaceView.getSurfaceTexture(mIndex).updateTexImage();
						Log.i(TAG, "::processFrame:updateTexImage from encoder thread");
					} else
						Log.i(TAG, "::processFrame:not from encoder thread");
					texture = mmsaGLSurfaceView.getTextureId(mIndex);
				}
			} else {
				Thread thread = Thread.currentThread();
				if (MediaCodecTextureEncoder.getInstance().getCurrentThread().equals(thread)) {
					MediaCodecTextureEncoder.getInstance().getSurfaceTexture(mIndex).updateTexImage();
					Log.i(TAG, "::processFrame:updateTexImage from encoder thread");
				} else
					Log.i(TAG, "::processFrame:not from encoder thread");
				texture = MediaCodecTextureEncoder.getInstance().getTextureId(mIndex);
			}
			cStatus = CodecConstants.EMvCodecStatus.MV_CS_OK;
        } else {
			texture = 0;
			cStatus = bHadException ? CodecConstants.EMvCodecStatus.MV_CS_EXCEPTION
					: CodecConstants.EMvCodecStatus.MV_CS_BUSY;
        }

        pDecodeFrameParams.mDecodeStatus = cStatus;
        pDecodeFrameParams.mOutTextureId = texture;
        // End of file overrides the status even when a frame was delivered, so a caller can
        // receive both a texture and MV_CS_EOF.
        pDecodeFrameParams.mLastFrame = bEOFReached ? 1 : 0;

        if (bEOFReached)
            pDecodeFrameParams.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_EOF;
		
        return pDecodeFrameParams ;
    }

	/**
	 * Returns the output surface pixel format
	 */
	public int GetOutputFormat() {
		return mFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
	}

	/**
	 * Checks the End of File Reached
	 * 
	 * @return Is Decoding Reached the End of File
	 */
	public boolean IsEOFReached() {
		Log.d(TAG, "IsEOFReached " + bEOFReached);
		return bEOFReached;
	}

	/**
	 * Checks the Current State of the Decoder
	 * 
	 * @return Is Decoding Active
	 */
	public boolean bIsDecoderStarted() {
		return m_bDecoderStarted;
	}

	/**
	 * Closes the Decoder if it is active
	 */

	@Override
	public void closeCodec() {
        Log.i(TAG, "::closeCodec:");
		if (Engine.getInstance().isPreview()) {
			if (Engine.getInstance().isAdvancedMode())
				EGLHelplerUtil.getInstance().onCloseDecoder(mIndex);
			else
				Engine.getInstance().getMmsaGLSurfaceView().onCloseDecoder(mIndex);
		} else {
			MediaCodecTextureEncoder.getInstance().onCloseDecoder(mIndex);
        }
        if (m_bDecoderStarted) {
            decoder.stop();
            decoder.release();
        }
        if (m_pExtractor != null)
            m_pExtractor.release();

        Log.d(TAG, "Total Decoded Frames are " + nDecodedFrames);
        m_bDecoderStarted = false;
        Log.d(TAG, "CloseCodec -");
	}

	/**
	 * Get the Next Decoded Frame
	 * 
	 * @return The frame parameters, updated with the texture of the Next Decoded Frame
	 */
	@Override
	public CodecFrameParams getNextFrame(CodecFrameParams pDecodeFrameParams) {
		return processFrame(pDecodeFrameParams);
	}

	/**
	 * Get the Current Decoded Frame
	 * 
	 * @return The Texture of the Current Decoded Frame
	 */
	public int getTexture() {
		return texture;
	}

    /**
     * Holds -1 until the extractor passes its last sample and then that sample's presentation
     * time; a seek resets it to -1.
     */
    long eofTime = -1;
}
