/*
 * Decodes a still image file into raw ARGB_8888 pixels at the requested width and height, for
 * callers that use it like a codec. init only stores the params that getNextFrame reads, so init
 * must run first. When the engine has an image cache, the scaled bitmap is looked up there and
 * stored on a miss; without a cache the file is decoded on every call.
 */
package com.dranoto.dsg.mmapcodec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.dranoto.dsg.mams.image.cache.ImageCache;
import com.dranoto.dsg.mams.image.cache.ImageCacheUtil;
import com.dranoto.dsg.mmapcodec.booster.ImageBitmapHolder;
import com.dranoto.dsg.sdk.Engine;

import java.nio.ByteBuffer;

public class MediaCodecImageDecoder extends Codec implements CodecConstants
    {
    private final static String TAG = "com.dranoto.dsg.mmapcodec.MediaCodecImageDecoder";
    private CodecInitParams codecInitParams;

    /**
     * Holds no decoder resources, so closing does nothing.
     */
    @Override
    public void closeCodec()
        {
        }

    @Override
    public CodecFrameParams getNextFrame(CodecFrameParams input)
        {
        long t0 = System.currentTimeMillis();

            ImageCache imageCache = Engine.getInstance().getImageCache();
            if (imageCache != null)
                {
                String id = ImageCache.createIdForFile(codecInitParams.mFileName);
                // On a cache hit decoding is skipped; the key comes from the file name, and the
                // lookup also uses the requested size.
                Bitmap bitmap = imageCache.getSync(id, codecInitParams.mReqdWidth, codecInitParams.mReqdHeight);

                Log.i(TAG, String.format("::getNextFrame: isPreview=%b %s %d %d", Engine.getInstance().isPreview(), bitmap,
                        codecInitParams.mReqdWidth, codecInitParams.mReqdHeight));

                if (bitmap == null)
                    {
                    // On a miss the file is decoded subsampled as RGB_565, rotated by its
                    // orientation matrix and scaled to fill the target exactly; for example, a
                    // 960x540 decode drawn into 1920x1080 scales by 2 on each axis.
                    bitmap = Bitmap.createBitmap(codecInitParams.mReqdWidth, codecInitParams.mReqdHeight, Bitmap.Config.ARGB_8888);
                    Canvas finalBitmapCanvas = new Canvas(bitmap);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = ImageCache.getInSampleSize(codecInitParams.mFileName, codecInitParams.mReqdWidth, codecInitParams.mReqdHeight, 2.f);
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap tempBitmap = BitmapFactory.decodeFile(codecInitParams.mFileName, options);

                    Matrix matrix = ImageCacheUtil.correctOrientation(codecInitParams.mFileName);
                    matrix.postScale((float) bitmap.getWidth() / tempBitmap.getWidth(),
                            (float) bitmap.getHeight() / tempBitmap.getHeight());
                    finalBitmapCanvas.drawBitmap(tempBitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));
                    // The finished bitmap is cached under the same id and size, so a later call
                    // with that size takes the hit path.
                    imageCache.push(id, codecInitParams.mReqdWidth, codecInitParams.mReqdHeight, bitmap);
                    } else
                        {
                        // Cache hits are also registered in ImageBitmapHolder under the file name.
                        ImageBitmapHolder.getInstance().put(codecInitParams.mFileName, bitmap);
                        }

                if (input.mBufferAllocation == 0)
                    {
                    Log.d("ImageDecoder", "Warning!!! Direct allocation of buffer of size : " + bitmap.getByteCount());
                    // When the caller gave no buffer, one is allocated with 32 bytes beyond the
                    // pixels; ARGB_8888 at 1920x1080 gives 8,294,400 + 32 bytes.
                    input.mOutBufferData = ByteBuffer.allocateDirect(bitmap.getByteCount() + 8 + 8 + 8 + 8);
                    }
                bitmap.copyPixelsToBuffer(input.mOutBufferData);
                // The reported size counts pixel bytes only, not the extra 32.
                input.mOutBufferSize = bitmap.getByteCount();
                input.mDecodeStatus = EMvCodecStatus.MV_CS_OK;

                Log.i(TAG, String.format("::getNextFrame: 00 TimeTaken = %d", System.currentTimeMillis() - t0));

                return input;
                }
            else
                {
                // Without a cache the same decode runs each time, and the temporary bitmap is
                // recycled after drawing.
                Bitmap bitmap = Bitmap.createBitmap(codecInitParams.mReqdWidth, codecInitParams.mReqdHeight, Bitmap.Config.ARGB_8888);
                Canvas finalBitmapCanvas = new Canvas(bitmap);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = ImageCache.getInSampleSize(codecInitParams.mFileName, codecInitParams.mReqdWidth, codecInitParams.mReqdHeight, 2.f);
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap tempBitmap = BitmapFactory.decodeFile(codecInitParams.mFileName, options);

                Matrix matrix = ImageCacheUtil.correctOrientation(codecInitParams.mFileName);
                matrix.postScale((float) bitmap.getWidth() / tempBitmap.getWidth(),
                        (float) bitmap.getHeight() / tempBitmap.getHeight());
                finalBitmapCanvas.drawBitmap(tempBitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));
                tempBitmap.recycle();

                if (input.mBufferAllocation == 0)
                    {
                    Log.d("ImageDecoder", "Warning!!! Direct allocation of buffer of size : " + bitmap.getByteCount());
                    input.mOutBufferData = ByteBuffer.allocateDirect(bitmap.getByteCount() + 8 + 8 + 8 + 8);
                    }
                bitmap.copyPixelsToBuffer(input.mOutBufferData);
                input.mOutBufferSize = bitmap.getByteCount();
                input.mDecodeStatus = EMvCodecStatus.MV_CS_OK;
                return input;
                }
        }

    @Override
    public CodecInitParams init(CodecInitParams codecInitParams)
        {
        // Kept for getNextFrame; nothing is opened or checked here.
        this.codecInitParams = codecInitParams;
        codecInitParams.mCodecStatus = EMvCodecStatus.MV_CS_OK;
        return codecInitParams;
        }
    }
