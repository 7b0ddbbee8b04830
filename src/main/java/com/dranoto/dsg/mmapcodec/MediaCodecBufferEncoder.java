/*
 * Wraps an Android MediaCodec H.264 encoder behind the Codec interface as one shared instance.
 * init first runs a throwaway AvcEncoder on random input until it yields SPS and PPS, keeps them
 * as a config header, releases that encoder, then configures and starts the real one. Each
 * getNextFrame call goes through invokeSynchronized to drainEncoder, whose first call after init
 * returns only the config header. Each later call queues at most one input frame and fetches at
 * most one output buffer. The flags and buffer arrays are shared state that init resets, so init
 * must run before any frame is requested.
 */
package com.dranoto.dsg.mmapcodec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Random;

public class MediaCodecBufferEncoder extends Codec
{
    private static final String TAG = "com.dranoto.studio.codec.MediaCodecBufferEncoder";
    /**
     * The real encoder, created in init and stopped and released by CLOSE_CODEC; it is null before
     * init.
     */
    private MediaCodec mEncoder;
    /**
     * Set when an input with mLastFrame 1 is queued with the end-of-stream flag; from then on
     * drainEncoder queues no more input and only drains output.
     */
    private boolean mb_WasEOFSent = false;
    /**
     * Cleared by init so that the next drainEncoder call returns configHeader without touching the
     * encoder.
     */
    private boolean mb_WasCfgHdrSent = false;
    /**
     * Created in init and reused for every dequeueOutputBuffer call.
     */
    MediaCodec.BufferInfo bufferInfo = null;
    /**
     * Fetched on the first dequeued output and cleared on INFO_OUTPUT_BUFFERS_CHANGED, so the next
     * output fetches the array again.
     */
    private ByteBuffer[] outputBuffers = null;
    /**
     * Taken once in init and indexed by the index that dequeueInputBuffer returns.
     */
    private ByteBuffer[] inputBuffers = null;
    /**
     * Holds the buffer most recently allocated for a caller that passed mBufferAllocation 0; each
     * such allocation replaces it.
     */
    private ByteBuffer allocateDirect = null;

	/**
	 * SPS and PPS bytes captured in init and sent as the first frame.
	 */
	private byte[] configHeader = null;
    /**
     * Used only to size allocated output buffers as width*height*2 bytes.
     */
    private int mWidth = 0, mHeight = 0;
	/**
	 * All callers share this one instance, so its encoder and flags are common to all of them.
	 */
	private static final MediaCodecBufferEncoder INSTANCE = new MediaCodecBufferEncoder();

	public static MediaCodecBufferEncoder getInstance()
    {
		return INSTANCE;
	}

	private MediaCodecBufferEncoder() {

	}

	@Override
	public CodecFrameParams getNextFrame(CodecFrameParams input)
    {
		// Serialized with closeCodec; returns the same params object, with status, size and output
		// filled in by drainEncoder.
		return (CodecFrameParams) invokeSynchronized(Action.GET_NEXT_FRAME, input);
	}

	@Override
	public void closeCodec()
    {
		invokeSynchronized(Action.CLOSE_CODEC);
	}

    private class ConfigData
    {
        public int nWidth;
        public int nHeight;
        public int nBitrate;
        public int nFrameRate;
    }

    /**
     * Short-lived encoder used only to learn the stream's SPS and PPS: it feeds random bytes as a
     * frame and splits the first output it gets into the two parameter sets.
     */
    private class AvcEncoder
    {
        private byte[] sps;
        private byte[] pps;
        private byte[] configheader;
        private boolean mbAreStartCodesNeeded = true;
        private boolean mbConfigHeaderObtained = false;
        private MediaCodec mediaCodec;

