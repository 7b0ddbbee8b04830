/*
 * Shares texture decoders across proxy instances through static maps keyed by file name, so a
 * repeat init for the same file reuses the existing decoder and the params from its first init.
 * Only one file's decoder is kept: init for a new file closes and forgets all the others.
 * getNextFrame can answer seeks with the last frame decoded for the file instead of decoding
 * again.
 */
package com.dranoto.dsg.mmapcodec;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MediaCodecTextureDecoderProxy extends Codec
    {
    private final static String TAG = "com.dranoto.dsg.mmapcodec.MediaCodecTextureDecoderProxy";
    private static Map<String, Codec> decoders = new HashMap<>();
    private static Map<String, CodecInitParams> initParams = new HashMap<>();
    /**
     * Last output with a texture for each file, served again on nearby seeks.
     */
    private static Map<String, CodecFrameParams> lastFrameParams = new HashMap<>();
    private Codec decoder;
    private CodecInitParams codecInitParams;

    /**
     * Drops cached frames but keeps decoders open.
     */
    public static void clearCache()
        {
        lastFrameParams.clear();
        }

    public static void closeAll()
        {
        Log.i(TAG, "::closeAll:");
        for (Codec decoder : decoders.values())
            {
            decoder.closeCodec();
            }
        decoders.clear();
        initParams.clear();
        lastFrameParams.clear();
        }

    @Override
    public void closeCodec()
        {
        Log.i(TAG, "::closeCodec:");
        }

    @Override
    public CodecFrameParams getNextFrame(CodecFrameParams input) throws IOException
        {
        CodecFrameParams lastFrameParam = lastFrameParams.get(codecInitParams.mFileName);

        // reuse the cached frame when seeking close to its timestamp
        if ((input.mSeekMode != CodecConstants.EMvCodecSeekMode.MV_CSM_NONE) &&
                (lastFrameParam != null) && (Math.abs(lastFrameParam.mOutTimeStamp - input.mInTimeStamp) < 1000000))
            {
            Log.i(TAG, String.format("::getNextFrame cached frame: seekMode=%s,in=%d,out=%d,texture=%d",
                    input.mSeekMode, input.mInTimeStamp, lastFrameParam.mOutTimeStamp, lastFrameParam.mOutTextureId));
            // The cached object itself is returned; for example, a last output at 5,000,000 and a
            // seek to 5,400,000 differ by 400,000, which is under 1,000,000, so no decode runs.
            return lastFrameParam;
            } else
                {
                long t0 = System.currentTimeMillis();
                CodecFrameParams output = decoder.getNextFrame(input);
                // Only outputs with a positive texture id are cached; otherwise any earlier entry
                // is removed so it is not served later.
                if (output.mOutTextureId > 0)
                    {
                    lastFrameParams.put(codecInitParams.mFileName, output);
                    } else
                        {
                        lastFrameParams.remove(codecInitParams.mFileName);
                        }
                Log.i(TAG, String.format("::getNextFrame: timeTaken=%d", System.currentTimeMillis() - t0));
                Log.i(TAG, String.format("::getNextFrame: seekMode=%s,in=%d,out=%d,texture=%d,lastFrame=%d",
                        input.mSeekMode, input.mInTimeStamp, output.mOutTimeStamp, output.mOutTextureId, output.mLastFrame));
                return output;
                }
        }

    @Override
    public CodecInitParams init(CodecInitParams input)
        {
        decoder = decoders.get(input.mFileName);
        codecInitParams = initParams.get(input.mFileName);
        Log.i(TAG, String.format("::init: %s,%s", decoder, codecInitParams));
        // A new file closes every existing decoder before a new one is created, so at most one
        // stays open.
        if (decoder == null)
            {
            closeAll();
            decoder = new MediaCodecTextureDecoderAdvance();
            decoders.put(input.mFileName, decoder);
            codecInitParams = decoder.init(input);
            initParams.put(input.mFileName, codecInitParams);
            return codecInitParams;
            } else
                {
                // Returns the params stored on the first init, not the ones passed now.
                return codecInitParams;
                }
        }
    }
