/*
 * Supplies shared settings and drawing helpers for segments whose target rectangles are stored as
 * fractions of the canvas. Utils.createRectF reads those fractions from the left, top, right and
 * bottom attributes of a parsed Node, and createRect turns them into pixel rectangles for a given
 * canvas. drawBitmap then center-crops a bitmap to the destination's aspect ratio, shrinks that
 * crop around the bitmap center by sourceZoom, and paints it into the destination. When panTarget
 * is non-null, it replaces target both as the aspect-ratio reference and as the destination.
 */
package com.dranoto.dsg.text.custom.seqment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.dranoto.dsg.text.custom.xml.Node;

public interface CustomTextConstant {
	/**
	 * Default end of an Interval, so an interval without an end attribute runs from its start to
	 * this value.
	 */
	public static final int MAX_DURATION = 10000;
	
	/**
	 * A single Paint instance, shared by every caller of the six-argument drawBitmap overload.
	 */
	public final static Paint PAINT = new Paint();

	public static class Utils {
		private static final String TAG = "com.dranoto.dsg.mmap.text.custom.seqment.CustomTextConstant.Utils";

		/**
		 * Returns null for a null rectf, which lets an unset panTarget pass through to
		 * drawBitmap's target-only branch. For example, (0.5, 0, 1, 1) on an 800x600 canvas gives
		 * (400, 0, 800, 600).
		 */
		public static Rect createRect(Canvas canvas, RectF rectf) {
			if (rectf == null)
				return null;

			return new Rect(
					(int) ((float) canvas.getWidth() * rectf.left),
					(int) ((float) canvas.getHeight() * rectf.top),
					(int) ((float) canvas.getWidth() * rectf.right),
					(int) ((float) canvas.getHeight() * rectf.bottom)
					);
		}

		public static RectF createRectF(Node node) {
			return new RectF(
					node.getFloatAttribute("left"),
					node.getFloatAttribute("top"),
					node.getFloatAttribute("right"),
					node.getFloatAttribute("bottom")
					);
		}
		
		public static void drawBitmap(Canvas canvas, Bitmap bitmap, Rect target, Rect panTarget, float customZoom, float sourceZoom) {
			drawBitmap(canvas, bitmap, target, panTarget, PAINT, customZoom, sourceZoom);
		}
		
		/**
		 * The crop keeps the full height and narrows the width when the bitmap is relatively wider
		 * than the target, otherwise the reverse. For example, a 1000x500 bitmap with a 400x400
		 * target and customZoom 1 gives an aspect ratio of 1, so the crop is (250, 0, 750, 500).
		 * With sourceZoom 2, it is scaled by 0.5 about (500, 250) to (375, 125, 625, 375), so a
		 * smaller area is stretched over the target.
		 */
		public static void drawBitmap(Canvas canvas, Bitmap bitmap, Rect target, Rect panTarget, Paint paint, float customZoom, float sourceZoom) {
			if (panTarget == null) {
				// customZoom multiplies the destination aspect ratio, so values above 1 make the
				// crop relatively wider than the destination.
				float targetAspectRatio = (1f * target.width() / target.height()) * customZoom;
				
				Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				Log.i(TAG, String.format("::drawBitmap: 000 source = %s , target = %s, targetAspectRatio = %f, sourceZoom = %f", source, target, targetAspectRatio, sourceZoom));
				
				if ((1f * bitmap.getWidth() / bitmap.getHeight()) >= targetAspectRatio) {
					Log.i(TAG, String.format("::drawBitmap: 000 %s", ">="));
					source.left = (int) (bitmap.getWidth() / 2 - (bitmap.getHeight() * targetAspectRatio / 2));
					source.right = (int) (bitmap.getWidth() / 2 + (bitmap.getHeight() * targetAspectRatio / 2));
				} else {
					Log.i(TAG, String.format("::drawBitmap: 000 %s", "<"));
					source.top = (int) (bitmap.getHeight() / 2 - (bitmap.getWidth() / targetAspectRatio / 2));
					source.bottom = (int) (bitmap.getHeight() / 2 + (bitmap.getWidth() / targetAspectRatio / 2));
				}

				Matrix matrix = new Matrix();
				// A sourceZoom above 1 shrinks the source area and so magnifies the drawn image,
				// while 1 leaves the crop unchanged.
				matrix.preScale(1 / sourceZoom, 1 / sourceZoom, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				
				RectF rect = new RectF(source);
				matrix.mapRect(rect);
				
				Log.i(TAG, String.format("::drawBitmap: 000 source = %s , zoomed = %s, targetAspectRatio = %f", source, rect, targetAspectRatio));
				
				canvas.drawBitmap(bitmap, 
						new Rect((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom),
						target, paint);
			} else {
				// Same computation as the branch above, but it takes the ratio from panTarget and
				// draws into panTarget, ignoring target.
				float targetAspectRatio = (1f * panTarget.width() / panTarget.height()) * customZoom;
				
				Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				
				if ((1f * bitmap.getWidth() / bitmap.getHeight()) >= targetAspectRatio) {
					Log.i(TAG, String.format("::drawBitmap: %s", ">="));
					source.left = (int) (bitmap.getWidth() / 2 - (bitmap.getHeight() * targetAspectRatio / 2));
					source.right = (int) (bitmap.getWidth() / 2 + (bitmap.getHeight() * targetAspectRatio / 2));
				} else {
					Log.i(TAG, String.format("::drawBitmap: %s", "<"));
					source.top = (int) (bitmap.getHeight() / 2 - (bitmap.getWidth() / targetAspectRatio / 2));
					source.bottom = (int) (bitmap.getHeight() / 2 + (bitmap.getWidth() / targetAspectRatio / 2));
				}

				Matrix matrix = new Matrix();
				matrix.preScale(1 / sourceZoom, 1 / sourceZoom, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				
				RectF rect = new RectF(source);
				matrix.mapRect(rect);
				
				canvas.drawBitmap(bitmap, 
						new Rect((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom),
						panTarget, paint);
			}
		}
	}
}