        public AvcEncoder(ConfigData codec_config) {
            if(codec_config == null)
            {
                Log.w(TAG, "Warning!!!! Assuming default values to generate Config header");
                codec_config = new ConfigData();
                codec_config.nWidth = 1280;
                codec_config.nHeight = 720;
                // With the defaults this gives 1280*720*8 = 7,372,800 bits per second.
                codec_config.nBitrate = (int)(codec_config.nWidth * codec_config.nHeight * 8);
                codec_config.nFrameRate = 30;
            }

            try {
                // On IOException the trace is printed and construction stops with mediaCodec null.
                mediaCodec = MediaCodec.createEncoderByType("video/avc");
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", codec_config.nWidth, codec_config.nHeight);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, codec_config.nBitrate);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, codec_config.nFrameRate);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, codec_config.nFrameRate);
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();
        }

        public  byte[] GetConfigheader()
        {
            // Null until generateConfigHeaderForEncoder has parsed an output buffer.
            return(configheader);
        }

        public boolean IsConfigHeaderObtained()
        {
            return(mbConfigHeaderObtained);
        }

        public  void close() throws IOException
        {
            mediaCodec.stop();
            mediaCodec.release();
        }

        /**
         * Each call blocks until an input buffer is free and queues one buffer of random bytes at
         * timestamp 0. It then drains whatever output is ready without waiting, so output that
         * arrives later is picked up by a later call; init calls this in a loop for that reason.
         * The first buffer drained is split into SPS and PPS. Any Throwable is printed, and the
         * output buffer being handled is released.
         */
        public void generateConfigHeaderForEncoder() {
            int outputBufferIndex = -1;
            try
            {
                ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();

                int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
                if (inputBufferIndex >= 0)
                {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    ((Buffer) inputBuffer).clear();
                    // The whole input capacity is filled, so the encoder receives a full-size
                    // frame.
                    byte[] junkBuffer = new byte[inputBuffer.capacity()];
                    new Random().nextBytes(junkBuffer);

                    inputBuffer.put(junkBuffer);
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, inputBuffer.capacity(), 0, 0);
                }

                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // A timeout of 0 returns at once; a negative result, such as try-again or
                // format-changed, ends the loop.
                outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                while (outputBufferIndex >= 0)
                {
                    ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                    byte[] ba = new byte[bufferInfo.size];
                    outputBuffer.get(ba);

					// Check for sps/pps info
					if ((sps != null) && (pps != null))
                    {
						// Already parsed; overwrite the start code with the NAL length
						ByteBuffer bbMinusCode = ByteBuffer.wrap(ba);
						bbMinusCode.putInt(bufferInfo.size - 4);
					}
                    else
                    {
						ByteBuffer bb = ByteBuffer.wrap(ba);
						// The first four bytes are read as the leading start code; the check only
						// logs.
						int ncode = bb.getInt();
						if (ncode == 0x00000001)
                        {
							Log.d(TAG, "parsing sps/pps");
						}
                        // skip ahead to the start code preceding the pps
                        while ((bb.get() != 0x00) || (bb.get() != 0x00) || (bb.get() != 0x00) || (bb.get() != 0x01))
                        {
						}
						// pos is just past the second start code. For a 30-byte buffer whose
						// second start code is at bytes 16 to 19, pos is 20, sps is bytes 4 to 15
						// (12 bytes) and pps is bytes 20 to 29 (30-12-8 = 10 bytes).
						int pos = bb.position();
						sps = new byte[pos - 4 - 4];
						System.arraycopy(ba, 4, sps, 0, sps.length);
						pps = new byte[ba.length - sps.length - 8];
						System.arraycopy(ba, pos, pps, 0, pps.length);
						// mbAreStartCodesNeeded keeps its initial true here, so the header is
						// start code, SPS, start code, PPS; with the sizes above that makes
						// 12+10+8 = 30 bytes.
						if (mbAreStartCodesNeeded)
                        {
							// create config header
							byte[] aLeadingZeroesAndOne = new byte[] { 0, 0, 0, 1 };
							configheader = new byte[sps.length + pps.length + (aLeadingZeroesAndOne.length * 2)];
							System.arraycopy(aLeadingZeroesAndOne, 0, configheader, 0, aLeadingZeroesAndOne.length);
							System.arraycopy(sps, 0, configheader, aLeadingZeroesAndOne.length, sps.length);
							System.arraycopy(aLeadingZeroesAndOne, 0, configheader, aLeadingZeroesAndOne.length + sps.length, aLeadingZeroesAndOne.length);
							System.arraycopy(pps, 0, configheader, aLeadingZeroesAndOne.length + sps.length + aLeadingZeroesAndOne.length, pps.length);
						} else
                        {
							configheader = new byte[sps.length + pps.length];
							System.arraycopy(sps, 0, configheader, 0, sps.length);
							System.arraycopy(pps, 0, configheader, sps.length, pps.length);
						}
                        // init polls this flag to end its loop.
                        mbConfigHeaderObtained = true;
					}
					// Each drained buffer is handed back so the encoder can reuse it.
					mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                if (outputBufferIndex >= 0)
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            }
        }
    }

