// Stand-in for the Aliyun/duanqu media parser (com.duanqu.transcode.NativeParser), not served by any registry: called
// members only. Reads the file's metadata with the platform's MediaMetadataRetriever (an image: its decoded bounds).
package com.duanqu.transcode;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

public class NativeParser {
    public static final int VIDEO_WIDTH = 1;
    public static final int VIDEO_HEIGHT = 2;
    public static final int VIDEO_ROTATION = 3;
    public static final int VIDEO_DURATION = 4;

    private String width;
    private String height;
    private String rotation;
    private String duration;

    /** Reads the file's size, rotation and length; returns 0, or -1 when nothing could be read. */
    public int init(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            width = null;
        } finally {
            try { retriever.release(); } catch (Exception ignored) { }
        }
        if (width == null || height == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) return -1;
            width = String.valueOf(options.outWidth);
            height = String.valueOf(options.outHeight);
            rotation = "0";
            duration = "0";
        }
        if (rotation == null) rotation = "0";
        return 0;
    }

    /** The value read for a key, or null. */
    public String getValue(int key) {
        switch (key) {
            case VIDEO_WIDTH: return width;
            case VIDEO_HEIGHT: return height;
            case VIDEO_ROTATION: return rotation;
            case VIDEO_DURATION: return duration;
            default: return null;
        }
    }

    public void release() { }

    public void dispose() { width = height = rotation = duration = null; }
}
