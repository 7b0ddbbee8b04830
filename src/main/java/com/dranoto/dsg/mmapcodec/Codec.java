/*
 * Base for codecs that are created and driven through string-keyed Object arrays. params[1] names
 * the operation, params[0] is the target codec, and params[2] is the argument or, on create, the
 * kind of codec wanted. Both encoders are shared instances from getInstance, while decoders are
 * built fresh on each create call.
 */
package com.dranoto.dsg.mmapcodec;

import android.util.Log;

import com.dranoto.dsg.sdk.Engine;

import java.io.IOException;

public abstract class Codec implements CodecConstants {
	public abstract CodecInitParams init(CodecInitParams params);
	public abstract void closeCodec();
	public abstract CodecFrameParams getNextFrame(CodecFrameParams params) throws IOException;

	private static final String TAG = "MMAPCODEC-Codec";

	public static Codec createCodec(Object[] params) {
		if (params[2].equals("encoder")) {
			return MediaCodecTextureEncoder.getInstance();
		}
		else if (params[2].equals("decoder")) {
			// Advanced mode takes priority over the asynchronous decoder flag; with neither set,
			// the plain texture decoder is used.
			if (Engine.getInstance().isAdvancedMode()) {
				return new MediaCodecTextureDecoderProxy();
			}
			else if (Engine.getInstance().isUseAysnDecoder()) {
				return new MediaCodecAysnTextureDecoder();
			}
			else {
				return new MediaCodecTextureDecoder();
			}
		}
		else if (params[2].equals("thumb")) {
			return new MediaCodecThumbDecoder();
		}
		else if (params[2].equals("image")) {
			return new MediaCodecImageDecoder();
		}
		else if (params[2].equals("bufencoder")) {
			return MediaCodecBufferEncoder.getInstance();
		}
		else if (params[2].equals("bufdecoder")) {
			return new MediaCodecBufferDecoder();
		}
		// An unknown kind is logged and yields null, which invoke passes back to its caller.
		Log.e(TAG, "Bad Codec Selection.. Required Component '" + params[2] + "' unavailable");
		return null;
	}

	public static Object invoke(Object[] params) throws IOException {
		Log.i(TAG, "::invoke:" + params[1]);
		if (params[1].equals("create")) {
	      return createCodec(params);
	    }
	    else if (params[1].equals("initCodec")) {
	      return ((Codec) params[0]).init((CodecInitParams) params[2]);
	    }
	    else if (params[1].equals("closeCodec")) {
	      ((Codec) params[0]).closeCodec();
	    }
	    else if (params[1].equals("getNextFrame")) {
	      return ((Codec) params[0]).getNextFrame((CodecFrameParams) params[2]);
	    }
	    else if (params[1].equals("isTransitionPossible")) {
	    	return isTransitionPossible(params);
	    }
	    // closeCodec and any unknown operation both return null.
	    return null;
	}

	private static boolean isTransitionPossible(Object[] params) {
		// params[2] and params[3] form the two-element size, and every later entry is a codec id,
		// so an array of length 7 gives three ids.
		int[] size = new int[] { (Integer) params[2], (Integer) params[3] };
		int[] codecIds = new int[params.length - 4];

		for (int i = 4; i < params.length; i++) {
			codecIds[i - 4] = (Integer) params[i];
		}
		return MediaCodecTextureDecoder.isTransitionPosible(codecIds, size);
	}
}