    // Sends the config header first, then feeds input and collects encoded output
    private  CodecFrameParams drainEncoder(CodecFrameParams frameParams)
    {
        // A negative timeout makes dequeueInputBuffer wait until an input buffer is free.
        long timeout = -1;

        // Defaults that every later branch overwrites; the size stays 0 when a call ends busy.
        frameParams.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_EXCEPTION;
        frameParams.mOutBufferSize = 0;

        if(mb_WasCfgHdrSent == false)
        {
            // A positive mBufferAllocation means the caller supplied mOutBufferData with room for
            // the header.
            if (frameParams.mBufferAllocation > 0)
            {
                Log.d(TAG, "Copying Config Header to Native Buffer");
                frameParams.mOutBufferData.put(configHeader);
            }
            else //allocate here
            {
                // Sized width*height*2; for example, 1280x720 gives 1,843,200 bytes.
                allocateDirect = ByteBuffer.allocateDirect(mWidth * mHeight * 2);
                ((Buffer) allocateDirect).position(0);
                frameParams.mOutBufferData = allocateDirect;

                frameParams.mOutBufferData.put(configHeader);
            }
            frameParams.mOutBufferSize = configHeader.length;
            Log.d(TAG, "Sending Config header Params of length " + configHeader.length + "as the first frame");
            frameParams.mBufferDataType = CodecConstants.EMvBufferDataType.MV_BDT_CFGHDR;
            frameParams.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_OK;
            mb_WasCfgHdrSent = true;
            // The frame's input is not queued on this call.
            return frameParams;
        }

        if(mb_WasEOFSent == false)
        {
            int inputBufIndex = mEncoder.dequeueInputBuffer(timeout);
            if (inputBufIndex >= 0)
            {
                int flags = 0;
                // mLastFrame 1 marks the end of the stream, and the flag makes this the last input
                // queued.
                if(frameParams.mLastFrame == 1)
                {
                    Log.d(TAG, "Sending EOF to Encoder");
                    mb_WasEOFSent = true;
                    flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                }

                ByteBuffer inputBuffer = inputBuffers[inputBufIndex];
                ((Buffer) inputBuffer).clear();
                Log.d(TAG, "InBufferData is " + frameParams.mInBufferData + " ,Size is " +  frameParams.mInBufferSize + " TS is : " + frameParams.mInTimeStamp
                               + " Encoder can take in buffer of size " + inputBuffer.capacity());

                // Oversized input is cut to the buffer capacity: with capacity 1,382,400 and
                // mInBufferSize 1,500,000, only the first 1,382,400 bytes are copied and queued.
                if(inputBuffer.capacity() < frameParams.mInBufferSize)
                {
                    Log.d(TAG, "Limiting Encoder Input Buffer to " + inputBuffer.capacity());
                    ((Buffer) frameParams.mInBufferData).position(0);
                    ((Buffer) frameParams.mInBufferData).limit(inputBuffer.capacity());
                }
                // put copies from the position of mInBufferData to its limit and advances that
                // position.
                inputBuffer.put(frameParams.mInBufferData);

                try
                {
                    // A failure to queue is only logged, and the call goes on to drain output.
                    mEncoder.queueInputBuffer(inputBufIndex, 0, Math.min(frameParams.mInBufferSize, inputBuffer.capacity()),
                                              frameParams.mInTimeStamp, flags);
                }
                catch (IllegalStateException e)
                {
                    Log.e(TAG, "Encoder ip sent in a result : " + inputBufIndex + " But failed when queing input with " + e);
                }
            }
        }

        // Waits up to 10,000 microseconds for one encoded buffer; each call returns at most one.
        int index = mEncoder.dequeueOutputBuffer(bufferInfo, 10000);
         if (index >= 0)
        {
            if (outputBuffers == null)
            {
                outputBuffers = mEncoder.getOutputBuffers();
            }

            ByteBuffer encodedData = outputBuffers[index];

            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
            {
                // Codec config data is skipped; the config header was already sent as the first frame.
                frameParams.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_BUSY;
            }
            else
            {
                ((Buffer) encodedData).position(bufferInfo.offset);
                ((Buffer) encodedData).limit(bufferInfo.offset + bufferInfo.size);
                // The position and limit set above restrict the copy to the valid bytes of this
                // output.
                if (frameParams.mBufferAllocation > 0)
                {
                    frameParams.mOutBufferData.put(encodedData);
                }
                else //allocate here
                {
                    // Same width*height*2 size as for the header.
                    allocateDirect = ByteBuffer.allocateDirect(mWidth * mHeight * 2);
                    frameParams.mOutBufferData = allocateDirect;
                    frameParams.mOutBufferData.put(encodedData);
                }

                frameParams.mOutBufferSize = bufferInfo.size;

                Log.d(TAG, "Encoder sent " + bufferInfo.size + " bytes to muxer" );
                frameParams.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_OK;
                frameParams.mBufferDataType = CodecConstants.EMvBufferDataType.MV_BDT_H264;
            }

            // Released only after the copy, because the encoder may reuse the buffer once it is
            // returned.
            mEncoder.releaseOutputBuffer(index, false);

            // End of stream overrides OK, so a last buffer that carries data comes back with its
            // data and EOF status.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
            {
                Log.d(TAG, "Encoder Sent EOF.. ");
                frameParams.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_EOF;
            }
        }
        else //other results are not handled; busy makes the caller try again
        {
            Log.e(TAG, "Encoder Sent a result " + index);
            // After a change in buffer arrays, the array is fetched again on the next output;
            // try-again and format-changed results only report busy.
            if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                outputBuffers = null;
            frameParams.mDecodeStatus = CodecConstants.EMvCodecStatus.MV_CS_BUSY;
        }

        return frameParams;
    }

