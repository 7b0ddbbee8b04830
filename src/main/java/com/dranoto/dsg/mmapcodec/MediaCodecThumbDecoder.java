/*
 * Produces one thumbnail frame per call. It opens the source file with MediaMetadataRetriever,
 * takes the frame at the requested time, stretches it onto a bitmap of the size stored at init,
 * and copies its ARGB pixels into the caller's frame buffer. init must run first, because
 * getNextFrame reads the file name and output size from the parameters it keeps. No retriever
 * survives between calls.
 */
package com.dranoto.dsg.mmapcodec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaCodecThumbDecoder extends Codec implements CodecConstants {
	
	private CodecInitParams codecInitParams;
	
	@Override
	public void closeCodec() {
	}

	@Override
	public CodecFrameParams getNextFrame(CodecFrameParams codecFrameParams)
			throws IOException {
		// A new retriever is made for each call and released in the finally block, even when
		// setDataSource or the frame fetch throws.
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever ();

		Bitmap tempBitmap;
		try {
	    mediaMetadataRetriever.setDataSource(codecInitParams.mFileName);
		
		
		// MV_CSM_NEXT takes the first sync frame at or after mInTimeStamp, in microseconds; every
		// other mode uses the single-argument overload.
		if (codecFrameParams.mSeekMode == EMvCodecSeekMode.MV_CSM_NEXT) {
			tempBitmap = mediaMetadataRetriever.getFrameAtTime(codecFrameParams.mInTimeStamp,
					MediaMetadataRetriever.OPTION_NEXT_SYNC);
		} else {
			tempBitmap = mediaMetadataRetriever.getFrameAtTime(codecFrameParams.mInTimeStamp);
		}
		
		} finally {
		mediaMetadataRetriever.release ();
		}
		if (tempBitmap == null) {
			throw new IOException("No frame available at " + codecFrameParams.mInTimeStamp);
		}
		
		// Scale the extracted frame to the requested output size
		Bitmap bitmap = Bitmap.createBitmap (codecInitParams.mReqdWidth, codecInitParams.mReqdHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas (bitmap);
		// A null source rectangle draws the whole frame into the destination, so the aspect ratio
		// is not kept.
		canvas.drawBitmap(tempBitmap, null, new Rect (0, 0, bitmap.getWidth(),
				bitmap.getHeight()), null);
		tempBitmap.recycle();
		
		if (codecFrameParams.mBufferAllocation == 0)
		{
			Log.d("ImageDecoder", "Warning!!! Direct allocation of buffer of size : "  + bitmap.getByteCount());
			// For ARGB_8888 the byte count is width*height*4, so 320x240 gives 307200, and the
			// buffer gets 32 bytes more.
			codecFrameParams.mOutBufferData = ByteBuffer.allocateDirect(bitmap.getByteCount()+32);
		}
		
		// copyPixelsToBuffer writes from the buffer's current position, and a caller-supplied
		// buffer needs at least getByteCount bytes remaining.
		bitmap.copyPixelsToBuffer(codecFrameParams.mOutBufferData);
		codecFrameParams.mOutBufferSize = bitmap.getByteCount();
		codecFrameParams.mDecodeStatus = EMvCodecStatus.MV_CS_OK;
		return codecFrameParams;
		
	}

	@Override
	public CodecInitParams init(CodecInitParams codecInitParams) {
		this.codecInitParams = codecInitParams;
		codecInitParams.mCodecStatus = EMvCodecStatus.MV_CS_OK;
		return codecInitParams;
	}

}
