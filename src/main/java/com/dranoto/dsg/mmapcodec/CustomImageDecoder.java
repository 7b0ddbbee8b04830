/*
 * Turns an image file into raw pixels of a fixed size for the engine. It reads the EXIF rotation,
 * decodes a subsampled bitmap, and applies a grayscale ".mask" image as alpha if one exists. It
 * then draws the result rotated and stretched onto a bitmap of the target size and copies it into
 * the caller's buffer. The static Paint objects are shared by every call.
 */
package com.dranoto.dsg.mmapcodec;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class CustomImageDecoder {

	private static final String TAG = "com.dranoto.dsg.mmap.api.twoJPEG.CustomImageDecoder";
    private static final Paint PAINT = new Paint();
    static {
    	PAINT.setAntiAlias(true);
        PAINT.setFilterBitmap(true);
        PAINT.setTextAlign(Paint.Align.CENTER);
        PAINT.setTextSize(36);
        PAINT.setColor(Color.WHITE);
    }

    /**
     * Output red, green and blue become zero and alpha becomes the mean of the input channels. A
     * mask pixel (90, 150, 210) gives alpha 150, so white keeps the image and black clears it.
     */
    private static float grayMatrix[] = new float[] {
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        1.0f/3, 1.0f/3, 1.0f/3, 0, 0
    };
	static Paint grayToAlpha = new Paint();
    static {
    	grayToAlpha.setColorFilter (new ColorMatrixColorFilter (new ColorMatrix (grayMatrix)));
    }


	/**
	 * Decodes the image, applies its EXIF rotation and an optional ".mask" file as alpha,
	 * scales it to the requested size and copies the pixels into the given buffer.
	 */
	public static boolean generateEngineBitmapBytesForImage (
				String aFileName,
				int aWidth,
				int aHeight,
				Config aConfig,
				ByteBuffer pOutBufferData
	) {
		Log.d (TAG, "FileName : "  + aFileName + " " + aWidth + " x " + aHeight + " : " + aConfig + " : " + pOutBufferData);
		File file = new File (aFileName);
		if (!file.exists()) {
			return false;
	    }

		// Flipped or absent EXIF orientations, and an unreadable EXIF block, leave the angle at 0.
		int orientation = 0;
		try {
		    ExifInterface exif = new ExifInterface (aFileName);

		    int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
		    if (ori == ExifInterface.ORIENTATION_ROTATE_180) {
		        orientation = 180;
		    } else if (ori == ExifInterface.ORIENTATION_ROTATE_90) {
		        orientation = 90;
		    } else if (ori == ExifInterface.ORIENTATION_ROTATE_270) {
		        orientation =  270;
		    }

		} catch (IOException e) {
			Log.i(TAG, "::generateEngineBitmapBytesForImage:" + Log.getStackTraceString(e));
		}

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile (aFileName, options);
			int imgOriWidth = options.outWidth;
			int imgOriHeight = options.outHeight;
			// inSampleSize grows fourfold while the next step still covers the target, with width
			// and height swapped for quarter turns. A 4000x3000 image with a 1000x750 target stops
			// at 4, because 4000/16 falls below 1000.
			options.inSampleSize = 1;
			if (orientation == 90 || orientation == 270) {
				while (imgOriWidth / (options.inSampleSize<<2) >= aHeight &&
					   imgOriHeight / (options.inSampleSize<<2) >= aWidth) {
					options.inSampleSize <<= 2;
				}
			} else {
				while (imgOriWidth / (options.inSampleSize<<2) >= aWidth &&
					   imgOriHeight / (options.inSampleSize<<2) >= aHeight) {
					options.inSampleSize <<= 2;
				}
			}

			options.inJustDecodeBounds = false;
	        Bitmap origImg = BitmapFactory.decodeFile (aFileName, options);
	        Bitmap mask = null;
	        // The mask sits beside the image under its name plus ".mask" and is decoded with the
	        // same options, so it is subsampled alike.
	        File maskFile = new File (file.getParentFile(), file.getName() + ".mask");
	        if (maskFile.exists()) {
	        	Bitmap origMask = BitmapFactory.decodeFile (maskFile.getAbsolutePath(), options);
	        	if (origMask != null) {
	        	mask = Bitmap.createBitmap(origMask.getWidth(), origMask.getHeight(), Config.ARGB_8888);
	        	Canvas c = new Canvas (mask);
	        	c.setDensity (0);
	        	c.drawBitmap(origMask,0,0,grayToAlpha);
	        	origMask.recycle();
	        	}
	        }

	        if (origImg != null) {
	        	// x and y are scaled separately, so the picture is stretched to exactly aWidth by
	        	// aHeight whatever its aspect ratio.
	        	Bitmap bmpImg = Bitmap.createBitmap(aWidth, aHeight, aConfig);
	        	Canvas c = new Canvas (bmpImg);
        	    Matrix m = new Matrix();
	        	    // Rotating about the origin moves the image out of view, and each translate
	        	    // shifts it back. For 90 degrees, (x, y) maps to (-y, x), so the image moves
	        	    // right by the source height, which is also the rotated width that sx uses.
	        	    m.preRotate (orientation);
	        	    float sx = 0;
	        	    float sy = 0;
	        	switch (orientation) {
				default:
				case 0:
					sx = 1.0f * aWidth / origImg.getWidth();
					sy = 1.0f * aHeight / origImg.getHeight();
					break;
				case 90:
					m.postTranslate(origImg.getHeight(), 0);
					sx = 1.0f * aWidth / (origImg.getHeight());
					sy = 1.0f * aHeight / (origImg.getWidth());
					break;
				case 180:
					m.postTranslate(origImg.getWidth(), origImg.getHeight());
					sx = 1.0f * aWidth / origImg.getWidth();
					sy = 1.0f * aHeight / origImg.getHeight();
					break;
				case 270:
					m.postTranslate(0, origImg.getWidth());
					sx = 1.0f * aWidth / (origImg.getHeight());
					sy = 1.0f * aHeight / (origImg.getWidth());
					break;
				}
	        	m.postScale (sx, sy);
	        	c.drawBitmap (origImg, m, PAINT);
		        origImg.recycle();
		        if (mask != null) {
			        PAINT.setXfermode (new PorterDuffXfermode (Mode.DST_IN));
			        // DST_IN keeps drawn pixels only where the mask has alpha. The mask uses the
			        // same matrix, so it lines up when its size matches the image's.
			        c.drawBitmap (mask, m, PAINT);
			    	// The shared PAINT is reset so that later draws are plain.
			    	PAINT.setXfermode (null);
			    	mask.recycle();
		        }
				if (pOutBufferData == null) {
					Log.e(TAG, "Sent in Buffer is NULL, Unable to copy required data");
				} else {
					// The buffer needs room for every pixel: 1280x720 at ARGB_8888 takes 3,686,400
					// bytes.
					bmpImg.copyPixelsToBuffer (pOutBufferData);
					bmpImg.recycle ();
					return true;
				}
			}
		} catch (OutOfMemoryError e) {
			Log.i(TAG, "### ::generateEngineBitmapBytesForImage: OUT OF MEMORY ERROR  ###");
			e.printStackTrace();
		}
		return false;
	}

	public static Object invoke(Object[] params) {
		Log.i(TAG, "::invokeCustomImager:" + (String) params[1]);
		// params[1] is the file, params[2] and params[3] the size, and params[4] the buffer.
		// ARGB_8888 is fixed and the success flag is dropped.
		generateEngineBitmapBytesForImage((String) params[1],
					            ((Integer) params[2]).intValue(),
					            ((Integer) params[3]).intValue(), Config.ARGB_8888,
					            (ByteBuffer) params[4]);
		return null;
	}
}