    /**
     * Builds the temporary AvcEncoder with the caller's size, bitrate and frame rate, and polls it
     * once a second until the header is parsed. It then closes that encoder and creates the real
     * one from the MIME type of mCodecType. The status stays EXCEPTION until the last step, so a
     * failure to create the encoder returns EXCEPTION. Resetting both flags makes the next
     * drainEncoder call send the header first.
     */
    @Override
    public CodecInitParams init(CodecInitParams codecInitParams)
    {
        ConfigData codecconfig = new ConfigData();
        codecconfig.nBitrate  = codecInitParams.mBitRate;
        codecconfig.nWidth= codecInitParams.mWidth;
        codecconfig.nHeight= codecInitParams.mHeight;
        codecconfig.nFrameRate= codecInitParams.mFrameRate;

        Log.d(TAG, "Creating Encoder for Config Header with w: " + codecconfig.nWidth + " , h: " + codecconfig.nHeight);
        AvcEncoder confEnc = new AvcEncoder(codecconfig);
        // AvcEncoder leaves mediaCodec null when it could not create its encoder.
        if (confEnc.mediaCodec == null)
        {
            codecInitParams.mCodecStatus = CodecConstants.EMvCodecStatus.MV_CS_EXCEPTION;
            return codecInitParams;
        }

        // Each pass queues another random frame and waits one second before checking for the
        // header.
        while(true)
        {
            confEnc.generateConfigHeaderForEncoder();

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(confEnc.IsConfigHeaderObtained() == true)
                break;
        }
        // get config header data
        configHeader = confEnc.GetConfigheader();
        Log.d(TAG, "Encoder Gave me a config Header of Size " + configHeader.length);
        Log.d(TAG, "The Config Header is " + configHeader);
        try {
            confEnc.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        codecInitParams.mCodecStatus = CodecConstants.EMvCodecStatus.MV_CS_EXCEPTION;
        codecInitParams.mMediaType = CodecConstants.EMvMediaType.MV_MEDIA_TYPE_VIDEO;
        codecInitParams.mCodecType = CodecConstants.EMvMediaCodecType.MV_MEDIA_CODEC_H264;
        String mimeType = codecInitParams.mCodecType.getMimeType();
        Log.d(TAG, "Creating Encoder with w: " + codecInitParams.mWidth + " , h: " + codecInitParams.mHeight);
        Log.d(TAG, "Encoder with bitrate : " + codecInitParams.mBitRate + " , framerate: " + codecInitParams.mFrameRate);
        Log.d(TAG, "Encoder with IFrame Interval : " + codecInitParams.mIFrameInterval + " mimeType " + mimeType);

        mWidth = codecInitParams.mWidth;
        mHeight = codecInitParams.mHeight;
        try
        {
            mEncoder = MediaCodec.createEncoderByType( mimeType);
        } catch (IOException e)
        {
            e.printStackTrace();
            return codecInitParams;
        }
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, codecInitParams.mWidth, codecInitParams.mHeight);
        format.setInteger(MediaFormat.KEY_BIT_RATE, codecInitParams.mBitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, codecInitParams.mFrameRate);
        // The real encoder takes the caller's I-frame interval, while AvcEncoder uses the frame
        // rate value.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, codecInitParams.mIFrameInterval);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        mEncoder.start();

        bufferInfo = new MediaCodec.BufferInfo();

        inputBuffers = mEncoder.getInputBuffers();
        // Output buffers are fetched on the first dequeued output.
        outputBuffers = null;

		Log.i(TAG, "::init:Thread.currentThread().getName()="+Thread.currentThread().getName());
		codecInitParams.mCodecStatus = CodecConstants.EMvCodecStatus.MV_CS_OK;
        mb_WasCfgHdrSent = false;
        mb_WasEOFSent = false;
        return codecInitParams;
    }


	/**
	 * Synchronized on the shared instance, so frame requests and close never run at the same time;
	 * CLOSE_CODEC returns null.
	 */
	private synchronized Object invokeSynchronized(Action action, Object... params)
    {
		Object output = null;
		switch (action)
        {
		    case GET_NEXT_FRAME:
			    CodecFrameParams input = (CodecFrameParams) params[0];
			    output = drainEncoder(input);
			    break;
		    case CLOSE_CODEC:
			    mEncoder.stop();
			    mEncoder.release();
			    break;
		}
		return output;
	}

	private enum Action
    {
		GET_NEXT_FRAME, CLOSE_CODEC
	}
}
