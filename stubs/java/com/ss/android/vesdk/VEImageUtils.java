// Stand-in for the ByteDance VESDK image helpers (com.ss.android.vesdk.VEImageUtils), not served by any registry.
package com.ss.android.vesdk;

import android.graphics.Bitmap;
import java.io.FileOutputStream;
import java.io.IOException;

public final class VEImageUtils {
    private VEImageUtils() {}

    /** Writes the bitmap as a JPEG file; 0 on success, a negative code otherwise. */
    public static int compressToJPEG(Bitmap bitmap, int quality, String path) {
        if (bitmap == null || path == null) return -100;
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? 0 : -101;
        } catch (IOException e) {
            return -102;
        }
    }
}
