/*
 * Builds android.graphics.Matrix transforms for bitmaps: one from a file's EXIF orientation tag,
 * and one that scales a source into a target size, optionally rotated by a multiple of 90 degrees,
 * and centres it. Both are static and share no state. ImageCacheFile uses the second with crop
 * mode and rotation 0 to fit pushed bitmaps to its slot size.
 */
package com.dranoto.dsg.mams.image.cache;

import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageCacheUtil {

    /**
     * Returns the identity matrix for the normal orientation, for tag values not in the switch,
     * and when the EXIF data can't be read. The mirrored cases rotate first, then postScale(-1, 1)
     * flips the rotated result horizontally.
     */
    public static Matrix correctOrientation(String originalPath) {
        Matrix ret = new Matrix();
        try {
            ExifInterface exif = new ExifInterface(originalPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (orientation == ExifInterface.ORIENTATION_NORMAL) return ret;

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    ret.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    ret.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // -90 is the same turn as 270 degrees.
                    ret.setRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    ret.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    ret.setRotate(180);
                    ret.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    ret.setRotate(90);
                    ret.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    ret.setRotate(-90);
                    ret.postScale(-1, 1);
                    break;
            }
        } catch (IOException e) {

        }

        return ret;
    }


    /**
     * Crop takes the larger scale, so the source covers the target and overflows it. Letterbox
     * takes the smaller, so the whole source fits inside. For 90 and 270 degrees the source width
     * and height swap before the scale is chosen.
     */
    public static Matrix createMatrixForResizeRotateCropOrLetterBox(boolean isCrop, int rotation, int toBitmapWidth, int toBitmapHeight, int fromBitmapWidth, int fromBitmapHeight) {
        float scaleX = toBitmapWidth / (fromBitmapWidth * 1.0f);
        float scaleY = toBitmapHeight / (fromBitmapHeight * 1.0f);

        if (rotation == 90 || rotation == 270) {
            scaleX = toBitmapWidth / (fromBitmapHeight * 1.0f);
            scaleY = toBitmapHeight / (fromBitmapWidth * 1.0f);
        }

        float scale;

        if (isCrop) {
            scale = (float) Math.max(scaleX, scaleY);
        } else {
            scale = (float) Math.min(scaleX, scaleY);
        }


        Matrix matrix = new Matrix();
        float tx = 0;
        float ty = 0;

        // Points are scaled first and then rotated about the origin, and the translation below
        // moves the result's centre to the target's centre. At 90 degrees the source height ends
        // up along negative x, so tx adds half the scaled height.
        matrix.preRotate(rotation);
        matrix.preScale(scale, scale);

        switch (rotation) {
            case 90:
                tx = toBitmapWidth / 2 + (fromBitmapHeight / 2 * scale);
                ty = toBitmapHeight / 2 - (fromBitmapWidth / 2 * scale);
                break;
            case 270:
                tx = toBitmapWidth / 2 - (fromBitmapHeight / 2 * scale);
                ty = toBitmapHeight / 2 + (fromBitmapWidth / 2 * scale);
                break;
            case 180:
                tx = toBitmapWidth / 2 + (fromBitmapWidth / 2 * scale);
                ty = toBitmapHeight / 2 + (fromBitmapHeight / 2 * scale);
                break;
            case 0:
                tx = toBitmapWidth / 2 - (fromBitmapWidth / 2 * scale);
                ty = toBitmapHeight / 2 - (fromBitmapHeight / 2 * scale);
                break;
            default:
                // unsupported rotation: no centering translation
                return matrix;
        }

        matrix.postTranslate(tx, ty);


        return matrix;
    }

}
