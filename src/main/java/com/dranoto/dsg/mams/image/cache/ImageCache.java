/*
 * Caches bitmaps by source id and requested size in two tiers: a map of weak references in memory,
 * and one ImageCacheFile store per requested width and height kept in a cache folder. The
 * constructor runs load(), which posts a scan of the folder to a LooperThread and registers a
 * store for each file whose name carries a size. getSync and getAsync check the memory map first,
 * then the store for that size, and put what the store returns back into the memory map. push
 * writes to both tiers and creates the store for a new size on demand. Each map is guarded by
 * locking the map itself.
 */
package com.dranoto.dsg.mams.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dranoto.dsg.mmap.api.os.util.LooperThread;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ImageCache {

    private static final String TAG = "com.dranoto.dsg.mams.image.cache.ImageCache";
    private static final String IMAGE_CACHE_FILE_PREFIX = "com.dranoto.dsg.image.cache.file";
    private static final int ID_STRING_SIZE = 128;

    /**
     * Passed to every ImageCacheFile built here, both when loading and in push.
     */
    private static final int MAX_CACHE_COUNT = 1000;

    /**
     * Callback for getAsync; on a memory hit it runs on the calling thread before getAsync
     * returns.
     */
    public static interface OnResultListener {
        public abstract void onResultReady(Bitmap bitmap);
    }

    private static final String IMAGE_CACHE_THREAD = "com.dranoto.dsg.image.cache.thread";

    /**
     * Keys are craeteId values. Weak references let the garbage collector reclaim a bitmap once
     * nothing else holds it, so each read checks get() and isRecycled().
     */
    private Map<String, WeakReference<Bitmap>> memoryCache = new HashMap<String, WeakReference<Bitmap>>();
    /**
     * One store per requested size, keyed by ImageCacheFile.getId() when added and looked up by
     * createFileName(width, height).
     */
    private Map<String, ImageCacheFile> imageCacheFiles = new HashMap<String, ImageCacheFile>();

    private String cacheFolder;

    public ImageCache(String imageCacheFolder) {

        cacheFolder = imageCacheFolder;
        load();
    }

    /**
     * Builds the memory key from the path and size, so "/a/b.png" at 200x100 gives
     * "/a/b.png.200x100". When the key is longer than ID_STRING_SIZE the head is cut, so the size
     * suffix that tells sizes of one image apart is always kept.
     */
    private String craeteId(String absolutePath, int reqWidth, int reqHeight) {
        String id = absolutePath + "." + reqWidth + "x" + reqHeight;
        if (id.length() > ID_STRING_SIZE) {
            return id.substring(id.length() - ID_STRING_SIZE);

        } else {
            return id;
        }
    }

    /**
     * For 200x100 this gives "com.dranoto.dsg.image.cache.file.200.100.tmp".
     */
    private String createFileName(int reqWidth, int reqHeight) {
        return (IMAGE_CACHE_FILE_PREFIX + "." + reqWidth + "." + reqHeight + ".tmp");
    }

    /**
     * The id changes when the file's length or modification time changes: "/p.jpg" of 2048 bytes
     * modified at 1000 gives "/p.jpg20481000-1". For a missing file, File reports 0 for both
     * values, so an id is still built.
     */
    public static String createIdForFile(String originalFilePath) {

        File file = new File(originalFilePath);
        String id = file.getAbsolutePath() + file.length() + file.lastModified() + "-1";
        return id;
    }

    /**
     * Reads the size back from a name made by createFileName. The prefix splits into six parts, so
     * "com.dranoto.dsg.image.cache.file.200.100.tmp" yields width 200 from parts[6] and height 100
     * from parts[7]. Names with too few parts give null, which load() skips; a non-numeric size
     * part makes Integer.valueOf throw.
     */
    private ImageCacheFile.BitmapInfo getBitmapInfoForFileName(String fileName) {
        String[] parts = fileName.split("\\.");

        ImageCacheFile.BitmapInfo result = new ImageCacheFile.BitmapInfo();
        if (parts.length > 6) {
            result.width = Integer.valueOf(parts[6]);
            result.height = Integer.valueOf(parts[7]);
            return result;
        }

        return null;
    }

    /**
     * Returns the largest power-of-two sample size that still leaves at least
     * reqWidth*reqHeight*maxMemoryBitmap pixels. Only the bounds are decoded, so no pixel memory
     * is used. For a 4000x3000 image, a 1000x750 request and a factor of 1.0, the target is
     * 750000: halving to 2000x1500 and then 1000x750 still meets it, 500x375 does not, so 4 is
     * returned.
     */
    public static int getInSampleSize(String filePath, int reqWidth, int reqHeight, float maxMemoryBitmap) {
        int inSampleSize = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inSampleSize = inSampleSize;

        Log.i(TAG, "getInSampleSize:: options.Width: " + options.outWidth + " options.Height: " + options.outHeight);

        while ((options.outWidth / (options.inSampleSize * 2)) * (options.outHeight / (options.inSampleSize * 2))
                >= (reqWidth * reqHeight * maxMemoryBitmap)) {
            options.inSampleSize = options.inSampleSize * 2;
            Log.i(TAG, "getInSampleSize:: options.inSampleSize: " + options.inSampleSize);
        }

        return options.inSampleSize;
    }

    private void load() {
        String cacheThread = IMAGE_CACHE_THREAD + hashCode();

        LooperThread.post(cacheThread, new Runnable() {

            @Override
            public void run() {

                // A null or missing folder leaves the store map empty; push then creates stores on
                // demand.
                if (cacheFolder == null) {
                    return;
                }

                File cacheDir = new File(cacheFolder);

                if (!cacheDir.exists()) {
                    return;
                }

                File[] files = cacheDir.listFiles(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String name) {
                        // Only files with the store name prefix are considered; other files in the
                        // folder are ignored.
                        return name.startsWith(IMAGE_CACHE_FILE_PREFIX);
                    }
                });

                if (files != null && files.length > 0) {
                    for (File file : files) {
                        ImageCacheFile.BitmapInfo bitmapInfo = getBitmapInfoForFileName(file.getName());

                        if (bitmapInfo != null) {
                            ImageCacheFile imageCacheFile = new ImageCacheFile(file.getAbsolutePath(), MAX_CACHE_COUNT, bitmapInfo, new ImageCacheFile.IdInfo());

                            // thread safe
                            synchronized (imageCacheFiles) {
                                // Locked because getSync, getAsync and push read and write this
                                // map under the same monitor.
                                imageCacheFiles.put(
                                        imageCacheFile.getId(),
                                        imageCacheFile);
                            }
                        }

                    }
                }
            }
        });

        LooperThread.quit(cacheThread);
    }

    /**
     * Returns true on a memory hit, after calling the listener. Otherwise it returns whatever the
     * size's store returns from its own getAsync, or false when no store exists for that size; in
     * that case this method never calls the listener.
     */
    public boolean getAsync(final String id, final int reqWidth, int reqHeight, final OnResultListener onResultListener) {
        final String imageRef = craeteId(id, reqWidth, reqHeight);

        WeakReference<Bitmap> bitmapRef = null;

        // thread safe
        synchronized (memoryCache) {
            bitmapRef = memoryCache.get(imageRef);

            if (bitmapRef != null && bitmapRef.get() != null && !bitmapRef.get().isRecycled()) {

                if (onResultListener != null) {
                    onResultListener.onResultReady(bitmapRef.get());
                }

                return true;
            }
        }

        // thread safe
        synchronized (imageCacheFiles) {
            String imageCacheFileName = createFileName(reqWidth, reqHeight);
            final ImageCacheFile imageCacheFile = imageCacheFiles.get(imageCacheFileName);

            if (imageCacheFile != null) {
                // The wrapper forwards the result to the caller first and then records it in
                // memory, so the next request for the same key can be served from the memory map.
                return imageCacheFile.getAsync(id, new OnResultListener() {

                    @Override
                    public void onResultReady(Bitmap bitmap) {
                        if (onResultListener != null) {
                            onResultListener.onResultReady(bitmap);
                        }
                        // thread safe
                        synchronized (memoryCache) {
                            memoryCache.put(imageRef, new WeakReference<Bitmap>(bitmap));
                        }
                    }
                });
            }
        }

        return false;
    }

    /**
     * Synchronous form of getAsync: returns the memory hit if it is still live, null when no store
     * exists for the size, and otherwise the store's getSync result, which is also recorded in
     * memory.
     */
    public Bitmap getSync(String id, int reqWidth, int reqHeight) {
        String imageRef = craeteId(id, reqWidth, reqHeight);

        // thread safe
        synchronized (memoryCache) {
            WeakReference<Bitmap> bitmapRef = memoryCache.get(imageRef);
            if (bitmapRef != null && bitmapRef.get() != null && !bitmapRef.get().isRecycled()) {
                return bitmapRef.get();
            }
        }

        // thread safe
        synchronized (imageCacheFiles) {
            String imageCacheFileName = createFileName(reqWidth, reqHeight);
            final ImageCacheFile imageCacheFile = imageCacheFiles.get(imageCacheFileName);

            if (imageCacheFile == null) {
                return null;
            }

            Bitmap bitmap = imageCacheFile.getSync(id);

            // thread safe
            synchronized (memoryCache) {
                // memoryCache is taken here while imageCacheFiles is held; taking the two locks in
                // the opposite nesting elsewhere could deadlock.
                memoryCache.put(imageRef, new WeakReference<Bitmap>(bitmap));
            }
            return bitmap;
        }
    }

    public void push(String id, int reqWidth, int reqHeight, Bitmap bitmap) {

        // Ignores null ids or bitmaps, non-positive sizes and recycled bitmaps, so push never
        // stores them.
        if (id == null || reqWidth <= 0 || reqHeight <= 0 || bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // thread safe
        synchronized (memoryCache) {
            String imageRef = craeteId(id, reqWidth, reqHeight);
            memoryCache.put(imageRef, new WeakReference<Bitmap>(bitmap));
        }

        // thread safe
        synchronized (imageCacheFiles) {
            String imageCacheFileName = createFileName(reqWidth, reqHeight);
            ImageCacheFile imageCacheFile = imageCacheFiles.get(imageCacheFileName);

            // The first push for a size creates its store file under cacheFolder with the
            // createFileName name and registers it under its getId().
            if (imageCacheFile == null) {
                ImageCacheFile.BitmapInfo bitmapInfo = new ImageCacheFile.BitmapInfo();
                bitmapInfo.width = reqWidth;
                bitmapInfo.height = reqHeight;

                File file = new File(cacheFolder, imageCacheFileName);
                imageCacheFile = new ImageCacheFile(file.getAbsolutePath(), MAX_CACHE_COUNT, bitmapInfo, new ImageCacheFile.IdInfo());
                imageCacheFiles.put(
                        imageCacheFile.getId(),
                        imageCacheFile);
            }

            // The store receives the raw id, while the memory key also carries the size.
            imageCacheFile.push(id, bitmap);

        }
    }
}
